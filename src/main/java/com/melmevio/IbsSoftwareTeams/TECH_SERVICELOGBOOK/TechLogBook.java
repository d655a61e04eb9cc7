/*
 * Shows a checklist for the location id passed in the "equpid" intent extra, and sends each item's
 * check state and remark back to the server. On create, if any network is connected, a Caller
 * thread fetches the checklist while this code polls a shared static string. The JSON reply
 * becomes TechservicelogPOJO rows, which are bound to a TECHRecyclerAdapter. Saving checks that
 * every unchecked row has a remark and asks for confirmation. An AsyncTask then sends the rows one
 * at a time through Caller and records the outcome in allSaved. Dialogs lead to QRScanner,
 * DashBoard or a restart of this screen.
 */
package com.melmevio.IbsSoftwareTeams.TECH_SERVICELOGBOOK;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmevio.IbsSoftwareTeams.Caller;
import com.melmevio.IbsSoftwareTeams.DashBoard;
import com.melmevio.IbsSoftwareTeams.MyProgressDialog;
import com.melmevio.IbsSoftwareTeams.R;
import com.melmevio.IbsSoftwareTeams.Sqlite_DB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TechLogBook extends AppCompatActivity
{
    RecyclerView listvw;
    /**
     * Null until GetOnlineStatus binds a list; the save click treats a null adapter as an empty
     * list.
     */
    TECHRecyclerAdapter adapter;
    /**
     * Replaced with a new list at each fetch, before parsing starts, so rows parsed before a JSON
     * error are still shown.
     */
    List<TechservicelogPOJO> list;
    MyProgressDialog pd;
    // Set by InsertLoc_Checklist: true only when the server took every item.
    boolean allSaved;

    /**
     * Shared with Caller threads: a method sets a field to "START", starts a Caller and polls
     * until another thread replaces the value. volatile makes each poll see the latest write.
     * GetResultonlineOffline receives the fetched checklist text and LocInsert_Result the answer
     * for one saved item.
     */
    public static volatile String LoginResult = "", ParsingDta = "", GetResultonlineOffline = "", LocInsert_Result = "";
    public static volatile String LogOutREsult = "";

    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    TextView location, title;
    private AlertDialog.Builder build;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    SQLiteDatabase database;
    /**
     * Location, EquipmentId, CheckId, CheckListName and LocId are overwritten for each parsed JSON
     * object, so after the loop they hold the last row's values.
     */
    String desc, CheckListName, Location, EquipmentId, CheckId, LocId, remrk,dbremark;

    RelativeLayout rl_close;
    Toolbar toolbar;
    Button btnChk_Save;
    Dialog dialog;
    Boolean value, chkitem;
    /**
     * Keeps its value between save clicks, so it is only reset by a row that fails the check.
     */
    Boolean flag_check = false;
    TechservicelogPOJO TechservicelogPOJO;
    private Sqlite_DB mHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tech_log_book);

        listvw = findViewById(R.id.chklistvw);
        pd = new MyProgressDialog(this);
        location = findViewById(R.id.location);

        rl_close = findViewById(R.id.rl_close);
        toolbar = findViewById(R.id.toolbar);
        dialog = new Dialog(this);
        btnChk_Save = findViewById(R.id.btnChkSave);
        // Read during sync to supply the user id sent with every item.
        mHelper = new Sqlite_DB(this);

        rl_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pressback();
            }
        });

        Intent in = getIntent();
        // This local shadows the Location field and holds the id from the "equpid" extra, not a
        // location name.
        String Location = in.getStringExtra("equpid");
        boolean value = isConnectingToInternet(TechLogBook.this);
        if (value)
        {
            GetOnlineStatus(Location);
        }
        else
        {
            // When offline, this dialog's "Try Again" button restarts the activity with the same
            // intent, which repeats this check and the fetch.
            AlertDailogDisplay2(this, "Please Check", " the Internet Connection", false);
        }
        Log.e("List", "Result" + Location);


        btnChk_Save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // Hides the soft keyboard and clears focus from the list before the rows are read.
                InputMethodManager inputmanager = (InputMethodManager)
                        view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                listvw.clearFocus();
                btnChk_Save.setEnabled(true);
                List<TechservicelogPOJO> data = adapter == null ? new ArrayList<TechservicelogPOJO>() : adapter.getCheckPPM();
                // If the adapter is missing or has no rows, the loop does not run and flag_check
                // keeps its earlier value. On the first click that is false, so the validation
                // alert shows.
                for (int i = 0; i < data.size(); i++)
                {
                    TechservicelogPOJO current = data.get(i);
                    chkitem = current.isSelected();
                    remrk = current.getRmrk();
                    Log.e("Rmrk", " " + remrk + ", check: " + chkitem);
                    // An unchecked item needs a remark
                    if (chkitem == false && (remrk.equalsIgnoreCase("")))
                    {
                        flag_check = false;
                        break;
                    }
                    else
                    {
                        flag_check = true;
                    }
                }
                if (flag_check == true)
                {
                    onsavedata();
                }
                else
                {
                    AlertDailogValidation(TechLogBook.this, "Checklist Fill", "Please Fill all Checklist", false);
                }
            }
        });
    }

    /**
     * Used by the close button. Yes opens QRScanner in a cleared task with no history and finishes
     * this screen; No only dismisses.
     */
    private void pressback()
    {

        final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(TechLogBook.this).create();
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want to go back?");
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Intent intent = new Intent(TechLogBook.this, QRScanner.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                        finish();
                    }
                });
        alertDialog.show();
    }


    /**
     * Called from onCreate, so the polling below finishes before the screen is first drawn.
     */
    private void GetOnlineStatus(String eqpid)
    {
        try
        {
            Log.e("LocId", " " + eqpid);
            Caller caller = new Caller();
            // Set before the thread starts, so the wait loop cannot read a value left from an
            // earlier call.
            GetResultonlineOffline = "START";
            caller.MethodName = "LocationChecklist_Get";
            caller.Str = "TechChecklist_Get";
            caller.LocId = eqpid;
            caller.join();
            caller.start();

            // Wait until the Caller thread has stored its result
            while (GetResultonlineOffline == "START")
            {
                try
                {
                    Thread.sleep(100);
                }
                catch (Exception e)
                {
                }
            }
            // Wraps the reply text in an object under "ComplaintDetailsData" so the text can be
            // read back as a JSONArray. A reply that is not an array throws JSONException, which
            // is caught below and leaves whatever rows were added so far.
            ParsingDta = "{\"ComplaintDetailsData\":" + GetResultonlineOffline + "}";
            try
            {
                list = new ArrayList<>();
                JSONObject postJson = new JSONObject(ParsingDta);
                JSONArray array = postJson.getJSONArray("ComplaintDetailsData");
                for (int i = 0; i < array.length(); i++)
                {
                    JSONObject object = array.getJSONObject(i);
                    LocId = eqpid;
                    Location = object.getString("Location");
                    EquipmentId = object.getString("EquipmentId");
                    CheckId = object.getString("CheckId");
                    CheckListName = object.getString("CheckListName");

                    // The label is set once per object, so it ends up showing the Location of the
                    // last row processed.
                    location.setText(Location);

                    // A row with CheckId "0" is not added. Its CheckListName is shown as a warning
                    // whose OK button leads to QRScanner, and parsing stops, keeping only the rows
                    // before it.
                    if (CheckId.equals("0"))
                    {
                        AlertDailogDisplay(TechLogBook.this, "Warning !", CheckListName, false);
                        break;
                    }

                    TechservicelogPOJO listlog = new TechservicelogPOJO(LocId, CheckId, CheckListName);

                    list.add(listlog);
                }
                Log.e("list", GetResultonlineOffline);

            } catch (JSONException ex)
            {
                ex.printStackTrace();
            }
        }
        catch (Exception e)
        {
        }
        // list is still null only if something failed before it was created. Then no adapter is
        // set, and a save click sees an empty list.
        if (list != null)
        {
            adapter = new TECHRecyclerAdapter(this, list);
            listvw.setAdapter(adapter);
            listvw.setHasFixedSize(true);
            LinearLayoutManager lmanager = new LinearLayoutManager(this);
            listvw.setLayoutManager(lmanager);
        }
    }

    /**
     * Asks before syncing. It checks connectivity again on Yes, because the network may have
     * dropped since the checklist loaded.
     */
    public void onsavedata()
    {
        final AlertDialog alertDialog = new AlertDialog.Builder(TechLogBook.this).create();
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want save and sync ?");
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (!isConnectingToInternet(TechLogBook.this))
                        {
                            AlertDailogDisplay2(TechLogBook.this, "Internet Connection", "Please Check Internet Connection", false);
                        }
                        else
                        {
                            new AddLocationChecklist().execute();
                        }
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * doInBackground runs InsertLoc_Checklist on a worker thread, so its polling does not hold the
     * main thread. onPostExecute runs on the main thread and reads the allSaved result written by
     * the worker.
     */
    public class AddLocationChecklist extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Replaces the dialog created in onCreate; it cannot be cancelled, so the form cannot
            // be touched while items are being sent.
            pd = new MyProgressDialog(TechLogBook.this);
            pd.setMessage("Data Synchronizing....");
            pd.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                InsertLoc_Checklist();

            } catch (Exception e) {
                e.printStackTrace();
                // Covers exceptions thrown outside the per-item try, such as reading the adapter's
                // rows, so the failure dialog shows.
                allSaved = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // The success dialog's OK button goes to DashBoard. After a failure the form stays, so
            // it can be saved again.
            if (allSaved) {
                AlertDailogSuccess(TechLogBook.this,"Success !", " Synchronization is Successfull.");
            } else {
                AlertDailogValidation(TechLogBook.this, "Failure", " Synchronization is Failed.", true);
            }
        }
    }

    /**
     * Sends rows strictly one after another, because every Caller reports through the single
     * shared LocInsert_Result field. allSaved starts true and is ANDed with each row's outcome. A
     * failed row does not stop the remaining rows from being sent. With no rows, allSaved stays
     * true.
     */
    private void InsertLoc_Checklist()
    {
        List<TechservicelogPOJO> data = adapter.getCheckPPM();
        allSaved = true;
        for (int i = 0; i < data.size(); i++)
        {
            try {
                LocInsert_Result = "START";
                Caller caller = new Caller();
                TechservicelogPOJO current = data.get(i);
                caller.LCId = "0";
                caller.LocId = current.getLocid();
                caller.CheckId = current.getCheckid();
                caller.Checklist = current.getChecklistname();
                chkitem = current.isSelected();
                // Unchecked rows are sent with StatusId "0" and checked rows with "1". The remark
                // is sent in both cases.
                if (chkitem == false )
                {
                    caller.StatusId = "0";
                    caller.Remark = current.getRmrk();
                }
                else
                {
                    caller.StatusId = "1";
                    caller.Remark = current.getRmrk();
                }
                // The user id is read from the local SQLite helper for every row.
                caller.UserId1 = mHelper.get_UserId().toString();
                caller.Str = "Tech_Checklist";
                caller.MethodName = "TechChecklist_Save";
                caller.join();
                caller.start();
                // Wait until the Caller thread has saved this item
                while (LocInsert_Result.equals("START"))
                {
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                    }
                }
                // The server answers a saved item with its new row id.
                allSaved &= LocInsert_Result.matches("[1-9][0-9]*");
            }catch (Exception e){
                allSaved = false;
                Log.e("Exception ", " OwnFB Point Error" + e.getMessage());
            }
        }
        // Cleared after the last row, so the shared field does not keep the final answer.
        LocInsert_Result = "";
    }


    /**
     * Returns true if any network reported by getAllNetworkInfo is CONNECTED. A null manager or
     * array gives false. This reads connection state only; it does not contact a server.
     */
    public boolean isConnectingToInternet(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null)
        {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null)
            {
                for (int i = 0; i < info.length; i++)
                {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows a warning with a red title; OK only dismisses it, so the user stays on the form.
     */
    private void AlertDailogValidation(Context mContext, String Title, String mes, Boolean isError)
    {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        TextView title = dialog.findViewById(R.id.titledialog);
        title.setText(Title);
        TextView mesg = dialog.findViewById(R.id.textdialog);
        mesg.setText(mes);
        ImageView img = dialog.findViewById(R.id.imagedialog);
        img.setImageResource(R.drawable.warning);
        title.setTextColor(Color.RED);
        Button btn = dialog.findViewById(R.id.dialogButtonOK);
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows a warning whose OK button opens QRScanner in a cleared task and finishes this screen.
     * It is used when the server returns a CheckId of "0".
     */
    private void AlertDailogDisplay(Context mContext, String Title, String mes, Boolean isError)
    {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        TextView title = dialog.findViewById(R.id.titledialog);
        title.setText(Title);
        TextView mesg = dialog.findViewById(R.id.textdialog);
        mesg.setText(mes);
        ImageView img = dialog.findViewById(R.id.imagedialog);
        img.setImageResource(R.drawable.warning);
        title.setTextColor(Color.RED);
        Button btn = dialog.findViewById(R.id.dialogButtonOK);
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(TechLogBook.this, QRScanner.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows a green success message; OK opens DashBoard in a cleared task and finishes this
     * screen.
     */
    private void AlertDailogSuccess(Context mContext, String Title, String mes)
    {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        TextView title = dialog.findViewById(R.id.titledialog);
        title.setText(Title);
        TextView mesg = dialog.findViewById(R.id.textdialog);
        mesg.setText(mes);
        ImageView img = dialog.findViewById(R.id.imagedialog);
        img.setImageResource(R.drawable.success1);
        title.setTextColor(Color.GREEN);
        Button btn = dialog.findViewById(R.id.dialogButtonOK);
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(TechLogBook.this, DashBoard.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Assigns the dialog field, replacing the one made in onCreate. OK only dismisses. The cancel
     * button, relabelled "Try Again", finishes this screen and starts it again with the same
     * intent, so the "equpid" extra carries over.
     */
    private void AlertDailogDisplay2(Context mContext, String Title, String mes, Boolean isError)
    {
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);
        TextView title = dialog.findViewById(R.id.titledialog);
        title.setText(Title);
        TextView mesg = dialog.findViewById(R.id.textdialog);
        mesg.setText(mes);
        ImageView img = dialog.findViewById(R.id.imagedialog);
        img.setImageResource(R.drawable.warning);
        Button btn = dialog.findViewById(R.id.dialogButtonOK);
        Button Clbtn = dialog.findViewById(R.id.dialogButtonCancel);
        Clbtn.setText("Try Again");
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        Clbtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                startActivity(getIntent());
            }
        });
        dialog.show();
    }

    /**
     * Same confirmation as pressback, but Yes sets the new-task and clear-task flags without the
     * no-history flag.
     */
    private void pressBack()
    {
        final AlertDialog alertDialog = new AlertDialog.Builder(TechLogBook.this).create();
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want to go back?");
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Intent intent = new Intent(TechLogBook.this, QRScanner.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                        finish();
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * The system back key asks for confirmation instead of leaving at once.
     */
    @Override
    public void onBackPressed()
    {
        pressBack();
    }
}
