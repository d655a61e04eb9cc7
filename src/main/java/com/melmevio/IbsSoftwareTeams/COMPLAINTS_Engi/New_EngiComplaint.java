package com.melmevio.IbsSoftwareTeams.COMPLAINTS_Engi;

/**
 * Reply fields that Caller writes for a screen outside this build; nothing reads them.
 */
public class New_EngiComplaint {
    public static String ResultNew = "";
    public static String Site = "";
}
