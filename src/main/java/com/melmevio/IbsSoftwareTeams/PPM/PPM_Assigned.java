/*
 * Shows today's date and a ticking clock, hosts the monthly PPM fragment, and uploads the
 * signed-in user's locally saved PPM checklist and signature rows. The Synch button checks for a
 * network connection and for pending finished checklist rows, then starts PPMSynchData. Its
 * background step runs InsertPPMSynchData, which calls getPPMSignature at its end. For each row a
 * new Caller is started, and the worker thread busy-waits on a static volatile result string until
 * it holds something other than "START". onPostExecute reads the last checklist result to pick its
 * message, and its OK button restarts this activity so the screen reloads from the tables.
 */
package com.melmevio.IbsSoftwareTeams.PPM;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevio.IbsSoftwareTeams.Caller;
import com.melmevio.IbsSoftwareTeams.DashBoard;
import com.melmevio.IbsSoftwareTeams.MyProgressDialog;
import com.melmevio.IbsSoftwareTeams.R;
import com.melmevio.IbsSoftwareTeams.Sqlite_DB;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PPM_Assigned extends AppCompatActivity {

    Toolbar toolbar;
    TextView title;
    Button Synch;
    PPM_SqlDb ppmdb;
    Sqlite_DB login;
    MyProgressDialog pd;
    /**
     * Shared by the click handler and the background methods; getPPMSignature relies on
     * InsertPPMSynchData having opened it first.
     */
    SQLiteDatabase mydb;
    /**
     * Created on the worker thread in InsertPPMSynchData and used in onPostExecute; if it is still
     * null there, the dialog code throws and the catch only logs.
     */
    private AlertDialog.Builder build;
    TextView cdate,ctime;
    /**
     * Holds the two-digit current month from sdf1, for example "03" for March; here it is only
     * logged.
     */
    String strmonth="";

    SimpleDateFormat sdf, sdf1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppmassign);

        toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.title);
        Synch = findViewById(R.id.btnSynch);
        cdate=findViewById(R.id.currentdate);
        ctime=findViewById(R.id.currenttime);
        ppmdb = new PPM_SqlDb(this);
        pd = new MyProgressDialog(this);
        login = new Sqlite_DB(this);

        setSupportActionBar(toolbar);
        title.setText("PPM STATUS");
        // With the US locale the digits are ASCII, so day 5 of month 3 prints as 05/03/ followed
        // by the four-digit year.
        sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
        sdf1=new SimpleDateFormat("MM");
        strmonth= sdf1.format(new Date());
        Log.e("curnt month",strmonth);
        Calendar now = Calendar.getInstance();
        Calendar date=Calendar.getInstance();
        // Copies year, month and day from now into date and leaves the other fields as getInstance
        // set them, so the printed text is today's date.
        date.set(now.get(Calendar.YEAR),now.get(Calendar.MONTH),now.get(Calendar.DATE));

        cdate.setText(sdf.format(date.getTime()));


        // Updates the clock on the main thread. The first tick comes after 10 ms, and each run
        // reposts itself for one second later until the screen is destroyed.
        final Handler someHandler = new Handler(getMainLooper());
        someHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.US);
                String time=format.format(new Date());

                ctime.setText(time);

                if (!isDestroyed()) {
                    someHandler.postDelayed(this, 1000);
                }
            }
        }, 10);

        PPM_monthfragment fragment2 = new PPM_monthfragment();
        // Replaces the "PPM STATUS" text set a few lines earlier, so the month title is the one
        // shown while the fragment fills container_body.
        title.setText("MONTHLY PPM STATUS");
        if (fragment2 != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container_body, fragment2);
            ft.commit();
        }

        Synch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection no query runs, and the warning dialog's OK button restarts
                // the screen.
                if (isConnectingToInternet(PPM_Assigned.this)) {

                        mydb = ppmdb.getWritableDatabase();
                        // The pre-check only counts status-11 rows marked DONE='true', while
                        // InsertPPMSynchData uploads every status-11 row of the user, done or not.
                        Cursor cursor = mydb.rawQuery("SELECT * FROM PPM_CHECKLIST WHERE CBY=? AND STATUS_ID='11'"+ " AND DONE='true'",
                                new String[]{String.valueOf(login.get_UserId())});

                        // The upload starts only when a matching row exists and its first column
                        // is above zero; with no rows, or a first value of 0 or less, "No Data is
                        // available" is shown instead.
                        if (cursor!=null && cursor.moveToFirst() && cursor.getInt(0) > 0) {
                            new PPMSynchData().execute();
                        } else {
                            AlertDailogDisplay(PPM_Assigned.this, "Warning ", "No Data is available", false);
                        }
                        cursor.close();
                }
                else {
                    AlertDailogDisplayWar(PPM_Assigned.this, "Internet Connection", "Please Check Internet Connection", false);
                }
            }

        });

    }

    /**
     * Runs the upload off the main thread behind a progress dialog that can't be cancelled;
     * results reach onPostExecute only through the static result fields and build.
     */
    private class PPMSynchData extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A fresh dialog replaces the one made in onCreate, so pd points at the dialog that
            // onPostExecute dismisses.
            pd = new MyProgressDialog(PPM_Assigned.this);
            pd.setMessage("Data Synchronizing....");
            pd.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // An exception escaping the upload, such as a non-numeric Pid in the equipment pass,
            // is printed and ends the work early, so later steps, including the signature upload,
            // are skipped.
            try {
                InsertPPMSynchData();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            pd.dismiss();
            try {
                // The message depends only on the result of the last checklist row sent: "0" gives
                // Already Synchronized, "4" gives Successfull, and "-1" gives Failed. If no row
                // was sent, the field keeps its earlier value; an empty or non-numeric string
                // makes parseInt throw, and the catch only logs, so no dialog appears.
                if (PPM_Checklist_Result.equals("0")) {
                    build.setTitle("Syncronization");
                    build.setMessage("Already Synchronized");
                } else {
                    if (Integer.parseInt(PPM_Checklist_Result) > 0) {
                        build.setTitle("Syncronization");
                        build.setMessage("Synchronization is Successfull");
                    } else {
                        build.setTitle("Syncronization");
                        build.setMessage("Synchronization is Failed");

                    }
                }
                AlertDialog alert = build.create();
                // OK finishes this activity and relaunches it with the same intent, so the screen
                // is rebuilt from the tables after the deletes.
                alert.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        startActivity(getIntent());
                    }
                });

                alert.show();
            } catch (Exception e) {
                Log.e("Synchronize Error", e.getMessage());
            }
        }
    }
    /**
     * Written by another thread and polled by the worker thread; volatile makes the new value
     * visible to the polling loops.
     */
    public static volatile String PPM_Checklist_Result = "";
    public static volatile String PPM_Sign_Result ="";
    /**
     * Runs on the background thread in three passes, in this order. First it uploads each
     * status-11 checklist row and deletes the row when the result is positive. Next it deletes the
     * user's equipment rows with status 'Check List Done'. Last it uploads the signatures.
     */
    private void InsertPPMSynchData(){
        mydb = ppmdb.getWritableDatabase();
        Cursor cursor = mydb.rawQuery("SELECT * FROM PPM_CHECKLIST WHERE CBY=? AND STATUS_ID=11",
                new String[]{String.valueOf(login.get_UserId())});
        build = new AlertDialog.Builder(this);
        if (cursor.moveToFirst()) {
            do {
                try {
                    int ChkId = cursor.getInt(cursor.getColumnIndex("Chk_Id"));
                    int ScuedId = cursor.getInt(cursor.getColumnIndex("SCHEDULE_ID"));
                    int EquipId = cursor.getInt(cursor.getColumnIndex("EQUIP_ID"));
                    int CLId = cursor.getInt(cursor.getColumnIndex("CL_ID"));
                    String CheckList= cursor.getString(cursor.getColumnIndex("CHECKLIST"));
                    String DONE=cursor.getString(cursor.getColumnIndex("DONE"));
                    String remarks=cursor.getString(cursor.getColumnIndex("CHK_REMARK"));
                    int statusId= cursor.getInt(cursor.getColumnIndex("STATUS_ID"));
                    Long CBy = cursor.getLong(cursor.getColumnIndex("CBY"));
                    String CDat = cursor.getString(cursor.getColumnIndex("CDATE"));
                    String CTim = cursor.getString(cursor.getColumnIndex("CTIME"));
                    int StaffID = cursor.getInt(cursor.getColumnIndex("STAFF_ID"));

                    Log.e("StaffId",StaffID+"");
                    // Reset before the thread starts, so the wait loop below can't end on the
                    // previous row's result.
                    PPM_Checklist_Result = "START";
                    Caller caller = new Caller();
                    caller.chkId=String.valueOf(ChkId);
                    caller.schId=String.valueOf(ScuedId);
                    caller.equipId=String.valueOf(EquipId);
                    caller.clId=String.valueOf(CLId);
                    caller.cname=CheckList;
                    caller.done=DONE;
                    caller.remarks=remarks;
                    caller.statusId=String.valueOf(statusId);
                    caller.CreatedBye=String.valueOf(CBy);
                    caller.cdate=CDat;
                    caller.ctime=CTim;
                    caller.staffid=String.valueOf(StaffID);
                    // Str carries the operation name handed to Caller, here Insert_PPMCheckList.
                    caller.Str = "Insert_PPMCheckList";
                    caller.join();
                    caller.start();

                    // Wait until the caller thread has replaced the "START" marker with its result
                    while (PPM_Checklist_Result == "START") {
                        try {
                            Thread.sleep(20);
                        } catch (Exception err) {
                            Log.e("Thread Err", err.getMessage());
                        }
                    }
                    // For example, a result of "1" deletes the row with that Chk_Id, while "0" or
                    // "-2" keeps it for the next sync. A non-numeric result throws
                    // NumberFormatException, which is caught below and only logged.
                    if (Integer.parseInt(PPM_Checklist_Result) > 0) {
                        Log.e("ChkId ","Delete "+ChkId);
                        mydb.delete("PPM_CHECKLIST", "Chk_Id="+ChkId, null);
                    }

                } catch (NumberFormatException ex1) {
                    Log.e("NumberFormatException", ex1.getMessage());
                } catch (Exception ex) {
                    // Any other failure shows the "Fill All data" toast; it goes through
                    // runOnUiThread because this code runs on the worker thread. The loop then
                    // moves on to the next row.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Fill All data to synchronize..", Toast.LENGTH_SHORT).show();
                        }
                    });
                    Log.e("Insert PPMSynch Error", ex.getMessage());
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        // These equipment rows are deleted locally whatever the checklist uploads returned;
        // nothing is sent for them in this pass.
        Cursor cursor2 = mydb.rawQuery("SELECT * FROM PPM_EQUIPMENT WHERE CBY=? AND STATUS='Check List Done'",
                new String[]{String.valueOf(login.get_UserId())});
        if (cursor2.moveToFirst()) {
            do {
                // Pid is read as a string and parsed outside any try here, so a non-numeric value
                // aborts the rest of the method, including getPPMSignature.
                int pid = Integer.parseInt(cursor2.getString(cursor2.getColumnIndex("Pid")));
                Log.e("Pid", pid + " ");
                mydb.delete("PPM_EQUIPMENT", "Pid=" + pid, null);
            } while (cursor2.moveToNext());
        }
        cursor2.close();
        getPPMSignature();

    }

    /**
     * Called on the background thread. Each signature row blocks it until PPM_Sign_Result changes
     * from "START". The result is not checked afterwards, and the rows stay in SIGNATURE_PPM.
     */
    public void getPPMSignature() {
        Cursor cursor3 = mydb.rawQuery("SELECT * FROM SIGNATURE_PPM WHERE CBy=?",
                new String[]{String.valueOf(login.get_UserId())});
        if (cursor3.moveToFirst()) {
            do {
                try {

                    int SId=cursor3.getInt(cursor3.getColumnIndex("S_Id"));
                    Long CreatedBy = cursor3.getLong(cursor3.getColumnIndex("CBy"));
                    String SiteId=cursor3.getString(cursor3.getColumnIndex("SiteId"));
                    String CreatedDate=cursor3.getString(cursor3.getColumnIndex("CDate"));
                    String Sign=cursor3.getString(cursor3.getColumnIndex("Sign"));
                    int StaId=cursor3.getInt(cursor3.getColumnIndex("STAFF_ID"));

                    PPM_Sign_Result="START";
                    Caller caller = new Caller();
                    caller.Id=SId;
                    caller.SiteIde=SiteId;
                    caller.CreatedBye=String.valueOf(CreatedBy);
                    caller.CreatedDatee=CreatedDate;
                    caller.Signe=Sign;
                    // The staff id travels in Caller's equipId field.
                    caller.equipId= String.valueOf(StaId);
                    caller.Str="Insert_PPMSignature";
                    caller.join();
                    caller.start();

                    // There is no timeout, so the thread waits as long as the field still holds
                    // "START".
                    while (PPM_Sign_Result == "START") {
                        try {
                            Thread.sleep(20);
                        } catch (Exception err) {

                        }
                    }
                } catch (Exception ex) {
                    // The exception text is shown to the user as a toast, and the loop goes on
                    // with the next signature row.
                    final String str = ex.toString();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), str + "", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } while (cursor3.moveToNext());
        }
        cursor3.close();
    }
    /**
     * Returns true as soon as any network from getAllNetworkInfo reports CONNECTED. It returns
     * false when the service or the list is null, or when none of them is connected.
     */
    public boolean isConnectingToInternet(Context _context) {
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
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


    /**
     * Opens DashBoard as the only activity in a fresh task and finishes this one; both the back
     * key and the menu item use it.
     */
    private void onPressBack() {
        Intent main = new Intent(this, DashBoard.class);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(main);
        overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.menu_ppm, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // This menu item leads back to the dashboard rather than to a settings screen.
        if(id==R.id.action_settingppm){
            onPressBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Red-titled dialog with a close icon; its OK button restarts this activity and then dismisses
     * the dialog.
     */
    private void AlertDailogDisplayWar(Context context, String title, final String message,Boolean status) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.alertdialogcustom);
        TextView text = dialog.findViewById(R.id.titledialog);
        text.setText(title);
        TextView text1 = dialog.findViewById(R.id.textdialog);
        text1.setText(message);
        ImageView image = dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.close1);
        text.setTextColor(Color.RED );

        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(getIntent());
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * Warning dialog whose OK button only dismisses it, leaving the screen as it is.
     */
    private void AlertDailogDisplay (Context context, String title, String message,Boolean status) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.alertdialogcustom);
        TextView text = dialog.findViewById(R.id.titledialog);
        text.setText(title);
        TextView text1 = dialog.findViewById(R.id.textdialog);
        text1.setText(message);
        ImageView image = dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);
        text.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
        text1.setTextColor(getResources().getColor(android.R.color.holo_red_light));

        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }
    @Override
    public void onBackPressed() {
        onPressBack();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Coming back to this screen after it was stopped recreates it, so the fragment, the date and
     * the clock start again with fresh data.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        finish();
        startActivity(getIntent());
    }


}
