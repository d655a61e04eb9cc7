/*
 * Runs the password-change screen: Save hides the keyboard, checks for a connected network and
 * validates the three fields, then starts ReadData. ReadData shows a progress dialog and calls
 * ChangePwd on a background thread. ChangePwd configures and starts a Caller, then polls the
 * static PwdResult until it is non-empty. onPostExecute shows a success dialog, whose OK logs the
 * user out, or a failure dialog, and resets PwdResult. When the stored login status is 1, the
 * old-password row and close button are hidden and ValidationNew replaces Validation. Back and
 * close both go through pressback, which asks for confirmation and then routes by the Type extra,
 * login status and role id.
 */
package com.melmevio.IbsSoftwareTeams;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevio.IbsSoftwareTeams.Tenant.Sub_Complaint_Tenant;

public class PasswordChange extends AppCompatActivity implements View.OnClickListener  {
    public Activity activity;
    RelativeLayout rl_close;
    EditText ed_oldpwd, ed_newpwd, ed_confirmpwd;
    Button btn_Save;
    LinearLayout ll_oldpwd;
    Sqlite_DB login;
    Dialog dialog;
    /**
     * Holds the outcome of deleteLogin in the success dialog; navigation to login happens only
     * when it is true.
     */
    boolean result;
    /**
     * Static, so it is shared by every instance; ChangePwd waits until it is not "", and
     * onPostExecute treats "1" as success and then clears it so the next attempt waits for a fresh
     * value.
     */
    public static String PwdResult = "";
    MyProgressDialog pd;
    String opwd = "", npwd = "", cpwd = "", pwd = "";
    /**
     * Validation codes per field: 0 means empty, 2 means the field breaks its comparison rule, 1
     * means it passed.
     */
    int flag_op = 0, flag_np = 0, flag_cp = 0;
    /**
     * Comes from the "Type" intent extra; a value of 2 sends the confirmed back action to
     * MyProfile instead of the status and role routing.
     */
    int type = 0;
    int UserDB = 0;
    int LoginStatus=0;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passwordchange);
        activity = this;
        ed_oldpwd = findViewById(R.id.ed_oldpwd);
        ed_newpwd = findViewById(R.id.ed_newpwd);
        ed_confirmpwd = findViewById(R.id.ed_confirmpwd);
        rl_close = findViewById(R.id.rl_close);
        btn_Save = findViewById(R.id.btn_Save);
        ll_oldpwd = findViewById(R.id.ll_oldpwd);
        login = new Sqlite_DB(activity);
        dialog = new Dialog(activity);
        pd = new MyProgressDialog(activity);
        getIntent().getExtras();
        type = getIntent().getIntExtra("Type", 0);
        Log.e("Typeval ", " " + type);
        btn_Save.setOnClickListener(this);
        // Read once here; onClick uses this cached value to choose between Validation and
        // ValidationNew, while pressback reads it again.
        LoginStatus=login.get_LoginStatus();
        // With status 1 there is no old password to enter, so its row and the close button are
        // hidden and only the hardware back key reaches pressback.
        if(LoginStatus == 1) {
            rl_close.setVisibility(View.GONE);
            ll_oldpwd.setVisibility(View.GONE);
        }
        rl_close.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                pressback();

            }
        });
    }

    public void onClick(View v)
    {
        opwd = ed_oldpwd.getText().toString();
        npwd = ed_newpwd.getText().toString();
        cpwd = ed_confirmpwd.getText().toString();
        // Stored password from the local database, trimmed; Validation compares the typed old
        // password against it.
        pwd = login.get_Pwd().trim();

        // Hides the soft keyboard and clears focus so the dialogs that follow are not covered by
        // it.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        ed_oldpwd.clearFocus();
        ed_newpwd.clearFocus();
        ed_confirmpwd.clearFocus();
        if (LoginStatus == 1) {
            // The && short-circuits, so validation runs, and shows its own dialog, only when a
            // network is connected; the else then only adds the connectivity dialog when offline.
            if (onCheckConnectivity(activity) && ValidationNew()) {
                new ReadData().execute();
            } else {
                if (!onCheckConnectivity(activity)) {
                    AlertDailogDisplay(activity, "Internet Connection",
                            "Please Make sure that Internet Connection is available",
                            false);
                }
            }
        }
        else
        {
            if (onCheckConnectivity(activity) && Validation()) {
                new ReadData().execute();
            } else {
                if (!onCheckConnectivity(activity)) {
                    AlertDailogDisplay(activity, "Internet Connection",
                            "Please Make sure that Internet Connection is available",
                            false);
                }
            }
        }
    }

    /**
     * All three flags are computed first, then only the first failure is reported, in the order
     * old, new, confirm. Example: correct old password, new "abc", confirm "abd" gives flags 1, 1,
     * 2, so only the confirm mismatch dialog appears and false is returned.
     */
    public boolean Validation() {
        // Emptiness is tested on the raw text while comparisons trim, so a field of spaces counts
        // as entered.
        if (ed_oldpwd.getText().toString().equals(""))
            flag_op = 0;
        else if (!opwd.trim().equals(pwd.trim()) )
            flag_op = 2;
        else flag_op = 1;
        if (ed_newpwd.getText().toString().equals(""))
            flag_np = 0;
        else if (opwd.trim().equals(npwd.trim()) )
            flag_np = 2;
        else flag_np = 1;
        if (ed_confirmpwd.getText().toString().equals(""))
            flag_cp = 0;
        else if (!npwd.trim().equals(cpwd.trim()))
            flag_cp = 2;
        else flag_cp = 1;

        if (flag_op == 0)
            AlertDailogDisplay(activity, "Old Password ?",
                    "Please Enter Old Password.", false);
        else if(flag_op == 2)
            AlertDailogDisplay(activity, "Old Password ?",
                    "Old Password is incorrect.", false);
        else if (flag_np == 0)
            AlertDailogDisplay(activity, "New Password ?",
                    "Please Enter New Password.", false);
        else if(flag_np == 2)
            AlertDailogDisplay(activity, "New Password ?",
                    "New Password and Old Password must not be same.", false);
        else if (flag_cp == 0)
            AlertDailogDisplay(activity, "Confirm Password ?",
                    "Please Enter Confirm Password.", false);
          else if(flag_cp == 2)
            AlertDailogDisplay(activity, "Confirm Password ?",
                    "Confirm Password and New Password must be same.", false);
        if (flag_op == 1 && flag_np == 1 && flag_cp == 1)

            return true;
        else
            return false;

    }
    /**
     * Same scheme as Validation without the old-password check, for the status 1 path where that
     * field is hidden.
     */
    public boolean ValidationNew() {
        if (ed_newpwd.getText().toString().equals(""))
            flag_np = 0;
        else if (opwd.trim().equals(npwd.trim()) )
            flag_np = 2;
        else flag_np = 1;
        if (ed_confirmpwd.getText().toString().equals(""))
            flag_cp = 0;
        else if (!npwd.trim().equals(cpwd.trim()))
            flag_cp = 2;
        else flag_cp = 1;

        if (flag_np == 0)
            AlertDailogDisplay(activity, "New Password ?",
                    "Please Enter New Password.", false);
        else if(flag_np == 2)
            AlertDailogDisplay(activity, "New Password ?",
                    "New Password and Old Password must not be same.", false);
        else if (flag_cp == 0)
            AlertDailogDisplay(activity, "Confirm Password ?",
                    "Please Enter Confirm Password.", false);
        else if(flag_cp == 2)
            AlertDailogDisplay(activity, "Confirm Password ?",
                    "Confirm Password and New Password must be same.", false);
        if ( flag_np == 1 && flag_cp == 1)

            return true;
        else
            return false;

    }


    /**
     * Runs on the ReadData background thread, so the 200 ms polling loop blocks that thread and
     * not the UI.
     */
    public void ChangePwd()
    {
        Caller newcall = new Caller();
        try {
            newcall.join();
            newcall.MethodName = "ChngPwd";
            newcall.Str = "ChangePwd";
            newcall.UserName = login.get_Usercode().toString();
            // Sends the confirm field; after validation it equals the new password once both are
            // trimmed.
            newcall.Password = cpwd;
            newcall.start();
            // Wait until the caller thread has stored a result
            while (PwdResult == "") {
                try {
                    Thread.sleep(200);
                } catch (Exception E) {
                }
            }
            Log.e("Chngpwd", PwdResult);
        } catch (Exception Ex) {
            Log.e("Chngpwd Er", Ex.toString());
        }

    }

    /**
     * Returns true as soon as any reported network is CONNECTED; a missing service or a null array
     * gives false.
     */
    public boolean onCheckConnectivity(Context context) {
        ConnectivityManager connDetector = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connDetector != null) {
            NetworkInfo[] netInfo = connDetector.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Success dialog in green; its OK button logs the user out rather than just closing.
     */
    private void AlertDailogDisplay3(Context context, String title, String content, Boolean status) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        TextView titledialog = dialog.findViewById(R.id.titledialog);
        titledialog.setText(title);
        titledialog.setTextColor(getResources().getColor(R.color.green));
        TextView textdialog = dialog.findViewById(R.id.textdialog);
        textdialog.setText(content);
        textdialog.setTextColor(getResources().getColor(R.color.green));
        Button declineButton = dialog.findViewById(R.id.dialogButtonOK);
        declineButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clears all of the app's notifications before the stored login row is deleted.
                NotificationManager notificationManager = ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
                notificationManager.cancelAll();
                Long userId = login.get_UserId();
                result = login.deleteLogin(userId);
                // Only a successful delete leads to the login screen; if it fails, the dialog is
                // just dismissed and the user stays here.
                if (result) {
                    Intent i = new Intent(PasswordChange.this.activity, LoginActivity.class);
                    // Clearing the task means back from the login screen cannot return to the
                    // signed-in screens.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                    finish();
                    // Uses the application context because the activity has just been finished.
                    Toast.makeText(getApplicationContext(), "Logout Successfully." , Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Generic warning dialog with a warning icon; each call replaces the dialog field with a new
     * dialog.
     */
    private void AlertDailogDisplay(Context context, String title, String content, Boolean status) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        TextView titledialog = dialog.findViewById(R.id.titledialog);
        titledialog.setText(title);
        TextView textdialog = dialog.findViewById(R.id.textdialog);
        textdialog.setText(content);
        ImageView imageview = dialog.findViewById(R.id.imagedialog);

        imageview.setImageResource(R.drawable.warning);
        Button declineButton = dialog.findViewById(R.id.dialogButtonOK);
        declineButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    private void pressback() {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .create();
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want to go back?");
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Role and status are re-read from the database here instead of using the
                        // values cached in onCreate.
                        UserDB = login.getRoleId();
                        LoginStatus=login.get_LoginStatus();
                        // Routing order: Type 2 goes to MyProfile, otherwise status 1 goes to
                        // LoginActivity, otherwise role 5 goes to Sub_Complaint_Tenant and any
                        // other role to DashBoard; each clears the task.
                        if(type == 2)
                        {
                            Intent i = new Intent(activity, MyProfile.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                            finish();

                        }
                        else if(LoginStatus == 1) {
                            Intent i = new Intent(activity, LoginActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                            finish();
                        }
                        else {
                            if(UserDB == 5) {
                                Intent i = new Intent(activity, Sub_Complaint_Tenant.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                startActivity(i);
                                overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                                finish();

                            }
                            else {
                                Intent i = new Intent(activity, DashBoard.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                startActivity(i);
                                overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                                finish();
                            }
                        }
                    }
                });
        alertDialog.show();
    }
    /**
     * Sends the hardware back key through the same confirmation, so the screen is never just
     * popped.
     */
    public void onBackPressed() {
        pressback();
    }

    private class ReadData extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new progress dialog is created on each run, replacing the one made in onCreate.
            pd = new MyProgressDialog(activity);
            pd.setMessage("Loading, Please wait...");
            pd.show();
        }
        protected String doInBackground(String... Param) {
            // Blocks until ChangePwd stops waiting; the returned string is not used, and the
            // result travels through PwdResult.
            ChangePwd();
            return "";
        }

        protected void onPostExecute(String value4) {
            super.onPostExecute(value4);
            pd.dismiss();
            if (PwdResult.equals("1")) {
                AlertDailogDisplay3(activity,"Success !" ,"Password Updated Successfully.",false);
                PwdResult = "";
            } else {
                PwdResult = "";
                // pd was already dismissed above, so this second dismiss repeats that step before
                // the failure dialog.
                pd.dismiss();
                AlertDailogDisplay(activity, "Failure", "Failure",
                        false);

            }
        }
    }

}
