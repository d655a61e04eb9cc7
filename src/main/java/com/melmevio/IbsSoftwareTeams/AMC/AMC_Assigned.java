package com.melmevio.IbsSoftwareTeams.AMC;

/**
 * Reply fields that Caller writes for a screen outside this build; nothing reads them.
 */
public class AMC_Assigned {
    public static String PPM_Checklist_Result = "";
    public static String PPM_Sign_Result = "";
}
