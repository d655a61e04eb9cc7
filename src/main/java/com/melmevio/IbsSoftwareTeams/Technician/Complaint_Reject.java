package com.melmevio.IbsSoftwareTeams.Technician;

/**
 * Reply fields that Caller writes for a screen outside this build; nothing reads them.
 */
public class Complaint_Reject {
    public static String CompImgResult = "";
    public static String ComplaintDetailsResult = "";
}
