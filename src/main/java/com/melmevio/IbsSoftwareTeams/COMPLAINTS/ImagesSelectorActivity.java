package com.melmevio.IbsSoftwareTeams.COMPLAINTS;

public class ImagesSelectorActivity extends android.support.v7.app.AppCompatActivity {
}
