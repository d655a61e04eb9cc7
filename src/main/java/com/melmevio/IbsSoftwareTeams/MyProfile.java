/*
 * Shows the stored user's name, code, mobile and e-mail from Sqlite_DB and lets the mobile and
 * e-mail be saved. Save sends both through a Caller and waits with join for its thread to end. It
 * then rewrites the local login row and refreshes the fields from it. The password button opens
 * PasswordChange and closes this screen, and back returns to the home screen for the user's role.
 */
package com.melmevio.IbsSoftwareTeams;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevio.IbsSoftwareTeams.Tenant.Sub_Complaint_Tenant;

/**
 * The stored user's profile. Mobile and e-mail can be changed: the service gets them with
 * User_InsertNew and the local login row is updated. Change password opens PasswordChange.
 */
public class MyProfile extends AppCompatActivity {
    Sqlite_DB login;
    TextView txt_name, txt_usercode;
    EditText ed_mobile, ed_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        setSupportActionBar(findViewById(R.id.toolbar));
        login = new Sqlite_DB(this);
        txt_name = findViewById(R.id.txt_name);
        txt_usercode = findViewById(R.id.txt_usercode);
        ed_mobile = findViewById(R.id.ed_mobile);
        ed_email = findViewById(R.id.ed_email);
        showProfile();
        findViewById(R.id.btn_Save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UpdateProfile blocks the UI thread until the request thread ends. The success
                // toast follows the local update in every case, because the service's reply is not
                // read here.
                UpdateProfile(ed_mobile.getText().toString().trim(), ed_email.getText().toString().trim());
                showProfile();
                Toast.makeText(MyProfile.this, "Profile Updated Successfully.", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.btn_changepwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyProfile.this, PasswordChange.class);
                i.putExtra("Type", 2);
                startActivity(i);
                finish();
            }
        });
    }

    private void showProfile() {
        txt_name.setText(login.get_username());
        txt_usercode.setText(login.get_Usercode());
        ed_mobile.setText(login.get_MobileNo());
        ed_email.setText(login.getEmailId());
    }

    /**
     * Sends the new mobile and e-mail, waits for the request to end, then stores them locally.
     */
    public void UpdateProfile(String mobile, String email) {
        Caller c = new Caller();
        c.Str = "User_InsertNew";
        c.User_Id = login.get_UserId();
        c.Mobile_up = mobile;
        c.Email_up = email;
        c.start();
        try {
            // join waits for the request thread to finish instead of polling a reply field.
            c.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The other columns are read back from the stored row, so only the mobile and e-mail
        // values change.
        login.update_details(login.get_Usercode(), login.get_Pwd(), login.get_TxtUser(), login.get_username(), mobile,
                login.get_UserId(), email, login.get_SideID(), login.getRoleId());
    }

    @Override
    public void onBackPressed() {
        // Role 5 returns to the tenant hub and any other role to DashBoard. The flags clear the
        // task, so this profile screen is not left underneath.
        Intent i = new Intent(this, login.getRoleId() == 5 ? Sub_Complaint_Tenant.class : DashBoard.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
        finish();
    }
}
