package com.melmevio.IbsSoftwareTeams;

public class MyProfile extends android.support.v7.app.AppCompatActivity {
}
