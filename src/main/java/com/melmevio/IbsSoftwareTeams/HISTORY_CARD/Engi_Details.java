package com.melmevio.IbsSoftwareTeams.HISTORY_CARD;

/**
 * Reply fields that Caller writes for a screen outside this build; nothing reads them.
 */
public class Engi_Details {
    public static String Checklist = "";
    public static String CompImgResult = "";
    public static String EquiDetailsResult = "";
}
