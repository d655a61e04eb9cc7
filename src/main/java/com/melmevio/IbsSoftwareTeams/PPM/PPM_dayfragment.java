package com.melmevio.IbsSoftwareTeams.PPM;

/**
 * Reply fields that Caller writes for a screen outside this build; nothing reads them.
 */
public class PPM_dayfragment {
    public static String Resullt = "";
}
