package com.melmevio.IbsSoftwareTeams.Tenant;

public class FragmentListviewTenant extends android.support.v4.app.Fragment {
    public static String ComplaintsResult = "";
}
