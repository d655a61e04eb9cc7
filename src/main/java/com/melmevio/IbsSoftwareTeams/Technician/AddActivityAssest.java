package com.melmevio.IbsSoftwareTeams.Technician;

/**
 * Reply fields that Caller writes for a screen outside this build; nothing reads them.
 */
public class AddActivityAssest {
    public static String ComplaintDetailsResult = "";
    public static String Equipment = "";
    public static String StockData = "";
    public static String Type = "";
    public static String data_Assest = "";
}
