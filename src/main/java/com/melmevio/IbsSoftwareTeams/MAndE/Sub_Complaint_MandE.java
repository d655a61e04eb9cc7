package com.melmevio.IbsSoftwareTeams.MAndE;

public class Sub_Complaint_MandE extends android.support.v7.app.AppCompatActivity {
    public static String LoginResult = "";
    public static String LogOutREsult = "";
}
