package com.melmevio.IbsSoftwareTeams.COMPLAINTS_Engi;

/**
 * Reply fields that Caller writes for a screen outside this build; nothing reads them.
 */
public class Complaint_Details_UpdateEngi {
    public static String CompImgResult = "";
    public static String ComplaintDetailsResult = "";
}
