package com.melmevio.IbsSoftwareTeams.Tenant;

/**
 * Reply fields that Caller writes for a screen outside this build; nothing reads them.
 */
public class Complaint_Details_Pending {
    public static String CompImgResult = "";
    public static String ComplaintDetailsResult = "";
}
