package com.melmevio.IbsSoftwareTeams.PPM;

public class PPMCheckListActivity extends android.support.v7.app.AppCompatActivity {
    public static String Checklist = "";
}
