/*
 * Hub screen for a technician's complaints. Each tab maps to a status code passed to a fresh list
 * fragment. The buttons open a new complaint form, reload the screen, or swap the layout for a
 * camera scanner whose result opens the facility complaint form. newList and newComplaint are the
 * only role-specific parts, so a subclass can change the list and the form while keeping the tabs
 * and buttons.
 */
package com.melmevio.IbsSoftwareTeams.Technician;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.Result;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS.New_FacilityComplaint_Tenant;
import com.melmevio.IbsSoftwareTeams.DashBoard;
import com.melmevio.IbsSoftwareTeams.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * The technician's complaint hub: the Pending, Clear and Closed tabs over the role's list, reload,
 * a new complaint, a complaint from a scanned zone code, and Back to the home screen.
 */
public class Sub_Complaint_Technician extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    public static String LoginResult = "";
    public static String LogOutREsult = "";
    /**
     * Created only when the scanner opens; handleResult relies on it being set.
     */
    private ZXingScannerView mScannerView;

    protected Fragment newList() {
        return new FragmentListviewTechnician();
    }

    protected Class<?> newComplaint() {
        return New_Raised_complaint_Tech.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub__complaint__tenant);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.findViewById(R.id.lout_icon).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText("COMPLAINTS");
        TabLayout tabLayout = findViewById(R.id.tablayout);
        tabLayout.addTab(tabLayout.newTab().setText("   Pending   "));
        tabLayout.addTab(tabLayout.newTab().setText("   Clear  "));
        tabLayout.addTab(tabLayout.newTab().setText("   Closed  "));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Shows the Pending list at start; the listener below handles only later tab changes.
        displayView(0);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                displayView(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting keeps the current fragment; no reload happens.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        findViewById(R.id.rl_ibtnew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Sub_Complaint_Technician.this, newComplaint()));
                overridePendingTransition(R.anim.fadein, R.anim.slide_out);
            }
        });
        findViewById(R.id.rl_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts with the same intent and extras, which rebuilds the tabs and the list
                // fragment.
                finish();
                startActivity(getIntent());
            }
        });
        findViewById(R.id.rl_ibtqrscanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission this click only asks for it under request code 100;
                // the scanner opens on a later click once permission is granted.
                if (ContextCompat.checkSelfPermission(Sub_Complaint_Technician.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Sub_Complaint_Technician.this,
                            new String[]{Manifest.permission.CAMERA}, 100);
                } else {
                    mScannerView = new ZXingScannerView(Sub_Complaint_Technician.this);
                    // Replaces the whole layout with the camera view; the tabs and buttons are
                    // gone until the activity restarts.
                    setContentView(mScannerView);
                    mScannerView.setResultHandler(Sub_Complaint_Technician.this);
                    mScannerView.startCamera();
                }
            }
        });
    }

    /**
     * Tab 0 lists the pending complaints (status 0), tab 1 the cleared (8), tab 2 the closed (5).
     */
    private void displayView(int position) {
        Fragment fragment = newList();
        Bundle bundle = new Bundle();
        // Maps the tab to a status: tab 1 passes 8, so the list shows cleared complaints.
        bundle.putInt("pos", new int[]{0, 8, 5}[position]);
        fragment.setArguments(bundle);
        // replace drops the previous list fragment, so each tab switch builds a new list.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
    }

    @Override
    public void handleResult(Result result) {
        // Stops the camera before leaving; the scanned text goes to the form as ScanResult with
        // Result true and update false, and finish closes this hub.
        mScannerView.stopCamera();
        Intent i = new Intent(getApplicationContext(), New_FacilityComplaint_Tenant.class);
        i.putExtra("ScanResult", result.getText());
        i.putExtra("Result", true);
        i.putExtra("update", false);
        startActivity(i);
        finish();
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TASK with NEW_TASK empties the back stack, so the dashboard becomes the only
        // activity.
        Intent i = new Intent(this, DashBoard.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
        finish();
    }
}
