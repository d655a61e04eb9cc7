/*
 * Pairs a numeric id with a display value and an optional UOMId; toString returns the value so
 * adapters display the text.
 */
package com.melmevio.IbsSoftwareTeams;

public class SpinnerObject
{
    private int databaseId;
    private String databaseValue;
    private String UOMId;

    /**
     * UOMId stays null with this constructor.
     */
    public SpinnerObject(int databaseId, String databaseValue) {
        this.databaseId = databaseId;
        this.databaseValue = databaseValue;
    }
    public SpinnerObject(int databaseId, String databaseValue, String UOMId) {
        this.databaseId = databaseId;
        this.databaseValue = databaseValue;
        this.UOMId = UOMId;
    }
    public int getId() {
        return databaseId;
    }

    public String getValue() {
        return databaseValue;
    }
    public String getUOMId() {
        return UOMId;
    }
    public String toString() {
        return databaseValue;
    }
}
