package com.melmevio.IbsSoftwareTeams.Technician;

public class Sub_Complaint_Technician extends android.support.v7.app.AppCompatActivity {
    public static String LoginResult = "";
    public static String LogOutREsult = "";
}
