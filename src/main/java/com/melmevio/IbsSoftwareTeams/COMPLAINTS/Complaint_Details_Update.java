package com.melmevio.IbsSoftwareTeams.COMPLAINTS;

/**
 * Reply fields that Caller writes for a screen outside this build; nothing reads them.
 */
public class Complaint_Details_Update {
    public static String CompImgResult = "";
    public static String ComplaintDetailsResult = "";
    public static String Email_Mobile = "";
    public static String Employe = "";
}
