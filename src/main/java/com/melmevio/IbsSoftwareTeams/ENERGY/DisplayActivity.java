package com.melmevio.IbsSoftwareTeams.ENERGY;

/**
 * Reply fields that Caller writes for a screen outside this build; nothing reads them.
 */
public class DisplayActivity {
    public static String rslt = "";
    public static String rsltmeter = "";
}
