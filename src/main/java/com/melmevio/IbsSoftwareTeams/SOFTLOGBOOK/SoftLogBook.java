package com.melmevio.IbsSoftwareTeams.SOFTLOGBOOK;

public class SoftLogBook extends android.support.v7.app.AppCompatActivity {
    public static String GetResultonlineOffline = "";
    public static String LocInsert_Result = "";
}
