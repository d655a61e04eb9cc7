/*
 * Screen where a tenant raises a complaint: it picks a location through chained spinners, then a
 * department and an issue type, adds a description and up to five photos, and hands everything to
 * a Caller. Each Fill method sets a method name and parameters on a new Caller and starts it. It
 * then polls a matching public static string every 100 ms until that string is non-empty, parses
 * the JSON array into a list that begins with a placeholder row, installs that list in the
 * spinner, and clears the string. Each spinner's selection listener starts the next level's Fill
 * call, so the levels load strictly in order: site (role 1 only), block, floor, zone, department,
 * issue type. Submission runs AddComplaint in the ReadData task, which waits on the static
 * ResultNew string and treats any non-empty value as success.
 */
package com.melmevio.IbsSoftwareTeams.Tenant;

import android.Manifest;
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.melmevio.IbsSoftwareTeams.BaseActivity;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS.Complaint_Image;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS.CustomAdapter;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS.ImagesSelectorActivity;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS.Spacecraft;
import com.melmevio.IbsSoftwareTeams.Caller;
import com.melmevio.IbsSoftwareTeams.MyProgressDialog;
import com.melmevio.IbsSoftwareTeams.R;
import com.melmevio.IbsSoftwareTeams.SpinnerObject;
import com.melmevio.IbsSoftwareTeams.Sqlite_DB;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in instance fields plus a few public static fields. The nested ReadData
 * task reads and writes the instance fields directly, such as pd, activity and login.
 */
public class New_Raised_complaint_tenant extends BaseActivity {

    /**
     * Each list is built by one of the JsonList methods and always starts with a placeholder row.
     * That row has id 0, or -1 for issue types, so position 0 is never a real choice.
     */
    List<SpinnerObject> block_list, floor_list, zones_list, lables_depts, Depts_list, Site_list, lables_issuetypes, IssueTypes_list;
    ArrayAdapter<SpinnerObject> SiteAdapter, blockAdapter, floorAdapter, zoneAdapter, DeptAdapter, IssuetypeAdapter;

    Sqlite_DB login;
    List<SpinnerObject> lables_zones,lables_floors ;
    /**
     * Response slots for the Fill methods. A Fill method waits while its slot is empty, parses it,
     * then resets it to empty so the next request waits for a fresh value rather than reusing the
     * old one. The fields are volatile so the polling loop sees a value written by another thread.
     */
    public static volatile String Block="", Floors="", Site="", Dept="", Zone="", IssueTypes = "";
    SQLiteDatabase sdb;
    Spinner spin_block, spin_floor, spin_zone, spin_dept, spin_site, spin_issuetype;
    /**
     * Result slot for AddComplaint, polled the same way. ReadData reads it after the task
     * finishes, and a non-empty value counts as success.
     */
    public static volatile String ResultNew ="";
    Dialog dialog;
    Button btn_add, btn_takephoto; View v;
    Toolbar toolbar;
    EditText ed_descp;
    /**
     * Ids sent by AddComplaint. BlockId holds a spinner position, not a server id. SiteId stays 0
     * unless a role 1 user picks a site, and AddComplaint uses that to decide which branch id to
     * send.
     */
    int BlockId, valfloorid, ZoneId, DeptId, SiteId, IssueTYpeId;
    private SimpleDateFormat sdf;
    String strdate, role_id;
    public Activity activity;
    LinearLayout ll_block, ll_floor, ll_zone, ll_dept, ll_site, LL_issuetype;

    /**
     * Placeholder texts shown before any data arrives. The JsonList methods add rows with the same
     * texts, and validation compares the selected text against these exact strings, so the three
     * must stay in step.
     */
    private String[] arrBlock = {"Select Block"}, arrFloor = {"Select Floor"},arrZone = {"Select Zone"}, arrDept = {"Select Dept"},
    arrissuetype = {"Select Issue Type"}, arrSite = {"Select Site Name"};

    /**
     * Text of the current zone, department and issue type selections, set by the spinner
     * listeners. They are used to colour the placeholder grey.
     */
    String zonevalue = "", strdesc = "", Deptvalue = "", IssueTYpevalue = "";
    /**
     * Flags for validation, each 1 when its field has a real value and 0 otherwise. They are
     * recomputed on every call.
     */
    int flag_block = 0, flag_floor = 0, flag_zone = 0, flag_desc = 0,flag_Dept=0,flag_issuetype=0;
    MyProgressDialog pd;

    int UserDB = 0;
    public static int RoleIdDB;
    File directory;
    String timestamp="";
    /**
     * Request code passed to the image selector; onActivityResult only handles results that carry
     * this code.
     */
    public static final int REQUEST_CODE = 732;
    /**
     * Request code for the permission request in init, matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    /**
     * Compressed JPEG bytes of the photo AddComplaint processed most recently. Each photo
     * overwrites the value left by the one before.
     */
    byte[] byteimg = null;
    GridView gridview;
    LinearLayout lout_gridview;
    /**
     * Paths from the last picker result. getPhoto passes them back as the initial selection, so
     * reopening the picker keeps the earlier choices.
     */
    ArrayList<String> filePaths = new ArrayList<>();
    CustomAdapter imgadapter;
    /**
     * Starts empty so the first setGirdviewImage call hides the grid. AddComplaint replaces it
     * with the photos held by the current grid adapter.
     */
    ArrayList<Spacecraft> cl = new ArrayList<>();

    /**
     * Binds the views, shows placeholder-only spinners, then starts the first network-backed load
     * for the user's role. The Fill calls made here poll on the calling thread, so the screen
     * waits until the first list arrives.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_tfmcomplaint);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        activity = this;
        toolbar = findViewById(R.id.toolbar);
        ed_descp = findViewById(R.id.edit_Description_newcompl);
        btn_add = findViewById(R.id.btn_Add_newComplaint);
        btn_takephoto = findViewById(R.id.btn_takephoto);
        spin_block = findViewById(R.id.spin_block);
        spin_floor = findViewById(R.id.spin_floor);
        spin_zone = findViewById(R.id.spin_zone);
        spin_dept = findViewById(R.id.spin_dept);
        spin_issuetype = findViewById(R.id.spin_issuetype);
        spin_site = findViewById(R.id.spin_site);
        gridview = findViewById(R.id.gridview);
        lout_gridview = findViewById(R.id.lout_gridview);

        ll_site = findViewById(R.id.ll_site);
        ll_block = findViewById(R.id.ll_block);
        ll_floor = findViewById(R.id.ll_floor);
        ll_zone = findViewById(R.id.ll_zone);
        ll_dept = findViewById(R.id.ll_dept);
        LL_issuetype = findViewById(R.id.LL_issuetype);


        login = new Sqlite_DB(activity);
        dialog = new Dialog(activity);

        login = new Sqlite_DB(activity);
        // Opens the local database for writing; login is used later for the user id, the role id
        // and the site id.
        sdb = login.getWritableDatabase();

        setSupportActionBar(toolbar);

        // get the Current Date
        sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        strdate = sdf.format(new Date());
        Log.e("Current Date", strdate);

        // Placeholder adapters mean getSelectedItem already returns text before any data loads, so
        // validation can compare against it from the start. Each later Fill call replaces the
        // matching adapter with a SpinnerObject list.
        ArrayAdapter<String> adapterSite = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrSite);
        adapterSite.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_site.setAdapter(adapterSite);
        spin_site.setSelection(0, true);
        // The selected view is cast to TextView, which relies on R.layout.spinner_item having a
        // TextView as its root. The grey colour marks the placeholder.
        v = spin_site.getSelectedView();
        ((TextView) v).setTextColor(Color.parseColor("#adadad"));

        ArrayAdapter<String> adapterBlock = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrBlock);
        adapterBlock.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_block.setAdapter(adapterBlock);
        spin_block.setSelection(0, true);
        v = spin_block.getSelectedView();
        ((TextView) v).setTextColor(Color.parseColor("#adadad"));

        ArrayAdapter<String> adapterFloor = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrFloor);
        adapterFloor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_floor.setAdapter(adapterFloor);
        spin_floor.setSelection(0, true);
        v = spin_floor.getSelectedView();
        ((TextView) v).setTextColor(Color.parseColor("#FFB6B5B5"));

        ArrayAdapter<String> adapterZone = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrZone);
        adapterZone.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_zone.setAdapter(adapterZone);
        spin_zone.setSelection(0, true);
        v = spin_zone.getSelectedView();
        ((TextView) v).setTextColor(Color.parseColor("#FFB6B5B5"));

        ArrayAdapter<String> adapterDept = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrDept);
        adapterDept.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_dept.setAdapter(adapterDept);
        spin_dept.setSelection(0, true);
        v = spin_dept.getSelectedView();
        ((TextView) v).setTextColor(Color.parseColor("#FFB6B5B5"));

        ArrayAdapter<String> adapterissuetype = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrissuetype);
        adapterissuetype.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_issuetype.setAdapter(adapterissuetype);
        spin_issuetype.setSelection(0, true);
        v = spin_issuetype.getSelectedView();
        ((TextView) v).setTextColor(Color.parseColor("#FFB6B5B5"));

        // role_id, kept as a string, is read later by listeners to decide whether to dismiss pd
        // and which site id to send to FillDept. roleId is only used for the branch below.
        role_id = String.valueOf(login.getRoleId());
        int roleId = login.getRoleId();

        // Role 1 users start by choosing a site. Other roles skip the site row and load blocks
        // straight away for the site id stored in the local database. Without a connection no list
        // is requested and an alert is shown instead.
        if (onCheckConnectivity(activity)) {
            if (roleId == 1) {
                FillSite();
            } else {
                // parseInt throws NumberFormatException if the stored site id is not numeric.
                FillBlock(Integer.parseInt(login.get_SideID().toString()));
                ll_site.setVisibility(View.GONE);
            }
        }
        else if (!onCheckConnectivity(activity)) {
            AlertDailogDisplay2(activity,"Internet Connection","Please Make sure that Internet Connection is available", false);
        }

        // Each row container forwards taps to its spinner, so a tap anywhere on the row opens the
        // dropdown.
        ll_site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spin_site.performClick();
            }
        });
        ll_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spin_block.performClick();
            }
        });
        ll_floor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spin_floor.performClick();
            }
        });
        ll_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spin_zone.performClick();
            }
        });
        ll_dept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spin_dept.performClick();
            }
        });
        LL_issuetype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spin_issuetype.performClick();
            }
        });


        // init wires the two buttons. setGirdviewImage with the empty cl hides the grid and
        // creates imgadapter, which AddComplaint reads later, so this call must happen before any
        // submission.
        init();
        setGirdviewImage(cl);
    }

    /**
     * Sets the listeners for the photo and submit buttons. Both listeners only check
     * preconditions, then hand off to getPhoto or ReadData.
     */
    public void init() {
        btn_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum equals 0 only
                // when all three permissions are granted. Example: camera denied and both storage
                // permissions granted gives -1, so the request path runs instead of getPhoto.
                if (
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                                + ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                + ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    // If the system says to show a rationale for any of the three, a persistent
                    // Snackbar asks first and requests the permissions only when ENABLE is tapped.
                    // Otherwise they are requested straight away. Either way the answer arrives in
                    // onRequestPermissionsResult.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                        Snackbar.make(activity.findViewById(android.R.id.content), "Please Grant Permissions", Snackbar.LENGTH_INDEFINITE).setAction("ENABLE", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                            }
                        }).show();
                    }
                    else {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                    }
                } else
                {
                    getPhoto();
                }
            }
        });

        // Hides the keyboard and clears focus first. A submission starts only when a network is
        // connected and validation passes, and the work then runs in ReadData off the UI thread.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                ed_descp.clearFocus();

                if (onCheckConnectivity(activity)) {
                    if (validation()) {
                        new ReadData().execute();
                    }
                }
                else if (!onCheckConnectivity(activity)) {
                    AlertDailogDisplay2(activity, "Internet Connection", "Please Make sure that Internet Connection is available", false);
                }
            }
        });
    }

    /**
     * Returns true only when all six fields hold real values. When some are missing, only the
     * first one in order block, floor, zone, dept, issue type, description gets an alert. Example:
     * block and floor chosen, zone still on "Select Zone": the "Zone ?" alert shows and the method
     * returns false, whatever the later fields hold.
     */
    public boolean validation()
    {
        if (!spin_block.getSelectedItem().toString().trim().equals("Select Block")) { flag_block = 1; } else { flag_block = 0; }

        if (!spin_floor.getSelectedItem().toString().trim().equals("Select Floor")) { flag_floor = 1; } else { flag_floor = 0; }

        if (!spin_zone.getSelectedItem().toString().trim().equals("Select Zone")) { flag_zone = 1; } else { flag_zone = 0; }

        if (!spin_dept.getSelectedItem().toString().trim().equals("Select Dept")) { flag_Dept = 1; } else { flag_Dept = 0; }

        if (!spin_issuetype.getSelectedItem().toString().trim().equals("Select Issue Type")) { flag_issuetype = 1; } else { flag_issuetype = 0; }

        // The description counts as filled when it is not exactly empty, so text made only of
        // spaces passes.
        if (!ed_descp.getText().toString().equals("")) { flag_desc = 1; } else { flag_desc = 0; }

        if (flag_block == 0) { AlertDailogDisplay(activity, "Block ?","Please Select any Block", false); }
        else if (flag_floor == 0) { AlertDailogDisplay(activity, "Floor ?", "Please Select any Floor", false); }
        else if (flag_zone ==0) { AlertDailogDisplay(activity, "Zone ?", "Please Select any Zone", false); }
        else if (flag_Dept ==0) { AlertDailogDisplay(activity, "Dept ?", "Please Select any Dept", false); }
        else if (flag_issuetype ==0) { AlertDailogDisplay(activity, "Issue Type ?", "Please Select any Issue Type", false); }
        else if (flag_desc ==0) { AlertDailogDisplay(activity, "Description ?", "Please Enter any Description", false); }

        if (flag_block == 1 && flag_floor == 1 && flag_zone == 1 && flag_Dept==1 && flag_issuetype==1 && flag_desc == 1)
        { return true; } else return false;
    }

    // Methods for Camera
    private void getPhoto() {
        // Opens the image selector with a limit of five images; AddComplaint fills at most five
        // photo slots. The current filePaths are passed as the initial selection, and the result
        // comes back to onActivityResult under REQUEST_CODE.
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        //set maximum number of images to select
        intent.putExtra("selector_max_image_number", 5);
        intent.putExtra("selector_min_image_size", 200);
        intent.putExtra("selector_show_camera", true);
        intent.putStringArrayListExtra("selector_initial_selected_list", filePaths);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // The three results follow the request order above: two storage permissions and
                // the camera. All granted gives 0 and opens the picker. Any denial gives a
                // negative sum and shows the settings Snackbar.
                if (grantResults.length > 0 && (grantResults[0] + grantResults[1] + grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                    getPhoto();
                }
                else { Snackbar.make(activity.findViewById(android.R.id.content), "Enable Permissions from settings", Snackbar.LENGTH_INDEFINITE).setAction("ENABLE", new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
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
            }
        }
    }

    /**
     * Builds a file path under the public Pictures directory, creating the sub-folder if needed,
     * and returns null with a toast when the folder cannot be made. It also stores the folder and
     * the timestamp in the directory and timestamp fields.
     */
    private File getOutPutPhotoFile()
    {
        directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Harrow_Picture");
        if (!directory.exists())
        {
            if (!directory.mkdirs())
            { Toast.makeText(activity, "Failed to Create Storage Directory", Toast.LENGTH_SHORT).show();
                return null;
            }
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyMMdd_HHmmSS");
        timestamp = dateFormat.format(new Date());
        // Name pattern: "IMG_HRW" followed by the formatted timestamp and ".jpg".
        return new File(directory.getPath() + File.separator + "IMG_HRW" + timestamp + ".jpg");
    }

    /**
     * Turns the picker's selected paths into grid items. Any other request code or a cancelled
     * result leaves the grid and filePaths unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // The new list replaces the old one completely, so images removed in the picker
            // disappear from the grid too.
            filePaths = data.getStringArrayListExtra("selector_results");
            ArrayList<Spacecraft> cl1 = new ArrayList<>();

            // A null path list, or any failure while building the items, throws inside this try
            // block; the error is only printed and the grid keeps its previous adapter.
            try {
                for (String str : filePaths) {
                    Spacecraft sp = new Spacecraft();
                    // The display name is the text after the last slash, for example
                    // "/sdcard/DCIM/a.jpg" gives "a.jpg".
                    String name = str.substring(str.lastIndexOf("/") + 1);
                    sp.setName(name);
                    Uri uri = Uri.fromFile(new File(str));
                    sp.setUri(uri);
                    cl1.add(sp);
                }

                // Installs a new adapter holding these items. AddComplaint later reads the photos
                // back from that adapter, not from the cl field.
                setGirdviewImage(cl1);
                Toast.makeText(this, "Total = " + String.valueOf(cl1.size()), Toast.LENGTH_SHORT).show();
            }
            catch (Exception e) { e.printStackTrace(); }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the grid container only when there is at least one image. Each call builds a new
     * CustomAdapter, which becomes the imgadapter that AddComplaint reads from.
     */
    private void setGirdviewImage(ArrayList<Spacecraft> cl1)
    {
        if (cl1.size() > 0) {
            lout_gridview.setVisibility(View.VISIBLE);
        } else {lout_gridview.setVisibility(View.GONE);}

        imgadapter = new CustomAdapter(activity, cl1);
        gridview.setAdapter(imgadapter);
    }

    /**
     * Opens the image read-only through the content resolver, decodes it at full size and closes
     * the descriptor. BitmapFactory returns null for data it cannot decode.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException
    {
        ParcelFileDescriptor parcelFileDescriptor = activity.getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    /**
     * JPEG at quality 40 trades image quality for smaller upload data. BitMapToString uses the
     * same setting.
     */
    public static byte[] getBytes(Bitmap bitmap)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        return stream.toByteArray();
    }

    /**
     * Compresses to JPEG at quality 40 and Base64-encodes the bytes. With Base64.DEFAULT the
     * output contains line breaks. AddComplaint puts these strings into the Photo fields.
     */
    public String BitMapToString(Bitmap bitmap){
        ByteArrayOutputStream baos=new  ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,40, baos);
        byte [] b=baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    // Methods for Branches
    public void FillSite() {
        Caller caller = new Caller();
        try {
            String user = login.get_UserId().toString();
            caller.join();
            caller.MethodName = "FillBranches";
            caller.Str = "FillBranches_Tenant";
            caller.UserId1 = user;
            caller.start();
            // Blocks the calling thread, checking every 100 ms, until some other code sets Site to
            // a non-empty value.
            while (Site == "") {
                try { Thread.sleep(100); }
                catch (Exception e) { e.printStackTrace(); }
            }
        } catch (Exception ex) { ex.printStackTrace(); }

        // JsonListSite always returns a list, at least the placeholder row, so the null check
        // below always passes.
        Site_list = JsonListSite(Site);
        Log.e("Site", Site);

        if (Site_list != null) {
            // Initializing an ArrayAdapter
            spin_site = findViewById(R.id.spin_site);
            SiteAdapter = new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, Site_list);
            SiteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_site.setAdapter(SiteAdapter);

            // The initial selection at position 0 also reaches this listener. Its id of 0 keeps
            // that event from loading blocks.
            spin_site.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView textView = (TextView) parent.getChildAt(0);
                    if (((SpinnerObject) spin_site.getItemAtPosition(position)).getValue().equals("Select Site Name")) {
                        textView.setTextColor(Color.GRAY);
                    } else {
                        textView.setTextColor(Color.BLACK);
                    }

                    int selsiteId = ((SpinnerObject) spin_site.getItemAtPosition(position)).getId();
                    SiteId = Integer.parseInt(String.valueOf(selsiteId));
                    // BlockId is set to the site position here, and the block listener overwrites
                    // it as soon as a block is picked.
                    BlockId = position;

                    if (selsiteId > 0)
                    {
                        // This progress dialog is closed inside FillBlock, which dismisses pd only
                        // when role_id is "1", and only role 1 reaches this path.
                        pd = new MyProgressDialog(activity);
                        pd.setMessage("Loading. Please wait...");
                        pd.show();
                        FillBlock(SiteId);
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Clears the slot so the next FillSite call waits for a fresh response.
            Site = "";
        }
    }

    // Methods for New
    public void FillBlock(int branchId) {
        Caller caller = new Caller();
        try {
            login.get_SideID().toString();
            caller.join();
            caller.MethodName = "FillBlocksNew";
            caller.Str = "FillBlocksNew_Tenant";
            // The site id comes from the argument, and the user id is read again from the local
            // database.
            caller.Site_Id = branchId;
            caller.UserId1 = login.get_UserId().toString();
            caller.start();
            while (Block == "") {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        block_list = JsonListNew(Block);
        Log.e("Block", Block);

        if (block_list != null) {
            // Only the role 1 path shows pd before this call. For other roles pd has not been
            // created yet, so it is dismissed only for role 1.
            if (role_id.equals("1")) {
                pd.dismiss();
            }
            // Initializing an ArrayAdapter
            spin_block = findViewById(R.id.spin_block);
            blockAdapter = new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, block_list);
            blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_block.setAdapter(blockAdapter);

            spin_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The floor request uses the block's server id, while the guard uses the
                    // position. Example: picking the second row (position 1) with id 17 calls
                    // FillFloor("17"). The local String BlockId hides the int field inside this
                    // block.
                    int branchid = ((SpinnerObject) spin_block.getItemAtPosition(position)).getId();
                    BlockId = position;
                    TextView textView = (TextView) parent.getChildAt(0);
                    if (((SpinnerObject) spin_block.getItemAtPosition(position)).getValue().equals("Select Block")) {
                        textView.setTextColor(Color.parseColor("#adadad"));
                    } else { textView.setTextColor(Color.parseColor("#000000")); }
                    if (BlockId > 0)
                    {
                        String BlockId = String.valueOf(branchid);
                        FillFloor(BlockId);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Clears the slot so the next FillBlock waits for a fresh response.
            Block = "";
        }
    }

    /**
     * Fills the floor spinner for a block id, and picking a floor loads the zones.
     */
    public void FillFloor(String blockid) {
        Caller caller = new Caller();
        try {
            // Resetting valfloorid to 0 means JsonListSites ignores zone data until a real floor
            // is picked in the listener below.
            valfloorid = 0;
            Log.e("Bid", blockid);
            caller.join();
            caller.MethodName = "FillFloorsNew";
            caller.Str = "FillFloorsNew_Tenant";
            caller.BlockId = blockid;
            caller.User_Id = login.get_UserId();
            caller.start();
            while (Floors == "") {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        lables_floors = JsonListBranches(Floors);
        Log.e("Floors", Floors);

        floor_list = lables_floors;
        if (floor_list != null) {
            // Initializing an ArrayAdapter
            spin_floor = findViewById(R.id.spin_floor);
            floorAdapter = new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, lables_floors);
            floorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_floor.setAdapter(floorAdapter);

            // Cleared before the listener is set, so a floor picked later can start a new request
            // without seeing this response.
            Floors = "";
            spin_floor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    int floorid = ((SpinnerObject) spin_floor.getItemAtPosition(position)).getId();
                    TextView textView = (TextView) parent.getChildAt(0);
                    if (((SpinnerObject) spin_floor.getItemAtPosition(position)).getValue().equals("Select Floor")) {
                        textView.setTextColor(Color.parseColor("#adadad"));
                    } else { textView.setTextColor(Color.parseColor("#000000")); }
                    // valfloorid must be set before FillZone runs, because JsonListSites parses
                    // the zone response only when it is greater than 0.
                    valfloorid = floorid;
                    if (valfloorid > 0) {
                        String Floor = String.valueOf(floorid);
                        Log.e("Floor Id:", Floor + ", "+floorid );
                        FillZone(Floor);
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Fills the zone spinner for a floor id, and picking a zone loads the departments.
     */
    public void FillZone(String floorid) {
        Log.e("FloorId", floorid);
        Caller caller = new Caller();
        try {
            caller.join();
            caller.MethodName = "FillZonesNew";
            caller.Str = "FillZonesNew_Tenant";
            caller.FloorID = floorid;
            caller.User_Id = login.get_UserId();
            caller.start();
            while (Zone == "") {
                try {
                    Thread.sleep(100);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // JsonListSites adds the zone rows only if valfloorid is greater than 0. Otherwise the
        // spinner gets just the placeholder.
        lables_zones = JsonListSites(Zone);
        zones_list = lables_zones;
        if (zones_list != null) {
            // Initializing an ArrayAdapter
            spin_zone = findViewById(R.id.spin_zone);
            zoneAdapter = new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, lables_zones);
            zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_zone.setAdapter(zoneAdapter);

            // Cleared before the listener is set so the next zone request waits again.
            Zone = "";
            spin_zone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    int ZoneId_new = ((SpinnerObject) spin_zone.getItemAtPosition(position)).getId();
                    zonevalue = ((SpinnerObject) spin_zone.getItemAtPosition(position)).getValue();

                    TextView textView = (TextView) parent.getChildAt(0);
                    if (zonevalue.equals("Select Zone")) { textView.setTextColor(Color.parseColor("#adadad")); }
                    else { textView.setTextColor(Color.parseColor("#000000")); }

                    // Shows a progress dialog that FillDept closes. Role 1 sends the site chosen
                    // in the site spinner; other roles send the site id from the local database.
                    ZoneId = ZoneId_new;
                    if (ZoneId > 0) {
                        pd = new MyProgressDialog(activity);
                        pd.setMessage("Loading Employees. Please wait...");
                        pd.show();

                        if (role_id.equals("1")) {
                            FillDept(String.valueOf(SiteId));
                        } else {
                            String rid = login.get_SideID().toString();
                            FillDept(rid);
                        }
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Fills the department spinner for a site id, and picking a department loads the issue types.
     */
    public void FillDept(String ids) {
        Caller caller = new Caller();
        try {
            caller.join();
            caller.MethodName = "FillDepartments";
            // If ids is not numeric, parseInt throws before start, the outer catch prints the
            // error, and polling is skipped. Dept then stays empty, so the wrapped text
            // "{"Data":}" fails to parse and only the placeholder row is shown.
            caller.Site_Id = Integer.parseInt(ids);
            caller.Str = "FillDepartment_Tenant";
            caller.start();
            while (Dept == "") {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        lables_depts = JsonListDepts(Dept);
        Depts_list = lables_depts;
        if (Depts_list != null) {
            // Closes the dialog opened by the zone listener. JsonListDepts never returns null, so
            // this always runs.
            pd.dismiss();
            // Initializing an ArrayAdapter
            spin_dept = findViewById(R.id.spin_dept);
            DeptAdapter = new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, lables_depts);
            DeptAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_dept.setAdapter(DeptAdapter);

            // Cleared so the next department request waits for a fresh response.
            Dept = "";
            spin_dept.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    int deptid = ((SpinnerObject) spin_dept.getItemAtPosition(position)).getId();
                    Deptvalue = ((SpinnerObject) spin_dept.getItemAtPosition(position)).getValue();
                    TextView textView = (TextView) parent.getChildAt(0);
                    if (Deptvalue.equals("Select Dept")) {
                        textView.setTextColor(Color.parseColor("#adadad"));
                    } else { textView.setTextColor(Color.parseColor("#000000")); }
                    DeptId = deptid;

                    if (DeptId > 0) {
                        String deptids = String.valueOf(deptid);
                        Log.e("Iss Id:", deptids + ", "+deptid );
                        FillIssuetype(deptids);
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Last level of the chain. Picking an issue type only records its id and text; nothing further
     * is loaded.
     */
    public void FillIssuetype(String deptids) {
        Caller caller = new Caller();
        try {
            caller.join();
            caller.MethodName = "FillIssueTypes";
            caller.Str = "FillIssueTypes_Tenant";
            caller.DeptId = deptids;
            caller.start();
            while (IssueTypes == "") {
                try {
                    Thread.sleep(100);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        lables_issuetypes = JsonListIssuetype(IssueTypes);
        IssueTypes_list = lables_issuetypes;
        if (IssueTypes_list != null) {
            // Initializing an ArrayAdapter
            spin_issuetype = findViewById(R.id.spin_issuetype);
            IssuetypeAdapter = new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, lables_issuetypes);
            IssuetypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_issuetype.setAdapter(IssuetypeAdapter);

            // Cleared before the listener is set so a later call waits for new data.
            IssueTypes = "";
            spin_issuetype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    int issueid = ((SpinnerObject) spin_issuetype.getItemAtPosition(position)).getId();
                    IssueTYpevalue = ((SpinnerObject) spin_issuetype.getItemAtPosition(position)).getValue();

                    TextView textView = (TextView) parent.getChildAt(0);
                    if (IssueTYpevalue.equals("Select Issue Type")) {
                        textView.setTextColor(Color.parseColor("#adadad"));
                    } else { textView.setTextColor(Color.parseColor("#000000")); }
                    // IssueTYpeId is sent by AddComplaint. The placeholder has id -1, but
                    // validation stops submission while the placeholder is selected.
                    IssueTYpeId = issueid;
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * The response is a bare JSON array, so it is wrapped as {"Data": ...} to parse it with
     * JSONObject. Example: [{"Branch_Name":"North","Branch_Id":"4"}] gives rows (0,"Select Site
     * Name") and (4,"North").
     */
    public List<SpinnerObject> JsonListSite(String json)
    {
        String s;
        List<SpinnerObject> listSite = new ArrayList<>();
        listSite.add(new SpinnerObject(0 ,"Select Site Name"));

        json = "{" + "\"Data\":" + json + "}";
        try {
            JSONObject js = new JSONObject(json);
            JSONArray jsonarray = js.getJSONArray("Data");
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);

                s = jsonobject.getString("Branch_Name");
                // A non-numeric Branch_Id throws NumberFormatException, which this catch does not
                // handle, so it propagates to the caller.
                int sid = Integer.parseInt(jsonobject.getString("Branch_Id"));
                listSite.add(new SpinnerObject(sid, s));
            }
        }
        catch (JSONException e)
        { Log.e("jsn error", "Site list " + e.getMessage()); }
        // On a JSON error the list keeps the placeholder plus the rows parsed before the error.
        return listSite;
    }

    /**
     * Same wrapping as JsonListSite, reading BlockName and BlockId. The result always starts with
     * the "Select Block" row that validation checks for.
     */
    public List<SpinnerObject> JsonListNew(String json) {

        String s; List<SpinnerObject> listNew = new ArrayList<>();
        listNew.add(new SpinnerObject(0, "Select Block"));

        json = "{" + "\"Data\":" + json + "}";
        try {
            JSONObject js = new JSONObject(json);
            JSONArray jsonarray = js.getJSONArray("Data");
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);

                s = jsonobject.getString("BlockName");
                int bid = Integer.parseInt(jsonobject.getString("BlockId"));
                listNew.add(new SpinnerObject(bid, s));
            }
        } catch (JSONException e) {
            Log.e("jsn error", "Block list " + e.getMessage());
        }
        return listNew;
    }

    /**
     * Parses floors from FloorName and FloorId behind a "Select Floor" row. A JSON error keeps the
     * rows parsed so far.
     */
    public List<SpinnerObject> JsonListBranches(String json)
    {
        String s;
        List<SpinnerObject> listBrnchs = new ArrayList<>();
        listBrnchs.add(new SpinnerObject(0, "Select Floor"));
        json = "{" + "\"Data\":" + json + "}";
        try {
            JSONObject js = new JSONObject(json);
            JSONArray jsonarray = js.getJSONArray("Data");
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);

                s = jsonobject.getString("FloorName");
                int bid = Integer.parseInt(jsonobject.getString("FloorId"));
                listBrnchs.add(new SpinnerObject(bid, s));
            }
        }
        catch (JSONException e)
        { Log.e("jsn error", "Floor list " + e.getMessage()); }
        return listBrnchs;
    }

    /**
     * Parses zones from ZoneName and ZoneId, but only while valfloorid is greater than 0.
     * Otherwise it returns just the "Select Zone" row, whatever the input.
     */
    public List<SpinnerObject> JsonListSites(String json)
    {
        String s; List<SpinnerObject> listSites = new ArrayList<>();
        listSites.add(new SpinnerObject(0 ,"Select Zone"));

        if (valfloorid > 0)
        {
            json = "{" + "\"Data\":" + json + "}";
            try {
                JSONObject js = new JSONObject(json);
                JSONArray jsonarray = js.getJSONArray("Data");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                    s = jsonobject.getString("ZoneName");
                    int sid = Integer.parseInt(jsonobject.getString("ZoneId"));
                    listSites.add(new SpinnerObject(sid, s));
                }
            }
            catch (JSONException e)
            { Log.e("jsn error", "Zone list " + e.getMessage()); }
        }
        return listSites;
    }

    /**
     * Parses departments from DeptName and DeptId behind a "Select Dept" row. A non-numeric DeptId
     * throws NumberFormatException out of this method.
     */
    public List<SpinnerObject> JsonListDepts(String json)
    {
        String s;
        List<SpinnerObject> listdepts = new ArrayList<>();
        listdepts.add(new SpinnerObject(0 ,"Select Dept"));

        json = "{" + "\"Data\":" + json + "}";
        try {
            JSONObject js = new JSONObject(json);
            JSONArray jsonarray = js.getJSONArray("Data");
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);

                s = jsonobject.getString("DeptName");
                int sid = Integer.parseInt(jsonobject.getString("DeptId"));
                listdepts.add(new SpinnerObject(sid, s));
            }
        }
        catch (JSONException e)
        { Log.e("jsn error", "Zone list " + e.getMessage()); }
        return listdepts;
    }

    /**
     * Parses issue types from Description and IssuetypeId. The placeholder uses id -1, unlike the
     * 0 used by the other lists.
     */
    public List<SpinnerObject> JsonListIssuetype(String json)
    {
        String s;
        List<SpinnerObject> issuetypes = new ArrayList<>();
        issuetypes.add(new SpinnerObject(-1, "Select Issue Type"));
        json = "{" + "\"Data\":" + json + "}";

        try
        {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.getJSONArray("Data");

            for (int i = 0; i < array.length(); i++)
            {
                JSONObject object = array.getJSONObject(i);
                s = object.getString("Description");
                int sid = Integer.parseInt(object.getString("IssuetypeId"));
                Log.e("issuetype Id", "" + sid);
                issuetypes.add(new SpinnerObject(sid, s));
            }
        } catch (JSONException e) { e.printStackTrace(); }
        return issuetypes;
    }

    // COMPLAINT
    public void AddComplaint() throws IOException {
        strdesc = ed_descp.getText().toString();
        String imageByte1 = "", imageByte2 = "", imageByte3 = "", imageByte4 = "", imageByte5 = "";

        // imgadapter is created in onCreate, so it is set before any submission. With no photos
        // all five strings stay empty.
        if (imgadapter.getCount() != 0) {
            cl = imgadapter.getPhoto();
            for (int i = 0; i < cl.size(); i++) {
                // Each index fills one photo slot, and any index above 4 is skipped. Every photo
                // is scaled to width 400 with its aspect ratio kept: 1600x1200 gives height
                // (int)(1200 * 400/1600.0) = 300.
                if (i == 0) {
                    Bitmap bm = getBitmapFromUri(cl.get(i).getUri());
                    int width = 400;
                    // If decoding returned null, getHeight throws NullPointerException. ReadData
                    // catches that as a RuntimeException, and the submission then ends as a
                    // failure.
                    int height = (int) (bm.getHeight() * (width / (double) bm.getWidth()));
                    bm = Bitmap.createScaledBitmap(bm, width, height, true);
                    byteimg = getBytes(bm);
                    imageByte1 = BitMapToString(bm);
                    Log.e("Img1 ", imageByte1);
                }
                if (i == 1) {
                    Bitmap bm = getBitmapFromUri(cl.get(i).getUri());
                    int width = 400;
                    int height = (int) (bm.getHeight() * (width / (double) bm.getWidth()));
                    bm = Bitmap.createScaledBitmap(bm, width, height, true);
                    byteimg = getBytes(bm);
                    imageByte2 = BitMapToString(bm);
                    Log.e("Img2 ", imageByte2);
                }
                if (i == 2) {
                    Bitmap bm = getBitmapFromUri(cl.get(i).getUri());
                    int width = 400;
                    int height = (int) (bm.getHeight() * (width / (double) bm.getWidth()));
                    bm = Bitmap.createScaledBitmap(bm, width, height, true);
                    byteimg = getBytes(bm);
                    imageByte3 = BitMapToString(bm);
                    Log.e("Img3 ", imageByte3);
                }
                if (i == 3) {
                    Bitmap bm = getBitmapFromUri(cl.get(i).getUri());
                    int width = 400;
                    int height = (int) (bm.getHeight() * (width / (double) bm.getWidth()));
                    bm = Bitmap.createScaledBitmap(bm, width, height, true);
                    byteimg = getBytes(bm);
                    imageByte4 = BitMapToString(bm);
                    Log.e("Img4 ", imageByte4);
                }
                if (i == 4) {
                    Bitmap bm = getBitmapFromUri(cl.get(i).getUri());
                    int width = 400;
                    int height = (int) (bm.getHeight() * (width / (double) bm.getWidth()));
                    bm = Bitmap.createScaledBitmap(bm, width, height, true);
                    byteimg = getBytes(bm);
                    imageByte5 = BitMapToString(bm);
                    Log.e("Img5 ", imageByte5);
                }
            }
        }

        Caller caller = new Caller();
        try
        {
            caller.join();
            caller.MethodName = "Complaints_Insert";
            caller.Str = "ComplaintsInsertNewTenant";
            caller.ComplaintId = "0";

            // A site chosen by a role 1 user (SiteId > 0) is sent as the branch. Otherwise the
            // site id from the local database is used.
            if (SiteId > 0) { caller.BranchId = String.valueOf(SiteId); } else {caller.BranchId = login.get_SideID(); }
            caller.DeptId = String.valueOf(DeptId);
            caller.IssueType = String.valueOf(IssueTYpeId);
            caller.Description = strdesc;
            caller.CreatedBy = login.get_UserId().toString();
            caller.EstCompDate = "";
            caller.CompTime = "";
            // The fields below are sent with fixed values: complaint id "0", employee "0", issue
            // details "0", type "1", and empty dates, raiser, SMS and email.
            caller.EmpId = "0";
            caller.ZoneId = String.valueOf(ZoneId);
            caller.RaisedBy = "";
            caller.SMS = "";
            caller.Email = "";
            caller.IssueDetails = "0";
            caller.Photo1 = imageByte1;
            caller.Photo2 = imageByte2;
            caller.Photo3 = imageByte3;
            caller.Photo4 = imageByte4;
            caller.Photo5 = imageByte5;
            caller.TypeId = "1";
            caller.start();

            // Checks ResultNew every 200 ms. If an exception is thrown before start, the catch
            // below logs it and the loop never runs, so ResultNew stays empty and ReadData reports
            // failure.
            while (ResultNew == "") {
                try { Thread.sleep(200); } catch (Exception ex) { ex.getMessage(); }
            }
            Log.e("AddComp", ResultNew);
        }
        catch (Exception ex)
        { Log.e("AddComplnt Er", ex.toString()); }
    }

    // Methods for Alertdialog
    private void AlertDailogDisplay(Context context, String title, String message, Boolean flag) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        TextView text0 = dialog.findViewById(R.id.titledialog);
        text0.setText(title);
        TextView text = dialog.findViewById(R.id.textdialog);
        text.setText(message);
        ImageView dialogimage = dialog.findViewById(R.id.imagedialog);
        dialogimage.setImageResource(R.drawable.warning);
        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Two-button warning for a lost connection. OK only closes it, while "Try Again" finishes this
     * screen and starts it again with the same intent, which reruns onCreate and its first load.
     */
    private void AlertDailogDisplay2(Context context, String title, String message, Boolean flag) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);
        TextView text0 = dialog.findViewById(R.id.titledialog);
        text0.setText(title);
        TextView text = dialog.findViewById(R.id.textdialog);
        text.setText(message);
        ImageView dialogimage = dialog.findViewById(R.id.imagedialog);
        dialogimage.setImageResource(R.drawable.warning);
        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        Button dialogCancel = dialog.findViewById(R.id.dialogButtonCancel);
        dialogCancel.setText("Try Again");
        dialogButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                New_Raised_complaint_tenant.this.finish();
                startActivity(getIntent());
            }
        });
        dialog.show();
    }

    /**
     * Success dialog that cannot be cancelled, so its button is the only way out. The button opens
     * Sub_Complaint_Tenant and finishes this screen.
     */
    private void AlertDailogDisplay3(Context context, String title, String message, Boolean flag) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alertdialogcustom);
        TextView text0 = dialog.findViewById(R.id.titledialog);
        text0.setText(title); text0.setTextColor(getResources().getColor(R.color.green));
        TextView text = dialog.findViewById(R.id.textdialog);
        text.setText(message); text.setTextColor(getResources().getColor(R.color.green));
        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, Sub_Complaint_Tenant.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                New_Raised_complaint_tenant.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * Returns true as soon as any network reported by ConnectivityManager is CONNECTED. It returns
     * false when the service or the network array is null, or when none is connected.
     */
    public boolean onCheckConnectivity(Context ctx) {
        ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
        }
        return false;
    }

    // Options
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The back and home items both go through the same confirmation as the system back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_back) {
            pressBack();
            return true;
        }
        if (id == R.id.action_home) {
            pressBack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() { pressBack(); }

    /**
     * Asks before leaving. "No" only closes the prompt; "Yes" calls login.deleteComplaintAttach,
     * opens Sub_Complaint_Tenant and finishes this screen.
     */
    private void pressBack() {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want to go back?");
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) { alertDialog.dismiss(); }
        });

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                login.deleteComplaintAttach();
                Intent intent = new Intent(activity, Sub_Complaint_Tenant.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                New_Raised_complaint_tenant.this.finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    // BackGround Threads // COMPLAINT
    private class ReadData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new MyProgressDialog(activity);
            pd.setMessage("Loading, Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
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
            // A non-empty ResultNew means the Caller answered. It is reset after success so the
            // next submission waits for a fresh result. On failure it is still empty, so no reset
            // is needed.
            if (ResultNew != "") {

                login.deleteComplaintAttach();
                AlertDailogDisplay3(activity,"Success !","Request Added Successfully.",false);
                ResultNew = "";
            } else {
                pd.dismiss();
                AlertDailogDisplay(activity,"Failure","Failure",false);
            }
        }
    }

    @Override
    public void onPause() { super.onPause(); dialog.dismiss(); }

    /**
     * Grid adapter for Base64 images held by Complaint_Image items, with one ImageView per cell.
     * It keeps a copy of the starting list so refreshList can restore it.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;
        List<Complaint_Image> calist = new ArrayList<>();
        List<Complaint_Image> re_calist;

        public ImageAdapter(Context context, List<Complaint_Image> calist) {
            this.context = context;
            // calist is the caller's own list object, so clear and add in refreshList change that
            // list as well. re_calist is a separate copy made right away.
            this.calist = calist;

            re_calist = new ArrayList<>();
            re_calist.addAll(calist);
        }

        public int getCount() {
            return calist.size();
        }

        public Object getItem(int position) {
            return calist.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public class VHolder {
            ImageView imgvw;
        }

        /**
         * Uses a view holder: a recycled cell reuses its stored ImageView, and a new cell inflates
         * the layout and stores it. The image is decoded from Base64 again on every call.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            VHolder holder = new VHolder();

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.activity_griditem, null);

                holder.imgvw = convertView.findViewById(R.id.gridimage);
                convertView.setTag(holder);
            } else {
                holder = (VHolder) convertView.getTag();
            }

            Bitmap decompbmp = StringToBitMap(calist.get(position).getImage());
            Bitmap bmp = decompbmp;
            holder.imgvw.setImageBitmap(bmp);
            return convertView;
        }

        public List<Complaint_Image> getComplaintImage() {
            return calist;
        }

        /**
         * Restores the items held when the adapter was created, dropping any changes made to
         * calist since, and asks the grid to redraw.
         */
        public void refreshList() {
            calist.clear();
            for (Complaint_Image ci : re_calist) {
                calist.add(ci);
            }
            notifyDataSetChanged();
        }

        /**
         * Decodes Base64 with the DEFAULT flag and then the image bytes. Bad Base64 leads to the
         * catch and returns null, and BitmapFactory also returns null for bytes it cannot decode.
         * A null bitmap leaves the cell blank.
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

}
