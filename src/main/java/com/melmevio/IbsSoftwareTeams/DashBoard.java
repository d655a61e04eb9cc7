/*
 * Runs the main dashboard screen. It shows the signed-in user's name, opens a module screen for
 * each tile tapped, and picks the complaints screen from the stored role id. It also runs two
 * version checks. VirsionCheck compares the installed versionName with text read from the app's
 * store page. ReadUpdateApp compares the installed versionCode with a VersionId fetched through
 * Caller. Logout, the push-token login update and the version fetch each start a Caller and then
 * poll a static volatile string until it changes. The static counters Timerupdate, timer and
 * tokenID let each start-up task run once while the process lives. A field shared by the dialogs
 * and tasks holds the current progress dialog, and onPause dismisses it.
 */
package com.melmevio.IbsSoftwareTeams;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS_Engi.Pending_Engi_Complaints;
import com.melmevio.IbsSoftwareTeams.ENERGY.DislplayActivityDieselCommon;
import com.melmevio.IbsSoftwareTeams.MAndE.Sub_Complaint_MandE;
import com.melmevio.IbsSoftwareTeams.PPM.PPM_Assigned;
import com.melmevio.IbsSoftwareTeams.TECH_SERVICELOGBOOK.QRScanner;
import com.melmevio.IbsSoftwareTeams.Technician.Sub_Complaint_Technician;
import com.melmevio.IbsSoftwareTeams.Tenant.Sub_Complaint_Tenant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class DashBoard extends AppCompatActivity {
    /**
     * Set in onCreate to the Username of the last row read from the login table. Being static, it
     * keeps an earlier value if a later read finds no rows.
     */
    public static String name_top;
    /**
     * Reset to 0 during logout, together with the "Count" preference.
     */
    public static int count;
    /**
     * Set at the start of onCreate and used as the Context by every dialog, intent and task below.
     * It points at the most recently created dashboard.
     */
    public static Activity acti_dashboad;
    /**
     * Guards the store-page check. It is raised only when a connection is present, so a restart
     * through "Try Again" after an offline start still runs the check.
     */
    public static int Timerupdate = 0;
    public static String ParsingDta = "";
    RelativeLayout rl_ppm, rl_engg, rl_energy, rl_historycard, rl_amc, rl_complaints,rl_techservice,rl_hkppm;
    Long dbuserid = null;
    private Sqlite_DB mHelper;
    private SQLiteDatabase dataBase;
    TextView textview_username_top;
    LinearLayout lout_icon;
    static  RelativeLayout menu_profile;
    Dialog dialog;
    static  RelativeLayout logout, mnotify;
    SQLiteDatabase database;
    SharedPreferences pref;
    /**
     * pd is replaced by each tile click and by the tasks, and onPause dismisses whichever instance
     * is current. pd1 belongs to ReadUpdateApp alone.
     */
    ProgressDialog pd, pd1;
    SharedPreferences.Editor editor;
    Toolbar toolbar;
    /**
     * Armed by the first back press and cleared 2000 ms later by a posted Runnable.
     */
    boolean doubleBackToExitPressedOnce = false;
    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    /**
     * Guards the push subscription and the token login update. Nothing shown here sets it back to
     * 0.
     */
    public static int tokenID = 0;
    /**
     * Polled by GetLoginDetails until it stops being the empty initial value. It is then reset so
     * the next call waits again.
     */
    public static volatile String LoginResult = "";
    /**
     * Filled while LogoutInsertToken waits. It stays set until LogoutInsert.onPostExecute reads it
     * and clears it.
     */
    public static volatile String LogOutREsult = "";
    int RoleID = 0;
    private static TextView txt_badge;
    static String token = "";
    boolean result;
    /**
     * Written by two tasks. GetVersion sets it to "START" as a wait marker and then expects the
     * server's JSON array in it. VirsionCheck stores scraped page text in it. ReadUpdateApp resets
     * it to "" at the end.
     */
    static volatile String newVersion = "";
    static String newVcode = "";
    static String oldVcode = "";
    static String newVersionName = "";
    static String nvName = "";
    static String ovName = "";
    /**
     * nvCode holds the VersionId of the last element parsed by JsonListVersion. It stays 0 if
     * nothing was ever parsed. ovCode is the installed versionCode.
     */
    public static int nvCode;
    public static int ovCode;
    List<SpinnerObject> vlist = new ArrayList<SpinnerObject>();
    /**
     * Guards ReadUpdateApp. It is raised before the connectivity test, so an offline start does
     * not retry the server check until timer returns to 0.
     */
    public static int timer = 0;
    String packagename;
    PackageInfo pI = null;
    static String vName = "";
    /**
     * Stays null when the store page cannot be fetched, which suppresses the update dialog.
     */
    String latestVersion;
    /**
     * Binds the toolbar and tile views and opens the database. It then starts the start-up checks
     * and attaches a click handler to each tile. The order matters: pd and dialog are created here
     * before any path can reach onPause, which dismisses both unconditionally.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        acti_dashboad = this;
        toolbar = findViewById(R.id.toolbar);
        lout_icon = toolbar.findViewById(R.id.lout_icon);
        logout = toolbar.findViewById(R.id.menu_logout);
        rl_ppm =  findViewById(R.id.rl_ppm);
        rl_engg =  findViewById(R.id.rl_engg);
        mnotify = toolbar.findViewById(R.id.menu_notification);
        menu_profile = toolbar.findViewById(R.id.menu_profile);
        rl_techservice =  findViewById(R.id.rl_techservice);
        rl_hkppm =  findViewById(R.id.rl_hkppm);
        txt_badge = toolbar.findViewById(R.id.txt_badge);
        rl_energy =  findViewById(R.id.rl_energy);
        rl_complaints = findViewById(R.id.rl_complaints);
        rl_historycard =  findViewById(R.id.rl_historycard);
        rl_amc =  findViewById(R.id.rl_amc);
        pd = new MyProgressDialog(acti_dashboad);
        mHelper = new Sqlite_DB(acti_dashboad);
        database = mHelper.getWritableDatabase();
        dialog = new Dialog(acti_dashboad);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        editor = pref.edit();
        textview_username_top = findViewById(R.id.textview_username_top);
        dataBase = mHelper.getWritableDatabase();
        // The toolbar icon group is shown, but the notification entry is hidden on this screen.
        lout_icon.setVisibility(View.VISIBLE);
        mnotify.setVisibility(View.GONE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutapp();
            }
        });
        menu_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog left showing here is closed by onPause once MyProfile covers
                // this activity.
                pd = new MyProgressDialog(acti_dashboad);
                pd.setMessage("Loading, Please wait...");
                pd.setCancelable(false);
                pd.show();
                Intent ni = new Intent(acti_dashboad, MyProfile.class);
                startActivity(ni);
            }
        });
        setSupportActionBar(toolbar);
        // Online, the store-page check runs once per process. Offline, a dialog offers to restart
        // this activity.
        if(isConnectingToInternet(acti_dashboad)){
            if (Timerupdate == 0) {
                Timerupdate++;
                packagename = getPackageName();
                new VirsionCheck().execute();
            }
        }else if (!isConnectingToInternet(acti_dashboad)) {
            AlertDailogDisplay3(acti_dashboad, "Please Make sure that Internet Connection is available", false);
        }
        // The broadcast alarm is set only when a local user id exists.
        dbuserid = mHelper.get_UserId();
        if (dbuserid != null) {
            // Request code 0 with the Notification_Publisher component identifies the same
            // PendingIntent that ReadUpdateApp uses. Each setRepeating call with it replaces the
            // earlier schedule rather than adding a second one.
            pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, Notification_Publisher.class), PendingIntent.FLAG_UPDATE_CURRENT);
            long futureInMillis = SystemClock.elapsedRealtime();
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // First fires now, then every 60000 ms, which is one minute. ELAPSED_REALTIME alarms
            // do not wake a sleeping device; they are delivered when it next wakes.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, futureInMillis, 60000, pendingIntent);
        }
        rl_techservice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(DashBoard.this, QRScanner.class);
                startActivity(intent);
            }
        });
        rl_hkppm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(DashBoard.this, com.melmevio.IbsSoftwareTeams.SOFTLOGBOOK.QRScanner.class);
                startActivity(intent);
            }
        });
        // Every login row is visited, so the name shown is the Username of the last row returned.
        Cursor result1 = dataBase.rawQuery("SELECT * FROM login", null);
        if (result1.moveToFirst()) {
            do {
                name_top = result1.getString(result1.getColumnIndex("Username"));
            } while (result1.moveToNext());
        }
        result1.close();
        textview_username_top.setText(name_top);
        // Diesel
        rl_energy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pd = new MyProgressDialog(acti_dashboad);
                pd.setMessage("Loading, Please wait...");
                pd.setCancelable(false);
                pd.show();
                Intent i = new Intent(acti_dashboad, DislplayActivityDieselCommon.class);
                startActivity(i);
            }
        });
        rl_ppm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pd = new MyProgressDialog(acti_dashboad);
                pd.setMessage("Loading, Please wait...");
                pd.setCancelable(false);
                pd.show();
                Intent i = new Intent(acti_dashboad, PPM_Assigned.class);
                startActivity(i);
                // Unlike the other tiles, this one dismisses its progress dialog straight after
                // starting PPM_Assigned.
                pd.dismiss();
            }
        });
        rl_engg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pd = new MyProgressDialog(acti_dashboad);
                pd.setMessage("Loading. Please wait...");
                pd.setCancelable(false);
                pd.show();
                Intent i = new Intent(acti_dashboad, Pending_Engi_Complaints.class);
                startActivity(i);
            }
        });
        rl_historycard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Toast.makeText(acti_dashboad, "This module will be active in next update", Toast.LENGTH_LONG).show();
            }
        });
        // RoleID is read once here, and the complaints listener uses this stored value.
        RoleID = mHelper.getRoleId();
        Log.e("RoleID", "" + RoleID);
        rl_complaints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Roles 1, 2 and 5 open Sub_Complaint_Tenant, 3 opens Sub_Complaint_Technician and
                // 4 opens Sub_Complaint_MandE. Any other id makes the tap do nothing. Each path
                // finishes the dashboard, so Back from the complaints screen does not return here.
                if (RoleID == 1 || RoleID == 2 || RoleID == 5) {
                    Intent i = new Intent(acti_dashboad, Sub_Complaint_Tenant.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.fadein,
                            R.anim.slide_out);
                    finish();
                } else if (RoleID == 3) {
                    Intent i = new Intent(acti_dashboad, Sub_Complaint_Technician.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.fadein,
                            R.anim.slide_out);
                    finish();
                } else if (RoleID == 4) {
                    Intent i = new Intent(acti_dashboad, Sub_Complaint_MandE.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.fadein,
                            R.anim.slide_out);
                    finish();
                }

            }
        });
        rl_amc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Toast.makeText(acti_dashboad, "This module will be active in next update", Toast.LENGTH_LONG).show();
            }
        });

        // The server version check runs once per process unless timer is reset to 0 (the update
        // button in ReadUpdateApp does this).
        if (timer == 0) {
            timer++;
            if (isConnectingToInternet(acti_dashboad)) {
                new ReadUpdateApp(acti_dashboad).execute();
            } else if (!isConnectingToInternet(acti_dashboad)) {
                AlertDailogDisplay2(acti_dashboad, "Please Make sure that Internet Connection is available", false);
            }
        }
        // The token is fetched before GetLoginDetails because that method sends the static token
        // field as TokenId.
        if (tokenID == 0) {
            tokenID++;
            subscribeToPushService();
            GetLoginDetails();
        }
    }

    @SuppressWarnings("deprecation")
    private void subscribeToPushService() {
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        // getToken can return null if no token has been generated yet; whatever it returns is what
        // GetLoginDetails sends.
        token = FirebaseInstanceId.getInstance().getToken();
        Log.e("key", "" + token);
    }


    /**
     * Sends the user id and push token through a Caller. It then blocks the calling thread,
     * polling every 10 ms, until LoginResult changes. Here the calling thread is the main thread,
     * since both callers are onCreate and ReadUpdateApp.onPostExecute. There is no timeout, so the
     * method returns only once LoginResult changes.
     */
    public void GetLoginDetails() {
        Caller c = new Caller();
        try {
            // Calling join on a thread that has not been started returns at once, so this line
            // does not wait. The fields are filled in before start so the Caller sees them.
            c.join();
            c.MethodName = "Login";
            c.UserIdNew = String.valueOf(mHelper.get_UserId());
            c.TokenId = token;
            c.Str = "LoginUpdateTokenMandEDash";
            c.start();
            while (LoginResult == "") {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared after the wait so a later call starts from the empty value and waits for a fresh
        // reply.
        LoginResult = "";
    }

    /**
     * Runs on LogoutInsert's background thread. It starts a logout Caller for the local user id
     * and polls every 200 ms until LogOutREsult changes. The result is deliberately left in place
     * for onPostExecute to test.
     */
    public void LogoutInsertToken() throws IOException {
        Caller c = new Caller();
        try {
            c.join();
            c.MethodName = "Logout";
            c.Str = "StrLogoutMEDash";
            c.UserId = mHelper.get_UserId();
            c.start();
            while (LogOutREsult == "") {
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                }
            }
            Log.e("Log", LogOutREsult);
        } catch (Exception ex) {
            String msg = ex.toString();
            Log.e("Log Er", msg);
        }
    }

    /**
     * Called only from ReadUpdateApp.doInBackground. "START" is stored before the Caller starts,
     * so the loop cannot miss a reply that arrives quickly. The reply is then parsed, which also
     * sets nvCode and nvName as a side effect. Any exception is swallowed, leaving vlist and
     * nvCode unchanged.
     */
    public void GetVersion() {
        try {
            Caller c = new Caller();
            newVersion = "START";
            c.MethodName = "Get_VersionId";
            c.Str = "Version";

            c.join();
            c.start();
            while (newVersion.equals("START")) {
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                }
            }
            vlist = JsonListVersion(newVersion);
            Log.e("newVersion", newVersion);
        } catch (Exception e) {
        }
    }

    /**
     * The reply is a bare JSON array, so it is wrapped as the value of "Data" to be readable
     * through JSONObject. For example, [{"VersionId":12,"versionName":"1.2"}] gives one
     * SpinnerObject(12, "1.2") and leaves nvCode at 12. With several elements, nvCode and nvName
     * end as the last one's values. On malformed JSON the error is logged and the list built so
     * far is returned.
     */
    public ArrayList<SpinnerObject> JsonListVersion(String response) {
        ArrayList<SpinnerObject> list = new ArrayList<SpinnerObject>();
        response = "{\"Data\":" + response + "}";
        try {
            JSONObject jsonResponse = new JSONObject(response);
            JSONArray jsonMainNode = jsonResponse.getJSONArray("Data");
            int lengthJsonArr1 = jsonMainNode.length();
            for (int i = 0; i < lengthJsonArr1; i++) {
                JSONObject jsonChildNode;
                jsonChildNode = jsonMainNode.getJSONObject(i);
                nvCode = jsonChildNode.getInt("VersionId");
                nvName = jsonChildNode.getString("versionName");
                list.add(new SpinnerObject(nvCode, nvName));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns true as soon as any network reported by the ConnectivityManager is in the CONNECTED
     * state. It returns false when the service or the info array is null.
     */
    public static boolean isConnectingToInternet(Context mContext) {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }


    private void logoutapp() {
        AlertDailogDisplaylog(acti_dashboad);
    }

    @SuppressLint("SetTextI18n")
    private void AlertDailogDisplaylog(Context acti_dashboad) {
        dialog = new Dialog(acti_dashboad);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);
        TextView title = dialog.findViewById(R.id.titledialog);
        title.setText("Warning !");
        TextView textDialog = dialog.findViewById(R.id.textdialog);
        textDialog.setText("Are you sure want to Logout?");
        ImageView imageDialog = dialog.findViewById(R.id.imagedialog);
        imageDialog.setImageResource(R.drawable.close1);
        Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConnectingToInternet(acti_dashboad)) {
                    new LogoutInsert().execute();
                } else if (!isConnectingToInternet(acti_dashboad)) {
                    AlertDailogDisplay2(acti_dashboad, "Please Make sure that Internet Connection is available", false);
                }
            }
        });
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @SuppressLint("SetTextI18n")
    private void AlertDailogDisplay2(Context acti_dashboad, String message, Boolean close) {
        dialog = new Dialog(acti_dashboad);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);
        TextView title = dialog.findViewById(R.id.titledialog);
        title.setText("Internet Connection");
        TextView textDialog = dialog.findViewById(R.id.textdialog);
        textDialog.setText(message);
        ImageView imageDialog = dialog.findViewById(R.id.imagedialog);
        imageDialog.setImageResource(R.drawable.warning);
        Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setText("Try Again");
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(getIntent());
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        dialog.dismiss();
        pd.dismiss();
    }

    @Override
    public void onBackPressed() {
        // A second press within the 2000 ms window finishes the activity and sends the user to the
        // home screen. A first press only arms the flag and shows a toast.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            Intent o = new Intent(Intent.ACTION_MAIN);
            o.addCategory(Intent.CATEGORY_HOME);
            o.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            o.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // setFlags replaces the flags added above, so this intent carries only
            // FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK.
            o.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(o);
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
            finish();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press once again to exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @SuppressLint("SetTextI18n")
    private void AlertDailogDisplay(Context accti_dashboad) {
        dialog = new Dialog(accti_dashboad);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        dialog.setCancelable(false);
        TextView title = dialog.findViewById(R.id.titledialog);
        title.setText("Failure");
        TextView textDialog = dialog.findViewById(R.id.textdialog);
        textDialog.setText("Failure");
        ImageView imageDialog = dialog.findViewById(R.id.imagedialog);
        imageDialog.setImageResource(R.drawable.warning);
        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @SuppressLint("SetTextI18n")
    private void AlertDailogDisplay3(Context accti_dashboad, String message, Boolean close) {
        dialog = new Dialog(accti_dashboad);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);
        TextView title = dialog.findViewById(R.id.titledialog);
        title.setText("Internet Connection");
        TextView textDialog = dialog.findViewById(R.id.textdialog);
        textDialog.setText(message);
        ImageView imageDialog = dialog.findViewById(R.id.imagedialog);
        imageDialog.setImageResource(R.drawable.warning);
        Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setText("Try Again");
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(getIntent());
            }
        });
        dialog.show();
    }

    @SuppressLint("StaticFieldLeak")
    private class LogoutInsert extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new MyProgressDialog(acti_dashboad);
            pd.setMessage("Loading, Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        protected String doInBackground(String... param) {
            try {
                LogoutInsertToken();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }

        @SuppressLint("Recycle")
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A non-empty result means the server replied. All notifications are cancelled, the
            // stored badge count is cleared, and the local rows for this user id are deleted
            // before leaving.
            if (LogOutREsult != "") {
                NotificationManager mNotificationManager = (NotificationManager) acti_dashboad.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancelAll();
                count = 0;
                editor.remove("Count");
                editor.commit();
                dbuserid = mHelper.get_UserId();
                mHelper.deleteAll(dbuserid);
                mHelper.deleteLogin(dbuserid);
                SQLiteDatabase ab = mHelper.getWritableDatabase();
                // Logs any login rows that remain after the deletes.
                Cursor c = ab.rawQuery("SELECT * From login", null);
                if (c.moveToFirst()) {
                    do {
                        String user = c.getString(c.getColumnIndex("Usercode"));
                        String name = c.getString(c.getColumnIndex("Username"));
                        Log.e("user, name", user + ", " + name);
                    } while (c.moveToNext());
                }
                c.close();
                Intent i = new Intent(acti_dashboad, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK makes LoginActivity the root of a fresh task, so Back
                // from the login screen cannot reach this dashboard.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                DashBoard.this.overridePendingTransition(R.anim.slide_in,
                        R.anim.fadeout);

                finish();
                Toast.makeText(getApplicationContext(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
                // Cleared so the next logout attempt waits for a new reply.
                LogOutREsult = "";
            } else {
                pd.dismiss();
                AlertDailogDisplay(acti_dashboad);
            }

        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ReadUpdateApp extends AsyncTask<String, Void, String> {
        private PowerManager.WakeLock mWakeLock;
        private Context context;

        public ReadUpdateApp(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd1 = new ProgressDialog(DashBoard.this);
            pd1.setMessage(getResources().getString(R.string.LoadingM));
            pd1.setIndeterminate(true);
            pd1.setIndeterminateDrawable(DashBoard.this.getResources()
                    .getDrawable(R.drawable.my_progress_indeterminate));
            pd1.setCancelable(false);
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The lock is acquired without a timeout, so it is released only by the explicit
            // release calls in onPostExecute.
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            mWakeLock.acquire();
            pd1.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                if (isCancelled()) {
                    return null;
                }
                GetVersion();
            } catch (Exception e) {
                return e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            PackageInfo pInfo = null;
            try {
                pInfo = acti_dashboad.getPackageManager().getPackageInfo(acti_dashboad.getPackageName(), 0);
                ovName = pInfo.versionName;
                ovCode = pInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            oldVcode = String.valueOf(ovCode);
            newVcode = String.valueOf(nvCode);
            newVersionName = nvName;
            Log.e("DashBoard ", " Old v: " + oldVcode + ", New V: " + newVcode + ", Result: " + DashBoard.this.result + ", NVname:" + newVersionName);
            // String.valueOf of an int is never empty, so this test always passes. One of the
            // three branches below always runs, and each releases the wake lock and dismisses pd1.
            if (!oldVcode.equals("") && !newVcode.equals("")) {
                // For example, with installed 10 and server 12, the update prompt appears. With 12
                // and 12, notifications are cleared. With 13 against 12, or when no version was
                // parsed and nvCode is still 0, the notification menu is disabled and the badge
                // hidden.
                if (ovCode < nvCode) {
                    mWakeLock.release();
                    if (pd1.isShowing()) {
                        pd1.dismiss();
                    }
                    Intent notificationIntent = new Intent(acti_dashboad, Notification_Publisher.class);
                    // This PendingIntent equals the one from onCreate, so the one-minute schedule
                    // is replaced by a repeat every 21600000 ms, which is six hours.
                    pendingIntent = PendingIntent.getBroadcast(acti_dashboad, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    long futureInMillis = SystemClock.elapsedRealtime();
                    alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, futureInMillis, 21600000, pendingIntent);
                    // The prompt cannot be cancelled, so the user must choose between leaving the
                    // app and opening the store page.
                    final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(acti_dashboad).create();
                    alertDialog.setTitle(getResources().getString(R.string.warning));
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(getResources().getString(R.string.Update_Msg));
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                            // Cancel sends the user home, finishes the activity and ends the
                            // process with System.exit. On the next launch all static fields,
                            // including timer, Timerupdate and tokenID, start again from their
                            // initial values.
                            Intent o = new Intent(Intent.ACTION_MAIN);
                            o.addCategory(Intent.CATEGORY_HOME);
                            o.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            o.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivity(o);
                            finish();
                            System.exit(0);
                            timer = 0;
                        }
                    });
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.btn_update), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Opens this package's store listing and finishes the dashboard. timer
                            // is reset so the next onCreate runs the server check again.
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                            startActivity(i);
                            finish();
                            timer = 0;
                        }
                    });

                    alertDialog.show();

                } else if (ovCode == nvCode) {
                    mWakeLock.release();
                    if (pd1.isShowing()) {
                        pd1.dismiss();
                    }
                    // onCreate already raises tokenID from 0 before this callback can run. The
                    // call happens here only if other code has set tokenID back to 0.
                    if (tokenID == 0) {
                        tokenID++;
                        GetLoginDetails();
                    }
                    NotificationManager notificationManager = (NotificationManager) acti_dashboad.getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                } else {
                    mWakeLock.release();
                    if (pd1.isShowing()) {
                        pd1.dismiss();
                    }
                    mnotify.setEnabled(false);
                    txt_badge.setVisibility(View.GONE);
                }
            }
            // Cleared so that a later GetVersion, which sets "START" itself, and VirsionCheck both
            // start from a fresh value.
            newVersion = "";
        }
    }

    /**
     * Update prompt for the store-page check. The title argument is ignored in favour of the
     * warning string resource. Cancel goes home and exits the process; Update opens the store
     * listing and finishes.
     */
    private void AlertDailogDisplay4(Context acti_dashboad, String title, String message, Boolean close) {
        AlertDialog alertDialog = new AlertDialog.Builder(acti_dashboad).create();
        alertDialog.setTitle(getResources().getString(R.string.warning));
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                Intent o = new Intent(Intent.ACTION_MAIN);
                o.addCategory(Intent.CATEGORY_HOME);
                o.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                o.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(o);
                finish();
                System.exit(0);
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(i);
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Fetches this package's store page with a 30-second timeout and takes the text of the element
     * at a fixed CSS path. onPostExecute compares that text with the installed versionName.
     */
    private class VirsionCheck extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new MyProgressDialog(DashBoard.this);
            pd.setMessage("Loading, Please wait.");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + packagename + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)")
                        .first()
                        .ownText();

                // Copied here because onPostExecute tests latestVersion, not newVersion, which
                // other code clears or overwrites.
                latestVersion = newVersion;
            } catch (IOException e) {
                e.printStackTrace();
                pd.dismiss();
            }
            try {
                pI = acti_dashboad.getPackageManager().getPackageInfo(acti_dashboad.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                pd.dismiss();
            }
            // The installed versionName is read here so onPostExecute can compare it with the
            // scraped text.
            vName = pI.versionName;
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // latestVersion stays null when the store page could not be read
            if (latestVersion != null && !latestVersion.equals(vName)) {
                // The comparison is on exact text, not numeric order. For example, "1.2.0" against
                // an installed "1.2" still shows the prompt, as would any store value that differs
                // at all.
                AlertDailogDisplay4(DashBoard.this, "Update ", "New Version On Play Store", false);
            }
        }
    }
}
