/*
 * Collects a new complaint from a technician through a chain of dependent spinners (site, block,
 * floor, zone, department, issue type), a description and up to five photos, then sends it as one
 * request. Each Fill method fills in a Caller request, waits until the matching public static
 * volatile string is replaced with the reply, turns that JSON into SpinnerObject items behind a
 * placeholder, and attaches a selection listener that loads the next level. Role 1 starts at the
 * site list, while other roles start at blocks for the stored site id. On submit, validation
 * checks every level and the description, then ReadData runs AddComplaint off the main thread and
 * shows success or failure based on the shared ResultNew reply.
 */
package com.melmevio.IbsSoftwareTeams.Technician;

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
import android.view.MenuInflater;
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
 * The selected ids below are written by the spinner listeners and read by AddComplaint, so each
 * needs a real selection before submit. Changing a parent level reloads the child spinners but
 * does not reset ids already stored for deeper levels.
 */
public class New_Raised_complaint_Tech  extends BaseActivity
{
    Sqlite_DB login;
    EditText ed_descp;
    Button btn_add,btn_takephoto;

    Toolbar toolbar;
    /**
     * Each adapter is created anew every time its level is loaded, so it always wraps the latest
     * parsed list.
     */
    ArrayAdapter<SpinnerObject> SiteAdapter,blockAdapter,floorAdapter,zoneAdapter,DeptAdapter,IssuetypeAdapter;
    Spinner spin_block,spin_floor,spin_zone,spin_dept,spin_issuetype,spin_site;

    public Activity activity;
    Dialog dialog;
    GridView gridview;

    /**
     * Single-entry placeholder arrays shown before the server lists arrive. validation compares
     * against these same texts, and the Json list builders add the same texts as their first item,
     * so changing one text means changing all three places.
     */
    private String arrSite[] = { "Select Site Name"};
    private String arrBlock[] = {"Select Block" };
    private String arrFloor[]={"Select Floor"};
    private String arrZone[]={"Select Zone"};
    private String arrDept[]={"Select Dept"};
    private String arrissuetype[]={"Select Issue Type"};

    /**
     * Text of the current zone, department and issue type selections, used to decide whether the
     * placeholder is showing and tint it grey; strdesc receives the description in AddComplaint.
     */
    String zonevalue="",strdesc="",Deptvalue="",IssueTYpevalue="";
    List<SpinnerObject> Site_list,block_list,floor_list, zones_list,Depts_list,IssueTypes_list;
    List<SpinnerObject> lables_issuetypes,lables_depts, lables_floors,lables_zones;
    /**
     * SiteId, ZoneId, DeptId and IssueTYpeId are server ids sent by AddComplaint. BlockId holds a
     * spinner position rather than a server id, and valfloorid gates whether JsonListSites parses
     * zone data at all.
     */
    int SiteId,BlockId,valfloorid,ZoneId,DeptId,IssueTYpeId;

   public static int RoleIdDB;
    /**
     * Shared progress dialog. The site and zone listeners create it before a load, and FillBlock
     * (role 1 only) and FillDept dismiss it, so those dismiss calls rely on the listener having
     * run first.
     */
    MyProgressDialog pd;

    /**
     * Matched in onActivityResult to recognise the image selector's result.
     */
    public static final int REQUEST_CODE = 732;
    /**
     * Paths returned by the image selector; passed back as the initial selection so reopening the
     * selector keeps the earlier picks.
     */
    ArrayList<String> filePaths = new ArrayList<>();
    ArrayList<Spacecraft> cl = new ArrayList<>();

    /**
     * Grid adapter for the chosen photos. AddComplaint reads the photos from it and calls getCount
     * on it, so it must exist before submit, which the setGirdviewImage call at the end of
     * onCreate provides.
     */
    CustomAdapter  imgadapter;

    /**
     * Reply slots written from another thread, hence volatile. The Fill methods and AddComplaint
     * poll them until they no longer hold the empty literal, then read and reset them. Being
     * static, they are shared by every instance of this screen.
     */
    public static volatile String Block = "",IssueTypes="",ResultNew="";


    /**
     * Each flag is 1 when its field is filled and 0 otherwise; validation recomputes all of them
     * on every call, so stale values never carry over.
     */
    int flag_block=0,flag_floor=0,flag_zone=0,flag_desc=0,UserDB=0,flag_Dept=0,flag_issuetype=0;
    public static volatile String Floors= "",Zone="",Dept="";
    public static volatile String Site= "";
    /**
     * String form of the role id, compared with "1" in FillBlock and in the zone listener to pick
     * the admin path.
     */
    String role_id;
    LinearLayout ll_block,ll_floor,ll_zone,ll_dept,LL_issuetype,lout_gridview,ll_site;

    private SimpleDateFormat sdf;
    String strdate,timestamp="";
    View v;

    SQLiteDatabase sdb;

    File directory;

    /**
     * Matched in onRequestPermissionsResult to recognise the three-permission request made by the
     * photo button.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    /**
     * Overwritten for each encoded photo, so after AddComplaint it holds the bytes of the last
     * photo only.
     */
    byte[] byteimg=null;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_tfmcomplaint);

        //this restricts automatically popping up of keypad
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        activity = this;
        toolbar = findViewById(R.id.toolbar);
        ed_descp = findViewById(R.id.edit_Description_newcompl);
        btn_add = findViewById(R.id.btn_Add_newComplaint);
        btn_takephoto=findViewById(R.id.btn_takephoto);
        spin_block = findViewById(R.id.spin_block);
        spin_floor = findViewById(R.id.spin_floor);
        spin_zone = findViewById(R.id.spin_zone);
        spin_dept = findViewById(R.id.spin_dept);
        spin_issuetype = findViewById(R.id.spin_issuetype);
        spin_site=findViewById(R.id.spin_site);
        gridview = findViewById(R.id.gridview);
        lout_gridview=findViewById(R.id.lout_gridview);
        ll_site=findViewById(R.id.ll_site);
        ll_block = findViewById(R.id.ll_block);
        ll_floor = findViewById(R.id.ll_floor);
        ll_zone = findViewById(R.id.ll_zone);
        ll_dept = findViewById(R.id.ll_dept);
        LL_issuetype = findViewById(R.id.LL_issuetype);
        login = new Sqlite_DB(activity);
        dialog = new Dialog(activity);

        login = new Sqlite_DB(activity);
        sdb = login.getWritableDatabase();

        setSupportActionBar(toolbar);

        // Locale.US keeps the formatted digits in Western form regardless of the device locale.
        sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
         strdate = sdf.format(new Date()).toString();
        Log.e("Current Date",strdate);

        ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.spinner_item , arrSite);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_site.setAdapter(adapter);
        // The two-argument setSelection lays the spinner out, so getSelectedView returns the
        // placeholder's view and it can be greyed. The cast requires the spinner_item layout to be
        // a TextView.
        spin_site.setSelection(0, true);
        v = spin_site.getSelectedView();
        ((TextView) v).setTextColor(Color.parseColor("#adadad"));


        ArrayAdapter adapter1 = new ArrayAdapter(activity, R.layout.spinner_item, arrBlock);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_block.setAdapter(adapter1);
        spin_block.setSelection(0, true);
        v = spin_block.getSelectedView();
        ((TextView) v).setTextColor(Color.parseColor("#adadad"));

        ArrayAdapter adapter2 = new ArrayAdapter(activity, R.layout.spinner_item, arrFloor);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_floor.setAdapter(adapter2);
        spin_floor.setSelection(0, true);
        v = spin_floor.getSelectedView();
        ((TextView) v).setTextColor(Color.parseColor("#FFB6B5B5"));

        ArrayAdapter adapter3 = new ArrayAdapter(activity, R.layout.spinner_item, arrZone);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_zone.setAdapter(adapter3);
        spin_zone.setSelection(0, true);
        v = spin_zone.getSelectedView();
        ((TextView) v).setTextColor(Color.parseColor("#FFB6B5B5"));

        ArrayAdapter adapter4 = new ArrayAdapter(activity, R.layout.spinner_item, arrDept);
        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_dept.setAdapter(adapter4);
        spin_dept.setSelection(0, true);
        v = spin_dept.getSelectedView();
        ((TextView) v).setTextColor(Color.parseColor("#FFB6B5B5"));

        ArrayAdapter adapter5 = new ArrayAdapter(activity, R.layout.spinner_item, arrissuetype);
        adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_issuetype.setAdapter(adapter5);
        spin_issuetype.setSelection(0, true);
        v = spin_issuetype.getSelectedView();
        ((TextView) v).setTextColor(Color.parseColor("#FFB6B5B5"));


        // Role 1 gets the site picker. Any other role is bound to the site id stored by Sqlite_DB
        // and never sees the site row.
        role_id=String.valueOf(login.getRoleId());
        int roleid=login.getRoleId();

        // Loading starts only with a network. Otherwise the two-button dialog offers Try Again,
        // which restarts this activity and repeats this check.
        if (onCheckConnectivity(activity)) {

            if (roleid == 1) {
                FillSite();
            } else {
                // Non-admin path: blocks load directly for the stored site, parsed as an int, and
                // the site row is hidden. pd is never created on this path, which is why FillBlock
                // dismisses it only for role 1.
                FillBlock(Integer.parseInt(login.get_SideID().toString()));
                ll_site.setVisibility(View.GONE);
            }


        } else if (!onCheckConnectivity(activity)) {
            AlertDailogDisplay2(activity, "Internet Connection", "Please Make sure that Internet Connection is available", false);
        }


        // Each wrapper layout forwards taps to its spinner, so tapping anywhere on the row opens
        // the dropdown.
        ll_site.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                spin_site.performClick();
            }
        });

        ll_block.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                spin_block.performClick();
            }
        });

        ll_floor.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                spin_floor.performClick();
            }
        });

        ll_zone.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                spin_zone.performClick();
            }
        });

        ll_dept.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                spin_dept.performClick();
            }
        });

        LL_issuetype.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                spin_issuetype.performClick();
            }
        });

        init();

        // Starting with the empty list hides the photo grid and creates imgadapter with no items,
        // which AddComplaint depends on.
        setGirdviewImage(cl);

    }

    public void init(){

        // Photo button: checks all three permissions together and opens the selector only when
        // every one is granted.
        btn_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                    // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only
                    // when all three are granted. For example, two grants and one denial give -1,
                    // which takes the request path.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                            + ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            + ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When no rationale is due for any of the three (a first request, or the
                        // user chose not to be asked again), permissions are requested directly.
                        // Otherwise an indefinite Snackbar is shown whose ENABLE action requests
                        // them again.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                Manifest.permission.READ_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                Manifest.permission.CAMERA)) {
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                    MY_PERMISSIONS_REQUEST_CAMERA);
                        } else {
                            Snackbar.make(activity.findViewById(android.R.id.content), "Please Grant Permissions", Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ActivityCompat.requestPermissions(activity,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                                    MY_PERMISSIONS_REQUEST_CAMERA);

                                        }
                                    }).show();

                        }
                    } else {
                        getPhoto();
                    }
            }
        });


        // Submit button: hides the keyboard so the dialogs are not covered, then requires a
        // connection and a passing validation before ReadData uploads.
        btn_add.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                ed_descp.clearFocus();

                if (onCheckConnectivity(activity))
                {
                    if (validation()) {

                        new ReadData().execute();
                    }
                }
                else if (!onCheckConnectivity(activity))
                {
                    AlertDailogDisplay2(activity, "Internet Connection", "Please Make sure that Internet Connection is available", false);
                }


            }


        });

    }

    /**
     * Sets a 0/1 flag per field by comparing each selected item's text with its placeholder and
     * the description with the empty string. It then shows one dialog for the first missing field,
     * in the order block, floor, zone, dept, issue type, description. Example: block and floor
     * chosen but zone still on Select Zone gives flags 1, 1, 0, so only the Zone dialog appears
     * and the method returns false. The site spinner is not checked; a SiteId of 0 makes
     * AddComplaint send the stored site id.
     */
    public boolean validation(){

        if (!spin_block.getSelectedItem().toString().trim().equals("Select Block")) {
            flag_block = 1;
        } else {
            flag_block = 0;
        }

        if (!spin_floor.getSelectedItem().toString().trim().equals("Select Floor")) {
            flag_floor = 1;
        } else {
            flag_floor = 0;
        }

        if (!spin_zone.getSelectedItem().toString().trim().equals("Select Zone")) {
            flag_zone = 1;
        } else {
            flag_zone = 0;
        }

        if (!spin_dept.getSelectedItem().toString().trim().equals("Select Dept")) {
            flag_Dept = 1;
        } else {
            flag_Dept = 0;
        }

        if (!spin_issuetype.getSelectedItem().toString().trim().equals("Select Issue Type")) {
            flag_issuetype = 1;
        } else {
            flag_issuetype = 0;
        }

        // Only the exact empty string fails. The text is not trimmed, so a description of spaces
        // passes.
        if (!ed_descp.getText().toString().equals("")) {
            flag_desc = 1;
        } else {
            flag_desc = 0;
        }


        // The else-if chain shows only the first missing field, even when several are missing.
        if (flag_block == 0) {
            AlertDailogDisplay(activity, "Block ?", "Please Select any Block", false);
        } else if (flag_floor == 0) {
            AlertDailogDisplay(activity, "Floor ?", "Please Select any Floor", false);
        } else if (flag_zone == 0) {
            AlertDailogDisplay(activity, "Zone ?", "Please Select any Zone", false);
        } else if (flag_Dept == 0) {
            AlertDailogDisplay(activity, "Dept ?", "Please Select any Dept", false);
        } else if (flag_issuetype == 0) {
            AlertDailogDisplay(activity, "Issue Type ?", "Please Select any Issue Type", false);
        } else if (flag_desc == 0) {
            AlertDailogDisplay(activity, "Description ?", "Please Enter any Description", false);
        }

        return flag_block == 1 && flag_floor == 1 && flag_zone == 1 && flag_Dept == 1 && flag_issuetype == 1 && flag_desc == 1;
    }

    /**
     * Opens ImagesSelectorActivity for at most five images, matching the five photo slots
     * AddComplaint fills. The chosen paths come back in onActivityResult under REQUEST_CODE.
     */
    private void getPhoto() {
        Intent intent = new Intent(New_Raised_complaint_Tech.this, ImagesSelectorActivity.class);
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

    /**
     * Handles the answer to the three-permission request. grantResults follows the order of the
     * requested array, and as in the button check, a sum of 0 means every permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case MY_PERMISSIONS_REQUEST_CAMERA:


                if (grantResults.length > 0 && grantResults[0] + grantResults[1] + grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    getPhoto();
                } else {
                    // On any denial, an indefinite Snackbar's ENABLE action opens this app's
                    // system settings page, because a repeated request may no longer show a prompt
                    // once the user has chosen not to be asked again.
                    Snackbar.make(activity.findViewById(android.R.id.content), "Enable Permissions from settings", Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent = new Intent();
                                    intent.setAction(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    // The package: scheme with this app's package name selects the
                                    // details page of this app specifically.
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


    /**
     * Builds a timestamped .jpg path in an app folder under the public Pictures directory,
     * creating the folder first. Returns null and shows a toast if the folder cannot be created.
     * It also stores the folder in directory and the timestamp text in timestamp.
     */
    private File getOutPutPhotoFile() {
        // Create storage directory if it does not exist
        directory = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Harrow_Picture"
        );

        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                Toast.makeText(activity, "Failed to Create Storage Directory", Toast.LENGTH_SHORT).show();
                return null;
            }
        }

        // Create Photo file
        timestamp =
                new SimpleDateFormat("yyyMMdd_HHmmSS").format(new Date());
        return new File(directory.getPath() + File.separator +
                "IMG_HRW" + timestamp + ".jpg");

    }

    /**
     * Rebuilds the photo grid from the selector's returned paths. Other request codes or a
     * cancelled result leave the grid as it was and only reach the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Replacing filePaths means the next getPhoto starts with exactly this selection.
            filePaths = data.getStringArrayListExtra("selector_results");
            // This local list shadows the field cl. Photos reach AddComplaint through the new grid
            // adapter, not through the field.
            ArrayList<Spacecraft> cl = new ArrayList<>();
            try {
                for (String str : filePaths) {
                    Spacecraft sp = new Spacecraft();
                    // The name is the text after the last slash, so /storage/DCIM/a.jpg gives
                    // a.jpg. A path with no slash gives lastIndexOf -1, and substring(0) keeps the
                    // whole path.
                    sp.setName(str.substring(str.lastIndexOf("/") + 1));
                    sp.setUri(Uri.fromFile(new File(str)));
                    cl.add(sp);
                }
                // A new adapter replaces the previous selection rather than appending to it, which
                // matches the selector returning the full list each time.
                setGirdviewImage(cl);

                Toast.makeText(this, "Total = " + String.valueOf(cl.size()), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Shows the grid container only when there is at least one image, and always installs a fresh
     * CustomAdapter over the given list, so imgadapter reflects the latest selection.
     */
    private void setGirdviewImage(ArrayList<Spacecraft> l1) {

        if(l1.size()>0)
        {
           lout_gridview.setVisibility(View.VISIBLE);
        }
        else
        {
            lout_gridview.setVisibility(View.GONE);
        }
        imgadapter=new CustomAdapter(activity,l1);
        gridview.setAdapter(imgadapter);
    }

    /**
     * Decodes the full-size image behind a uri through a read-only descriptor from the content
     * resolver, and closes the descriptor after decoding. A missing file makes openFileDescriptor
     * throw FileNotFoundException, an IOException that propagates through AddComplaint to
     * ReadData.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                activity.getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    /**
     * Compresses to JPEG at quality 40 on a 0 to 100 scale and returns the raw bytes.
     */
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        return stream.toByteArray();
    }

    //bitmap to string convert
    public String BitMapToString(Bitmap userImage1) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        userImage1.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Requests the branch list for the logged-in user, waits for the reply in Site, fills the site
     * spinner and attaches a listener that loads blocks for the chosen site.
     */
    public void FillSite(){

        Caller cc = new Caller();
        try {

            String User_Id = login.get_UserId().toString();

            // All request fields are set before start, because the reply is written into the
            // static Site once the request runs.
            cc.join();
            cc.MethodName = "FillBranches";
            cc.Str = "FillBranches_Tech";

            cc.UserId1 = User_Id;
            cc.start();

            // Polls every 100 ms on the calling thread, which from onCreate is the main thread.
            // The loop ends only when a reply is assigned to Site.
            while (Site == "") {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // JsonListSite never returns null, so the block below always runs and Site is always
        // cleared for the next load.
        Site_list = JsonListSite(Site);
        Log.e("Site",Site);
        if (Site_list != null) {

            spin_site = findViewById(R.id.spin_site);
            SiteAdapter = new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, Site_list);
            SiteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_site.setAdapter(SiteAdapter);

            spin_site.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                    // getChildAt(0) is the spinner's displayed item view, tinted grey while the
                    // placeholder shows and black otherwise.
                    TextView tv = (TextView) arg0.getChildAt(0);
                    SpinnerObject s = (SpinnerObject) spin_site.getItemAtPosition(position);

                    if (s.getValue().equals("Select Site Name")) {
                        tv.setTextColor(Color.GRAY);
                    } else

                    {
                        tv.setTextColor(Color.BLACK);
                    }

                    int id1 = ((SpinnerObject) spin_site.getItemAtPosition(position)).getId();
                    SiteId = Integer.parseInt(String.valueOf(id1));
                    BlockId = position;

                    // The placeholder has id 0, so only a real site starts a load. The progress
                    // dialog created here is dismissed in FillBlock's role 1 branch.
                    if (id1 > 0) {
                        pd=new MyProgressDialog(activity);
                        pd.setMessage("Loading. Please wait...");
                        pd.show();

                        FillBlock(SiteId);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            Site= "";
        }

    }

    //Fill Block
    public void FillBlock(int siteid)
    {

        Caller cc = new Caller();
        try {
            String User_Id = login.get_SideID().toString();

            cc.join();
            cc.MethodName = "FillBlocksNew";
            cc.Str = "FillBlocksNew_Tech";

            cc.Site_Id= siteid;


            cc.UserId1 = login.get_UserId().toString();
            cc.start();

            // Same wait as in FillSite, this time on Block.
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
        // JsonListNew always returns at least the placeholder, so the spinner is always replaced
        // and Block cleared.
        block_list = JsonListNew(Block);
        Log.e("Block",Block);
        if (block_list != null) {

            // pd exists on this path only for role 1, where the site listener created it just
            // before calling here.
            if(role_id.equals("1")) {
                pd.dismiss();
            }
            spin_block = findViewById(R.id.spin_block);
            blockAdapter = new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, block_list);
            blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_block.setAdapter(blockAdapter);

            spin_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                    SpinnerObject s = (SpinnerObject) spin_block.getItemAtPosition(position);
                    int id1 = ((SpinnerObject) spin_block.getItemAtPosition(position)).getId();
                    // BlockId is the spinner position. Position 0 is the placeholder, so any later
                    // position loads floors using that item's server id, not its position.
                    BlockId = position;


                    TextView tv = (TextView) arg0.getChildAt(0);

                    if (s.getValue().equals("Select Block")) {
                        tv.setTextColor(Color.parseColor("#adadad"));
                    } else {
                        tv.setTextColor(Color.parseColor("#000000"));
                    }
                    if (BlockId > 0) {

                        String str=String.valueOf(id1);
                        FillFloor(str);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            Block = "";
        }

    }

    //Fill Floor
    public void FillFloor(String Blockid)
    {
        Caller cc =new Caller();

        try {

            valfloorid=0;
            Log.e("Bid",Blockid);
            cc.join();
            cc.MethodName = "FillFloorsNew";
            cc.Str = "FillFloorsNew_Tech";

            cc.BlockId =Blockid;
            cc.User_Id=login.get_UserId();
            cc.start();

            // Waits for the floor reply in the shared Floors slot.
            while (Floors == "")
            {
                try {
                    Thread.sleep(100);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();

        }

        lables_floors = JsonListBranches(Floors);

        Log.e("Floors",Floors);

        floor_list=lables_floors;

        if (floor_list != null)
        {
            spin_floor = findViewById(R.id.spin_floor);
            floorAdapter = new ArrayAdapter<SpinnerObject>(this,R.layout.spinner_item, lables_floors);
            floorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_floor.setAdapter(floorAdapter);

            // Cleared before the listener is attached, so a floor selection that starts another
            // load waits for a fresh reply.
            Floors = "";
            spin_floor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                    int id1 = ((SpinnerObject) spin_floor.getItemAtPosition(position)).getId();
                    TextView tv = (TextView) arg0.getChildAt(0);


                    if (((SpinnerObject) spin_floor.getItemAtPosition(position)).getValue().equals("Select Floor")) {

                        tv.setTextColor(Color.parseColor("#adadad"));  // Setting the hint text color to gray.
                    } else {
                        tv.setTextColor(Color.parseColor("#000000"));
                    }

                    // The floor placeholder has id 0, so only a real floor sets valfloorid above 0
                    // and loads zones. For example, floor id 12 calls FillZone with "12".
                    valfloorid=id1;
                    if (valfloorid > 0) {
                        String str=String.valueOf(id1);
                        Log.e("Floor Id:", str+", "+id1);
                        FillZone(str);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    //Fill Zone
    public void FillZone(String floorId)
    {

        Log.e("FloorId",floorId);

        Caller cc=new Caller();

        try {
            cc.join();
            cc.MethodName = "FillZonesNew";
            cc.Str = "FillZonesNew_Tech";
            cc.FloorID = floorId;
            cc.User_Id =login.get_UserId();
            cc.start();
            while (Zone == "") {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parsing depends on the floor listener having set valfloorid. With 0, only the
        // placeholder comes back.
        lables_zones = JsonListSites(Zone);
        zones_list =lables_zones;
        if (zones_list != null) {
            spin_zone  = findViewById(R.id.spin_zone);
            zoneAdapter = new ArrayAdapter<SpinnerObject>(this,R.layout.spinner_item, lables_zones);
            zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_zone.setAdapter(zoneAdapter);
            Zone="";

            spin_zone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View itemZone, int position, long id) {
                    int id1 = ((SpinnerObject) spin_zone.getItemAtPosition(position)).getId();
                    zonevalue=((SpinnerObject) spin_zone.getItemAtPosition(position)).getValue();
                    TextView tv = (TextView) parent.getChildAt(0);
                    if (zonevalue.equals("Select Zone")) {
                        tv.setTextColor(Color.parseColor("#adadad"));  // Setting the hint text color to gray.
                    } else {
                        tv.setTextColor(Color.parseColor("#000000"));
                    }
                    ZoneId=id1;

                    // The pd created here is dismissed by FillDept once the departments are in
                    // place.
                    if (ZoneId > 0) {

                        pd = new MyProgressDialog(activity);
                        pd.setMessage("Loading Employees. Please wait...");
                        pd.show();

                        if(role_id.equals("1"))
                        {
                            FillDept(String.valueOf(SiteId));
                        }
                        else {
                            String str=login.get_SideID().toString();
                            FillDept(str);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }

    }

    //Fill Departments
    public  void FillDept(String floor)
    {
        Caller cc =new Caller();
        try
        {

            cc.join();
            cc.MethodName  = "FillDepartments";
            cc.Site_Id=Integer.parseInt(floor);
            cc.Str = "FillDepartment_Tech";
            cc.start();
            while(Dept =="")
            {
                try
                {
                    Thread.sleep(100);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        lables_depts = JsonListDepts(Dept);
        Depts_list = lables_depts;

        if (Depts_list != null)
        {

            // Reached on every return from JsonListDepts, so the zone listener's progress dialog
            // is closed each time.
            pd.dismiss();

            spin_dept = findViewById(R.id.spin_dept);
            DeptAdapter = new ArrayAdapter<SpinnerObject>(this,R.layout.spinner_item, lables_depts);
            DeptAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_dept.setAdapter(DeptAdapter);

            Dept = "";
            spin_dept.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                    int id1 = ((SpinnerObject) spin_dept.getItemAtPosition(position)).getId();
                    Deptvalue=((SpinnerObject) spin_dept.getItemAtPosition(position)).getValue();

                    TextView tv = (TextView) arg0.getChildAt(0);

                    if (Deptvalue.equals("Select Dept"))
                    {
                        tv.setTextColor(Color.parseColor("#adadad"));  // Setting the hint text color to gray.
                    }
                    else
                    {
                        tv.setTextColor(Color.parseColor("#000000"));
                    }


                    // The department placeholder has id 0, so only a real department loads issue
                    // types.
                    DeptId=id1;

                    if (DeptId > 0)
                    {
                        String str = String.valueOf(id1);
                        Log.e("Iss Id:", str+", "+id1);
                        FillIssuetype(str);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

    }

    //Fill Issue type
    public  void FillIssuetype(String Dept)
        {
            Caller cc =new Caller();
            try
            {
                cc.join();
                cc.MethodName  = "FillIssueTypes";
                cc.Str = "FillIssueTypes_Tech";
                cc.DeptId=Dept;
                cc.start();
                while(IssueTypes =="")
                {
                    try
                    {
                        Thread.sleep(100);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }

            // The placeholder for this level has id -1. validation rejects the placeholder by its
            // text, so -1 is not sent while it is selected.
            lables_issuetypes = JsonListIssuetype(IssueTypes);
            IssueTypes_list = lables_issuetypes;

            if (IssueTypes_list != null)
            {
                spin_issuetype  = findViewById(R.id.spin_issuetype);
                IssuetypeAdapter = new ArrayAdapter<SpinnerObject>(this,R.layout.spinner_item, lables_issuetypes);
                IssuetypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_issuetype.setAdapter(IssuetypeAdapter);

                IssueTypes = "";
                spin_issuetype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                        int id1 = ((SpinnerObject) spin_issuetype.getItemAtPosition(position)).getId();
                        IssueTYpevalue=((SpinnerObject) spin_issuetype.getItemAtPosition(position)).getValue();
                        TextView tv = (TextView) arg0.getChildAt(0);
                        if (IssueTYpevalue.equals("Select Issue Type")) {
                            tv.setTextColor(Color.parseColor("#adadad"));  // Setting the hint text color to gray.
                        } else {
                            tv.setTextColor(Color.parseColor("#000000"));
                        }

                        IssueTYpeId=id1;

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
    }

    //Sites
    public List<SpinnerObject> JsonListSite(String custom) {

        List<SpinnerObject> label = new ArrayList<SpinnerObject>();

        label.add(new SpinnerObject(0,"Select Site Name"));
        String sp = "{\"Data\":" + custom + "}";
        try {
            JSONObject jobjlables = new JSONObject(sp);
            JSONArray jArraylables = jobjlables.getJSONArray("Data");

            for (int i = 0; i < jArraylables.length(); i++) {
                JSONObject c = jArraylables.getJSONObject(i);
                String lable = c.getString("Branch_Name");
                int id = Integer
                        .parseInt(c.getString("Branch_Id"));

                label.add(new SpinnerObject(id, lable));

            }
        } catch (JSONException e) {
            Log.e("jsn error", "Site list " + e.getMessage());
        }

        return label;
    }

    //Blocks
    public List<SpinnerObject> JsonListNew(String custom)
    {
        List<SpinnerObject> label = new ArrayList<SpinnerObject>();

        label.add(new SpinnerObject(0, "Select Block"));
        String sp = "{\"Data\":" + custom + "}";
        try {
            JSONObject jobjlables = new JSONObject(sp);
            JSONArray jArraylables = jobjlables.getJSONArray("Data");

            for (int i = 0; i < jArraylables.length(); i++) {
                JSONObject c = jArraylables.getJSONObject(i);
                String lable = c.getString("BlockName");
                int id = Integer
                        .parseInt(c.getString("BlockId"));

                label.add(new SpinnerObject(id, lable));

            }
        } catch (JSONException e) {
            Log.e("jsn error", "Block list " + e.getMessage());
        }

        return label;
    }

    //Floor
    public List<SpinnerObject> JsonListBranches(String custom)
    {

        List<SpinnerObject> label = new ArrayList<SpinnerObject>();
        label.add(new SpinnerObject(0, "Select Floor"));

        String sp = "{\"Data\":" + custom + "}";
        try {
            JSONObject jobjlables = new JSONObject(sp);
            JSONArray jArraylables = jobjlables.getJSONArray("Data");

            for (int i = 0; i < jArraylables.length(); i++) {
                JSONObject c = jArraylables.getJSONObject(i);
                String lable = c.getString("FloorName");
                int id = Integer
                        .parseInt(c.getString("FloorId"));

                label.add(new SpinnerObject(id, lable));

            }
        } catch (JSONException e) {
            Log.e("jsn error", "Floor list " + e.getMessage());
        }

        return label;

    }

    //Zone
    public List<SpinnerObject> JsonListSites(String custom)
    {

        List<SpinnerObject> label = new ArrayList<SpinnerObject>();

        label.add(new SpinnerObject(0, "Select Zone"));

        if(valfloorid>0) {
            String sp = "{\"Data\":" + custom + "}";
            try
            {
                JSONObject jobjlables = new JSONObject(sp);
                JSONArray jArraylables = jobjlables.getJSONArray("Data");

                for (int i = 0; i < jArraylables.length(); i++)
                {
                    JSONObject c = jArraylables.getJSONObject(i);
                    String lable = c.getString("ZoneName");
                    int id = Integer.parseInt(c.getString("ZoneId"));

                    label.add(new SpinnerObject(id, lable));

                }
            }
            catch (JSONException e)
            {
                Log.e("jsn error", "Zone list " + e.getMessage());
            }
        }

        return label;

    }

    //Departments
    public List<SpinnerObject> JsonListDepts(String custom)
    {
        List<SpinnerObject> label = new ArrayList<SpinnerObject>();

        label.add(new SpinnerObject(0, "Select Dept"));
        String sp = "{\"Data\":" + custom + "}";
        try
        {
            JSONObject jobjlables = new JSONObject(sp);
            JSONArray jArraylables = jobjlables.getJSONArray("Data");

            for (int i = 0; i < jArraylables.length(); i++)
            {
                JSONObject c = jArraylables.getJSONObject(i);
                String lable = c.getString("DeptName");
                int id = Integer.parseInt(c.getString("DeptId"));

                label.add(new SpinnerObject(id, lable));

            }
        }
        catch (JSONException e)
        {
            Log.e("jsn error", "Zone list " + e.getMessage());
        }

        return label;
    }

    //Issue Types
    public List<SpinnerObject> JsonListIssuetype(String custom)
    {
        List<SpinnerObject> label = new ArrayList<SpinnerObject>();

        label.add(new SpinnerObject(-1, "Select Issue Type"));

        String sp = "{\"Data\":" + custom + "}";
        try
        {
            JSONObject jobjlables = new JSONObject(sp);
            JSONArray jArraylables = jobjlables.getJSONArray("Data");

            for (int i = 0; i < jArraylables.length(); i++) {
                JSONObject c = jArraylables.getJSONObject(i);
                String lable = c.getString("Description");
                int id = Integer.parseInt(c.getString("IssuetypeId"));
                Log.e("issuetype Id",""+id);

                label.add(new SpinnerObject(id, lable));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return label;

    }

    /**
     * Runs on ReadData's background thread. It encodes up to five chosen photos, fills a
     * Complaints_Insert request, starts it and waits for ResultNew. Each photo is decoded from its
     * uri, scaled to 400 px wide keeping its aspect ratio, JPEG-compressed at 40 and
     * Base64-encoded into photo1 to photo5 by its index. Unused slots stay empty strings.
     */
    public void AddComplaint() throws IOException
    {
        strdesc = ed_descp.getText().toString();

        String photo1="";
        String photo2="";
        String photo3="";
        String photo4="";
        String photo5="";

        // A count of 0 means no photos were chosen, so all five photo fields are sent empty.
        if (imgadapter.getCount() != 0)
        {
            cl=imgadapter.getPhoto();

            for (int i = 0; i < cl.size(); i++)
            {
                // The index selects the slot: the first image goes to photo1, the fifth to photo5,
                // and any image past the fifth matches no branch.
                if (i == 0)
                {
                    Bitmap bitmap = getBitmapFromUri(cl.get(i).getUri());
                    // Height scales by 400 / width, so a 4000 x 3000 photo becomes 400 x 300 (3000
                    // * 0.1). The 400.0 literal forces floating division, because integer 400 /
                    // 4000 would be 0.
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 400, (int)(bitmap.getHeight()*(400.0/bitmap.getWidth())), true);

                    byteimg = getBytes(scaled);
                    photo1 = BitMapToString(scaled);

                    Log.e("Img1 ",photo1);
                }


                if(i==1)
                {
                    Bitmap bitmap = getBitmapFromUri(cl.get(i).getUri());
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 400, (int)(bitmap.getHeight()*(400.0/bitmap.getWidth())), true);

                    byteimg = getBytes(scaled);
                    photo2 = BitMapToString(scaled);
                    Log.e("Img2 ",photo2);
                }

                if(i==2)
                {
                    Bitmap bitmap = getBitmapFromUri(cl.get(i).getUri());
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 400, (int)(bitmap.getHeight()*(400.0/bitmap.getWidth())), true);

                    byteimg = getBytes(scaled);
                    photo3 = BitMapToString(scaled);

                    Log.e("Img3 ",photo3);
                }
                if(i==3)
                {
                    Bitmap bitmap = getBitmapFromUri(cl.get(i).getUri());
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 400, (int)(bitmap.getHeight()*(400.0/bitmap.getWidth())), true);
                    byteimg = getBytes(scaled);
                    photo4 = BitMapToString(scaled);

                    Log.e("Img4 ",photo4);
                }

                if(i==4)
                {
                    Bitmap bitmap = getBitmapFromUri(cl.get(i).getUri());
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 400, (int)(bitmap.getHeight()*(400.0/bitmap.getWidth())), true);
                    byteimg = getBytes(scaled);
                    photo5 = BitMapToString(scaled);
                    Log.e("Img5 ",photo5);
                }

            }

        }

        Caller cc=new Caller();
        try {
            cc.join();
            cc.MethodName = "Complaints_Insert";
            cc.Str = "ComplaintsInsertNewTech";
            cc.ComplaintId="0";


            // SiteId is above 0 only after a role 1 user picks a site. Otherwise the stored site
            // id is sent.
            if (SiteId > 0) {
                cc.BranchId = String.valueOf(SiteId);
            } else {
                cc.BranchId = login.get_SideID();
            }

            cc.DeptId = String.valueOf(DeptId);
            cc.IssueType = String.valueOf(IssueTYpeId);
            cc.Description = strdesc;
            cc.CreatedBy = login.get_UserId().toString();
            // The fields from here down are sent with the same fixed values for every complaint
            // raised from this screen.
            cc.EstCompDate="";
            cc.CompTime="";
            cc.EmpId="0";
            cc.ZoneId= String.valueOf(ZoneId);
            cc.RaisedBy="";
            cc.SMS="";
            cc.Email="";
            cc.IssueDetails="0";
            cc.Photo1=photo1;
            cc.Photo2=photo2;
            cc.Photo3=photo3;
            cc.Photo4=photo4;
            cc.Photo5=photo5;
            cc.TypeId="1";
            cc.start();

            // Polls every 200 ms on the background thread. The loop sits inside the try, so an
            // exception before it leaves ResultNew empty, and ReadData then reports failure.
            while(ResultNew == "")
            {
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                }
            }

            Log.e("AddComp",ResultNew);
        } catch (Exception e) {
            Log.e("AddComplnt Er",e.toString());
        }
    }

    //Failure Alert
    private void AlertDailogDisplay(Context context, String title,String body, Boolean Status)
    {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        TextView text = dialog.findViewById(R.id.titledialog);
        text.setText(title);
        TextView text2 = dialog.findViewById(R.id.textdialog);
        text2.setText(body);
        ImageView img = dialog.findViewById(R.id.imagedialog);

        img.setImageResource(R.drawable.warning);
        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Close dialog

            }
        });
        dialog.show();
    }

    //Try Again Alert
    private void AlertDailogDisplay2(Context context, String title,String body, Boolean Status)
    {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);
        TextView text = dialog.findViewById(R.id.titledialog);
        text.setText(title);
        TextView text2 = dialog.findViewById(R.id.textdialog);
        text2.setText(body);

        ImageView img = dialog.findViewById(R.id.imagedialog);
        img.setImageResource(R.drawable.warning);
        final Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOK);
        final Button dialogButtonTryAgain = dialog.findViewById(R.id.dialogButtonCancel);

        dialogButtonTryAgain.setText("Try Again");

        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                // Close dialog
            }
        });

        dialogButtonTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                activity.finish();
                activity.startActivity(activity.getIntent());

            }
        });
        dialog.show();

    }

    //Success Alert
    private void AlertDailogDisplay3(Context context, String title,String body,Boolean Status)
    {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alertdialogcustom);
        final TextView text = dialog.findViewById(R.id.titledialog);
        text.setText(title);
        text.setTextColor(getResources().getColor(R.color.green));
        final TextView text2 = dialog.findViewById(R.id.textdialog);
        text2.setText(body);
        text2.setTextColor(getResources().getColor(R.color.green));
        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(activity, Sub_Complaint_Technician.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        pressBack();
    }

    //Network Connecction
    public boolean onCheckConnectivity(Context context)
    {
        boolean has_Connection = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null && connectivityManager.getAllNetworkInfo() != null)
        {
            NetworkInfo[] netInfoArray = connectivityManager.getAllNetworkInfo();
            for (int i = 0; i < netInfoArray.length; i++)
            {
                if (netInfoArray[i].getState() == NetworkInfo.State.CONNECTED)
                {
                    has_Connection = true;
                    break;
                }
            }
        }
        return has_Connection;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Both the back and the home item go through pressBack, so either one asks before leaving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            case R.id.action_back:
                pressBack();
                return true;

            case R.id.action_home:
                pressBack();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void pressBack()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want to go back?");
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No" , new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {

               alertDialog.dismiss();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes" , new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {

                login.deleteComplaintAttach();
                Intent in = new Intent(activity, Sub_Complaint_Technician.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);
                finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onPause()

    {
        super.onPause();
        dialog.dismiss();
    }

    /**
     * Grid adapter over Complaint_Image items that hold Base64 image text, decoding each one to a
     * bitmap when its cell is drawn. It keeps the list it was given plus a copy taken at
     * construction for refreshList.
     */
    public class ImageAdapter extends BaseAdapter
    {
        private Context context;
        List<Complaint_Image> calist = new ArrayList<Complaint_Image>();
        List<Complaint_Image> re_calist;

        public ImageAdapter(Context context,List<Complaint_Image> calist) {
            this.context = context;
            // The given list is kept by reference, so changes made here through calist also appear
            // in the caller's list.
            this.calist=calist;
            re_calist=new ArrayList<>();
            re_calist.addAll(calist);

        }

        @Override
        public int getCount()
        {
            return calist.size();
        }

        @Override
        public Object getItem(int position) {
            return calist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // A fresh holder is made on every call but discarded when a recycled view supplies its
            // own through the tag.
            VHolder holder = new VHolder();

            if (view == null) {

                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = mInflater.inflate(R.layout.activity_griditem, null);

                holder.imgvw = view.findViewById(R.id.gridimage);
                view.setTag(holder);
            } else {
                holder = (VHolder) view.getTag();
            }

            Bitmap mbit = StringToBitMap(calist.get(position).getImage());
            holder.imgvw.setImageBitmap(mbit);

            return  view;

        }

        public List<Complaint_Image> getComplaintImage() {
            return calist;
        }

        /**
         * Clears the shared list (the caller's list too), refills it from the copy taken at
         * construction, then redraws the grid.
         */
        public void refreshList( ) {
            calist.clear();
            for (Complaint_Image b : re_calist) {
                calist.add(b);
            }
            notifyDataSetChanged();
        }

        public class VHolder {

            ImageView imgvw;
        }

        /**
         * Returns null when the text is not valid Base64, since decode throws
         * IllegalArgumentException. decodeByteArray also returns null for bytes that are not an
         * image, which leaves the cell empty.
         */
        public Bitmap StringToBitMap(String encodedString){
            try {
                byte[] encodeByte = Base64.decode(encodedString,Base64.DEFAULT);

                Log.i("EncodeByte Array",String.valueOf(encodeByte.length));
                return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            } catch(Exception e) {
                e.getMessage();
                return null;
            }
        }
    }

    /**
     * Runs AddComplaint off the main thread behind a non-cancelable progress dialog, then decides
     * success by whether ResultNew holds a reply.
     */
    private class ReadData extends AsyncTask<String, String, String> {



        @Override
        protected void onPreExecute() {
            super.onPreExecute();

              pd=new MyProgressDialog(activity);
            pd.setMessage("Loading, Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(String... params) {


            // IOException from reading photos and OutOfMemoryError from large bitmaps are caught,
            // so onPostExecute still runs and reports failure.
            try {
                AddComplaint();

            } catch (IOException | RuntimeException | OutOfMemoryError e) {
                e.printStackTrace();
            }

            // The return value is not used for the outcome; onPostExecute reads ResultNew instead.
            return "";
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();

            // Any reply other than the empty literal counts as success, whatever its content.
            // Attachments are then cleared and ResultNew is reset so that a later submit waits for
            // a fresh reply.
            if (ResultNew != "")
            {
                login.deleteComplaintAttach();
                AlertDailogDisplay3(activity, "Success !", "Request Added Successfully." , false);
                ResultNew="";
            }
            else
            {
                pd.dismiss();
                AlertDailogDisplay(activity, "Failure", "Failure", false);
            }


        }
    }
}
