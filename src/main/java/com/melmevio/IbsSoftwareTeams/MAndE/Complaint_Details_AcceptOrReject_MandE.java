package com.melmevio.IbsSoftwareTeams.MAndE;

/**
 * Reply fields that Caller writes for a screen outside this build; nothing reads them.
 */
public class Complaint_Details_AcceptOrReject_MandE {
    public static String CompImgResult = "";
    public static String ComplaintDetailsResult = "";
}
