package com.melmevio.IbsSoftwareTeams.ENERGY;

public class DislplayActivityDieselCommon extends android.support.v7.app.AppCompatActivity {
    public static String rslt = "";
    public static String rsltengergy = "";
}
