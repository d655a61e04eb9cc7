package com.melmevio.IbsSoftwareTeams.Technician;

/**
 * Reply fields that Caller writes for a screen outside this build; nothing reads them.
 */
public class Complaint_Accept {
    public static String CompImgResult = "";
    public static String ComplaintDetailsResult = "";
    public static String Employe = "";
    public static String Stock = "";
    public static String StockData = "";
    public static String Type = "";
    public static String data_Assest = "";
}
