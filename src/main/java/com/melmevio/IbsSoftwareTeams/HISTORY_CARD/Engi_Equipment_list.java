package com.melmevio.IbsSoftwareTeams.HISTORY_CARD;

/**
 * Reply fields that Caller writes for a screen outside this build; nothing reads them.
 */
public class Engi_Equipment_list {
    public static String PPMsResult = "";
}
