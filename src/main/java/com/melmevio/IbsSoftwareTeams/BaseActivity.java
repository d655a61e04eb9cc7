package com.melmevio.IbsSoftwareTeams;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the complaint forms.
 */
public class BaseActivity extends AppCompatActivity {
}
