/*
 * Reuses the base complaint list, but asks for EngiComplaints_GetNew and waits on a reply field of
 * its own.
 */
package com.melmevio.IbsSoftwareTeams.COMPLAINTS_Engi;

import com.melmevio.IbsSoftwareTeams.COMPLAINTS.FragmentListview;
import com.melmevio.IbsSoftwareTeams.Caller;

/**
 * The list of engineering complaints of the user's site in the status of "pos".
 */
public class FragmentListviewEngi extends FragmentListview {
    /**
     * Hides the base field; the two overrides below make the base wait loop read and clear this
     * one instead.
     */
    public static String ComplaintsResult = "";

    @Override
    protected void setRequest(Caller caller, int status) {
        caller.Str = "EngiComplaints_GetNew";
        caller.BranchId = login.get_SideID();
        caller.Status = String.valueOf(status);
        caller.UserIdNew = String.valueOf(login.get_UserId());
    }

    @Override
    protected String getResult() {
        return ComplaintsResult;
    }

    @Override
    protected void clearResult() {
        ComplaintsResult = "";
    }
}
