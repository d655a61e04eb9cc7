package com.melmevio.IbsSoftwareTeams.COMPLAINTS;

public class FragmentListview extends android.support.v4.app.Fragment {
    public static String ComplaintsResult = "";
}
