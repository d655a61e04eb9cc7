package com.melmevio.IbsSoftwareTeams.MAndE;

public class FragmentListviewMandE extends android.support.v4.app.Fragment {
    public static String ComplaintsResult = "";
}
