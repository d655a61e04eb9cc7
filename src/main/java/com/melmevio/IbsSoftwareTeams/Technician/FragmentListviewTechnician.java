/*
 * Technician variant of the complaint list; only the requested service name differs.
 */
package com.melmevio.IbsSoftwareTeams.Technician;

import com.melmevio.IbsSoftwareTeams.COMPLAINTS.FragmentListview;
import com.melmevio.IbsSoftwareTeams.Caller;

/**
 * The complaint list of the technician hub.
 */
public class FragmentListviewTechnician extends FragmentListview {
    public static String ComplaintsResult = "";

    @Override
    protected void setRequest(Caller caller, int status) {
        // Base fields first, then Str overwrites whatever service name the base set.
        super.setRequest(caller, status);
        caller.Str = "TFMComplaints_GetNewTechnician";
    }
}
