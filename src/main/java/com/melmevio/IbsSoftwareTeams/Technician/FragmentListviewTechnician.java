package com.melmevio.IbsSoftwareTeams.Technician;

public class FragmentListviewTechnician extends android.support.v4.app.Fragment {
    public static String ComplaintsResult = "";
}
