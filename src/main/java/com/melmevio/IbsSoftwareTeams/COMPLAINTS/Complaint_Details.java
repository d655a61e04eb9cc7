package com.melmevio.IbsSoftwareTeams.COMPLAINTS;

/**
 * Reply fields that Caller writes for a screen outside this build; nothing reads them.
 */
public class Complaint_Details {
    public static String CloseComplaints = "";
    public static String ComplaintDetailsResult = "";
    public static String Feedbk_Result = "";
}
