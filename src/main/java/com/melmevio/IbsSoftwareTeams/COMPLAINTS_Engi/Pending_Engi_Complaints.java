/*
 * Opens with a FragmentListviewEngi in container_body. The new-complaint button replaces this
 * screen with New_Engi_Complaint_WithoutQR, and Back goes to DashBoard.
 */
package com.melmevio.IbsSoftwareTeams.COMPLAINTS_Engi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.melmevio.IbsSoftwareTeams.DashBoard;
import com.melmevio.IbsSoftwareTeams.R;

/**
 * The pending engineering complaints, with a button to raise a new one.
 */
public class Pending_Engi_Complaints extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_engi_complaints);
        setSupportActionBar(findViewById(R.id.toolbar));
        // Status 1 is the status New_Engi_Complaint_WithoutQR raises a complaint with.
        Fragment fragment = new FragmentListviewEngi();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", 1);
        fragment.setArguments(bundle);
        // replace drops any fragment already in container_body, so the list is not shown twice.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
        findViewById(R.id.rl_ibtnew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Pending_Engi_Complaints.this, New_Engi_Complaint_WithoutQR.class));
                overridePendingTransition(R.anim.fadein, R.anim.slide_out);
                // Finishing takes this screen off the back stack, so it does not sit underneath
                // the new screen.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, DashBoard.class);
        // If a DashBoard is already in the task, the screens above it are closed rather than
        // stacked on.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
        // This screen is finished either way, so it never stays behind the dashboard.
        finish();
    }
}
