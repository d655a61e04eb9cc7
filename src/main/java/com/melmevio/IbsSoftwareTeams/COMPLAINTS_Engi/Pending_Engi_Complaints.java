package com.melmevio.IbsSoftwareTeams.COMPLAINTS_Engi;

public class Pending_Engi_Complaints extends android.support.v7.app.AppCompatActivity {
}
