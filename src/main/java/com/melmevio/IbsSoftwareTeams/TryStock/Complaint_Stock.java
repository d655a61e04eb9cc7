package com.melmevio.IbsSoftwareTeams.TryStock;

/**
 * Reply fields that Caller writes for a screen outside this build; nothing reads them.
 */
public class Complaint_Stock {
    public static String Stock = "";
}
