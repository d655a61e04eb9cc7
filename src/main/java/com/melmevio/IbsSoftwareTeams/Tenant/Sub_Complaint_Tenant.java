/*
 * Shows a tenant's requests in three tabs, each of which swaps a FragmentListviewTenant into
 * container_body with its own "pos" argument. When timer is 0 and a network is up, onCreate starts
 * ReadUpdateApp: its worker thread runs GetVersion, and onPostExecute compares the installed
 * versionCode with the parsed nvCode. Depending on the result it blocks with an update dialog,
 * registers the push token, or disables the notification button. Static fields such as fa,
 * tokenID, count and the volatile reply strings are shared by every instance of this class. Logout
 * waits for LogOutREsult, clears local login data and restarts at LoginActivity, while the QR
 * button asks for permissions and then opens a scanner that hands its text to
 * New_FacilityComplaint_Tenant.
 */
package com.melmevio.IbsSoftwareTeams.Tenant;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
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
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.zxing.Result;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS.New_FacilityComplaint_Tenant;
import com.melmevio.IbsSoftwareTeams.Caller;
import com.melmevio.IbsSoftwareTeams.DashBoard;
import com.melmevio.IbsSoftwareTeams.LoginActivity;
import com.melmevio.IbsSoftwareTeams.MyProfile;
import com.melmevio.IbsSoftwareTeams.MyProgressDialog;
import com.melmevio.IbsSoftwareTeams.Notification_Publisher;
import com.melmevio.IbsSoftwareTeams.R;
import com.melmevio.IbsSoftwareTeams.SpinnerObject;
import com.melmevio.IbsSoftwareTeams.Sqlite_DB;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sub_Complaint_Tenant extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    @SuppressLint("StaticFieldLeak")
    public static Activity fa;
    public static String result = "";
    public static String newVcode = "";
    public static String oldVcode = "";
    public static String newVersionName = "";
    /**
     * Volatile so the polling loop in GetVersion, which runs on the task's worker thread, sees a
     * write made on another thread; "START" means a reply is still pending.
     */
    public static volatile String newVersion = "";
    /**
     * Installed version code; it keeps its previous value (initially 0) if the package lookup in
     * onPostExecute fails.
     */
    public static int ovCode;
    /**
     * Server version code; JsonListVersion overwrites it for every array entry, so the last entry
     * wins, and it keeps its old value when nothing parses.
     */
    public static int nvCode;
    public static String ovName = "";
    public static String nvName = "";
    public static String vName = "";
    public static  String token = "";
    public static final int MY_PERMISSIONS_REQUEST_CAMERA =100;
    static RelativeLayout logout, menu_profile, mnotify;
    /**
     * Volatile reply slot polled by GetLoginDetails; the empty string means no reply yet, and the
     * method puts "" back after each wait.
     */
    public static volatile String LoginResult = "";
    @SuppressLint("StaticFieldLeak")
    private static TextView txt_badge;
    /**
     * Token registration runs only while this is 0, and both callers bump it before registering,
     * so later creations skip that step.
     */
    public static int tokenID = 0;
    public static String ParsingDta = "";
    /**
     * Polled by LogoutInsertToken and checked in LogoutInsert.onPostExecute; that method resets it
     * to "" only after a successful logout.
     */
    public static volatile String LogOutREsult = "";
    /**
     * Incremented on every onCreate and mirrored into the "Count" preference; logout sets it back
     * to 0 and removes the key.
     */
    public static int count = 0;
    Sqlite_DB login;
    SQLiteDatabase database;
    SharedPreferences.Editor editor;
    AlarmManager alarmManager;
    PendingIntent pendingIntent;

    TextView title;
    /**
     * Role id read through login.getRoleId(); it selects the title text, the options menu and the
     * back-button behaviour.
     */
    int UserDB = 0;
    Long dbuserid = null;
    Dialog dialog;
    /**
     * Set by the first back press; a Handler clears it after 2000 ms, so only a second press
     * inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    private ZXingScannerView mScannerView;
    RelativeLayout rl_ibtnew,rl_reload,rl_ibtqrscanner;
    /**
     * onCreate runs the version check only while this is 0; the update-dialog buttons set it back
     * to 0.
     */
    public static int  timer=0;

    ProgressDialog pd,pd1;
    SharedPreferences pref;
    LinearLayout lout_icon;
    int val=0;

    List<SpinnerObject> vlist = new ArrayList<>();
    /**
     * The view last passed to HandleClick, which forwards it to QrScanner.
     */
    private View vw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub__complaint__tenant);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Must be assigned before the Sqlite_DB, Dialog and MyProgressDialog below, which are all
        // built from fa.
        fa = this;
        login = new Sqlite_DB(fa);
        database = login.getWritableDatabase();
        TabLayout tabLayout = findViewById(R.id.tablayout);
        rl_ibtnew = findViewById(R.id.rl_ibtnew);
        rl_reload = findViewById(R.id.rl_reload);
        rl_ibtqrscanner = findViewById(R.id.rl_ibtqrscanner);
        title=findViewById(R.id.title);
        // Created up front so onResume and onDestroy can dismiss it even when no alert has been
        // shown.
        dialog = new Dialog(fa);
        Toolbar toolbar = findViewById(R.id.toolbar);
        lout_icon = toolbar.findViewById(R.id.lout_icon);
        logout = toolbar.findViewById(R.id.menu_logout);
        mnotify = toolbar.findViewById(R.id.menu_notification);
        menu_profile = toolbar.findViewById(R.id.menu_profile);

        txt_badge = toolbar.findViewById(R.id.txt_badge);
        // Same reason as dialog: onResume and onDestroy dismiss pd without a null check.
        pd = new MyProgressDialog(fa);

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        editor = pref.edit();

        setSupportActionBar(toolbar);
        // The toolbar's custom icons all start hidden, so only the options menu from
        // onCreateOptionsMenu shows actions.
        lout_icon.setVisibility(View.GONE);
        mnotify.setVisibility(View.GONE);
        menu_profile.setVisibility(View.GONE);
        logout.setVisibility(View.GONE);
        txt_badge.setVisibility(View.GONE);

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutapp();
            }
        });

        menu_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pd = new MyProgressDialog(fa);
                pd.setMessage("Loading, Please wait...");
                pd.setCancelable(false);
                pd.show();

                Intent i = new Intent(fa, MyProfile.class);
                startActivity(i);
            }
        });


        // Role 5 gives "REQUESTS " with a trailing space, roles 1 and 7 give "REQUEST", and any
        // other role keeps the layout's own title text.
        UserDB = login.getRoleId();
        if(UserDB ==5){
            title.setText("REQUESTS ");
        }else  if(UserDB ==1){
            title.setText("REQUEST");
        }else  if(UserDB ==7){
            title.setText("REQUEST");
        }


        // Without a network the version check is replaced by a dialog whose "Try Again" button
        // restarts this activity.
        if(timer == 0){
            if(isConnectingToInternet(fa)){
                new ReadUpdateApp(fa).execute();
            }else if(!isConnectingToInternet(fa)){
                AlertDailogDisplay3(fa,"Please Make sure that Internet Connection is available",false);
            }
        }


        // Prefix increment, so the stored value is the new count; the third creation in a process,
        // for example, stores 3.
        editor.putInt("Count",++count);
        editor.apply();

        dbuserid=login.get_UserId();
        // The alarm is armed only when a user id is stored, and it first fires at once and then
        // every 6 * 60 * 60 * 1000 = 21,600,000 ms. Request code 0 with FLAG_UPDATE_CURRENT yields
        // a PendingIntent equal to the one built in onPostExecute, so AlarmManager replaces that
        // alarm rather than adding a second one. ELAPSED_REALTIME does not wake a sleeping device.
        if(dbuserid!=null) {
            pendingIntent= PendingIntent.getBroadcast(this,0,new Intent(this, Notification_Publisher.class),PendingIntent.FLAG_UPDATE_CURRENT);
            long time=SystemClock.elapsedRealtime();
            alarmManager=(AlarmManager)getSystemService(ALARM_SERVICE);
            //for notification in every 6 hours time
            int interval=6* 60 * 60 * 1000;
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,time,interval,pendingIntent);
        }
        // Tab positions 0, 1 and 2 follow this order and are mapped to "pos" values in
        // displayView.
        tabLayout.addTab(tabLayout.newTab().setText("   Pending   "));
        tabLayout.addTab(tabLayout.newTab().setText("   Clear  "));
        tabLayout.addTab(tabLayout.newTab().setText("   Closed  "));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Loads the first tab's list (pos 0) only when online, because no tab-selected event fires
        // for the tab that starts selected.
        if(isConnectingToInternet(fa)){
            Fragment fragment = new FragmentListviewTenant();
            Bundle bundle = new Bundle();
            bundle.putInt("pos", 0);
            fragment.setArguments(bundle);
            if (fragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.container_body, fragment);
                transaction.commit();
            }
        }else {
            AlertDailogDisplay2(fa, "Please Make sure that Internet Connection is available.");
        }
        // Each selection builds a new fragment; reselecting the current tab does nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                displayView(tab.getPosition());
                Log.e("selcttab", String.valueOf(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
// Opens the new-request screen in a new task and dismisses the progress dialog right after
// startActivity returns.
rl_ibtnew.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {

        pd = new MyProgressDialog(fa);
        pd.setMessage("Loading. Please wait...");
        pd.setCancelable(false);
        pd.show();

        Intent i = new Intent(fa, New_Raised_complaint_tenant.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.fadein, R.anim.slide_out);
        pd.dismiss();
    }
});


   // Reloads by finishing and relaunching the same intent, so onCreate, the version check and the
   // tab setup all run again.
   rl_reload.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v) {
           finish();
           startActivity(getIntent());
       }
   });

        // Registers with the push service and sends the token to the server on the first creation
        // only.
        if(tokenID == 0){
            tokenID++;
            subscribeToPushService();
            GetLoginDetails();
        }
        // The QR button goes through HandleClick, so the scanner opens only once every permission
        // it checks is granted.
        HandleClick click=new HandleClick();
        findViewById(R.id.rl_ibtqrscanner).setOnClickListener(click);

    }

    /**
     * Runs on ReadUpdateApp's worker thread and returns only after newVersion no longer equals
     * "START", checking every 10 ms with no upper bound. Any exception ends the method silently
     * and leaves vlist, nvCode and nvName as they were.
     */
    public  void GetVersion(){
        try {

            Caller caller = new Caller();
            // The sentinel must be set before caller.start(), otherwise a quick reply could be
            // overwritten by it and the loop would never end.
            newVersion = "START";
            caller.MethodName = "Get_VersionId";
            caller.Str = "Version";
            caller.join();
            caller.start();

            while (newVersion.equals("START")){

                try {
                    Thread.sleep(10);
                } catch (Exception e) {

                }
            }
            // Parsing here updates nvCode and nvName as a side effect, and onPostExecute later
            // reads them.
            vlist =JsonListVersion(newVersion);

            Log.e("newVersion",newVersion);
        }catch (Exception e){
            e.toString();
        }
    }

    /**
     * Turns the reply into SpinnerObjects and also stores the last entry's VersionId and
     * versionName in nvCode and nvName.
     */
    public  ArrayList<SpinnerObject> JsonListVersion(String result) {

        ArrayList<SpinnerObject> alist = new ArrayList<SpinnerObject>();

        // Wraps the reply as {"Data":...} so a bare JSON array can be read with getJSONArray. For
        // example, [{"VersionId":13,"versionName":"1.3"}] gives one SpinnerObject(13,"1.3") and
        // sets nvCode to 13.
        String str = "{\"Data\":"+result+"}";
        try {
            JSONObject js = new JSONObject(str);

            JSONArray versionArray = js.getJSONArray("Data");

            for(int i=0; i<versionArray.length(); i++) {

                JSONObject object = versionArray.getJSONObject(i);

                nvCode = object.getInt("VersionId");
                nvName = object.getString("versionName");
                SpinnerObject sb = new SpinnerObject(nvCode,nvName);

                alist.add(sb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return alist;
    }

    /**
     * Replaces the whole content view with the camera preview, so the tab and toolbar views are no
     * longer on screen. The result handler is set before startCamera so the first decode reaches
     * handleResult.
     */
    public void QrScanner(View view){
        val=1;
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void handleResult(Result result) {
        try {
            Log.e("handler", result.getText());
            Log.e("handler", result.getBarcodeFormat().toString());
            mScannerView.stopCamera();
        Intent i=new Intent(getApplicationContext(),New_FacilityComplaint_Tenant.class);
            i.putExtra("ScanResult",result.getText());
            i.putExtra("Result",true);
            i.putExtra("update",false);
            startActivity(i);
            finish();
        }catch (RuntimeException r){
            Log.e("Runtime Ex ",r.getMessage());
        }
    }

    /**
     * Checks camera and storage permissions, then either requests them or opens the scanner.
     */
    private class HandleClick implements View.OnClickListener{
        @Override
        public void onClick(View arg0) {

            vw =arg0;
            // Each check returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so the sum is 0
            // only when all three are granted. For example, camera denied with storage granted
            // gives -1 + 0 + 0 = -1.
            if (ContextCompat.checkSelfPermission(fa,
                    Manifest.permission.CAMERA)
                    + ContextCompat.checkSelfPermission(fa,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    + ContextCompat.checkSelfPermission(fa,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    !=PackageManager.PERMISSION_GRANTED) {

                // When no rationale is needed for any of the three permissions, they are requested
                // at once. Otherwise an indefinite Snackbar asks first, and its ENABLE action
                // sends the same request with the same request code.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(fa,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(fa,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                            &&!ActivityCompat.shouldShowRequestPermissionRationale(fa,
                        Manifest.permission.CAMERA)) {

                    ActivityCompat.requestPermissions(fa,
                            new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_CAMERA);

                } else {

                    Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions",
                            Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityCompat.requestPermissions(fa,
                                            new String[]{Manifest.permission
                                                    .WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA},
                                            MY_PERMISSIONS_REQUEST_CAMERA);
                                }
                            }).show();
                }
            }else {
                Log.e("Camera Icon","Click");
                // Reached only when all three permissions are already granted.
                QrScanner(vw);
            }

        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ReadUpdateApp extends AsyncTask<String, Void, String> {
        private Context context;
        private PowerManager.WakeLock mWakeLock;

        public ReadUpdateApp(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd1 = new ProgressDialog(fa);
            pd1.setMessage(getResources().getString(R.string.LoadingM));

            pd1.setIndeterminate(true);
            pd1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            pd1.setCancelable(false);


            // keep the CPU running while the version check is in progress
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            // A partial wake lock keeps the CPU running but not the screen; it is tagged with this
            // class's name.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());

            mWakeLock.acquire();

            pd1.show();
        }

        @Override
        protected String doInBackground(String... sUrl) {

            try {
                // A task cancelled before it starts skips the network wait altogether.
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
            // Reads the installed versionName and versionCode; if the lookup fails, ovName and
            // ovCode keep their earlier values.
            PackageInfo pInfo = null;
            try {
                pInfo = fa.getPackageManager().getPackageInfo(fa.getPackageName(), 0);
                ovName = pInfo.versionName;
                ovCode = pInfo.versionCode;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Both values come from ints, so they are never empty strings; an unparsed server
            // reply shows up as the previous nvCode, initially 0.
            oldVcode= String.valueOf(ovCode);
            newVcode= String.valueOf(nvCode);

            newVersionName=nvName;
            Log.e("DashBoard "," Old v: "+oldVcode+", New V: "+newVcode+", Result: "+Sub_Complaint_Tenant.result+", NVname:"+newVersionName);
            if(oldVcode.equals("")||newVcode.equals("")){

            }else {
                // Installed 12 and server 13 leads to the blocking update dialog. Equal codes lead
                // to token registration (if still pending) and clearing notifications. Installed
                // 14 and server 13 disables the notification button. Each of these three branches
                // releases the wake lock and dismisses pd1.
                if (ovCode < nvCode) {
                    mWakeLock.release();
                    if(pd1.isShowing()){
                        pd1.dismiss();}

                    // Re-arms the same 6-hour repeating broadcast as onCreate; the equal
                    // PendingIntent replaces the earlier alarm.
                    Intent myIntent = new Intent(fa, Notification_Publisher.class);
                    pendingIntent = PendingIntent.getBroadcast(fa, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    long time = SystemClock.elapsedRealtime();
                    //for notification in every 6 hours time
                    int interval = 6 * 60 * 60 * 1000;
                    alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, time, interval, pendingIntent);

                    // Not cancelable, so the user has to pick either Cancel or Update.
                    final AlertDialog alertDialog = new AlertDialog.Builder(fa).create();
                    alertDialog.setTitle(getResources().getString(R.string.warning));
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(getResources().getString(R.string.Update_Msg));

                    // Cancel sends the user to the home screen, finishes this activity and ends
                    // the process through System.exit(0).
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.addCategory(Intent.CATEGORY_HOME);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivity(i);
                            finish();
                            System.exit(0);
                            timer=0;
                        }
                    });
                    // Update opens the store page for this app's package name in a viewer and then
                    // finishes this activity.
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.btn_update), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                            startActivity(browserIntent);
                            finish();
                            timer=0;
                        }
                    });
                    alertDialog.show();

                }else if(ovCode == nvCode){
                    mWakeLock.release();
                    if(pd1.isShowing()){
                        pd1.dismiss();}
                    // Sends the token only if onCreate's own one-time registration has not already
                    // run.
                    if(tokenID==0){
                        tokenID++;
                        GetLoginDetails();
                    }
                    // Clears every notification this app has posted.
                    NotificationManager nMgr = (NotificationManager) fa.getSystemService(Context.NOTIFICATION_SERVICE);
                    nMgr.cancelAll();
                }else {

                    mWakeLock.release();
                    if(pd1.isShowing()){
                        pd1.dismiss();}
                    mnotify.setEnabled(false);
                    txt_badge.setVisibility(View.GONE);

                }
            }
            // Clears the shared reply after it has been handled; the next GetVersion sets the
            // "START" sentinel again.
            newVersion="";
        }

    }

    /**
     * Subscribes to the "news" topic and caches the current token in the static token field; the
     * token can be null if none has been issued yet. The log line says only whether a token
     * exists, not its value.
     */
    private void subscribeToPushService() {
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        token = FirebaseInstanceId.getInstance().getToken();
        Log.e("key", token == null ? "no token" : "token received");
    }

    /**
     * Sends the stored user id and token to the server and waits on the calling thread, which is
     * the main thread when called from onCreate or onPostExecute. If no user id is stored,
     * String.valueOf on a null Long sends the text "null".
     */
    public void GetLoginDetails(){
        Caller caller = new Caller();
        try{
            caller.join();
            caller.MethodName="Login";
            caller.UserIdNew= String.valueOf(login.get_UserId());
            caller.TokenId =token;
            caller.Str="LoginUpdateTokenTenant";
            caller.start();
            // Polls every 10 ms while LoginResult is still the empty literal; the reset after the
            // loop makes the next call wait again.
            while (LoginResult == ""){
                try {
                    Thread.sleep(10);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        LoginResult="";
    }

    /**
     * Sends the logout request for the stored user id and waits for LogOutREsult, checking every
     * 200 ms; exceptions are only logged.
     */
    public void LogoutInsertToken() throws IOException {
        Caller caller = new Caller();
        try {
            caller.join();
            caller.MethodName = "Logout";
            caller.Str = "StrLogoutTenant";
            caller.UserId = login.get_UserId();
            caller.start();
            while (LogOutREsult == "") {
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            Log.e("Log", LogOutREsult);
        } catch (Exception e) {

            Log.e("Log Er",e.toString());
        }

    }

    @SuppressLint("StaticFieldLeak")
    private class LogoutInsert extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new MyProgressDialog(fa);
            pd.setMessage("Loading, Please wait...");
            pd.setCancelable(false);
            pd.show();

        }
        @Override
        protected String doInBackground(String... arg0) {


            try {
                LogoutInsertToken();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return "";
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Any non-empty reply counts as success here; its content is not checked.
            if (LogOutREsult != "") {
                NotificationManager nMgr = (NotificationManager) fa.getSystemService(Context.NOTIFICATION_SERVICE);
                nMgr.cancelAll();
                count=0;
                editor.remove("Count");
                // commit writes synchronously, so the removed count is saved before this activity
                // finishes.
                editor.commit();
                dbuserid = login.get_UserId();
                login.deleteAll(dbuserid);
                login.deleteLogin(dbuserid);

                // Lists any login rows still present after the deletes; the loop only writes them
                // to the log.
                String query = "SELECT * From login";
                Cursor data = login.getWritableDatabase().rawQuery(query, null);
                if (data.moveToFirst()) {
                    do {
                        Log.e("user, name", data.getString(data.getColumnIndex("Usercode")) + ", " + data.getString(data.getColumnIndex("Username")));
                    } while (data.moveToNext());
                }
                data.close();
                Intent Main = new Intent(fa, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK starts LoginActivity in a fresh task, so Back cannot
                // return to the signed-in screens.
                Main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Main.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                Main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Main);
                overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                finish();
                Toast.makeText(getApplicationContext(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
                // Reset so the next logout waits for a new reply instead of reusing this one.
                LogOutREsult = "";
            } else {

                // pd stays visible on success until this activity is destroyed, where onDestroy
                // dismisses it.
                pd.dismiss();
                AlertDailogDisplay(fa);
            }


        }
    }

    private void logoutapp() {
        AlertDailogDisplaylog(fa);
    }

    /**
     * Maps the tab index to the fragment's "pos" argument: 0 to 0, 1 to 8 and 2 to 5. Any other
     * index leaves fragment null, so nothing changes.
     */
    private void displayView(int position) {

        // update the main content by replacing fragments
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new FragmentListviewTenant();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("pos", 0);
                fragment.setArguments(bundle1);
                break;

            case 1:
                fragment = new FragmentListviewTenant();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("pos", 8);
                fragment.setArguments(bundle2);
                break;

            case 2:
                fragment = new FragmentListviewTenant();
                Bundle bundle3 = new Bundle();
                bundle3.putInt("pos", 5);
                fragment.setArguments(bundle3);
                break;



            default:
                break;
        }

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace removes the previous list fragment, so only one is ever shown in
            // container_body.
            transaction.replace(R.id.container_body, fragment);
            transaction.commit();
        }
    }

    /**
     * Returns true as soon as any reported network is CONNECTED; a missing ConnectivityManager or
     * a null network array gives false.
     */
    public static boolean isConnectingToInternet(Context _context) {
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null){
                for (NetworkInfo anInfo : info) {
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }


        }
        return false;
    }

    @SuppressLint("SetTextI18n")
    private void AlertDailogDisplay(Context context) {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.alertdialogcustom);
        dialog.setCancelable(false);

        TextView title = dialog.findViewById(R.id.titledialog);
        title.setText("Failure");
        TextView text = dialog.findViewById(R.id.textdialog);
        text.setText("Failure");
        ImageView image = dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);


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
    private void AlertDailogDisplay2(Context context, String Message) {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.alertdialogcustom2buttons);

        TextView title = dialog.findViewById(R.id.titledialog);
        title.setText("Internet Connection");
        TextView text = dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        ImageView image = dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);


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

    @SuppressLint("SetTextI18n")
    private void AlertDailogDisplay3(Context context, String Message, Boolean Result) {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.alertdialogcustom2buttons);

        TextView title = dialog.findViewById(R.id.titledialog);
        title.setText("Internet Connection");
        TextView text = dialog.findViewById(R.id.textdialog);
        text.setText(Message);
        ImageView image = dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);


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

    @SuppressLint("SetTextI18n")
    private void AlertDailogDisplaylog(Context context) {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.alertdialogcustom2buttons);

        TextView title = dialog.findViewById(R.id.titledialog);
        title.setText("Warning !");
        TextView text = dialog.findViewById(R.id.textdialog);
        text.setText("Are you sure want to Logout?");
        ImageView image = dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.close1);


        Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConnectingToInternet(fa)) {
                    new LogoutInsert().execute();
                } else if (!isConnectingToInternet(fa)) {
                    AlertDailogDisplay2(fa, "Please Make sure that Internet Connection is available");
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

    @Override
    protected void onResume() {
        super.onResume();
        pd.dismiss();
        dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pd.dismiss();
        dialog.dismiss();
        // The scanner exists only after QrScanner has run, so the camera is stopped only in that
        // case.
        if (mScannerView != null) {
            mScannerView.stopCamera();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Role 5 gets the dashboard menu; every other role gets menu_engineering_log_book and
        // keeps lout_icon hidden.
        if(UserDB ==5){
            getMenuInflater().inflate(R.menu.dashboard, menu);
        }else{
            lout_icon.setVisibility(View.GONE);
            getMenuInflater().inflate(R.menu.menu_engineering_log_book, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // Profile opens MyProfile in a cleared task and finishes this activity.
        if (id == R.id.menu_Profile) {
            Intent i = new Intent(this, MyProfile.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
            finish();

            return true;
        }else if (id == R.id.menu_logout) {
            logoutapp();
            return true;
        }
        else if (id == R.id.action_settingseg) {
            // Goes through onBackPressed, so the same role-based back behaviour applies.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back for roles other than 5: opens DashBoard in a fresh task and finishes this activity.
     */
    private void pressBack() {
        Intent i = new Intent(this, DashBoard.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in, R.anim.fadeout);

        finish();
    }

    /**
     * Back for role 5: a second press within 2000 ms opens the home screen and finishes this
     * activity. The first press only sets the flag and shows a toast.
     */
    private void pressBacktenant(){

        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            Intent i =new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // setFlags overwrites the two flags added above, so only NEW_TASK and CLEAR_TASK
            // remain on this intent.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_down);
            finish();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press once again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }


    @Override
    public void onBackPressed() {
        // Role 5 needs a double press to exit, while every other role returns to the dashboard.
        if(UserDB ==5){
            pressBacktenant();
        }else{
            pressBack();
        }
    }
}
