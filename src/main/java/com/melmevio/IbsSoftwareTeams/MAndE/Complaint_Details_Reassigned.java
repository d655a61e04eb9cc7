package com.melmevio.IbsSoftwareTeams.MAndE;

/**
 * Reply fields that Caller writes for a screen outside this build; nothing reads them.
 */
public class Complaint_Details_Reassigned {
    public static String CompImgResult = "";
    public static String ComplaintDetailsResult = "";
    public static String Email_Mobile = "";
    public static String Employe = "";
    public static String Feedbk_Result = "";
    public static String IssueTypes = "";
}
