package com.melmevio.IbsSoftwareTeams;

public class LoginActivity extends android.support.v7.app.AppCompatActivity {
    public static String LoginResult = "";
}
