/*
 * Runs the screen for raising a new facility request for one zone, whose block, floor, zone and
 * zone id come from scan text passed in the starting intent. On start it fetches the zone's site,
 * then that site's departments, and each department choice fetches its issue types. Every fetch
 * starts a Caller thread, polls a static volatile string field until it is filled, then parses it
 * as a JSON array into spinner items. The user picks a department and issue type, types a
 * description and may attach up to five images chosen through ImagesSelectorActivity. Add
 * validates the form and sends everything in one more Caller call from an AsyncTask, and a success
 * dialog then opens a list screen chosen by the stored role id.
 */
package com.melmevio.IbsSoftwareTeams.COMPLAINTS;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevio.IbsSoftwareTeams.Caller;
import com.melmevio.IbsSoftwareTeams.MAndE.Sub_Complaint_MandE;
import com.melmevio.IbsSoftwareTeams.MyProgressDialog;
import com.melmevio.IbsSoftwareTeams.R;
import com.melmevio.IbsSoftwareTeams.SpinnerObject;
import com.melmevio.IbsSoftwareTeams.Sqlite_DB;
import com.melmevio.IbsSoftwareTeams.Technician.Sub_Complaint_Technician;
import com.melmevio.IbsSoftwareTeams.Tenant.Sub_Complaint_Tenant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the ZXing scan result handler, so QrScanner can register this activity with the
 * camera view.
 */
public class New_FacilityComplaint_Tenant extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    /**
     * Request code passed to startActivityForResult in getPhoto; onActivityResult only reads
     * results that carry this code.
     */
    public static final int REQUEST_CODE = 732;
    /**
     * Request code for the storage and camera permission request; onRequestPermissionsResult only
     * acts on this code.
     */
    public static final int  MY_PERMISSIONS_REQUEST_CAMERA=100;

    /**
     * Reply of the insert call. This class only resets it to empty. AddComplaint polls until it
     * holds other text, and ReadData treats non-empty as success. volatile lets the polling thread
     * see a value written by another thread.
     */
    public static volatile String ResultNew="";
    /**
     * RoleId is reread from the database before the branch choice and the insert; RoleIdDB picks
     * the list screen to return to.
     */
    public static int LoginStatus,RoleId,RoleIdDB;
    /**
     * Raw JSON replies for the site, department and issue type calls. Each is polled until
     * non-empty and reset to empty after use, so the next call waits for a fresh reply. ParsingDta
     * keeps the site reply wrapped as an object.
     */
    public static volatile String SiteId="",Dept="",IssueTypes="",ParsingDta="";
    //GRID IMAGE
    byte[] byteimg;
    /**
     * Adapter behind the photo grid, replaced on every new selection; AddComplaint reads the
     * photos back from it.
     */
    CustomAdapter imgadapter;
    
    /**
     * Progress dialog shared by both AsyncTasks; each onPreExecute replaces it.
     */
    MyProgressDialog pd;
    /**
     * Holds whichever custom dialog was built last; each AlertDailogDisplay method replaces it,
     * and onPause dismisses it.
     */
    Dialog dialog;

    Toolbar toolbar;
    TextView mTitle;
    /**
     * Created only when QrScanner runs and null otherwise, which onDestroy checks.
     */
    private ZXingScannerView mScannerView;


    EditText ed_descp;
    TextView txtBlockname, txtFloorname, txtZonename,txtSiteName;
    Button btn_takephoto, btn_add;
    LinearLayout lout_gridview;
    GridView gridview;
    Spinner spin_dept, spin_issuetype;

    /**
     * Paths from the last image selection, handed back to the selector so earlier choices show as
     * already picked.
     */
    ArrayList<String> filePaths = new ArrayList<>();
    /**
     * Photos to send. It starts empty so the grid is hidden, and AddComplaint refills it from the
     * grid adapter.
     */
    ArrayList<Spacecraft> cl = new ArrayList<>();
    public Activity activity;
    boolean result = false;
    /**
     * Validation flags use 1 for filled and 0 for missing. scanZoneID is the zone id taken from
     * the scan text, and 0 when none was parsed.
     */
    int flag_desc = 0, flag_Dept = 0, flag_issuetype = 0,scanZoneID;
    /**
     * Branch_Id and Branch_Name come from the last entry of the site reply; Branch_Id is sent for
     * roles 1 and 2.
     */
    String timestamp = "", IssueTYpevalue = "",Branch_Name,Branch_Id,strdesc="";

    //Date
    private SimpleDateFormat sdf;
    /**
     * strdate holds today's date as a two-digit day, a two-digit month and a four-digit year; it
     * is only logged.
     */
    String strdate,Deptvalue="";
    /**
     * Ids of the chosen department and issue type, set by the spinner listeners and sent by
     * AddComplaint; the placeholders carry 0 and -1.
     */
    int DeptId,IssueTYpeId;


    private String DataResult1,DataResult2; //data result sent from QR code scan
    Sqlite_DB login;
    SQLiteDatabase sdb;

    //spinner Array List
    List<SpinnerObject> lables_issuetypes, lables_depts;
    /**
     * Same lists as the label lists, tested before FillDept and FillIssuetype build their
     * adapters.
     */
    List<SpinnerObject> IssueTypes_list, Depts_list;

    ArrayAdapter<SpinnerObject> DeptAdapter, IssuetypeAdapter;

    File directory;
    /**
     * Single placeholder entry shown in the department spinner until the department reply arrives.
     */
    private String[] arrDept = { "Select Dept" };
    /**
     * Selected view of the placeholder spinner, used once to colour its text.
     */
    View v;
    /**
     * Set to 1 when the scanner view replaces the form.
     */
    int val=0;

    
    /**
     * Builds the form, reads the scan text and shows a placeholder department list. When a network
     * is connected, it starts the site and department load chain. Without one it shows a dialog
     * whose Try Again restarts this activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new__facility_complaint__tenant);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//hide keyboard at initial
        // activity is the context passed to dialogs, adapters and the database helper throughout,
        // including from inner classes.
        activity=this;

        toolbar = findViewById(R.id.toolbar);
        mTitle = toolbar.findViewById(R.id.txt_name);

        ed_descp = findViewById(R.id.edit_Description_newcompl);
        btn_add = findViewById(R.id.btn_Add_newComplaint);
        btn_takephoto = findViewById(R.id.btn_takephoto);
        gridview = findViewById(R.id.gridview);

        lout_gridview = findViewById(R.id.lout_gridview);

        txtBlockname = findViewById(R.id.txtBlockname);
        txtFloorname = findViewById(R.id.txtFloorname);
        txtZonename = findViewById(R.id.txtZonename);
        txtSiteName=findViewById(R.id.txtSiteName);

        spin_dept = findViewById(R.id.spin_dept);
        spin_issuetype = findViewById(R.id.spin_issuetype);

        //DB
        login = new Sqlite_DB(activity);
        // Created here so onPause always has a dialog to dismiss, even if no message was ever
        // shown.
        dialog = new Dialog(activity);
        login = new Sqlite_DB(activity);
        sdb = login.getWritableDatabase();

        setSupportActionBar(toolbar);//Set toolbar for this Activity
        mTitle.setText("RAISE NEW REQUESTS");
        // The title is drawn in the toolbar's own text view, so the default action bar title is
        // turned off.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/constantia-1361527446.ttf");
        mTitle.setTypeface(typeface);


        sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        strdate=sdf.format(new Date());
        Log.e("Current Date",strdate);


        //Methods
        init();

        //
        setGirdviewImage(cl);

        // Read once here; pressBack uses this value to pick the screen to return to.
        RoleIdDB=login.getRoleId();

        //get the Result from qr code scan
        if(getIntent().getExtras()!=null)
        {
            // The scan text is expected as "<anything>:<block>/<floor>/<zone>/<zoneId>". For
            // example, "Q:B1/F2/Z3/15" shows B1, F2 and Z3 and sets scanZoneID to 15. A text with
            // no ':', fewer than four '/'-separated parts or a zone id that is not a whole number
            // gets a warning, and scanZoneID stays 0.
            DataResult1 = getIntent().getExtras().getString("ScanResult");
            Log.e("","" + " DataResult "+DataResult1);


            //Split the Result on ':' and then on '/'
            try {
            String[] strzoneno = DataResult1.split(":");

            String[] strzone1 = strzoneno[1].split("/");

            String Str_block_name = strzone1[0];
            String Str_floor_name = strzone1[1];
            String Str_zone_name = strzone1[2];
            String ZoneId=strzone1[3];


            // Html.fromHtml renders each part as HTML, so entities such as &amp; show as their
            // characters.
            txtBlockname.setText(Html.fromHtml(Str_block_name));
            txtFloorname.setText(Html.fromHtml(Str_floor_name));
            txtZonename.setText(Html.fromHtml(Str_zone_name));
            // Without the ScanResult extra, scanZoneID stays 0 and is still sent to the site and
            // insert calls.
            scanZoneID=Integer.parseInt(ZoneId);
            } catch (RuntimeException e) {
                // Any split or number error lands here. A missing ':' or fewer than four parts
                // gives an index error, and a non-numeric id gives a NumberFormatException.
                AlertDailogDisplay(activity, "QR Code ?", "Please Scan a Zone QR Code", false);
            }

            Log.e("ZoneId","Result -: "+scanZoneID);

        }//end if not null

        // Placeholder adapter so the department spinner shows Select Dept until FillDept installs
        // the real list.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrDept);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spin_dept.setAdapter(adapter);
        spin_dept.setSelection(0, true);
        // Casts the selected view to TextView to give the placeholder its hint colour; this relies
        // on spinner_item having a TextView as its root.
        v = spin_dept.getSelectedView();
        ((TextView)v).setTextColor(Color.parseColor("#FFB6B5B5"));

        // Starts the load chain. ReadJSON_FillSites fetches the site in the background and then
        // calls FillDept, which installs the department list.
        if (isConnectingToInternet(activity)) {
            new ReadJSON_FillSites().execute();
        } else {

            // Try Again on this dialog finishes and restarts the activity with the same intent, so
            // the scan text is parsed again.
            AlertDailogDisplay2(activity, "Internet Connection", "Please Make sure that Internet Connection is available", false);

        }


        if (!isConnectingToInternet(activity) && !onCheckConnectivity(activity)) {
            AlertDailogDisplay2(activity, "Internet Connection", "Please Make sure that Internet Connection is available", false);
        }


    }//end oncreate

    //method for get QR code Result
    public void QrScanner(View v) {
        // Marks that the scanner is showing. The scanner view replaces the whole layout, so the
        // form views found in onCreate leave the screen.
        val=1;
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(mScannerView);                // Set the scanner view
        mScannerView.setResultHandler(this);         // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera
    }

    @Override
    public void handleResult(com.google.zxing.Result result) {
        try {
            // The scanned text and its format are only logged. The camera is stopped before
            // finish, so it is released as the activity closes.
            Log.e("handler", result.getText());
            Log.e("handler", result.getBarcodeFormat().toString());

            mScannerView.stopCamera();
            finish();
        } catch (RuntimeException Ex) {
            Log.e("Runtime Ex ", Ex.getMessage());
        }
    }

    //method for init button events
    public void init() {
        // Sets up the two buttons. The photo button obtains permissions before opening the
        // selector, and the add button validates and submits.
        btn_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when
                // all three permissions are granted; one denial gives -1, two give -2.
                int i = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                        + ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        + ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

                if (i != PackageManager.PERMISSION_GRANTED) {
                    // If the user has already refused one of them, a Snackbar explains first and
                    // its ENABLE action repeats the request; otherwise the request goes out at
                    // once.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                        Snackbar.make(activity.findViewById(android.R.id.content),
                                "Please Grant Permissions",
                                Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityCompat.requestPermissions(activity,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                                        Manifest.permission.CAMERA
                                                }, MY_PERMISSIONS_REQUEST_CAMERA);
                                    }
                                }).show();

                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA
                                },
                                MY_PERMISSIONS_REQUEST_CAMERA);
                    }
                } else {
                    // Every permission is held, so the selector opens directly; after a fresh
                    // grant, onRequestPermissionsResult opens it instead.
                    getPhoto();
                }

            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hides the keyboard and clears focus before any dialog or progress dialog
                // appears.
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE); //to clear focus from edit box
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                ed_descp.clearFocus();

                // The && short-circuits. With no network, validation is skipped and only the
                // connection dialog shows. With a network, a failed validation has already shown
                // its own dialog, so nothing more is shown.
                if (onCheckConnectivity(activity) && validation()) {
                    new ReadData().execute();
                } else {
                    if (!onCheckConnectivity(activity)) {
                        AlertDailogDisplay2(activity, "Internet Connection", "Please Make sure that Internet Connection is available", false);

                    }
                }

            }
        });

    }


    /**
     * Left-pads a number below 10 with one zero: 7 gives "07" and 12 gives "12". A negative number
     * also gets the zero, so -3 gives "0-3".
     */
    private static String pad(int n) {
        if (n >= 10)
            return String.valueOf(n);
        else
            return "0" + String.valueOf(n);
    }

    //validation for edittext
    public boolean validation() {
        // Checks department, issue type and description. It shows a dialog only for the first
        // missing one, in that order, and returns true only when all three are set. The selected
        // item's text is compared with the placeholder label; both department adapters start with
        // that placeholder, so an item is always selected.
        if (!spin_dept.getSelectedItem().toString().trim().equals("Select Dept")) {
            flag_Dept = 1;
        } else {
            flag_Dept = 0;
        }

        // The issue type spinner has no adapter before the first department reply, so a null
        // selection counts as not chosen.
        if (spin_issuetype.getSelectedItem() != null && !spin_issuetype.getSelectedItem().toString().trim().equals("Select Issue Type")) {
            flag_issuetype = 1;
        } else {
            flag_issuetype = 0;
        }

        // Only an empty field fails; text made only of spaces passes because it is not trimmed.
        if (!ed_descp.getText().toString().equals("")) {
            flag_desc = 1;
        } else {
            flag_desc = 0;
        }

        if (flag_Dept == 0) {
            AlertDailogDisplay(activity, "Dept ?", "Please Select any Dept", false);

        } else if (flag_issuetype == 0) {
            AlertDailogDisplay(activity, "Issue Type ?", "Please Select any Issue Type", false);

        } else if (flag_desc == 0) {
            AlertDailogDisplay(activity, "Description ?", "Please Enter any Description", false);
        }

        if (flag_Dept == 1 && flag_issuetype == 1 && flag_desc == 1) {
            return true;
        } else {
            return false;
        }
    }


    //method for gallery pick
    private void getPhoto() {
        // At most five images can be chosen, matching the five photo slots sent by AddComplaint.
        // Passing filePaths reopens the selector with the current choice already ticked.
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        // max number of images to be selected
        intent.putExtra("selector_max_image_number", 5);
        // min size of image which will be shown; to filter tiny images (mainly icons)
        intent.putExtra("selector_min_image_size", 200);
        // show camera or not
        intent.putExtra("selector_show_camera", true);
        // pass current selected images as the initial value
        intent.putStringArrayListExtra("selector_initial_selected_list", filePaths);
        // start the selector
        startActivityForResult(intent, REQUEST_CODE);
    }

    //permission for GAllery write storage
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // The results come back in the order requested: write storage, read storage, camera.
            // Their sum is 0 only when all three are granted.
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && (grantResults[0]
                        + grantResults[1] + grantResults[2]
                        ) == PackageManager.PERMISSION_GRANTED) {

                    getPhoto();
                } else {
                    // On denial, the Snackbar's ENABLE action opens this app's system settings
                    // page. The flags keep that page in its own task, out of history and out of
                    // recents.
                    Snackbar.make(activity.findViewById(android.R.id.content),
                            "Enable Permissions from settings",
                            Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(intent);
                                }
                            }).show();
                }
                return;
            }
        }
    }

    //activity multiple image select
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a completed selection with REQUEST_CODE is handled; a cancelled selection leaves
        // the grid and filePaths unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // The array list has the image paths of the selected images
            filePaths = data.getStringArrayListExtra("selector_results");
            List<Spacecraft> spacecrafts = new ArrayList<Spacecraft>();
            try {
                for (String filePath : filePaths) {
                    Spacecraft spacecraft = new Spacecraft();
                    // The name is the text after the last '/': "/storage/DCIM/a.jpg" gives
                    // "a.jpg".
                    spacecraft.setName(filePath.substring(filePath.lastIndexOf("/")+1));
                    spacecraft.setUri(Uri.fromFile(new File(filePath)));
                    spacecrafts.add(spacecraft);
                }
                // The raw cast is needed because setGirdviewImage takes an ArrayList while
                // spacecrafts is typed as List.
                setGirdviewImage((ArrayList) spacecrafts);
                Toast.makeText(this, "Total = " + String.valueOf(spacecrafts.size()), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //method for attaching the selected images to the grid view
    private void setGirdviewImage(ArrayList<Spacecraft> dataList) {
        // Hides the grid container for an empty list and shows it otherwise, then installs a fresh
        // CustomAdapter. AddComplaint counts and reads photos through that adapter, so the grid
        // decides what gets sent.
        if(dataList.size() > 0){
            lout_gridview.setVisibility(View.VISIBLE);
        }else{
            lout_gridview.setVisibility(View.GONE);
        }
        imgadapter = new CustomAdapter(activity, dataList);
        gridview.setAdapter(imgadapter);
    }

    /**
     * Decodes the whole image from a read-only descriptor and closes it. Opening throws when the
     * file cannot be read, and AddComplaint lets that IOException reach ReadData. BitmapFactory
     * returns null when the data is not an image.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = activity.getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    //Convert Bitmap image to Bytes
    public static byte[] getBytes(Bitmap bitmapimg) {
        // JPEG at quality 40 out of 100, trading detail for a smaller payload.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmapimg.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        return stream.toByteArray();
    }

    //Convert Bitmap image to String
    public String BitMapToString(Bitmap userImage1) {
        // Uses the same JPEG quality 40 as getBytes, then Base64 with DEFAULT flags, which wraps
        // the text with line breaks. This string is what AddComplaint sends as a photo.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        userImage1.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Returns null for null input or text that is not valid Base64; decodeByteArray also gives
     * null for bytes that are not an image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Log.i("EncodeByte Array", String.valueOf(encodeByte.length));
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Runs on the AsyncTask's background thread. It asks for the site of scanZoneID, waits for the
     * reply in SiteId, and keeps that site's Branch_Id and Branch_Name.
     */
    public void FillSite()
    {
        Caller call=new Caller();

        try {

            // join on a thread that has not been started returns at once, so this does not wait.
            call.join();
            //execute method call
            call.MethodName = "FillSiteId";
            call.Str = "FillSiteId";
            // scanZoneID is 0 when no zone id was parsed from the scan.
            call.ZoneId=String.valueOf(scanZoneID);

            call.start();

            //wait for thread end
            while(SiteId=="")
            {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }//end while

        } catch (Exception e) {
            e.printStackTrace();
        }

        //convert string result to Json
        lables_depts = JsonListSites(SiteId);

        // Wraps the bare array reply as an object so it can be read with getJSONArray.
        String concat = "{\"SitesData\":" + SiteId + "}";

        ParsingDta = concat;

        try
        {
            JSONObject jObj = new JSONObject(ParsingDta);
            // Getting Array of sites
            JSONArray Array_data = jObj.getJSONArray("SitesData");

            // looping through All sites
            for(int i = 0; i < Array_data.length(); i++){
                JSONObject c = Array_data.getJSONObject(i);

                 // store Values in variables
                Branch_Id=c.getString("Branch_Id");
                Branch_Name=c.getString("Branch_Name");


            }
        }catch(JSONException e) {
            e.printStackTrace();
        }

    }//end FillSite
    //BL
    public void FillDept()
    {
        // Called from ReadJSON_FillSites.onPostExecute, so it runs and polls on the main thread.
        // It loads the site's departments into the department spinner and hooks each selection to
        // FillIssuetype.
        Caller call=new Caller();

        try {

            call.join();
            //execute method call
            call.MethodName = "FillDepartments";
            // Roles 1 and 2 use the site found from the scanned zone; other roles use the site
            // stored in the local database.
            if(RoleId == 1 || RoleId == 2){

                // If Branch_Id is null or not a number, parseInt throws before start and the outer
                // catch skips the wait. The empty reply then fails to parse, so the spinner gets
                // only the placeholder.
                call.Site_Id = Integer.parseInt(Branch_Id);

            }else {

                call.Site_Id=Integer.parseInt(login.get_SideID());
            }

            call.Str = "FillDepartment_Tenanat";

            call.start();

            //wait for thread end
            while(Dept=="")
            {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }//end while

        } catch (Exception e) {
            e.printStackTrace();
        }

        //convert string result to Json
        lables_depts = JsonListDepts(Dept);
        Depts_list=lables_depts;

        // JsonListDepts always returns a list, so this branch always runs.
        if(Depts_list!=null) {

            spin_dept = findViewById(R.id.spin_dept);
            //Creating the ArrayAdapter instance having the dept list
            DeptAdapter = new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, lables_depts);
            DeptAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            //Setting the ArrayAdapter data on the Spinner
            spin_dept.setAdapter(DeptAdapter);

            // Reset after the reply is used, so the next department load waits for a fresh reply.
            Dept = "";
            // A Spinner reports its first selection once it is laid out. This listener therefore
            // fires once for the placeholder, loading issue types for department 0, and again for
            // each user pick.
            spin_dept.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    SpinnerObject so = (SpinnerObject) spin_dept.getItemAtPosition(position);
                    int id1 = so.getId();
                    // Deptvalue is the label, compared with the placeholder text to choose the
                    // colour of the shown item.
                    Deptvalue = (((SpinnerObject) spin_dept.getItemAtPosition(position)).getValue());

                    // Change the selected item's text color
                    TextView tv = (TextView) parent.getChildAt(0);
                    if(Deptvalue.equals("Select Dept"))
                    {
                        // Placeholder text gets a hint colour, and a real department is shown in
                        // black.
                        tv.setTextColor(Color.parseColor("#adadad"));
                    }else{
                        tv.setTextColor(Color.parseColor("#000000"));
                    }
                    DeptId=id1;
                    String str_dept_id=String.valueOf(id1);

                    Log.e("Iss Id:", "" + str_dept_id + ", " + id1);
                    // Each pick, including the placeholder, fetches and rebuilds the issue type
                    // list synchronously inside this callback.
                    FillIssuetype(str_dept_id);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

    }//end FillDept

    //BL
    public void FillIssuetype(String deptid)
    {
        // Fetches issue types for one department id, waiting on IssueTypes, and replaces the issue
        // type spinner's adapter. The previous choice is lost, and IssueTYpeId is set again by the
        // new listener's first selection.
        Caller call = new Caller();

        try {
            call.join();

            //execute method call
            call.MethodName = "FillIssueTypes";
            call.Str = "FillIssueTypes_qr";

            // deptid is the department id as text; for the placeholder it is "0".
            call.DeptId = deptid;

            call.start();

            //wait for thread end
            while(IssueTypes=="") {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }//end while

        } catch (Exception e) {
            e.printStackTrace();
        }

        //convert string result to Json
        lables_issuetypes = JsonListIssuetype(IssueTypes);
        IssueTypes_list=lables_issuetypes;

        // Always true, since JsonListIssuetype never returns null.
        if(IssueTypes_list!=null) {

            spin_issuetype = findViewById(R.id.spin_issuetype);

            //Creating the ArrayAdapter instance having the issue type list
            IssuetypeAdapter = new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, lables_issuetypes);
            IssuetypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            //Setting the ArrayAdapter data on the Spinner
            spin_issuetype.setAdapter(IssuetypeAdapter);



            // Cleared so the next department pick waits for its own reply.
            IssueTypes = "";
            spin_issuetype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    SpinnerObject so = (SpinnerObject) spin_issuetype.getItemAtPosition(position);
                    int id1 = so.getId();
                    IssueTYpevalue = (((SpinnerObject) spin_issuetype.getItemAtPosition(position)).getValue());

                    // Change the selected item's text color
                    TextView tv = (TextView) parent.getChildAt(0);
                    if (IssueTYpevalue.equals("Select Issue Type")) {
                        tv.setTextColor(Color.parseColor("#adadad"));
                    } else {
                        tv.setTextColor(Color.parseColor("#000000"));
                    }

                    // The placeholder carries -1, but validation rejects it by its label before
                    // any id is sent.
                    IssueTYpeId = id1;

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }//end FillIssuetype



    /**
     * Turns a JSON array reply into spinner items led by the placeholder with id 0. For
     * [{"DeptName":"Civil","DeptId":"3"}] it returns Select Dept (0) and Civil (3). A JSON error
     * keeps the items parsed so far. A DeptId that is not a whole number throws
     * NumberFormatException, which this catch does not handle.
     */
    public List<SpinnerObject> JsonListDepts(String result) {

        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
        labels.add(new SpinnerObject(0,"Select Dept"));

        // The reply is a bare array, so it is wrapped in an object under Data before parsing; an
        // empty reply gives invalid JSON and only the placeholder.
        String concat = "{\"Data\":" + result + "}";


        try {

            JSONObject jObj = new JSONObject(concat);
            // Getting Array of response
            JSONArray Array_data = jObj.getJSONArray("Data");

            // looping through All depts
            for (int i = 0; i < Array_data.length(); i++) {
                JSONObject c = Array_data.getJSONObject(i);

                // store Values in variables
                String name = c.getString("DeptName");
                String DeptId = c.getString("DeptId");
                int id = Integer.parseInt(DeptId);
                labels.add(new SpinnerObject(id, name));

            }//end for loop

        } catch (JSONException e) {
            Log.e("jsn error", "Zone list " + e.getMessage());
        }

        return labels;
    }//end JsonListDepts

    /**
     * Reads the same DeptName and DeptId keys as JsonListDepts and also starts with the Select
     * Dept placeholder; FillSite stores its result in lables_depts.
     */
    public List<SpinnerObject> JsonListSites(String result) {

        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
        labels.add(new SpinnerObject(0,"Select Dept"));

        String concat = "{\"Data\":" + result + "}";



        try
        {

            JSONObject jObj = new JSONObject(concat);
            // Getting Array of response
            JSONArray Array_data = jObj.getJSONArray("Data");

            // looping through All entries
            for (int i = 0; i < Array_data.length(); i++) {
                JSONObject c = Array_data.getJSONObject(i);

                // store Values in variables
                String name = c.getString("DeptName");
                String DeptId = c.getString("DeptId");
                int id = Integer.parseInt(DeptId);
                labels.add(new SpinnerObject(id, name));

            }//end for loop

        }catch(JSONException e) {
            Log.e("jsn error", "Zone list " + e.getMessage());
        }

        return labels;
    }//end of Jsonlist

    /**
     * Follows the same pattern, keyed on Description and IssuetypeId, with a -1 placeholder. For
     * [{"Description":"Leak","IssuetypeId":"8"}] it returns Select Issue Type (-1) and Leak (8).
     */
    public List<SpinnerObject> JsonListIssuetype(String result) {

        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
        labels.add(new SpinnerObject(-1,"Select Issue Type"));

        String concat = "{\"Data\":" + result + "}";


        try {

            JSONObject jObj = new JSONObject(concat);
            // Getting Array of response
            JSONArray Array_data = jObj.getJSONArray("Data");

            // looping through All issue types
            for (int i = 0; i < Array_data.length(); i++) {
                JSONObject c = Array_data.getJSONObject(i);

                // store Values in variables
                String name = c.getString("Description");
                String IssuetypeId = c.getString("IssuetypeId");

                int id = Integer.parseInt(IssuetypeId);
                Log.e("issuetype Id",""+id);
                labels.add(new SpinnerObject(id, name));

            }//end for loop

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return labels;
    }//end JsonListIssuetype


    //method for insert Complaint
    public void AddComplaint() throws IOException {

        // Runs on ReadData's background thread. It encodes the chosen photos, sends the request
        // through one Caller call and waits until ResultNew holds the reply. An IOException from
        // reading a photo leaves before any call, so ResultNew stays empty and ReadData reports
        // failure.
        strdesc = ed_descp.getText().toString();

        // Each of the five photo fields defaults to an empty string, which is what is sent for an
        // unused slot.
        String image1 = "", image2 = "", image3 = "", image4 = "", image5 = "";

        /* set Empty variable*/
        if (imgadapter.getCount() == 0) {
            image1 = "";
            image2 = "";
            image3 = "";
            image4 = "";
            image5 = "";
        } else {

            // Reads the photos from the grid adapter, so what the grid shows is what gets sent;
            // indexes above 4 match no branch, so a sixth photo would be skipped.
            cl = imgadapter.getPhoto();
            for (int i = 0; i < cl.size(); i++) {

                if (i == 0) {
                    Bitmap bm = getBitmapFromUri(cl.get(i).getUri());
                    // WIDTH AND HEIGHT CONTROLING
                    int width = 400;
                    // Scales to 400 px wide and keeps the aspect ratio: 1200 x 900 becomes 400 x
                    // 300, and 200 x 100 is enlarged to 400 x 200. Dividing as a double keeps the
                    // ratio from truncating to a whole number. A null bitmap throws here, and
                    // ReadData catches it.
                    int height = (int) (bm.getHeight() * (width / (double) bm.getWidth()));
                    bm = Bitmap.createScaledBitmap(bm, width, height, true);
                    byteimg = getBytes(bm);
                    // BitMapToString compresses the scaled bitmap again. Its Base64 text is what
                    // is sent; byteimg is only kept in the field.
                    image1 = BitMapToString(bm);
                    Log.e("Img1 ", image1);
                }

                if (i == 1) {
                    Bitmap bm = getBitmapFromUri(cl.get(i).getUri());
                    // WIDTH AND HEIGHT CONTROLING
                    int width = 400;
                    int height = (int) (bm.getHeight() * (width / (double) bm.getWidth()));
                    bm = Bitmap.createScaledBitmap(bm, width, height, true);
                    byteimg = getBytes(bm);
                    image2 = BitMapToString(bm);
                    Log.e("Img2 ", image2);
                }
                if (i == 2) {
                    Bitmap bm = getBitmapFromUri(cl.get(i).getUri());
                    // WIDTH AND HEIGHT CONTROLING
                    int width = 400;
                    int height = (int) (bm.getHeight() * (width / (double) bm.getWidth()));
                    bm = Bitmap.createScaledBitmap(bm, width, height, true);
                    byteimg = getBytes(bm);
                    image3 = BitMapToString(bm);
                    Log.e("Img3 ", image3);
                }
                if (i == 3) {
                    Bitmap bm = getBitmapFromUri(cl.get(i).getUri());
                    // WIDTH AND HEIGHT CONTROLING
                    int width = 400;
                    int height = (int) (bm.getHeight() * (width / (double) bm.getWidth()));
                    bm = Bitmap.createScaledBitmap(bm, width, height, true);
                    byteimg = getBytes(bm);
                    image4 = BitMapToString(bm);
                    Log.e("Img4 ", image4);
                }
                if (i == 4) {
                    Bitmap bm = getBitmapFromUri(cl.get(i).getUri());
                    // WIDTH AND HEIGHT CONTROLING
                    int width = 400;
                    int height = (int) (bm.getHeight() * (width / (double) bm.getWidth()));
                    bm = Bitmap.createScaledBitmap(bm, width, height, true);
                    byteimg = getBytes(bm);
                    image5 = BitMapToString(bm);
                    Log.e("Img5 ", image5);
                }
            }
        }

        Caller call = new Caller();

        try
        {
            // Reread from the database so the branch choice below follows the role currently
            // stored.
            RoleId=login.getRoleId();

            call.join();
            //execute method call
            call.MethodName = "Complaints_Insert";
            call.Str = "ComplaintsInsert_withqr";

            // This and the other fixed zero and empty values below are the same on every request
            // sent from this screen.
            call.ComplaintId = "0";                 //cmp id
            if(RoleId == 1 || RoleId == 2){

                call.BranchId = Branch_Id;

            }else {

                // Same role rule that FillDept uses for the department list.
                call.BranchId = login.get_SideID();
            }
            call.DeptId = String.valueOf(DeptId);
            call.IssueType = String.valueOf(IssueTYpeId);
            call.Description = strdesc;

            call.CreatedBy = login.get_UserId().toString();
            call.EstCompDate = "";
            call.CompTime = "";
            call.EmpId ="0";

            // 0 when the scan text gave no zone id.
            call.ZoneId = String.valueOf(scanZoneID);
            call.RaisedBy = "";
            call.SMS = "";
            call.Email = "";
            call.IssueDetails = "0";
            call.Photo1 = image1;
            call.Photo2 = image2;
            call.Photo3 = image3;
            call.Photo4 = image4;
            call.Photo5 = image5;
            call.TypeId = "1";

            call.start();

            //wait for thread end
            while(ResultNew=="") {
                try {
                    Thread.sleep(200);
                } catch (Exception ex) {
                    ex.getMessage();

                }
            }//end while
            Log.e("AddComp",ResultNew);


        }catch (Exception ex)
        {
            Log.e("AddComplnt Er",ex.toString());

        }

    }//end AddComplaint



    /**
     * Shows a one-button warning in the custom layout and stores it in dialog so onPause can
     * dismiss it; the OK button only closes it.
     */
    private void AlertDailogDisplay(Context co, String title, String message, Boolean isOK) {
        dialog = new Dialog(co);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);

        TextView titletext = dialog.findViewById(R.id.titledialog);
        titletext.setText(title);

        TextView text = dialog.findViewById(R.id.textdialog);
        text.setText(message);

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

    /**
     * Two-button variant: OK closes it, and the second button, relabelled Try Again, finishes this
     * activity and starts it again with the same intent. That restart reruns the scan parsing and
     * the site load.
     */
    private void AlertDailogDisplay2(Context co, String title, String message, Boolean isOK) {
        dialog = new Dialog(co);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);


        TextView titletext = dialog.findViewById(R.id.titledialog);
        titletext.setText(title);

        TextView text = dialog.findViewById(R.id.textdialog);
        text.setText(message);


        ImageView image = dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);

        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setText("Try Again");

        dialogButton.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Fixed-text version of the connection dialog; it restarts from activity.getIntent(), which
     * here is the same intent as getIntent().
     */
    @SuppressLint("SetTextI18n")
    private void AlertDailogDisplay3(Context co) {
        dialog = new Dialog(co);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);

        TextView titletext = dialog.findViewById(R.id.titledialog);
        titletext.setText("Internet Connection");

        TextView text = dialog.findViewById(R.id.textdialog);
        text.setText("Please Make sure that Internet Connection is available.");

        ImageView image = dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);

        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setText("Try Again");

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(activity.getIntent());
            }
        });

        dialog.show();
    }

    /**
     * Green success dialog without the warning icon. OK sends roles 1, 2 and 5 to
     * Sub_Complaint_Tenant, role 3 to Sub_Complaint_Technician and role 4 to Sub_Complaint_MandE,
     * each with a fade transition and finish. For any other role the click does nothing and the
     * dialog stays open.
     */
    private void AlertDailogDisplay3(Context co, String title, String message, Boolean isOK) {
        dialog = new Dialog(co);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);

        TextView titletext = dialog.findViewById(R.id.titledialog);
        titletext.setText(title);
        titletext.setTextColor(getResources().getColor(R.color.green));

        TextView text = dialog.findViewById(R.id.textdialog);
        text.setText(message);
        text.setTextColor(getResources().getColor(R.color.green));


        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoleIdDB = login.getRoleId();
                if (RoleIdDB == 1 || RoleIdDB == 2 || RoleIdDB == 5)
                {
                    Intent in = new Intent(activity, Sub_Complaint_Tenant.class);
                    startActivity(in);
                    overridePendingTransition(R.anim.fadein, R.anim.slide_out);
                    finish();
                } else if (RoleIdDB == 3) {
                    Intent in = new Intent(activity, Sub_Complaint_Technician.class);
                    startActivity(in);
                    overridePendingTransition(R.anim.fadein, R.anim.slide_out);
                    finish();
                }else if (RoleIdDB == 4) {

                    Intent in = new Intent(activity, Sub_Complaint_MandE.class);
                    startActivity(in);
                    overridePendingTransition(R.anim.fadein, R.anim.slide_out);
                    finish();

                }
            }
        });

        dialog.show();
    }




    /**
     * Returns true as soon as any network reports CONNECTED, which shows a link is up, not that
     * the server can be reached. No connectivity service or no networks gives false.
     */
    public boolean onCheckConnectivity(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Same test as onCheckConnectivity, written as a for-each loop.
     */
    public boolean isConnectingToInternet(Context _context) {
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo anInfo : info) {
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    //Buttons for toolbar menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Back and home both ask for confirmation through pressBack instead of leaving directly.
        if (id == R.id.action_back) {

            pressBack();
            return true;
        }

        if (id == R.id.action_home) {
            pressBack();
            return true;
        }

        // Other menu items go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    //method for back press dialog box display
    private void pressBack() {
        // Asks before leaving. Yes routes by RoleIdDB in the same way as the success dialog; for a
        // role outside 1 to 5 it only closes the dialog and stays on this screen.
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want to go back?");
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (RoleIdDB == 1 || RoleIdDB == 2 || RoleIdDB == 5) {
                            Intent in = new Intent(activity, Sub_Complaint_Tenant.class);
                            startActivity(in);
                            overridePendingTransition(R.anim.fadein, R.anim.slide_out);
                            finish();
                        } else if (RoleIdDB == 3) {
                            Intent in = new Intent(activity, Sub_Complaint_Technician.class);
                            startActivity(in);
                            overridePendingTransition(R.anim.fadein, R.anim.slide_out);
                            finish();
                        }else if (RoleIdDB == 4) {

                            Intent in = new Intent(activity, Sub_Complaint_MandE.class);
                            startActivity(in);
                            overridePendingTransition(R.anim.fadein, R.anim.slide_out);
                            finish();

                        }
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }



    @Override
    public void onBackPressed() {

        // The system back key uses the same confirmation instead of closing the screen.
        pressBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving while the scanner shows releases the camera.
        if (mScannerView != null) {
            mScannerView.stopCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // dialog is created in onCreate, so it is never null here. Any message dialog closes when
        // the screen pauses, for example when the image selector opens.
        dialog.dismiss();
    }

    //Gridview adapter showing Base64 encoded images
    public class ImageAdapter extends BaseAdapter {

        private Context context;
        /**
         * After construction calist is the caller's own list, so changes made through this adapter
         * also reach the caller's list.
         */
        List<Complaint_Image> calist = new ArrayList<Complaint_Image>();
        /**
         * Snapshot taken at construction; refreshList restores calist from it.
         */
        List<Complaint_Image> re_calist;


        public ImageAdapter(Context context, List<Complaint_Image> calist) {
            this.context = context;
            this.calist = calist;

            this.re_calist = new ArrayList<Complaint_Image>();
            this.re_calist.addAll(calist);
        }

        @Override
        public int getCount() {
            return calist.size();

        }

        @Override
        public Object getItem(int position) {
            return calist.get(position);

        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since the items carry none of their own.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new holder is made on each call but kept only when a fresh view is inflated; a
            // recycled view brings its own holder from its tag.
            VHolder v=new VHolder();

            if(view==null) {
                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent, so layout params from the item's root are not
                // applied.
                view = li.inflate(R.layout.activity_griditem, null);
                v.imgvw = view.findViewById(R.id.gridimage);
                view.setTag(v);
            }else{
                v = (VHolder)view.getTag();
            }

            // Each call decodes the whole Base64 image again; a string that does not decode gives
            // a null bitmap, which leaves the ImageView empty.
            Bitmap bitmap = StringToBitMap(calist.get(position).getImage());
            v.imgvw.setImageBitmap(bitmap);

            return view;
        }

        public class VHolder {
            ImageView imgvw;
        }

        /**
         * Returns the same list object the adapter draws from, not a copy.
         */
        public List<Complaint_Image> getComplaintImage(){
            return calist;
        }

        /**
         * Clears the current items, re-adds the constructor snapshot to undo any removals since,
         * then redraws.
         */
        public void refreshList() {

            calist.clear();
            for (Complaint_Image c : re_calist) {
                calist.add(c);
            }
            notifyDataSetChanged();
        }

        /**
         * Same decoding as the activity's StringToBitMap, returning null for bad input.
         */
        public Bitmap StringToBitMap(String encodedString) {
            try {
                byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
                Log.i("EncodeByte Array", String.valueOf(encodeByte.length));
                return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            } catch (Exception e) {
                e.getMessage();
                return null;
            }
        }

    }

    //insert
    private class ReadData extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task creates its own progress dialog in pd, replacing the one from any earlier
            // task.
            pd = new MyProgressDialog(activity);
            pd.setMessage("Loading, Please wait...");
            pd.show();

        }

        @Override
        protected String doInBackground(String... param) {

            try {

                // An IOException, runtime error or out-of-memory error from decoding large images
                // is caught, so the task still reaches onPostExecute.
                AddComplaint();
            } catch (IOException | RuntimeException | OutOfMemoryError e) {
                e.printStackTrace();
            }

            return "";
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // A non-empty ResultNew means the insert replied; its content is not checked. It is
            // cleared so a later insert waits again.
            if (ResultNew != "") {
                AlertDailogDisplay3(activity, "Success !", "Request Added Successfully.", false);
                ResultNew = "";

            } else {
                pd.dismiss();
                AlertDailogDisplay(activity, "Failure", "Failure", false);

            }

        }

    }


    // Read Fill Site Data
    public class ReadJSON_FillSites extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new MyProgressDialog(activity);
            pd.setMessage("Loading, Please wait...");
            // Not cancellable, so the user cannot dismiss it while FillSite waits.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg) {

            // Blocks this background thread until the site reply arrives.
            FillSite();

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // Cleared so any later site load waits for a fresh reply.
            SiteId="";
            // RoleId must be read before FillDept, which uses it to choose between Branch_Id and
            // the stored site.
            RoleId=login.getRoleId();
            txtSiteName.setText(Branch_Name);

            // Runs on the main thread after the site fields are set, loading departments and,
            // through the spinner listener, issue types.
            FillDept();

        }

    }//Endread

}
