/*
 * Reuses the shared complaint list for the tenant hub: the parent fills in the request for a
 * status, then Str is replaced with the tenant's own call name.
 */
package com.melmevio.IbsSoftwareTeams.Tenant;

import com.melmevio.IbsSoftwareTeams.COMPLAINTS.FragmentListview;
import com.melmevio.IbsSoftwareTeams.Caller;

/**
 * The complaint list of the tenant hub.
 */
public class FragmentListviewTenant extends FragmentListview {
    public static String ComplaintsResult = "";

    @Override
    protected void setRequest(Caller caller, int status) {
        super.setRequest(caller, status);
        caller.Str = "TFMComplaints_GetNewTenant";
    }
}
