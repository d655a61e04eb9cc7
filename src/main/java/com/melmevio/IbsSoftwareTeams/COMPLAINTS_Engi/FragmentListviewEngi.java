package com.melmevio.IbsSoftwareTeams.COMPLAINTS_Engi;

public class FragmentListviewEngi extends android.support.v4.app.Fragment {
    public static String ComplaintsResult = "";
}
