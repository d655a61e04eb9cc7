/*
 * Runs a location's housekeeping checklist against the service. onCreate checks connectivity and
 * fetches the checklist into PPMRecyclerAdapter. Save checks that each item is ticked or has a
 * remark, asks for confirmation, and then AddLocationChecklist sends the items one by one on a
 * background thread while a progress dialog covers the screen. Each request runs on a Caller, and
 * the sender polls a static field until its "START" marker is replaced: GetResultonlineOffline for
 * the fetch, LocInsert_Result for each item. Success returns to DashBoard; warnings and Back can
 * return to QRScanner.
 */
package com.melmevio.IbsSoftwareTeams.SOFTLOGBOOK;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.melmevio.IbsSoftwareTeams.BaseActivity;
import com.melmevio.IbsSoftwareTeams.Caller;
import com.melmevio.IbsSoftwareTeams.DashBoard;
import com.melmevio.IbsSoftwareTeams.MyProgressDialog;
import com.melmevio.IbsSoftwareTeams.R;
import com.melmevio.IbsSoftwareTeams.Sqlite_DB;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The housekeeping log book of a scanned location: its checklist from the service, each item
 * ticked or given a remark, then saved item by item. It keeps TechLogBook's rules and ways out.
 */
public class SoftLogBook extends BaseActivity {
    /**
     * Holds "START" while a checklist fetch is pending; any other string object is taken as the
     * reply.
     */
    public static String GetResultonlineOffline = "";
    /**
     * Read by the poll loop on the AsyncTask thread; volatile makes each read see the newest
     * value.
     */
    public static volatile String LocInsert_Result = "";
    // Set by InsertLoc_Checklist: true only when the server took every item.
    boolean allSaved;
    RecyclerView listvw;
    TextView location;
    PPMRecyclerAdapter adapter;
    MyProgressDialog pd;
    Sqlite_DB mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soft_log_book);
        listvw = findViewById(R.id.chklistvw);
        location = findViewById(R.id.location);
        mHelper = new Sqlite_DB(this);
        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Without a connection nothing is fetched and adapter stays null, so Save then reports the
        // checklist as unfilled.
        if (isConnectingToInternet(this)) {
            GetOnlineStatus(getIntent().getStringExtra("equpid"));
        } else {
            AlertDailogDisplay("Please Check", " the Internet Connection", false);
        }
        findViewById(R.id.btnChkSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard and clears list focus so an edit in progress loses focus
                // before the items are read.
                inputmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                listvw.clearFocus();
                // Starts false for a missing or empty list, so saving nothing is refused; one
                // unticked item with an empty remark also clears it. A remark of only spaces
                // passes here, since it is compared to "" untrimmed.
                boolean filled = adapter != null && !adapter.getCheckPPM().isEmpty();
                for (SoftservicelogPOJO current : adapter == null ? new ArrayList<SoftservicelogPOJO>() : adapter.getCheckPPM()) {
                    if (!current.isSelected() && current.getRmrk().equalsIgnoreCase("")) {
                        filled = false;
                    }
                }
                if (filled) {
                    onsavedata();
                } else {
                    AlertDailogDisplay("Checklist Fill", "Please Fill all Checklist", false);
                }
            }
        });
    }

    /**
     * Gets the location's checklist, waiting here until the reply is in. A row with CheckId "0"
     * carries the service's message instead of an item.
     */
    private void GetOnlineStatus(String locId) {
        List<SoftservicelogPOJO> list = new ArrayList<>();
        Caller caller = new Caller();
        GetResultonlineOffline = "START";
        caller.Str = "LocationChecklist_Get";
        caller.LocId = locId;
        caller.start();
        // Compares references: the loop ends once the field holds any string other than the
        // "START" literal set above, polling every 100 ms on the UI thread.
        while (GetResultonlineOffline == "START") {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        try {
            JSONArray array = new JSONArray(GetResultonlineOffline);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Each row carries the location name, so the last row read sets the header.
                location.setText(object.getString("Location"));
                // The "0" row ends parsing; items read before it stay listed, and the warning's OK
                // goes back to the scanner.
                if (object.getString("CheckId").equals("0")) {
                    AlertDailogDisplay("Warning !", object.getString("CheckListName"), true);
                    break;
                }
                list.add(new SoftservicelogPOJO(locId, object.getString("CheckId"), object.getString("CheckListName")));
            }
        } catch (JSONException ex) {
            // Bad JSON is logged with the raw reply; the rows parsed so far are still shown.
            Log.e("LocationChecklist", String.valueOf(GetResultonlineOffline));
        }
        // The adapter is set even when the list is empty, so Save finds an empty list rather than
        // no adapter.
        adapter = new PPMRecyclerAdapter(this, list);
        listvw.setAdapter(adapter);
        listvw.setLayoutManager(new LinearLayoutManager(this));
    }

    public void onsavedata() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want save and sync ?");
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new AddLocationChecklist().execute();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public class AddLocationChecklist extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            pd = new MyProgressDialog(SoftLogBook.this);
            pd.setMessage("Data Synchronizing....");
            // Not cancellable, so the screen can't be used while items are sent.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs here, off the UI thread, because InsertLoc_Checklist sleeps while waiting for
            // each reply.
            InsertLoc_Checklist();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            // allSaved was written in doInBackground, and AsyncTask makes that write visible here.
            // On failure the screen stays, so Save can be tried again, and it resends every item.
            if (!allSaved) {
                AlertDailogDisplay("Failure", " Synchronization is Failed.", false);
                return;
            }
            final Dialog dialog = showAlert("Success !", " Synchronization is Successfull.", R.drawable.success1);
            dialog.findViewById(R.id.dialogButtonOK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivity(new Intent(SoftLogBook.this, DashBoard.class));
                    overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                    finish();
                }
            });
        }
    }

    /**
     * Sends the items one at a time: status 1 when ticked, else 0, with the remark either way.
     */
    private void InsertLoc_Checklist() {
        // Reset on each run so a failure in an earlier attempt doesn't carry over.
        allSaved = true;
        // Every item is sent even after a failure: replies "12", "0" and "15" send all three but
        // leave allSaved false, since "0" is not a positive id.
        for (SoftservicelogPOJO current : adapter.getCheckPPM()) {
            // Set before starting the call so the loop below waits for this item's reply, not the
            // previous one.
            LocInsert_Result = "START";
            Caller caller = new Caller();
            caller.LCId = "0";
            caller.LocId = current.getLocid();
            caller.CheckId = current.getCheckid();
            caller.Checklist = current.getChecklistname();
            caller.StatusId = current.isSelected() ? "1" : "0";
            caller.Remark = current.getRmrk();
            caller.UserId1 = String.valueOf(mHelper.get_UserId());
            caller.Str = "Location_Checklist";
            caller.start();
            // Unlike the fetch, this compares by content, so the wait ends on any reply other than
            // the text START.
            while (LocInsert_Result.equals("START")) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The server answers a saved item with its new row id.
            allSaved &= LocInsert_Result.matches("[1-9][0-9]*");
        }
        LocInsert_Result = "";
    }

    public boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline; a network that is
        // still connecting also gives false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A warning; with toScanner its OK goes back to the scanner, else it only closes.
     */
    private void AlertDailogDisplay(String title, String message, final boolean toScanner) {
        // The dialog from showAlert must contain titledialog and dialogButtonOK; the title turns
        // red and OK gets this handler.
        final Dialog dialog = showAlert(title, message, R.drawable.warning);
        ((TextView) dialog.findViewById(R.id.titledialog)).setTextColor(Color.RED);
        ((Button) dialog.findViewById(R.id.dialogButtonOK)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (toScanner) {
                    backToScanner();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving; Yes goes to the scanner, discarding the ticks and remarks.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want to go back?");
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                backToScanner();
            }
        });
        alertDialog.show();
    }

    private void backToScanner() {
        // NEW_TASK with CLEAR_TASK clears the back stack, so the scanner starts as the only
        // activity and Back can't return here.
        startActivity(new Intent(this, QRScanner.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
        finish();
    }
}
