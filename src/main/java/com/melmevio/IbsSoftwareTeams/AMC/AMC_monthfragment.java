package com.melmevio.IbsSoftwareTeams.AMC;

/**
 * Reply fields that Caller writes for a screen outside this build; nothing reads them.
 */
public class AMC_monthfragment {
    public static String Resullt = "";
}
