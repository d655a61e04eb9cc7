package com.melmevio.IbsSoftwareTeams;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melmevio.IbsSoftwareTeams.Tenant.Sub_Complaint_Tenant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start screen. A user already stored in the local database goes straight on; otherwise the
 * user name and password are checked by the service, and the user is stored on a match.
 */
public class LoginActivity extends BaseActivity {
    public static String LoginResult = "";
    EditText ed_username, ed_password;
    Button btn_login;
    Sqlite_DB login;
    ProgressDialog pd;
    String username, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        login = new Sqlite_DB(this);
        if (login.get_UserId() != null) {
            goOn();
            return;
        }
        setContentView(R.layout.activity_login);
        ed_username = findViewById(R.id.ed_username);
        ed_password = findViewById(R.id.ed_password);
        btn_login = findViewById(R.id.btn_login);
        pd = new MyProgressDialog(this);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = ed_username.getText().toString().trim();
                password = ed_password.getText().toString().trim();
                if (username.equals("")) {
                    showAlert("User Name ?", "Please Enter User Name.", R.drawable.warning);
                } else if (password.equals("")) {
                    showAlert("Password ?", "Please Enter Password.", R.drawable.warning);
                } else {
                    new LoginTask().execute();
                }
            }
        });
    }

    /**
     * Sends the user name and password, then waits until LoginResult is filled, as the other
     * screens wait for their replies.
     */
    public void GetLoginDetails() {
        Caller c = new Caller();
        c.Str = "LoginDetails";
        c.UserName = username;
        c.MobileNo = password;
        c.TokenId = DashBoard.token;
        c.start();
        while (LoginResult == "") {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the user of the reply, a one-row JSON array, and returns true; an empty array or a
     * failure text stores nothing and returns false.
     */
    public boolean StoreUser(String response) {
        try {
            JSONArray data = new JSONArray(response);
            if (data.length() == 0) {
                return false;
            }
            JSONObject user = data.getJSONObject(0);
            return login.insert_details(user.getString("UserCode"), password, user.getString("TxtUser"),
                    user.getString("UserName"), user.getString("MobileNo"), user.getLong("UserId"),
                    user.getString("EmailId"), user.getString("SiteId"), user.getInt("RoleId"),
                    user.getInt("LoginStatus"), user.getString("DeptId"));
        } catch (JSONException e) {
            Log.e("Login", response);
            return false;
        }
    }

    /**
     * A first login changes the password; a tenant (role 5) goes to the tenant hub; every other
     * role to the home screen.
     */
    private void goOn() {
        Intent i;
        if (login.get_LoginStatus() == 1) {
            i = new Intent(this, PasswordChange.class);
        } else if (login.getRoleId() == 5) {
            i = new Intent(this, Sub_Complaint_Tenant.class);
        } else {
            i = new Intent(this, DashBoard.class);
        }
        startActivity(i);
        overridePendingTransition(R.anim.fadein, R.anim.slide_out);
        finish();
    }

    @SuppressLint("StaticFieldLeak")
    private class LoginTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new MyProgressDialog(LoginActivity.this);
            pd.setMessage("Loading, Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            GetLoginDetails();
            return LoginResult;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            LoginResult = "";
            pd.dismiss();
            if (StoreUser(result)) {
                goOn();
            } else {
                showAlert("Failure", "Invalid User Name or Password.", R.drawable.warning);
            }
        }
    }
}
