package com.melmevio.IbsSoftwareTeams.COMPLAINTS;

/**
 * Reply fields that Caller writes for a screen outside this build; nothing reads them.
 */
public class Closed_Facility_Complaint {
    public static String ComplaintsResult = "";
}
