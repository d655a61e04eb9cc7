package com.melmevio.IbsSoftwareTeams.MAndE;

import android.support.v4.app.Fragment;

import com.melmevio.IbsSoftwareTeams.Technician.Sub_Complaint_Technician;

/**
 * The M&E complaint hub: the technician's hub over the M&E list and form.
 */
public class Sub_Complaint_MandE extends Sub_Complaint_Technician {
    public static String LoginResult = "";
    public static String LogOutREsult = "";

    @Override
    protected Fragment newList() {
        return new FragmentListviewMandE();
    }

    @Override
    protected Class<?> newComplaint() {
        return New_Raised_complaint_ME.class;
    }
}
