/*
 * Shows the month's preventive-maintenance equipment list and lets the user start a checklist for
 * one row by scanning its QR code. Month, year and status spinners are built from fixed JSON
 * strings in onCreateView, and their listeners can trigger a reload. When online, ReadJSON runs
 * GetPPM on a background thread. GetPPM starts a Caller, polls the static Resullt field until a
 * reply arrives and parses it in JsonListEquip, which also stores the current month's rows in
 * PPM_SqlDb; when offline, display rebuilds the list from that local table. Tapping an open row
 * records its ids in fields, checks camera and storage permissions and opens ZXingScannerView,
 * whose handleResult compares the scanned code against those fields before launching
 * PPMCheckListActivity.
 */
package com.melmevio.IbsSoftwareTeams.PPM;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melmevio.IbsSoftwareTeams.Caller;
import com.melmevio.IbsSoftwareTeams.MyProgressDialog;
import com.melmevio.IbsSoftwareTeams.R;
import com.melmevio.IbsSoftwareTeams.SpinnerObject;
import com.melmevio.IbsSoftwareTeams.Sqlite_DB;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PPM_monthfragment extends Fragment implements ZXingScannerView.ResultHandler {


    /**
     * strmonth is the current month as two digits, set in onCreateView; JsonListEquip stores only
     * rows whose schedule date has this month, while display shadows it with a local copy of the
     * chosen month.
     */
    String strtodate, strmonth, strval_month, strval_year;
    /**
     * Month_Id is the chosen month number 1 to 12 and starts as the current month; val_year is the
     * year spinner position, not a year, and is only tested for being above 0; Status_Id takes
     * val_status whenever a status is chosen.
     */
    int Month_Id, year, val_status, Status_Id, val_year, val_month;
    List<SpinnerObject> list_month = new ArrayList<SpinnerObject>();
    List<String> list_year = new ArrayList<String>();
    List<SpinnerObject> list_status = new ArrayList<SpinnerObject>();
    /**
     * Rows parsed by the last GetPPM call; ReadJSON.onPostExecute shows them, and its click
     * handler indexes into this list by row position.
     */
    List<PPMitems> list_equip = new ArrayList<PPMitems>();
    public static String Month = "";
    /**
     * Block and Resullt carry replies from another thread to the waiting loops in FillBlock and
     * GetPPM: an empty string means no reply yet, and each is reset to empty after use so the next
     * request waits again. volatile makes a write from another thread visible to the polling loop.
     */
    public static volatile String Block = "";
    public static volatile String Resullt = "";
    Spinner spin_month, spin_status, spin_year, spin_block, spin_floor, spin_zone;
    ArrayAdapter<SpinnerObject> adapter_month, adapter_status, blockAdapter, floorAdapter, zoneAdapter;
    /**
     * Floor choices built by JsonListNew, headed by an All Floors entry with id 0.
     */
    List<SpinnerObject> block_list;

    MyProgressDialog pd;
    ListView lvmonth_ppm;
    PPM_SqlDb ppmdb;
    /**
     * Opened once in onCreateView and reused by the spinner listeners for their offline row
     * counts.
     */
    SQLiteDatabase mydb;
    Sqlite_DB login;
    /**
     * dbID holds the local schedule id returned by getEquipId during JsonListEquip; val is set to
     * 1 when the scanner opens.
     */
    int dbID, val;
    /**
     * Outcome of the last insertPPM or updatePPMData call, used only for logging.
     */
    Boolean value;
    String e_name = "";
    private PPMListAdapter padapter;
    String strval_status = "All Status";
    /**
     * Shared by the start-scan dialog and AlertDailogDisplay2, so onPause and onResume dismiss
     * whichever of them was assigned last; it is set in onCreateView before any of those run.
     */
    Dialog dialog;
    /**
     * Root of the inflated layout; FillBlock looks up its spinner here, and the start buttons
     * overwrite it with the clicked button before calling QrScanner.
     */
    View v;

    /**
     * Created in QrScanner; it stays null until a scan is started, which the RuntimeException
     * catch in onPause absorbs.
     */
    private ZXingScannerView mScannerView;

    /**
     * Request code used by both permission requests and matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    String ppmdate = "";
    String assignee = "";
    /**
     * Selection state of the tapped row: listval is its equipment id and sid its schedule id, both
     * read by handleResult to build the expected code and the checklist intent. display also
     * overwrites sid, listval and compid while it walks the local rows, so they hold the last
     * row's values until a row is tapped.
     */
    int listval = 0, sid = 0, staffid = 0, compid = 0;
    int BlockId = 0;
    /**
     * Rows currently shown by display; its click listener reads this field at tap time, so a later
     * display call changes which row a position returns.
     */
    List<PPMitems> equipidlist = new ArrayList<PPMitems>();
    NfcAdapter nfcAdapter;


    /**
     * Builds the three filter spinners and wires their listeners. Defaults are the current month,
     * the last listed year and status position 1, Assigned with id 2. Each listener follows one
     * rule: offline, it counts local PPM_EQUIPMENT rows for the month and shows them through
     * display; online, it starts a new ReadJSON.
     */
    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedState) {
        v = inflator.inflate(R.layout.activity_ppmmonth, container, false);

        spin_month = v.findViewById(R.id.spin_month);
        spin_year = v.findViewById(R.id.spin_year);
        spin_status = v.findViewById(R.id.spin_status);
        lvmonth_ppm = v.findViewById(R.id.listmonppm);
        nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());


        ppmdb = new PPM_SqlDb(getActivity());
        mydb = ppmdb.getWritableDatabase();
        pd = new MyProgressDialog(getActivity());
        login = new Sqlite_DB(getActivity());
        dialog = new Dialog(getActivity());
        equipidlist = new ArrayList<PPMitems>();

        //get current Date, Month and Year
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        strtodate = f.format(new Date());
        final Calendar c = Calendar.getInstance();
        year = Calendar.getInstance().get(Calendar.YEAR);

        // MM yields a zero-padded month such as 07, the same two-digit form as the local MONTH
        // column and the middle part of schedule dates compared in JsonListEquip.
        SimpleDateFormat mnth = new SimpleDateFormat("MM");
        strmonth = mnth.format(c.getTime());
        Log.e("Date/Month/year", strtodate + "/" + strmonth + "/" + year);

        //Get Month Details
        String jsonString = "{\"Data\": [{\"MonthId\":0,\"MonthName\":\"Select Month\"},{\"MonthId\":1,\"MonthName\":\"JAN\"},{\"MonthId\":2,\"MonthName\":\"FEB\"},{\"MonthId\":3,\"MonthName\":\"MAR\"},{\"MonthId\":4,\"MonthName\":\"APR\"},{\"MonthId\":5,\"MonthName\":\"MAY\"},{\"MonthId\":6,\"MonthName\":\"JUN\"},{\"MonthId\":7,\"MonthName\":\"July\"},{\"MonthId\":8,\"MonthName\":\"AUG\"},{\"MonthId\":9,\"MonthName\":\"SEP\"},{\"MonthId\":10,\"MonthName\":\"OCT\"},{\"MonthId\":11,\"MonthName\":\"NOV\"},{\"MonthId\":12,\"MonthName\":\"DEC\"}]}\n";

        // Each MonthId equals its position in the list, with the Select Month placeholder at 0, so
        // a month number can be used directly as a spinner position.
        try {
            JSONObject obj = new JSONObject(jsonString);
            JSONArray m_jArry = obj.getJSONArray("Data");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                String value = jo_inside.getString("MonthName");
                String id = jo_inside.getString("MonthId");
                int sId = Integer.parseInt(id);

                SpinnerObject sp = new SpinnerObject(sId, value);
                list_month.add(sp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Month data
        if (list_month != null) {
            spin_month = v.findViewById(R.id.spin_month);
            adapter_month = new ArrayAdapter<SpinnerObject>(getActivity(), R.layout.spinner_item, list_month);
            adapter_month.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_month.setAdapter(adapter_month);

            /////set current month
            Month_Id = Integer.valueOf(strmonth);
            // For example, strmonth 07 parses to 7 and selects position 7, the July entry, because
            // ids match positions.
            spin_month.setSelection(Month_Id);

            spin_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                    // The id is read here, not the position; for this list the two are equal.
                    val_month = ((SpinnerObject) spin_month.getItemAtPosition(pos)).getId();
                    strval_month = ((SpinnerObject) spin_month.getItemAtPosition(pos)).getValue();
                    if (val_month > 0) {
                        Month_Id = val_month;

                        Log.e("Mon Id", val_year + ", " + Status_Id + ", " + Month_Id);
                        // The load runs only once the year spinner has reported a position above
                        // 0; val_status is never negative for the three listed statuses, so that
                        // test passes for any of them.
                        if (val_month > 0 && val_year > 0 && val_status >= 0) {
                            if (!isConnectingToInternet(getActivity())) {
                                Cursor cr;


                                // The local MONTH column holds two-digit text, so months below 10
                                // get a leading zero: Month_Id 5 queries MONTH='05', while
                                // Month_Id 11 queries MONTH='11'.
                                if (val_month < 10) {
                                    cr = mydb.rawQuery("select count(*) from PPM_EQUIPMENT"
                                            + " WHERE MONTH='0" + Month_Id + "'", null);
                                } else {
                                    cr = mydb.rawQuery("select count(*) from PPM_EQUIPMENT"
                                            + " WHERE MONTH='" + Month_Id + "'", null);
                                }
                                // Offline with matching rows, the list is rebuilt from the local
                                // table; with none, AlertDailogDisplay2 offers to restart the
                                // activity.
                                if (cr != null && cr.moveToFirst() && cr.getInt(0) > 0) {
                                    display(strval_status);
                                } else {
                                    AlertDailogDisplay2(getActivity(), "Internet Connection",
                                            "Please Check the Internet Connection to Get Data From Server", false);
                                }
                                cr.close();
                            } else {
                                // Online, the whole list is fetched again; the progress dialog and
                                // the blocking wait both happen inside that task.
                                new ReadJSON().execute();
                            }
                        }

                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        // Year List
        for (int i = 2012; i <= year; i++) {
            // Position 0 holds the Select Year placeholder in place of 2012, so the list has year
            // minus 2011 entries and position p stands for year 2012 plus p.
            int ye = 2012;
            if (i == ye) {
                list_year.add("Select Year");
            } else {
                list_year.add(String.valueOf(i));
            }

        }

        if (list_year != null) {

            spin_year = v.findViewById(R.id.spin_year);
            ArrayAdapter<String> adapter_year = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, list_year);
            adapter_year.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_year.setAdapter(adapter_year);

            int yearsize = list_year.size();
            yearsize = yearsize - 1;
            // The last position is the current year, because the loop stops at year.
            spin_year.setSelection(yearsize);

            spin_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                    // The position, not the year text, goes into val_year, while strval_year keeps
                    // the text. Neither the selected year nor the month is sent to the server:
                    // GetPPM sends 0 for both.
                    val_year = pos;
                    strval_year = (String) spin_year.getItemAtPosition(pos);
                    Log.e("Yr Id", val_year + ", " + Status_Id + ", " + Month_Id);

                    if (val_year > 0 && val_month > 0 && val_year > 0 && val_status >= 0) {
                        if (!isConnectingToInternet(getActivity())) {
                            Cursor cr;
                            if (val_month < 10) {
                                cr = mydb.rawQuery("select count(*) from PPM_EQUIPMENT"
                                        + " WHERE MONTH='0" + Month_Id + "'", null);
                            } else {
                                cr = mydb.rawQuery("select count(*) from PPM_EQUIPMENT"
                                        + " WHERE MONTH='" + Month_Id + "'", null);
                            }
                            if (cr != null && cr.moveToFirst() && cr.getInt(0) > 0) {
                                display(strval_status);
                            } else {
                                AlertDailogDisplay2(getActivity(), "Internet Connection",
                                        "Please Check the Internet Connection to Get Data From Server", false);
                            }
                            cr.close();
                        } else {
                            // Dismisses a progress dialog left from an earlier load;
                            // ReadJSON.onPreExecute then creates and shows a new one.
                            pd.dismiss();
                            new ReadJSON().execute();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        }

        //Get Status Details
        String statusval = "{\"Data\": [{\"Id\":0,\"StatusId\":0,\"StatusName\":\"All Status\"},{\"Id\":1,\"StatusId\":2,\"StatusName\":\"Assigned\"},{\"Id\":2,\"StatusId\":11,\"StatusName\":\"Check List Done\"}]}\n";

        // Here the spinner id comes from StatusId, not from the Id position field, giving ids 0, 2
        // and 11; 11 is also the local status value that display and JsonListEquip treat as Check
        // List Done.
        try {
            JSONObject obj = new JSONObject(statusval);
            JSONArray m_jArry = obj.getJSONArray("Data");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                String value = jo_inside.getString("StatusName");
                String id = jo_inside.getString("StatusId");
                int sId = Integer.parseInt(id);

                SpinnerObject sp = new SpinnerObject(sId, value);
                list_status.add(sp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Status data
        if (list_status != null) {

            spin_status = v.findViewById(R.id.spin_status);
            adapter_status = new ArrayAdapter<SpinnerObject>(getActivity(), R.layout.spinner_item, list_status);
            adapter_status.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_status.setAdapter(adapter_status);

            // Position 1 is Assigned; strval_status stays All Status until this listener first
            // runs.
            spin_status.setSelection(1);

            spin_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {

                    // strval_status takes the display name, which display compares with stored
                    // status text such as Assigned or Check List Done.
                    val_status = ((SpinnerObject) spin_status.getItemAtPosition(position)).getId();
                    strval_status = ((SpinnerObject) spin_status.getItemAtPosition(position)).getValue();

                    if (val_status >= 0) {
                        Status_Id = val_status;

                        Log.e("StatusId", val_year + ", " + Status_Id + ", " + Month_Id);
                        if (val_status >= 0) {

                            // Unlike the month and year listeners, this one shows no alert when
                            // the local table is empty; the list just stays as it was.
                            if (!isConnectingToInternet(getActivity())) {
                                // Fetches the database again before counting; the helper hands
                                // back its already-open database when there is one.
                                mydb = ppmdb.getWritableDatabase();
                                Cursor cr;
                                if (val_month < 10) {
                                    cr = mydb.rawQuery("select count(*) from PPM_EQUIPMENT"
                                            + " WHERE MONTH='0" + Month_Id + "'", null);
                                } else {
                                    cr = mydb.rawQuery("select count(*) from PPM_EQUIPMENT"
                                            + " WHERE MONTH='" + Month_Id + "'", null);
                                }
                                if (cr != null && cr.moveToFirst() && cr.getInt(0) > 0) {
                                    display(strval_status);
                                }
                                cr.close();
                            }
                            else {
                                pd.dismiss();
                                new ReadJSON().execute();
                            }
                        }


                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }

            });

        }


        return v;

    }

    /**
     * Requests the floor list through a Caller, waits for the reply in Block, then fills
     * spin_block with JsonListNew's entries, headed by All Floors. Choosing any entry whose id is
     * above 0 starts ReadJSON; All Floors, with id 0, does not.
     */
    public void FillBlock() {
        Caller caller = new Caller();
        try {
            String siteid = login.get_SideID().toString();

            caller.join();
            caller.MethodName = "Fill_Floors";
            caller.Str = "Fill_Floors";
            // The loop below holds the calling thread in 100 ms sleeps, with no timeout, until
            // another thread puts a non-empty string into Block.
            caller.start();
            // wait until the caller thread delivers the floor list
            while (Block == "") {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parsed after the wait. If an exception ended the try block before the caller started,
        // Block is still empty, the wrapped text fails to parse, and JsonListNew returns only the
        // All Floors entry.
        block_list = JsonListNew(Block);
        Log.e("Block", Block);

        /***spinner***/

        if (block_list != null) {

            spin_block = v.findViewById(R.id.spin_block);
            blockAdapter = new ArrayAdapter<SpinnerObject>(getActivity(), R.layout.spinner_item, block_list);
            blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_block.setAdapter(blockAdapter);

            spin_block.setSelection(0);

            spin_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                    int val = ((SpinnerObject) spin_block.getItemAtPosition(pos)).getId();

                    // BlockId stores the list position, while val holds the floor id; position 0
                    // is All Floors.
                    BlockId = pos;

                    if (val > 0) {
                        // This progress dialog is created and dismissed without being shown;
                        // ReadJSON then shows its own.
                        pd = new MyProgressDialog(getActivity());
                        pd.setMessage("Loading. Please wait...");

                        pd.dismiss();

                        new ReadJSON().execute();
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Cleared after the spinner is built, so the next FillBlock call waits for a fresh
            // reply instead of reusing this one.
            Block = "";
        }


    }

    /**
     * Wraps the raw JSON array in an object so JSONObject can parse it. For example,
     * [{"FloorId":"3","FloorName":"G"}] gives All Floors with id 0 followed by G with id 3. On a
     * parse error or a missing key, the entries read so far are kept and the error is only logged.
     */
    public List<SpinnerObject> JsonListNew(String result) {
        List<SpinnerObject> listDummy = new ArrayList<SpinnerObject>();
        // Adding Block or Floor names to List

        listDummy.add(new SpinnerObject(0, "All Floors"));

        String strval = "{\"Data\":" + result + "}";
        try {
            JSONObject obj = new JSONObject(strval);
            JSONArray m_jArry = obj.getJSONArray("Data");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                String value = jo_inside.getString("FloorName");
                String id = jo_inside.getString("FloorId");
                int sId = Integer.parseInt(id);

                SpinnerObject sp = new SpinnerObject(sId, value);
                listDummy.add(sp);
            }
        } catch (JSONException e) {

            Log.e("jsn error", "Block list " + e.getMessage());

        }
        return listDummy;
    }

    // QRcode Scanner
    public void QrScanner(View view) {

        val = 1;
        // Replaces the whole activity content with the camera preview, so the fragment layout
        // leaves the screen; handleResult receives the next decoded code.
        mScannerView = new ZXingScannerView(getActivity());
        getActivity().setContentView(mScannerView);
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();

    }

    /**
     * The scanned text must be "NEQ:<name>/<id>", where name and id come from the row last tapped
     * (e_name, listval). For example, e_name "Pump" with listval 42 expects "NEQ:Pump/42". Text
     * without ':' makes separ[1] throw ArrayIndexOutOfBoundsException, which the RuntimeException
     * handler below answers with the wrong-equipment warning.
     */
    @Override
    public void handleResult(com.google.zxing.Result rawResult) {

        try {
            mScannerView.stopCamera();

            String scn_res = rawResult.getText();
            Log.e("scan result", scn_res);

            String[] separ = scn_res.split(":");
            String val1 = separ[0]; // NEQ
            String val2 = separ[1]; // equipment name/id

            Log.e("handler", rawResult.getText());
            Log.e("handler", rawResult.getBarcodeFormat().toString());

            mScannerView.stopCamera();
            Log.e("Scanner ", e_name + ", equp id: " + listval);

            // Built from the row last tapped. The scan matches only when the text before the first
            // colon is NEQ and the part between the first and second colon equals this text
            // exactly, case included.
            String eq_id = e_name + "/" + listval;
            if ("NEQ".equals(val1) && eq_id.equals(val2)) {

                pd.setMessage("Loading, Please wait...");
                pd.show();

                // when qr code scanned correctly
                Intent i = new Intent(getActivity(), PPMCheckListActivity.class);
                // The checklist screen receives the tapped row's equipment id, schedule id, staff
                // id and assignee; rows built by JsonListEquip carry staff id 1.
                i.putExtra("id", listval);
                i.putExtra("sid", sid);
                i.putExtra("staffid", staffid);
                i.putExtra("assignee", assignee);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.fadein, R.anim.slide_out);

                // Finishing the host activity takes the scanner screen off the back stack, so Back
                // from the checklist does not return to it.
                getActivity().finish();
                pd.dismiss();

            } else {

                AlertDailogDisplay(getActivity(), "Warning !", "Wrong Equipment.", false);
            }
        } catch (RuntimeException ex) {
            // A text without a colon, or any other runtime failure in the block, ends here with
            // the same warning, while the scanner view stays on screen.
            Log.e("Runtime Ex ", ex.getMessage());
            AlertDailogDisplay(getActivity(), "Warning !", "Wrong Equipment.", false);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum of the three results
            // equals GRANTED only when all three are granted; for example, 0 + -1 + 0 gives -1 and
            // shows the settings snackbar. The entries follow the order of the three-permission
            // request.
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && (grantResults[0] + grantResults[1] + grantResults[2])
                        == PackageManager.PERMISSION_GRANTED) {

                    QrScanner(v);

                } else {

                    // The indefinite snackbar's ENABLE action opens this app's system details
                    // page, where permissions can be switched on by hand; NO_HISTORY keeps that
                    // settings screen off the back stack once it is left.
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Enable Permissions from settings",
                            Snackbar.LENGTH_INDEFINITE)
                            .setAction("ENABLE", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent = new Intent();
                                    intent.setAction(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(intent);
                                }
                            }).show();

                }
                break;
            }

        }

    }


    /**
     * Rebuilds the list from the local table for Month_Id in two passes: the first rewrites each
     * stored row's status from its checklist records, and the second picks the rows to show for
     * val_status. The parameter shadows the int field val_status and holds a status name such as
     * All Status.
     */
    public void display(String val_status) {
        int eId;
        // The chosen month, in the two-digit form of the local MONTH column.
        String strmonth = (Month_Id < 10 ? "0" : "") + Month_Id;

        // Each row's fields are copied so that updatePPMData can rewrite the whole row with only
        // the status changed; sid, listval and compid here are the instance fields, which end up
        // holding the last row's values.
        List<PPMitems> listcln = ppmdb.getEquipName(strmonth, val_status);
        for (int i = 0; i < listcln.size(); i++) {
            PPMitems e1 = listcln.get(i);
            sid = e1.getId();
            eId = e1.getEquipid();
            listval = eId;
            compid = e1.getCompid();
            String ename = e1.getDesc();
            String sch_date = e1.getSchDate();
            int st_id = e1.getStaffId();
            String assign = e1.getAssignee();
            int l_schid = e1.getSchId();
            String sch_name = e1.getSchname();

            // The schedule date must split on '/' into at least three parts, which go back to
            // updatePPMData as separate columns; fewer parts throw ArrayIndexOutOfBoundsException
            // out of display.
            String[] p = sch_date.split("/");
            String val1 = p[0];
            String val2 = p[1];
            String val3 = p[2];

            String block = e1.getBlock();
            String floor = e1.getFloor();
            String zone = e1.getZone();
            String series = e1.getSeries();

            //Data to update from checklist
            Log.e("Date", "Checklist save date" + val1 + "/" + val2 + "/" + val3);

            //Details from Checklist

            String chkprfrm = ppmdb.getChecked(eId, sid);
            // Both lookups use the equipment id and schedule id pair; getChecked returns text that
            // is compared with "true" below.
            int statusval = ppmdb.getStatusId(eId, sid);
            int vststatus = ppmdb.getVstStatusId(eId, sid);
            Log.e("sid ", sid + ", " + vststatus);

            // Status 11 with visit status 6 becomes Closed; status 11 with a performed checklist
            // becomes Check List Done; visit status 6 alone becomes Closed. Any other row keeps
            // its stored status.
            if (statusval == 11 && vststatus == 6) {
                value = ppmdb.updatePPMData(sid, eId, compid, ename, login.get_SideID().toString(),
                        "Closed", login.get_UserId(), sch_date, st_id, assign, l_schid, sch_name, val1, val2, val3,
                        block, floor, zone, series);
                if (value) {
                    Log.e("Success ", "Data updated Successfully");

                } else {
                    Log.e("Failed", "Data updation failed");
                }
            } else if (statusval == 11 && chkprfrm.equals("true")) {
                value = ppmdb.updatePPMData(sid, eId, compid, ename, login.get_SideID().toString(),
                        "Check List Done", login.get_UserId(), sch_date, st_id, assign, l_schid, sch_name, val1, val2, val3,
                        block, floor, zone, series);
                if (value) {
                    Log.e("Success", "Data updated Successfully");

                } else {
                    Log.e("Failed", "Data updation failed");
                }
            } else if (vststatus == 6) {
                value = ppmdb.updatePPMData(sid, eId, compid, ename, login.get_SideID().toString(),
                        "Closed", login.get_UserId(), sch_date, st_id, assign, l_schid, sch_name, val1, val2, val3,
                        block, floor, zone, series);
                if (value) {
                    Log.e("Success cls", "Data updated Successfully");

                } else {
                    Log.e("Failed cls", "Data updation failed");
                }
            }

        }
        // The list is read again so the second pass sees the statuses written above.
        List<PPMitems> list = ppmdb.getEquipName(strmonth, val_status);

        // equipidlist is reassigned on each iteration, so the rows shown come from the last
        // iteration that assigns it; with no local rows for the month, it keeps whatever it held
        // before.
        for (int i = 0; i < list.size(); i++) {
            sid = list.get(i).getId();
            String getstatus = ppmdb.getStatus(strmonth, sid);
            Log.e("Status", getstatus);

            // All Status ignores the row's status and lists every equipment row for the month and
            // the current year held in the year field, not the spinner's year.
            if (val_status.equals("All Status")) {
                equipidlist = ppmdb.getEquipmentsList(strmonth, String.valueOf(year));

            } else if (val_status.equals(getstatus)) {
                // Each case passes getstatus, which equals val_status here, so these calls match
                // the else branch below; a status outside the four cases leaves equipidlist
                // unchanged for this row.
                switch (getstatus) {
                    case "Assigned":
                        equipidlist = ppmdb.getEquipmentStatus(strmonth, String.valueOf(year), getstatus);
                        break;
                    case "Check List Done":
                        equipidlist = ppmdb.getEquipmentStatus(strmonth, String.valueOf(year), getstatus);
                        break;
                    case "Closed":
                        equipidlist = ppmdb.getEquipmentStatus(strmonth, String.valueOf(year), getstatus);
                        break;
                    case "Registered":
                        equipidlist = ppmdb.getEquipmentStatus(strmonth, String.valueOf(year), getstatus);
                        break;
                }
            } else {
                equipidlist = ppmdb.getEquipmentStatus(strmonth, String.valueOf(year), val_status);
            }
        }


        // An empty result is swapped for a new list. Either way, the adapter keeps a reference to
        // equipidlist itself, which refreshList clears and refills from its own copy.
        if (equipidlist.size() == 0) {
            equipidlist = new ArrayList<PPMitems>();

            padapter = new PPMListAdapter(getActivity(), R.layout.activity_listitems_month, equipidlist);
        }
        else {
            padapter = new PPMListAdapter(getActivity(), R.layout.activity_listitems_month, equipidlist);
        }
        lvmonth_ppm.setAdapter(padapter);

        // The listener reads equipidlist at tap time; the adapter's list is that same object, so
        // positions line up until another display call replaces the field.
        lvmonth_ppm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PPMitems ee = equipidlist.get(position);
                //Returns the adapter text for get the clearity data in checklist screen.
                listval = ee.getEquipid();
                sid = ee.getId();
                // strval_status is overwritten with the row's status text. Only rows whose status
                // is not Registered, Closed or Check List Done open the start dialog, and a later
                // offline reload filters by this value.
                strval_status = ee.getRmrk();
                e_name = ee.getDesc();
                ppmdate = ee.getSchDate();
                staffid = ee.getStaffId();
                assignee = ee.getAssignee();
                Log.e("status, sid, date, stid", strval_status + ", " + sid + ", " + listval + ", " + ppmdate + ", " + staffid + ", Name: " + e_name + " Assignee: " + assignee + "Cid: " + compid);
                //click the item pick the data  in new class shows the checklist data


                if (strval_status.equals("Registered")) {
                    AlertDailogDisplay(getActivity(), "Registered PPM", "Equipment Not Display Checklist",
                            false);

                } else if (strval_status.equals("Closed")) {
                    AlertDailogDisplay(getActivity(), "Closed PPM", "Equipment is already Closed",
                            false);

                } else if (strval_status.equals("Check List Done")) {
                    AlertDailogDisplay(getActivity(), "Warning  !", "PPM checklist is already done.",
                            false);

                } else {

                    dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.activity_dialog);

                    Button btnstart = dialog.findViewById(R.id.btnstart);
                    Button btnfinish = dialog.findViewById(R.id.btnfinish);

                    btnstart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The clicked button becomes the fragment's v, which
                            // onRequestPermissionsResult later hands to QrScanner.
                            PPM_monthfragment.this.v = v;
                            // The three checks are summed; each is 0 when granted and -1 when
                            // denied, so any denial makes the sum non-zero and takes the request
                            // path.
                            if (ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.CAMERA)
                                    + ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    + ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.READ_EXTERNAL_STORAGE)

                                    != PackageManager.PERMISSION_GRANTED) {

                                // When a rationale is due for any of the three permissions, the
                                // request waits for the snackbar's ENABLE tap; otherwise it is
                                // made at once. Both paths request the same three permissions in
                                // the same order under MY_PERMISSIONS_REQUEST_CAMERA.
                                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                        || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                        Manifest.permission.CAMERA)) {

                                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Please Grant Permissions",
                                            Snackbar.LENGTH_INDEFINITE)
                                            .setAction("ENABLE", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                                                }
                                            }).show();
                                } else {
                                    ActivityCompat.requestPermissions(getActivity(),
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                            MY_PERMISSIONS_REQUEST_CAMERA);
                                }
                            } else {
                                dialog.dismiss();
                                Log.e("Camera Icon", "Click");
                                QrScanner(v);
                            }
                        }
                    });
                    // The dialog layout's finish button is hidden, leaving the start button as the
                    // way to begin a scan.
                    btnfinish.setVisibility(View.GONE);
                    dialog.show();

                }
            }
        });
        // Clears the adapter's list, which is equipidlist, refills it from the copy taken in the
        // constructor, and notifies the ListView.
        padapter.refreshList();
    }

    /**
     * Runs on ReadJSON's background thread. It sends the user's request through a Caller and polls
     * the static Resullt field every 100 ms, with no timeout, until a non-empty reply arrives,
     * then parses it into list_equip. Month_Id and Year_Id are sent as 0, so the month and year
     * filters are not part of the request.
     */
    public void GetPPM() {
        String userid = String.valueOf(login.get_UserId());

        Caller caller = new Caller();
        try {
            String siteid = login.get_SideID().toString();

            caller.join();
            caller.MethodName = "GetPPMMonthly_UserWise";
            caller.Str = "GetMonthPPM";
            caller.Site_Id = Integer.parseInt(siteid);
            caller.Month_Id = 0;
            // After any status selection, Status_Id equals val_status, so both branches send the
            // chosen status id: 0, 2 or 11, or 0 before any selection.
            if (val_status == 11) {
                caller.Status_Id = 11;
            } else {
                caller.Status_Id = Status_Id;
            }
            caller.Year_Id = 0;
            caller.Userid = Integer.parseInt(userid);

            caller.start();
            // wait until the caller thread delivers the result
            while (Resullt == "") {
                try {
                    Thread.sleep(100);
                } catch (Exception E) {
                    E.printStackTrace();
                }
            }
        } catch (NumberFormatException ne) {

            // A non-numeric site or user id ends here before the caller starts; Resullt is then
            // still empty, JsonListEquip fails to parse {"Data":}, and list_equip becomes an empty
            // list.
            Log.e("NumberFormatException", ne.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
        }

        list_equip = JsonListEquip(Resullt);
        Log.e("PPM List", "Result monthly: " + Resullt);

        // Reset after parsing so the next GetPPM call waits for a new reply instead of reading
        // this one.
        Resullt = "";

    }

    /**
     * Turns the server's JSON array into PPMitems in order and mirrors each row of the current
     * month into the local table, so display can show it offline. The status text prefers local
     * progress over the server's ComplaintStatus. A JSONException stops the loop but keeps the
     * rows already added; a non-numeric id throws NumberFormatException, which is not caught here.
     */
    public List<PPMitems> JsonListEquip(String MaintId) {

        List<PPMitems> listDummy = new ArrayList<PPMitems>();

        String strval = "{\"Data\":" + MaintId + "}";
        try {
            JSONObject obj = new JSONObject(strval);
            JSONArray m_jArry = obj.getJSONArray("Data");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                String com_id = jo_inside.getString("ComplaintId");
                int comp_id = Integer.parseInt(com_id);
                String jobId = jo_inside.getString("ScheduleId");
                int fcstid = Integer.parseInt(jobId);
                String id = jo_inside.getString("EquipmentId");
                int cln_id = Integer.parseInt(id);
                String equip_name = jo_inside.getString("EquipName");

                int val = ppmdb.getStatusId(cln_id, fcstid);
                int vs_status = ppmdb.getVstStatusId(cln_id, fcstid);
                String status;
                // Local records take precedence: status 11 with visit status 6, or visit status 6
                // alone, gives Closed; status 11 alone gives Check List Done; the server's
                // ComplaintStatus is used only when neither applies.
                if (val == 11 && vs_status == 6) {
                    status = "Closed";

                } else if (val == 11) {
                    status = "Check List Done";
                } else if (vs_status == 6) {
                    status = "Closed";
                } else {
                    status = jo_inside.getString("ComplaintStatus");
                }

                String sch_date = jo_inside.getString("Start");

                String getval = "1";
                // Every row gets staff id 1; no staff id is read from the server's JSON.
                int staffid = Integer.parseInt(getval);
                String assignee = jo_inside.getString("Assignee");
                String schid = jo_inside.getString("SchId");
                int sch_id = Integer.parseInt(schid);
                String sch_name = jo_inside.getString("ScheduleName");

                String block = jo_inside.getString("BlockName");
                String floor = jo_inside.getString("FloorName");
                String zone = jo_inside.getString("ZoneName");
                String series = jo_inside.getString("Series");

                PPMitems p = new PPMitems(fcstid, cln_id, comp_id, equip_name, status,
                        sch_date, staffid, assignee, sch_id, sch_name, block, floor, zone, series, null);
                listDummy.add(p);

                //some datas send to the local db for offline data display purpose
                //Split the data from the schedule date

                String[] separate = sch_date.split("/");
                // Start must split on '/' into at least three parts. The middle part is compared
                // with strmonth, so a Start whose middle part is 03 is stored only while the
                // current month is 03.
                String val1 = separate[0];
                String val2 = separate[1];
                String val3 = separate[2];
                Log.e("Date split", val1 + "/" + val2 + "/" + val3 + "Month:" + strmonth + ", ScheduleId: " + fcstid);

                // getEquipId looks up the local row for this equipment, date, user and month. When
                // it returns this schedule id, the row is updated; otherwise a new row is
                // inserted. Rows of other months go into the returned list but are not written
                // locally.
                dbID = ppmdb.getEquipId(cln_id, sch_date, login.get_UserId(), strmonth);
                Log.e("SId", dbID + " ");

                    if (dbID != fcstid && val2.equals(strmonth)) {
                        //insert the ppm list

                        value = ppmdb.insertPPM(fcstid, cln_id, comp_id, equip_name, login.get_SideID().toString(),
                                status, login.get_UserId(), sch_date, staffid, assignee, sch_id, sch_name, val1, val2, val3,
                                block, floor, zone, series);
                        if (value) {
                            Log.e("Success", "Data inserted Successfully");

                        } else {
                            Log.e("Failed", "Data insertion failed");

                        }
                    } else if (dbID == fcstid && val2.equals(strmonth)) {

                        //If the data is already available, simply update the data
                            value = ppmdb.updatePPMData(fcstid, cln_id, comp_id, equip_name, login.get_SideID().toString(),
                                    status, login.get_UserId(), sch_date, staffid, assignee, sch_id, sch_name, val1, val2, val3,
                                    block, floor, zone, series);
                            if (value) {
                                Log.e("Success", "Data updated Successfully");

                            } else {
                                Log.e("Failed", "Data updation failed");

                            }
                    }


            }
        } catch (JSONException e) {

            Log.e("jsn error", "Equipment list " + e.getMessage());

        }

        return listDummy;
    }


    @Override
    public void onResume() {
        super.onResume();
        // pd and dialog are created in onCreateView, so both exist here; dismissing a dialog that
        // is not showing has no effect.
        pd.dismiss();
        dialog.dismiss();
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when the service or its
     * list is missing or no network is connected.
     */
    public boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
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
     * Shows a one-button warning with a red title in a local Dialog rather than the shared field,
     * so onPause and onResume do not close it; the scan and tap handlers use it for
     * wrong-equipment and status notices.
     */
    private void AlertDailogDisplay(Context context, String title, String text, Boolean flg) {


        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);

        TextView tit = dialog.findViewById(R.id.titledialog);
        tit.setText(title);

        TextView text_dialog = dialog.findViewById(R.id.textdialog);
        text_dialog.setText(text);

        ImageView image = dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);
        tit.setTextColor(Color.RED);

        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Two-button variant stored in the shared dialog field. OK just closes it, while the second
     * button, relabelled Try Again, finishes the activity and starts it again with its own intent.
     */
    private void AlertDailogDisplay2(Context context, String title, String text, Boolean flg) {


        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);

        TextView tit = dialog.findViewById(R.id.titledialog);
        tit.setText(title);

        TextView text_dialog = dialog.findViewById(R.id.textdialog);
        text_dialog.setText(text);

        ImageView image = dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);

        Button btnok = dialog.findViewById(R.id.dialogButtonOK);
        Button btncan = dialog.findViewById(R.id.dialogButtonCancel);
        btncan.setText("Try Again");

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btncan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().finish();
                startActivity(getActivity().getIntent());
            }
        });
        dialog.show();
    }

    /**
     * Runs one online load. onPreExecute shows a progress dialog on the UI thread, doInBackground
     * runs the blocking GetPPM off it, and onPostExecute shows list_equip and wires the row taps.
     */
    public class ReadJSON extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // executes on the UI thread: do setup
            super.onPreExecute();
            pd = new MyProgressDialog(getActivity());
            pd.setMessage("Loading, Please wait.");
            // Not cancelable, so the user cannot close it while GetPPM waits for the reply;
            // onPostExecute, onResume or onPause closes it.
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(String... args) {

            GetPPM();

            // The returned string carries nothing; the results travel through list_equip instead.
            return "";

        }

        @Override
        protected void onPostExecute(String result) {
            // executed on UI thread after result comes back
            super.onPostExecute(result);
            pd.dismiss();


            // As in display, the adapter wraps list_equip itself and keeps a copy for refreshList.
            padapter = new PPMListAdapter(getActivity(), R.layout.activity_listitems_month, list_equip);
            lvmonth_ppm.setAdapter(padapter);
            lvmonth_ppm.invalidateViews();

            lvmonth_ppm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads list_equip at tap time, then applies the same status gate, permission
                    // check and scanner start as the listener in display, with different alert
                    // wording.
                    PPMitems ee = list_equip.get(position);
                    //Returns the adapter text for get the clearity data in checklist screen.
                    listval = ee.getEquipid();
                    sid = ee.getId();
                    staffid = ee.getStaffId();
                    strval_status = ee.getRmrk();
                    e_name = ee.getDesc();
                    ppmdate = ee.getSchDate();
                    assignee = ee.getAssignee();
                    Log.e("Status, date, StID", strval_status + ", " + ppmdate + ", Schedule Id" + sid + ", Name: " + e_name + ", Assignee: " + assignee + " Cid: " + compid);
                    //click the item pick the data  in new class shows the checklist data


                    if (strval_status.equals("Registered")) {
                        AlertDailogDisplay(getActivity(), "Registered PPM", "Checklist is not available.",
                                false);

                    } else if (strval_status.equals("Closed")) {
                        AlertDailogDisplay(getActivity(), "Closed PPM", "Equipment is already closed.",
                                false);

                    } else if (strval_status.equals("Check List Done")) {
                        AlertDailogDisplay(getActivity(), "Warning  !", "PPM checklist is already done.",
                                false);

                    } else {
                        dialog = new Dialog(getActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.activity_dialog);

                        Button btnstart = dialog.findViewById(R.id.btnstart);
                        Button btncln = dialog.findViewById(R.id.btnfinish);
                        btnstart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PPM_monthfragment.this.v = v;
                                if (ContextCompat.checkSelfPermission(getActivity(),
                                        Manifest.permission.CAMERA)
                                        + ContextCompat.checkSelfPermission(getActivity(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        + ContextCompat.checkSelfPermission(getActivity(),
                                        Manifest.permission.READ_EXTERNAL_STORAGE)

                                        != PackageManager.PERMISSION_GRANTED) {

                                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                            Manifest.permission.READ_EXTERNAL_STORAGE)
                                            || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                            Manifest.permission.CAMERA)) {

                                        Snackbar.make(getActivity().findViewById(android.R.id.content), "Please Grant Permissions",
                                                Snackbar.LENGTH_INDEFINITE)
                                                .setAction("ENABLE", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                                                    }
                                                }).show();
                                    } else {
                                        ActivityCompat.requestPermissions(getActivity(),
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                                MY_PERMISSIONS_REQUEST_CAMERA);
                                    }
                                } else {
                                    dialog.dismiss();
                                    Log.e("Camera Icon", "Click");
                                    QrScanner(v);
                                }
                            }
                        });
                        btncln.setVisibility(View.GONE);
                        dialog.show();

                    }
                }
            });
            padapter.refreshList();

            Log.e("Result Mon", Resullt);

        }
    }

    /**
     * Adapter over a list owned by its caller. elist is the list passed in, read by getCount and
     * getView, while ppmlist is a copy that refreshList uses to restore elist. getItem and
     * getItemId both return the position, so the click handlers read rows from their own lists.
     */
    private class PPMListAdapter extends BaseAdapter {

        Activity c;
        List<PPMitems> elist = new ArrayList<PPMitems>();
        List<PPMitems> ppmlist;

        public PPMListAdapter(Activity context, int textViewResourceId,
                              List<PPMitems> objects) {


            c = context;
            // elist is not copied, so clearing it also clears the caller's list.
            elist = objects;

            this.ppmlist = new ArrayList<PPMitems>();
            this.ppmlist.addAll(elist);

        }

        @Override
        public int getCount() {
            return elist.size();
        }

        public List<PPMitems> getPPMList() {
            return elist;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row is inflated only when no recycled view is given; its TextViews are cached
            // in a ViewHolder tag so recycled rows skip the lookups.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.activity_listitems_month, null);

                // Locate the TextViews in the row layout
                holder = new ViewHolder();
                holder.equipment = convertView.findViewById(R.id.txtequip);
                holder.schedule = convertView.findViewById(R.id.txtschedule);
                holder.status = convertView.findViewById(R.id.txtstatus);
                holder.assignee = convertView.findViewById(R.id.txtassignto);
                holder.txtseries = convertView.findViewById(R.id.txtseries);
                holder.txtscheduled = convertView.findViewById(R.id.txtscheduled);
                holder.txtlocation = convertView.findViewById(R.id.txtlocation);
                holder.lout_location = convertView.findViewById(R.id.lout_location);
                holder.lout_assign = convertView.findViewById(R.id.lout_assign);
                convertView.setTag(holder);
            } else {
                // View recycled !
                holder = (ViewHolder) convertView.getTag();
            }

            // Get the position
            PPMitems resultitemss = elist.get(position);

            holder.equipment.setText(resultitemss.getDesc().toString());

            holder.txtscheduled.setText(resultitemss.getSchname().toString());

            holder.status.setText(resultitemss.getRmrk().toString());
            holder.assignee.setText(resultitemss.getAssignee().toString());
            holder.txtseries.setText(resultitemss.getSeries().toString());

            // Location is shown as block, floor and zone joined by a comma and a space, for
            // example A, 2, East.
            String location = resultitemss.getBlock() + ", " + resultitemss.getFloor() + ", " + resultitemss.getZone();
            holder.txtlocation.setText(location);


            return convertView;
        }

        protected class ViewHolder {

            TextView equipment;
            TextView txtdatetime;
            TextView schedule;
            TextView status;
            TextView assignee;
            LinearLayout lout_location, lout_assign;
            TextView txtlocation, txtseries, txtscheduled;
        }

        /**
         * Restores elist from the constructor snapshot and notifies the ListView; because elist is
         * the caller's list, that list ends up holding the same rows again.
         */
        public void refreshList() {
            elist.clear();

            for (PPMitems element : ppmlist) {
                elist.add(element);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Closes the progress dialog and the shared dialog and stops the camera when the fragment
     * pauses. If no scanner was ever started, mScannerView is null, and the resulting
     * NullPointerException is caught along with any other RuntimeException.
     */
    @Override
    public void onPause() {
        super.onPause();
        pd.dismiss();
        dialog.dismiss();
        try {
            mScannerView.stopCamera();
        } catch (RuntimeException ex) {
            Log.e("Run Excp ", "PPM Day " + ex.getMessage());
        }
    }

}
