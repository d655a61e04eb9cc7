/*
 * Reuses the shared complaint list and changes only the service operation that it requests.
 */
package com.melmevio.IbsSoftwareTeams.MAndE;

import com.melmevio.IbsSoftwareTeams.COMPLAINTS.FragmentListview;
import com.melmevio.IbsSoftwareTeams.Caller;

/**
 * The complaint list of the M&E hub.
 */
public class FragmentListviewMandE extends FragmentListview {
    public static String ComplaintsResult = "";

    @Override
    protected void setRequest(Caller caller, int status) {
        // The parent fills the request fields first, and only the operation name is replaced
        // afterwards.
        super.setRequest(caller, status);
        caller.Str = "TFMComplaints_GetNewMandE";
    }
}
