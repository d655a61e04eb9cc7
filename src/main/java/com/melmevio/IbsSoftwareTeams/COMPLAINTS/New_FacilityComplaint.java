/*
 * Runs the form for filing a facility complaint. Cascading spinners pick site, block, floor, zone,
 * department and issue type, up to five photos can be attached, and the whole form is sent as one
 * insert request. Each Fill* method starts a Caller, polls a matching static volatile string until
 * it is non-empty, parses that JSON array into SpinnerObject items headed by a placeholder, and
 * installs a listener whose choice calls the next Fill*. The chosen ids sit in instance fields
 * that AddComplaint reads when ReadData runs it after validation passes. The shared pd progress
 * dialog is shown by one step and dismissed by a later step's listener.
 */
package com.melmevio.IbsSoftwareTeams.COMPLAINTS;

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
import com.melmevio.IbsSoftwareTeams.Caller;
import com.melmevio.IbsSoftwareTeams.MyProgressDialog;
import com.melmevio.IbsSoftwareTeams.R;
import com.melmevio.IbsSoftwareTeams.SpinnerObject;
import com.melmevio.IbsSoftwareTeams.Sqlite_DB;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lookups are chained through spinner listeners, so each list can only be loaded from the
 * listener of the list before it, in the order site, block, floor, zone, department, issue type.
 */
public class New_FacilityComplaint extends BaseActivity {
    public Activity activity;
    /**
     * Paths returned by the image selector. They are passed back as its initial selection, so
     * reopening the selector keeps the earlier picks.
     */
    ArrayList<String> filePaths = new ArrayList<>();
    Toolbar toolbar;
    EditText ed_descp;
    Button btn_add,btn_takephoto;
    List<SpinnerObject> block_list,floor_list,zones_list,Depts_list,IssueTypes_list;
    List<SpinnerObject> Site_list;
    ArrayAdapter<SpinnerObject> blockAdapter,floorAdapter,zoneAdapter,DeptAdapter,IssuetypeAdapter;
    ArrayAdapter<SpinnerObject> SiteAdapter;
    Spinner spin_block,spin_floor,spin_zone,spin_dept,spin_issuetype;
    Spinner spin_site;
    /**
     * Ids of the current choices, read by AddComplaint. SiteId stays 0 unless the site spinner
     * picks a real site. BlockId holds a spinner position rather than an id, and only its > 0 test
     * is read.
     */
    int valfloorid,BlockId,SiteId,ZoneId,DeptId,IssueTYpeId;
    CustomAdapter imgadapter;
    private SimpleDateFormat sdf;
    Dialog dialog;
    Sqlite_DB login;
    MyProgressDialog pd;
    /**
     * Hand-off slots for lookup replies. Each Fill* method waits for its slot to become non-empty
     * and resets it to "" after parsing, so the next lookup waits for a fresh reply. Because they
     * are static, every instance of this activity shares them.
     */
    public static volatile String Block = "", Floors = "", Zone = "",Site = "",Dept="",IssueTypes="";
    /**
     * Reply slot for the insert request. ReadData treats any non-empty value as success and clears
     * it again.
     */
    public static volatile String ResultNew = "";
    public static int RoleIdDB;
    /**
     * Ties onActivityResult to the image selector started in getPhoto.
     */
    public static final int REQUEST_CODE = 732;
    /**
     * Request code for the three-permission request made from the photo button, matched in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    SQLiteDatabase sdb;
    int UserDB = 0;
    /**
     * One-entry placeholder lists shown until the real lists load. validation compares the
     * selected text with these same words, so the strings and the checks must stay in step.
     */
    private String[] arrSite = {"Select Site Name"};
    private String[] arrBlock = {"Select Block"};
    private String[] arrFloor = {"Select Floor"};
    private String[] arrZone = {"Select Zone"};
    private String[] arrDept = {"Select Dept"};
    private String[] arrissuetype = {"Select Issue Type"};
    GridView gridview;
    LinearLayout lout_gridview,ll_site,ll_block,ll_floor,ll_zone,ll_dept,LL_issuetype;
    File directory;

    View selectedView;
    List<SpinnerObject> lables_zones, lables_floors,lables_issuetypes,lables_depts;
    /**
     * zonevalue, Deptvalue and IssueTYpevalue hold the label of the current selection and are
     * compared with placeholder text to pick the text colour.
     */
    String zonevalue = "", strdate, strdesc = "",Deptvalue = "",IssueTYpevalue="";
    /**
     * Set on each validation call: 1 when the field holds a real value, 0 when it still shows its
     * placeholder or is empty.
     */
    int flag_block = 0, flag_floor = 0, flag_zone = 0,flag_desc = 0,flag_Dept=0,flag_issuetype = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_tfmcomplaint);
        // Keeps the keyboard closed when the screen opens, even though the description field can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        activity = New_FacilityComplaint.this;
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

        // The helper supplies the role id, user id and site id used by the lookups and the insert
        // request.
        login = new Sqlite_DB(activity);
        dialog = new Dialog(activity);
        login = new Sqlite_DB(activity);
        sdb = login.getWritableDatabase();

        setSupportActionBar(toolbar);

        // Locale.US keeps the digits ASCII on any device locale. The result is only logged here.
        sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        strdate = sdf.format(new Date());
        Log.e("Current Date", strdate);

        // Each spinner starts with a one-item String adapter holding its placeholder. This lets
        // the form draw before any lookup returns and lets validation see the placeholder text.
        ArrayAdapter<String> adapterSite = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrSite);
        adapterSite.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_site.setAdapter(adapterSite);
        spin_site.setSelection(0, true);
        // The selected row is greyed to mark an unchosen field. The cast relies on spinner_item
        // being a TextView.
        selectedView = spin_site.getSelectedView();
        ((TextView) selectedView).setTextColor(Color.parseColor("#adadad"));

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrBlock);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_block.setAdapter(adapter1);
        spin_block.setSelection(0, true);
        selectedView = spin_block.getSelectedView();
        ((TextView) selectedView).setTextColor(Color.parseColor("#adadad"));

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrFloor);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_floor.setAdapter(adapter2);
        spin_floor.setSelection(0, true);
        selectedView = spin_floor.getSelectedView();
        ((TextView) selectedView).setTextColor(Color.parseColor("#FFB6B5B5"));

        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrZone);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_zone.setAdapter(adapter3);
        spin_zone.setSelection(0, true);
        selectedView = spin_zone.getSelectedView();
        ((TextView) selectedView).setTextColor(Color.parseColor("#FFB6B5B5"));

        ArrayAdapter<String> adapterDept = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrDept);
        adapterDept.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_dept.setAdapter(adapterDept);
        spin_dept.setSelection(0, true);
        selectedView = spin_dept.getSelectedView();
        ((TextView) selectedView).setTextColor(Color.parseColor("#FFB6B5B5"));

        ArrayAdapter<String> adapterissuetype = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrissuetype);
        adapterissuetype.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_issuetype.setAdapter(adapterissuetype);
        spin_issuetype.setSelection(0, true);
        selectedView = spin_issuetype.getSelectedView();
        ((TextView) selectedView).setTextColor(Color.parseColor("#FFB6B5B5"));

        // Role id 1 must pick a site first, so only the site list loads. Any other role goes
        // straight to the blocks for get_SideID() and the site row is hidden.
        int role_Id = login.getRoleId();

        // Every lookup needs the network. Without it, the two-button dialog offers a restart so
        // that onCreate runs again.
        if (onCheckConnectivity(activity)) {
            if (role_Id == 1) {
                FillSite();
            } else{
                // get_SideID() must hold a numeric string, otherwise parseInt throws
                // NumberFormatException out of onCreate. FillBlock dismisses pd when its list is in.
                pd = new MyProgressDialog(activity);
                FillBlock(Integer.parseInt(login.get_SideID().toString()));
                ll_site.setVisibility(View.GONE);
            }
        } else if (!onCheckConnectivity(activity)) {
            AlertDailogDisplay2(activity, "Internet Connection", "Please Make sure that Internet Connection is available", false);
        }
        // Each surrounding row forwards taps to its spinner, so a touch anywhere on the row opens
        // that dropdown.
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
        // setGirdviewImage with the still-empty cl hides the photo grid and creates imgadapter.
        // AddComplaint calls imgadapter.getCount(), so this call must happen before any send.
        init();
        setGirdviewImage(cl);
    }

    /**
     * Wires the photo and send buttons. Photos need camera plus both storage permissions. A send
     * hides the keyboard, rechecks the network and validates before starting ReadData.
     */
    public void init() {
        btn_takephoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when
                // all three are granted. With only the camera denied it is -1 + 0 + 0 = -1, and
                // the request path runs.
                if (
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                                + ContextCompat.checkSelfPermission(activity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) +
                                ContextCompat.checkSelfPermission(activity,
                                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    // Camera Permission is not available
                    // Should we show an explanation?

                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.CAMERA)) {

                        Snackbar.make(activity.findViewById(android.R.id.content), "Please Grant Permissions",
                                Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityCompat.requestPermissions(activity,
                                                new String[]{
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                                        Manifest.permission.CAMERA
                                                }, MY_PERMISSIONS_REQUEST_CAMERA);
                                    }
                                }).show();
                    } else {

                        // No Explanation needed, we can request the permission.

                        ActivityCompat.requestPermissions(activity,
                                new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA
                                }, MY_PERMISSIONS_REQUEST_CAMERA);

                        // MY_PERMISSIONS_REQUEST_CAMERA is an
                        // app-defined int constant. The callback method gets the
                        // result of the request.
                    }
                } else {
                    // Camera permission has already been granted
                    getPhoto();
                }
            }
        });
        // The keyboard is hidden before any dialog can appear. ReadData starts only when a network
        // is present and validation passes.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                ed_descp.clearFocus();
                if (onCheckConnectivity(activity)) {
                    if (validation()) {
                        new ReadData().execute();
                    }
                } else if (!onCheckConnectivity(activity)) {
                    AlertDailogDisplay2(activity, "Internet Connection", "Please Make sure that Internet Connection is available", false);
                }
            }
        });
    }

    /**
     * Computes all six flags first, then shows a dialog for only the first missing item in form
     * order, and returns true only when all six are set. Example: block and floor chosen, zone
     * still on its placeholder and description empty gives a "Zone ?" dialog and false. For
     * SpinnerObject lists, the placeholder test depends on SpinnerObject's toString returning its
     * label.
     */
    public boolean validation() {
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
        // The description is not trimmed, so text made only of spaces counts as filled.
        if (!ed_descp.getText().toString().equals("")) {
            flag_desc = 1;
        } else {
            flag_desc = 0;
        }
        if (flag_block == 0) {
            AlertDailogDisplay(activity, "Block ?", "Please Select any Block", false);
        } else if (flag_floor == 0) {
            AlertDailogDisplay(activity, "Floor ?", "Please Select any Floor", false);
        } else if (flag_zone == 0) {
            AlertDailogDisplay(activity, "Zone ?", "Please Select any Zone", false);
        }else if (flag_Dept == 0) {
            AlertDailogDisplay(activity, "Dept ?", "Please Select any Dept", false);
        } else if (flag_issuetype == 0) {
            AlertDailogDisplay(activity, "Issue Type ?", "Please Select any Issue Type", false);
        } else if (flag_desc == 0) {
            AlertDailogDisplay(activity, "Description ?", "Please Enter any Description", false);
        }
        if (flag_block == 1 && flag_floor == 1 && flag_zone == 1 && flag_Dept ==1 && flag_issuetype == 1 && flag_desc == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens the image selector for at most five images, with its camera option on, pre-selecting
     * the paths already chosen. The result comes back to onActivityResult under REQUEST_CODE.
     */
    private void getPhoto() {

        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        intent.putExtra("selector_max_image_number", 5);
        intent.putExtra("selector_min_image_size", 200);
        intent.putExtra("selector_show_camera", true);
        intent.putStringArrayListExtra("selector_initial_selected_list", filePaths);
        startActivityForResult(intent, REQUEST_CODE);

    }

    /**
     * Reads indexes 0 to 2 because the request always names three permissions. A cancelled request
     * gives empty arrays and falls to the else branch. The same sum test as the button applies: it
     * is 0 only when all three are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] + grantResults[1] + grantResults[2]
                        == PackageManager.PERMISSION_GRANTED) {
                    getPhoto();
                } else {
                    // On refusal, a persistent Snackbar offers to open this app's details page in
                    // system settings, where the permissions can be granted by hand.
                    Snackbar.make(activity.findViewById(android.R.id.content), "Enable Permissions from settings",
                            Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // open this app's settings page
                                    Intent intent = new Intent();
                                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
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


    /**
     * Holds the last stamp built by getOutPutPhotoFile.
     */
    String timestamp = "";

    /**
     * Builds a path in the public Pictures folder's Harrow_Picture subfolder, creating the folder
     * if needed. It returns null with a toast when the folder can't be created. The file itself is
     * not created here.
     */
    private File getOutPutPhotoFile() {
        directory = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), "Harrow_Picture");
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                Toast.makeText(activity, "Failed to Create Storage Directory", Toast.LENGTH_SHORT).show();
                return null;
            }
        }
        // In SimpleDateFormat, yyy prints the full year and S is the millisecond field, so the
        // stamp reads year, month, day, then hour, minute and milliseconds. No locale is given, so
        // the device default applies.
        timestamp = new SimpleDateFormat("yyyMMdd_HHmmSS").format(new Date());
        return new File(directory.getPath() + File.separator + "IMG_".concat("HRW") + timestamp + ".jpg");
    }


    /**
     * On a successful selection, the returned list replaces filePaths. Each path becomes a
     * Spacecraft with the text after its last slash as its name and a file Uri, so
     * /sdcard/DCIM/a.jpg gets the name a.jpg. The new list goes to a fresh grid adapter, which
     * AddComplaint later reads. The cl field is not updated here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            filePaths = data.getStringArrayListExtra("selector_results");
            ArrayList<Spacecraft> spacecrafts = new ArrayList<Spacecraft>();
            try {
                for (String path : filePaths) {
                    Spacecraft spacecraft = new Spacecraft();
                    spacecraft.setName(path.substring(path.lastIndexOf("/") + 1));
                    spacecraft.setUri(Uri.fromFile(new File(path)));
                    spacecrafts.add(spacecraft);
                }
                setGirdviewImage(spacecrafts);
                Toast.makeText(this, "Total = " + String.valueOf(spacecrafts.size()), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts empty for the first grid setup. AddComplaint overwrites it with the adapter's photo
     * list before encoding.
     */
    ArrayList<Spacecraft> cl = new ArrayList<Spacecraft>();

    /**
     * The parameter shadows the cl field. An empty list hides the grid row, and every call builds
     * a new CustomAdapter, so imgadapter always follows the latest selection.
     */
    private void setGirdviewImage(ArrayList<Spacecraft> cl) {


        if (cl.size() > 0) {
            lout_gridview.setVisibility(View.VISIBLE);
        } else {
            lout_gridview.setVisibility(View.GONE);
        }
        imgadapter = new CustomAdapter(activity, cl);
        gridview.setAdapter(imgadapter);
    }

    /**
     * Reads the image through the content resolver in read mode, decodes it at full size and
     * closes the descriptor afterwards. BitmapFactory returns null for data it can't decode.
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
     * Encodes as JPEG at quality 40, the same setting BitMapToString uses before its Base64 step.
     */
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        return stream.toByteArray();
    }
    /**
     * Compresses as JPEG at quality 40, then Base64-encodes with the DEFAULT flag, which breaks
     * the text with a newline every 76 characters. The text goes into one of the Photo fields of
     * the insert request.
     */
    public String BitMapToString(Bitmap bitmap){
        ByteArrayOutputStream baos = new  ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte [] b=baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }
    /**
     * Requests the branches for get_UserId() and blocks the calling thread, here the UI thread
     * from onCreate, in 100 ms sleeps until Site is non-empty. Nothing in this class writes a
     * non-empty Site, so the wait ends only when a reply arrives from outside this class.
     */
    public void FillSite() {
        Caller WS = new Caller();
        try {
            String SideID = login.get_SideID().toString();
            WS.join();
            WS.MethodName = "FillBranches";
            WS.Str = "FillBranches";
            WS.UserId1 = login.get_UserId().toString();
            WS.start();
            // The == check compares references. It relies on the field being reset to the same
            // interned "" literal, so any other value, even another empty String instance, ends
            // the wait.
            while (Site == "") {
                try {
                    Thread.sleep(100);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // JsonListSite always returns a list, so this null check always passes and Site is reset
        // below.
        Site_list = JsonListSite(Site);
        Log.e("Site", Site);
        if (Site_list != null) {
            spin_site = findViewById(R.id.spin_site);
            SiteAdapter = new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, Site_list);
            SiteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_site.setAdapter(SiteAdapter);
            // A spinner normally reports its first selection after the adapter is set. That
            // selection is the id-0 placeholder, which loads nothing. A real site shows the
            // loading dialog and loads its blocks before the listener returns.
            spin_site.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent,
                                           View view, int position, long id) {
                    TextView tv = (TextView) parent.getChildAt(0);
                    if (((SpinnerObject) spin_site.getItemAtPosition(position)).getValue().equals("Select Site Name")) {
                        tv.setTextColor(Color.GRAY);
                    } else {
                        tv.setTextColor(Color.BLACK);

                    }
                    int ClientID = ((SpinnerObject) spin_site.getItemAtPosition(position)).getId();
                    SiteId = Integer.parseInt(String.valueOf(ClientID));
                    // Stores the site's position, not a block id, in BlockId.
                    BlockId = position;
                    if (ClientID > 0) {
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
            // Cleared only after the list is built, so the next FillSite waits for a new reply.
            Site = "";
        }
    }

    /**
     * Loads the blocks for the given site in the same way and installs a listener that loads
     * floors. Its pd.dismiss() needs pd to be set beforehand: onCreate creates it for roles other
     * than 1, and the site listener creates it for role 1.
     */
    public void FillBlock(int SiteId) {
        Caller WS = new Caller();
        try {
            String SideID = login.get_SideID().toString();
            WS.join();
            WS.MethodName = "FillBlocksNew";
            WS.Str = "FillBlocksNew";
            WS.Site_Id = SiteId;
            WS.UserId1 = login.get_UserId().toString();
            WS.start();
            while (Block == "") {
                try {
                    Thread.sleep(100);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A reply of [{"BlockId":"12","BlockName":"A"}] yields the items (0, "Select Block") and
        // (12, "A").
        block_list = JsonListNew(Block);
        Log.e("Block", Block);
        if (block_list != null) {
            pd.dismiss();
            spin_block = findViewById(R.id.spin_block);
            blockAdapter = new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, block_list);
            blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_block.setAdapter(blockAdapter);
            // Position 0 is the placeholder, so BlockId > 0 means a real block. Floors are
            // requested with the block's SpinnerObject id, not its position. No progress dialog is
            // shown for this step.
            spin_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent,
                                           View view, int position, long id) {
                    int blcokID = ((SpinnerObject) spin_block.getItemAtPosition(position)).getId();
                    BlockId = position;
                    TextView tv = (TextView) parent.getChildAt(0);
                    if (((SpinnerObject) spin_block.getItemAtPosition(position)).getValue().equals("Select Block")) {
                        tv.setTextColor(Color.parseColor("#adadad"));
                    } else {
                        tv.setTextColor(Color.parseColor("#000000"));

                    }
                    if (BlockId > 0) {
                        String blockId = String.valueOf(blcokID);
                        FillFloor(blockId);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            Block = "";
        }
    }

    /**
     * Zeroes valfloorid first, so JsonListSites ignores zone replies until a real floor is picked.
     * A block change replaces only the floor list. The zone, department and issue-type spinners
     * and their ids keep their earlier values until a new floor is chosen.
     */
    public void FillFloor(String blockId) {
        Caller WS = new Caller();
        try {
            valfloorid = 0;
            Log.e("Bid", blockId);
            WS.join();
            WS.MethodName = "FillFloorsNew";
            WS.Str = "FillFloorsNew";
            WS.BlockId = blockId;
            WS.User_Id = login.get_UserId();
            WS.start();
            while (Floors == "") {
                try {
                    Thread.sleep(100);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        lables_floors = JsonListBranches(Floors);
        Log.e("Floors", Floors);
        floor_list = lables_floors;
        if (floor_list != null) {
            spin_floor = findViewById(R.id.spin_floor);
            floorAdapter = new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, lables_floors);
            floorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_floor.setAdapter(floorAdapter);
            Floors = "";
            spin_floor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent,
                                           View view, int position, long id) {
                    // Closes the dialog left open by the previous step. A real floor shows a new
                    // one, which stays until the zone spinner reports a selection.
                    pd.dismiss();
                    int Equip_Id = ((SpinnerObject) spin_floor.getItemAtPosition(position)).getId();
                    TextView tv = (TextView) parent.getChildAt(0);
                    if (((SpinnerObject) spin_floor.getItemAtPosition(position)).getValue().equals("Select Floor")) {
                        tv.setTextColor(Color.parseColor("#adadad"));
                    } else {
                        tv.setTextColor(Color.parseColor("#000000"));

                    }
                    // Storing the id before FillZone runs is what lets JsonListSites parse the
                    // zone reply.
                    valfloorid = Equip_Id;
                    if (valfloorid > 0) {
                        pd = new MyProgressDialog(activity);
                        pd.setMessage("Loading. Please wait...");
                        pd.show();
                        String floorId = String.valueOf(Equip_Id);
                        Log.e("Floor Id:", floorId + ", " + Equip_Id);
                        FillZone(floorId);  //zones
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Loads the zones for the chosen floor, then installs a listener that loads departments for
     * any real zone.
     */
    public void FillZone(String floorId) {
        Log.e("FloorId", floorId);
        Caller WS = new Caller();
        try {
            WS.join();
            WS.MethodName = "FillZonesNew";
            WS.Str = "FillZonesNew";
            WS.FloorID = floorId;
            WS.User_Id = login.get_UserId();
            WS.start();
            while (Zone == "") {
                try {
                    Thread.sleep(100);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Zones are parsed by the method named JsonListSites, which checks valfloorid before
        // reading anything.
        lables_zones = JsonListSites(Zone);
        zones_list = lables_zones;
        if (zones_list != null) {
            spin_zone = findViewById(R.id.spin_zone);
            zoneAdapter = new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, lables_zones);
            zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_zone.setAdapter(zoneAdapter);
            Zone = "";

            spin_zone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent,
                                           View view, int position, long id) {
                    // Dismisses whatever dialog pd holds at that moment. After a new zone list
                    // that is the one shown by the floor listener.
                    pd.dismiss();
                    int Zoneid = ((SpinnerObject) spin_zone.getItemAtPosition(position)).getId();
                    zonevalue = ((SpinnerObject) spin_zone.getItemAtPosition(position)).getValue();
                    TextView tv = (TextView) parent.getChildAt(0);
                    if (zonevalue.equals("Select Zone")) {
                        tv.setTextColor(Color.parseColor("#adadad"));
                    } else {
                        tv.setTextColor(Color.parseColor("#000000"));

                    }
                    ZoneId = Zoneid;
                    // Any real zone (id > 0) reloads the department list. FillDept takes no
                    // argument, so the same list comes back for every zone.
                    if (ZoneId > 0) {
                        FillDept();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Sets only MethodName and Str on the Caller, so the department list does not depend on the
     * site, block, floor or zone chosen.
     */
    public void FillDept() {
        Caller WS = new Caller();
        try {
            WS.join();
            WS.MethodName = "FillDepartments";
            WS.Str = "FillDepartmentN";
            WS.start();
            while (Dept == "") {
                try {
                    Thread.sleep(100);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        lables_depts = JsonListDepts(Dept);
        Depts_list = lables_depts;
        if (Depts_list != null) {
            spin_dept = findViewById(R.id.spin_dept);
            DeptAdapter = new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, lables_depts);
            DeptAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_dept.setAdapter(DeptAdapter);
            Dept = "";

            spin_dept.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent,
                                           View view, int position, long id) {
                    // The zone listener shows no new dialog, so this dismiss usually acts on a
                    // dialog that is already closed, which has no effect.
                    pd.dismiss();
                    int Deptid = ((SpinnerObject) spin_dept.getItemAtPosition(position)).getId();
                    Deptvalue = ((SpinnerObject) spin_dept.getItemAtPosition(position)).getValue();
                    TextView tv = (TextView) parent.getChildAt(0);
                    if (Deptvalue.equals("Select Dept")) {
                        tv.setTextColor(Color.parseColor("#adadad"));
                    } else {
                        tv.setTextColor(Color.parseColor("#000000"));
                    }
                    DeptId = Deptid;
                    // The placeholder's id 0 fails this test, so only a real department loads
                    // issue types.
                    if (DeptId > 0) {
                        String deptId = String.valueOf(Deptid);
                        Log.e("Iss Id:", deptId + ", " + Deptid);
                        FillIssuetype(deptId);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }
    /**
     * Last lookup in the chain: loads the issue types for the chosen department. Its listener only
     * records the id and label and starts no further request.
     */
    public void FillIssuetype(String deptId) {
        Caller WS = new Caller();
        try {
            WS.join();
            WS.MethodName = "FillIssueTypes";
            WS.Str = "FillIssueTypes";
            WS.DeptId =deptId;
            WS.start();
            while (IssueTypes == "") {
                try {
                    Thread.sleep(100);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        lables_issuetypes = JsonListIssuetype(IssueTypes);
        IssueTypes_list = lables_issuetypes;
        if (IssueTypes_list != null) {
            spin_issuetype = findViewById(R.id.spin_issuetype);
            IssuetypeAdapter = new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, lables_issuetypes);
            IssuetypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_issuetype.setAdapter(IssuetypeAdapter);
            IssueTypes = "";
            spin_issuetype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    pd.dismiss();
                    int Iss_Id = ((SpinnerObject) spin_issuetype.getItemAtPosition(position)).getId();
                    IssueTYpevalue = ((SpinnerObject) spin_issuetype.getItemAtPosition(position)).getValue();
                    TextView tv = (TextView) parent.getChildAt(0);
                    if (IssueTYpevalue.equals("Select Issue Type")) {
                        tv.setTextColor(Color.parseColor("#adadad"));
                    } else {
                        tv.setTextColor(Color.parseColor("#000000"));

                    }
                    // Stays -1 while the placeholder is selected, because JsonListIssuetype builds
                    // that placeholder with id -1.
                    IssueTYpeId = Iss_Id;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }
    /**
     * The reply must be a JSON array. It is wrapped as the Data member of an object so that
     * JSONObject can parse it. The placeholder always comes first with id 0. A parse error keeps
     * the items read so far, so an empty or malformed reply leaves only the placeholder.
     */
    public List<SpinnerObject> JsonListSite(String Str) {
        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
        int id = 0;
        String value = "";
        labels.add(new SpinnerObject(0, "Select Site Name"));
        try {
            Str = "{\"Data\":" + Str + "}";
            final JSONObject json = new JSONObject(Str);
            JSONArray c = json.getJSONArray("Data");
            for (int i = 0; i < c.length(); i++) {
                final JSONObject jsonObject = c.getJSONObject(i);
                value = jsonObject.getString("Branch_Name");
                // A non-numeric id throws NumberFormatException, which the JSONException catch
                // does not handle, so it leaves this method.
                id = Integer.parseInt(jsonObject.getString("Branch_Id"));
                labels.add(new SpinnerObject(id, value));

            }
        } catch (final JSONException e) {
            Log.e("jsn error", "Site list " + e.getMessage());
        }
        return labels;
    }
    /**
     * Same scheme for blocks, reading BlockName and BlockId, with "Select Block" as the id-0
     * placeholder.
     */
    public List<SpinnerObject> JsonListNew(String Str) {
        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
        int id = 0;
        String value = "";
        labels.add(new SpinnerObject(0, "Select Block"));
        try {
            Str = "{\"Data\":" + Str + "}";
            final JSONObject json = new JSONObject(Str);
            JSONArray c = json.getJSONArray("Data");
            for (int i = 0; i < c.length(); i++) {
                final JSONObject jsonObject = c.getJSONObject(i);
                value = jsonObject.getString("BlockName");
                id = Integer.parseInt(jsonObject.getString("BlockId"));
                labels.add(new SpinnerObject(id, value));

            }
        } catch (final JSONException e) {
            Log.e("jsn error", "Block list " + e.getMessage());
        }
        return labels;
    }

    /**
     * Same scheme for floors, reading FloorName and FloorId, with "Select Floor" as the id-0
     * placeholder.
     */
    public List<SpinnerObject> JsonListBranches(String Str) {
        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
        int id = 0;
        String value = "";
        labels.add(new SpinnerObject(0, "Select Floor"));

        try {
            Str = "{\"Data\":" + Str + "}";
            final JSONObject json = new JSONObject(Str);
            JSONArray c = json.getJSONArray("Data");
            for (int i = 0; i < c.length(); i++) {
                final JSONObject jsonObject = c.getJSONObject(i);
                value = jsonObject.getString("FloorName");
                id = Integer.parseInt(jsonObject.getString("FloorId"));
                labels.add(new SpinnerObject(id, value));

            }
        } catch (final JSONException e) {
            Log.e("jsn error", "Floor list " + e.getMessage());
        }
        return labels;
    }

    /**
     * Reads ZoneName and ZoneId only while valfloorid > 0. Otherwise the reply is ignored and only
     * the placeholder is returned.
     */
    public List<SpinnerObject> JsonListSites(String Str) {
        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
        int id = 0;
        String value = "";
        labels.add(new SpinnerObject(0, "Select Zone"));
        if (valfloorid > 0) {
            try {
                Str = "{\"Data\":" + Str + "}";
                final JSONObject json = new JSONObject(Str);
                JSONArray c = json.getJSONArray("Data");
                for (int i = 0; i < c.length(); i++) {
                    final JSONObject jsonObject = c.getJSONObject(i);
                    value = jsonObject.getString("ZoneName");
                    id = Integer.parseInt(jsonObject.getString("ZoneId"));
                    labels.add(new SpinnerObject(id, value));

                }
            } catch (final JSONException e) {
                Log.e("jsn error", "Zone list " + e.getMessage());
            }
        }
        return labels;
    }
    /**
     * Reads DeptName and DeptId. Its error log reuses the "Zone list" text, so a department parse
     * failure appears under that label.
     */
    public List<SpinnerObject> JsonListDepts(String Str) {
        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
        int id = 0;
        String value = "";
        labels.add(new SpinnerObject(0, "Select Dept"));

        try {
            Str = "{\"Data\":" + Str + "}";
            final JSONObject json = new JSONObject(Str);
            JSONArray c = json.getJSONArray("Data");
            for (int i = 0; i < c.length(); i++) {
                final JSONObject jsonObject = c.getJSONObject(i);
                value = jsonObject.getString("DeptName");
                id = Integer.parseInt(jsonObject.getString("DeptId"));
                labels.add(new SpinnerObject(id, value));

            }
        } catch (final JSONException e) {
            Log.e("jsn error", "Zone list " + e.getMessage());
        }
        return labels;

    }
    /**
     * Reads Description and IssuetypeId. The placeholder uses id -1 here instead of 0, and parse
     * errors go to printStackTrace rather than the "jsn error" tag.
     */
    public List<SpinnerObject> JsonListIssuetype(String Str) {
        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
        int id = 0;
        String value = "";
        labels.add(new SpinnerObject(-1, "Select Issue Type"));
        try {
            Str = "{\"Data\":" + Str + "}";
            final JSONObject json = new JSONObject(Str);
            JSONArray c = json.getJSONArray("Data");
            for (int i = 0; i < c.length(); i++) {
                final JSONObject jsonObject = c.getJSONObject(i);
                value = jsonObject.getString("Description");
                id = Integer.parseInt(jsonObject.getString("IssuetypeId"));
                Log.e("issuetype Id", "" + id);
                labels.add(new SpinnerObject(id, value));
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return labels;

    }


    /**
     * Holds the compressed bytes of the last photo AddComplaint processed. Each photo overwrites
     * it.
     */
    byte[] byteimg = null;

    /**
     * Runs on ReadData's background thread. It takes the photos from imgadapter, and each of the
     * first five becomes a Base64 JPEG in photo1 to photo5. Any further photos are skipped. The
     * request then carries the chosen ids and the description, and the method waits in 200 ms
     * steps until ResultNew is non-empty.
     */
    public void AddComplaint() throws IOException {
        strdesc = ed_descp.getText().toString();
        String photo1 = "", photo2 = "", photo3 = "", photo4 = "", photo5 = "";


        if (imgadapter.getCount() != 0) {
            cl = imgadapter.getPhoto();
            for (int i = 0; i < cl.size(); i++) {
                if (i == 0) {
                    Bitmap bmp = getBitmapFromUri(cl.get(i).getUri());
                    int width = 400;
                    // Scales to 400 pixels wide and keeps the aspect ratio. A 3000 x 4000 image
                    // gives 4000 * (400 / 3000.0) = 533.3, truncated to 533.
                    int height = (int) (bmp.getHeight() * (width / (double) bmp.getWidth()));

                    bmp = Bitmap.createScaledBitmap(bmp, width, height, true);

                    byteimg = getBytes(bmp);
                    photo1 = BitMapToString(bmp);
                    Log.e("Img1 ", photo1);

                }
                if (i == 1) {
                    Bitmap bmp = getBitmapFromUri(cl.get(i).getUri());
                    int width = 400;
                    int height = (int) (bmp.getHeight() * (width / (double) bmp.getWidth()));

                    bmp = Bitmap.createScaledBitmap(bmp, width, height, true);

                    byteimg = getBytes(bmp);
                    photo2 = BitMapToString(bmp);
                    Log.e("Img2 ", photo2);

                }
                if (i == 2) {
                    Bitmap bmp = getBitmapFromUri(cl.get(i).getUri());
                    int width = 400;
                    int height = (int) (bmp.getHeight() * (width / (double) bmp.getWidth()));

                    bmp = Bitmap.createScaledBitmap(bmp, width, height, true);

                    byteimg = getBytes(bmp);
                    photo3 = BitMapToString(bmp);
                    Log.e("Img3 ", photo3);

                }
                if (i == 3) {
                    Bitmap bmp = getBitmapFromUri(cl.get(i).getUri());
                    int width = 400;
                    int height = (int) (bmp.getHeight() * (width / (double) bmp.getWidth()));

                    bmp = Bitmap.createScaledBitmap(bmp, width, height, true);

                    byteimg = getBytes(bmp);
                    photo4 = BitMapToString(bmp);
                    Log.e("Img4 ", photo4);

                }
                if (i == 4) {
                    Bitmap bmp = getBitmapFromUri(cl.get(i).getUri());
                    int width = 400;
                    int height = (int) (bmp.getHeight() * (width / (double) bmp.getWidth()));

                    bmp = Bitmap.createScaledBitmap(bmp, width, height, true);

                    byteimg = getBytes(bmp);
                    photo5 = BitMapToString(bmp);
                    Log.e("Img5 ", photo5);

                }
            }

        }
        Caller WS = new Caller();
        try {
            WS.join();
            WS.MethodName = "Complaints_Insert";
            WS.Str = "ComplaintsInsertNew";
            WS.ComplaintId = "0";
            // SiteId is set only through the site spinner. When it stays 0, the get_SideID() value
            // is sent instead.
            if (SiteId > 0) { WS.BranchId = String.valueOf(SiteId); } else { WS.BranchId = login.get_SideID(); }
            WS.DeptId =String.valueOf(DeptId);
            WS.IssueType = String.valueOf(IssueTYpeId);
            WS.Description = strdesc;
            WS.CreatedBy = login.get_UserId().toString();
            WS.EstCompDate = "";
            WS.CompTime = "";
            WS.EmpId = "0";
            WS.ZoneId = String.valueOf(ZoneId);
            WS.RaisedBy = "";
            WS.SMS = "";
            WS.Email = "";
            WS.IssueDetails = "0";
            WS.Photo1 = photo1;
            WS.Photo2 = photo2;
            WS.Photo3 = photo3;
            WS.Photo4 = photo4;
            WS.Photo5 = photo5;
            WS.TypeId = "1";
            WS.start();
            while (ResultNew == "") {
                try {
                    Thread.sleep(200);
                } catch (Exception e2) {
                    e2.getMessage();
                }
            }
            Log.e("AddComp", ResultNew);
        } catch (Exception e) {
            Log.e("AddComplnt Er", e.toString());
        }
    }

    /**
     * Shows a progress dialog that can't be cancelled, runs AddComplaint off the UI thread so its
     * 200 ms wait doesn't hold the screen, then reports the outcome back on the UI thread.
     */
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
                // A photo that can't be read or decoded ends AddComplaint here. Other failures
                // inside AddComplaint are caught and logged there.
                AddComplaint();
            } catch (IOException | RuntimeException | OutOfMemoryError e) {
                e.printStackTrace();
            }


            // The returned value is ignored; onPostExecute decides from ResultNew.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // Any non-empty reply counts as success, whatever its content. If AddComplaint stopped
            // before the request, such as on a bad photo, ResultNew is still empty and the failure
            // dialog appears. On success, deleteComplaintAttach runs and ResultNew is reset so the
            // next send waits for a new reply.
            if (ResultNew != "") {
                login.deleteComplaintAttach();
                AlertDailogDisplay3(activity, "Success !", "Request Added Successfully.", false);
                ResultNew = "";
            } else {
                pd.dismiss();
                AlertDailogDisplay(activity, "Failure", "Failure", false);
            }
        }
    }

    /**
     * One-button warning dialog. It replaces the shared dialog field, and onPause dismisses only
     * what that field holds, so only the latest dialog is closed on pause.
     */
    private void AlertDailogDisplay(Context con, String tittle, String meaage, Boolean key) {
        dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        TextView text = dialog.findViewById(R.id.titledialog);
        text.setText(tittle);
        text = dialog.findViewById(R.id.textdialog);
        text.setText(meaage);
        ImageView image_alert = dialog.findViewById(R.id.imagedialog);
        image_alert.setImageResource(R.drawable.warning);
        Button Ok_Btn = dialog.findViewById(R.id.dialogButtonOK);
        Ok_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Two-button variant for the no-network case. OK only closes the dialog. The second button,
     * relabelled Try Again, finishes this activity and starts it again with its own intent, so
     * onCreate reruns its connectivity check and lookups.
     */
    private void AlertDailogDisplay2(Context con, String tittle, String meaage, Boolean key) {
        dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);
        TextView text = dialog.findViewById(R.id.titledialog);
        text.setText(tittle);
        text = dialog.findViewById(R.id.textdialog);
        text.setText(meaage);
        ImageView image_alert = dialog.findViewById(R.id.imagedialog);
        image_alert.setImageResource(R.drawable.warning);
        Button Ok_Btn = dialog.findViewById(R.id.dialogButtonOK);
        Button Cancel_Btn = dialog.findViewById(R.id.dialogButtonCancel);
        Cancel_Btn.setText("Try Again");
        Ok_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Cancel_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(getIntent());
            }
        });
        dialog.show();
    }

    /**
     * Success dialog that back presses and outside taps can't cancel, with green title and
     * message. Its OK opens Sub_Complaint_Tenant with the new-task flag and finishes this screen.
     */
    private void AlertDailogDisplay3(Context con, String tittle, String meaage, Boolean key) {
        dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alertdialogcustom);

        TextView text = dialog.findViewById(R.id.titledialog);
        text.setText(tittle);
        text.setTextColor(getResources().getColor(R.color.green));

        text = dialog.findViewById(R.id.textdialog);
        text.setText(meaage);
        text.setTextColor(getResources().getColor(R.color.green));

        Button Ok_Btn = dialog.findViewById(R.id.dialogButtonOK);
        Ok_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Sub_Complaint_Tenant.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Returns true as soon as any network reports CONNECTED. A null manager or a null network
     * array gives false.
     */
    public boolean onCheckConnectivity(Context context) {
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connec != null) {
            NetworkInfo[] networkinfo = connec.getAllNetworkInfo();
            if (networkinfo != null) {
                for (int i = 0; i < networkinfo.length; i++) {
                    if (networkinfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The back and home menu items both go through the same confirmation.
        if (id == R.id.action_back) {
                pressBack();
            return true;
        }
        if (id== R.id.action_home) {
            pressBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks before leaving. Yes calls deleteComplaintAttach, opens Sub_Complaint_Tenant and
     * finishes, so the form in progress is dropped. No keeps the user on this screen.
     */
    private void pressBack() {
        final AlertDialog alertDialog = new AlertDialog.Builder(
                activity).create();
        // Setting Dialog Title
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want to go back?");

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        login.deleteComplaintAttach();
                        Intent inti = new Intent(activity,
                                Sub_Complaint_Tenant.class);
                        inti.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(inti);
                        finish();
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same confirmation path instead of closing the screen directly.
        pressBack();
    }
    /**
     * Grid adapter over Complaint_Image items whose images are Base64 text, decoded on every
     * getView. It keeps the list it is given as calist, plus a copy in re_calist taken at
     * construction, which refreshList uses to restore the original items.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;
        List<Complaint_Image> calist = new ArrayList<Complaint_Image>();
        List<Complaint_Image> re_calist;

        public ImageAdapter(Context context, List<Complaint_Image> calist) {
            this.context = context;
            this.calist = calist;
            re_calist = new ArrayList<Complaint_Image>();
            re_calist.addAll(calist);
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is built on every call but only used when a new row is inflated.
            // Reused rows take their holder from the view tag.
            VHolder holder = new VHolder();
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.activity_griditem, null);
                holder.imgvw = convertView.findViewById(R.id.gridimage);
                convertView.setTag(holder);
            } else
                holder = (VHolder) convertView.getTag();
            // Decoding happens on each bind. A null from StringToBitMap leaves the image view
            // empty.
            Bitmap bt = StringToBitMap(calist.get(position).getImage());
            holder.imgvw.setImageBitmap(bt);
            return convertView;
        }

        public class VHolder {
            ImageView imgvw;
        }
        public List<Complaint_Image> getComplaintImage() {
            return calist;
        }
        /**
         * Clears and refills calist, which is the list object passed to the constructor, so the
         * caller's list changes too.
         */
        public void  refreshList(){
            calist.clear();
            for(Complaint_Image lb : re_calist){
                calist.add(lb);
            }
            notifyDataSetChanged();

        }
        /**
         * Returns null when the text is not valid Base64, because decode then throws and the catch
         * returns null. BitmapFactory also returns null for bytes that don't form an image.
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
    @Override
    public void onPause() {
        super.onPause();
        // dialog is assigned early in onCreate, so this closes whichever dialog was assigned last
        // and keeps it from outliving the pause.
        dialog.dismiss();
    }
}
