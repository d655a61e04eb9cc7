/*
 * Implements the screen for raising a new complaint: the user picks a site (role 1 only), then a
 * block, floor, zone, department and issue type, adds a description and up to five photos, and
 * submits. Each list is fetched by starting a Caller with a method name and parameters, then
 * polling a static volatile string field (Site, Block, Floors, Zone, Dept, IssueTypes) until it is
 * non-empty. The JSON is parsed into SpinnerObject lists headed by a placeholder, and the field is
 * reset to "" for the next fetch. Selecting a real item in one spinner triggers the fill of the
 * next, so the lists must be chosen in cascade order. Submission runs ReadData, whose background
 * step AddComplaint scales and Base64-encodes the photos and waits for ResultNew. onPostExecute
 * then shows a success or failure dialog.
 */
package com.melmevio.IbsSoftwareTeams.MAndE;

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
 * Holds the selected ids in instance fields between the cascade steps and the final insert, so the
 * spinner listeners and AddComplaint communicate through these fields rather than through
 * parameters.
 */
public class New_Raised_complaint_ME extends BaseActivity
{

    /**
     * Set by getOutPutPhotoFile to the formatted time used in the generated photo file name.
     */
    String timestamp="";
    View v;
    File directory;
    /**
     * Every one of these spinners starts with a one-item placeholder adapter, and each is re-bound
     * to a fetched list by its Fill method.
     */
    Spinner spin_block,spin_floor,spin_zone,spin_issuetype,spin_dept,spin_site;
    int UserDB=0;
    public static int RoleIdDB;
    String role_id;
     /**
      * zonevalue, Deptvalue and IssueTYpevalue hold the display text of the current selection and
      * are compared with the placeholder texts to choose the text colour.
      */
     String strdesc="",strdate,zonevalue="",Deptvalue="",IssueTYpevalue="";
    Sqlite_DB login;
    SQLiteDatabase sdb;
    private SimpleDateFormat sdf;
    Dialog dialog;
    GridView gridview;
    EditText ed_descp;
    Button btn_add,btn_takephoto;
    MyProgressDialog pd;
    LinearLayout ll_floor,ll_zone,ll_block,ll_dept,ll_site,lout_gridview,LL_issuetype;
    public Activity activity;
    /**
     * Result mailbox for the complaint insert: "" means no result yet, any other value is treated
     * as success by onPostExecute, which resets it to "" afterwards.
     */
    public static volatile String ResultNew = "";
    Toolbar toolbar;
    /**
     * Request code shared by both permission requests in init and matched in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    /**
     * Request code for the image selector, checked in onActivityResult.
     */
    public static final int REQUEST_CODE = 732;
    /**
     * Passed to the selector as the initial selection and replaced by its results, so reopening
     * the selector keeps earlier choices ticked.
     */
    ArrayList<String> filePaths = new ArrayList<String>();
    /**
     * Images shown in the grid; AddComplaint refills it from the adapter before encoding.
     */
    ArrayList<Spacecraft> cl=new ArrayList<>();
    CustomAdapter imgadapter;
    /* Site spinner */
    private String arrSite[] = { "Select Site Name"};
    List<SpinnerObject> Site_list;
    ArrayAdapter<SpinnerObject> SiteAdapter;
    /**
     * Branch id chosen in the site spinner; 0 until a site is picked, in which case AddComplaint
     * falls back to the stored site id.
     */
    int SiteId;
    /* Block spinner */
    private String arrBlock[] = { "Select Block"};
    List<SpinnerObject> block_list,lables_zones,zones_list,floor_list,lables_floors,lables_depts,Depts_list,lables_issuetypes,IssueTypes_list;
    ArrayAdapter<SpinnerObject> blockAdapter;
    /**
     * Holds a spinner position, not a block id; the block listener uses position greater than 0 to
     * skip the placeholder at index 0.
     */
    int BlockId;
    /*Floor Spinner*/
    private String arrFloor[] = { "Select Floor"};
    ArrayAdapter<SpinnerObject> floorAdapter;
    /*Zone Spinner*/
    private String arrZone[] = { "Select Zone"};
    ArrayAdapter<SpinnerObject> zoneAdapter;
    /*Dept Spinner*/
    private String arrDept[] = { "Select Dept"};
    ArrayAdapter<SpinnerObject> DeptAdapter;
    /*IssueType Spinner*/
    private String arrissuetype[] = { "Select Issue Type"};
    ArrayAdapter<SpinnerObject> IssuetypeAdapter;

    /**
     * Selected floor id; FillFloor resets it to 0 and JsonListSites parses zone data only while it
     * is above 0.
     */
    int valfloorid;
    /**
     * Ids sent by AddComplaint; IssueTYpeId is -1 while the issue-type placeholder is selected,
     * the others 0.
     */
    int ZoneId,DeptId,IssueTYpeId;
    /**
     * Recomputed on every call to validation; 1 means the field is filled.
     */
    int flag_block = 0, flag_floor = 0, flag_zone = 0, flag_desc = 0,flag_Dept=0,flag_issuetype=0;
    /**
     * Overwritten for each encoded photo, so after AddComplaint it holds the bytes of the last
     * photo processed.
     */
    byte[] byteimg = null;
    /**
     * Mailboxes for the list fetches; each Fill method polls its field until non-empty and sets it
     * back to "" after binding the list.
     */
    public static volatile String Block = "",Floors="",Zone="",Dept="",IssueTypes="",Site="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Layout must be set before the findViewById calls below, which would otherwise return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_tfmcomplaint);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        activity=this;
        toolbar = findViewById(R.id.toolbar);
        ed_descp=findViewById(R.id.edit_Description_newcompl);
        btn_add=findViewById(R.id.btn_Add_newComplaint);
        btn_takephoto=findViewById(R.id.btn_takephoto);
        spin_block=findViewById(R.id.spin_block);
        spin_floor=findViewById(R.id.spin_floor);
        spin_zone=findViewById(R.id.spin_zone);
        spin_dept=findViewById(R.id.spin_dept);
        spin_issuetype=findViewById(R.id.spin_issuetype);
        spin_site = findViewById(R.id.spin_site);
        gridview = findViewById(R.id.gridview);
        lout_gridview=findViewById(R.id.lout_gridview);
        ll_site = findViewById(R.id.ll_site);
        ll_block = findViewById(R.id.ll_block);
        ll_floor = findViewById(R.id.ll_floor);
        ll_zone = findViewById(R.id.ll_zone);
        ll_dept = findViewById(R.id.ll_dept);
        LL_issuetype = findViewById(R.id.LL_issuetype);

        login = new Sqlite_DB(activity);
        dialog = new Dialog(activity);
        login = new Sqlite_DB(activity);
        // Writable handle opened once for the activity's lifetime.
        sdb = login.getWritableDatabase();
        setSupportActionBar(toolbar);
        // Day/month/year format; strdate is computed here for the log line below.
        sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        strdate = sdf.format(new Date());
        Log.e("Current Date", strdate);

        // A one-item adapter makes getSelectedItem return the placeholder text, so validation
        // works even if the fetch never ran.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrSite);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_site.setAdapter(adapter);
        // Selecting with animation true forces the selected view to be created now, so
        // getSelectedView below is not null.
        spin_site.setSelection(0, true);
        v = spin_site.getSelectedView();
        ((TextView)v).setTextColor(Color.parseColor("#adadad"));

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrBlock);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_block.setAdapter(adapter1);
        spin_block.setSelection(0, true);
        v = spin_block.getSelectedView();
        ((TextView)v).setTextColor(Color.parseColor("#adadad"));

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrFloor);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_floor.setAdapter(adapter2);
        spin_floor.setSelection(0, true);
        v = spin_floor.getSelectedView();
        ((TextView)v).setTextColor(Color.parseColor("#FFB6B5B5"));

        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrZone);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_zone.setAdapter(adapter3);
        spin_zone.setSelection(0, true);
        v = spin_zone.getSelectedView();
        ((TextView)v).setTextColor(Color.parseColor("#FFB6B5B5"));

        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrDept);
        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_dept.setAdapter(adapter4);
        spin_dept.setSelection(0, true);
        v = spin_dept.getSelectedView();
        ((TextView)v).setTextColor(Color.parseColor("#FFB6B5B5"));

        ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrissuetype);
        adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_issuetype.setAdapter(adapter5);
        spin_issuetype.setSelection(0, true);
        v = spin_issuetype.getSelectedView();
        ((TextView)v).setTextColor(Color.parseColor("#FFB6B5B5"));

        // role_id keeps the role as text for the later equals("1") checks, and roleId is used for
        // the branch right below.
        role_id = String.valueOf(login.getRoleId());
        int roleId = login.getRoleId();
        if (onCheckConnectivity(activity))
        {
            // Role 1 chooses a site first; other roles use the stored site id and the site row is
            // hidden.
            if(roleId==1)
            {
                FillSite();
            }
            else
            {
                // parseInt throws NumberFormatException if the stored site id is not numeric;
                // FillBlock then polls on this thread before onCreate returns.
                FillBlock(Integer.parseInt(login.get_SideID().toString()));
                ll_site.setVisibility(View.GONE);
            }
        }
        else
        {
            // Shows the two-button dialog whose second button restarts the activity to retry the
            // fetch.
            if (!onCheckConnectivity(activity))
            {
                AlertDailogDisplay2(activity,"Internet Connection","Please Make sure that Internet Connection is available",false);
            }
        }

        // Clicking anywhere on the row opens the spinner's dropdown, not only on the spinner
        // itself.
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

        // init wires the buttons; setGirdviewImage with the still-empty list hides the photo grid
        // and creates the adapter that AddComplaint later reads.
        init();
        setGirdviewImage(cl);
    }

    /**
     * Sets the click handlers for the photo and submit buttons; must run after the views are
     * looked up in onCreate.
     */
    public void init() {
        btn_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum equals 0 only
                // when all three are granted; one denial gives -1 and enters this branch.
                if (ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.CAMERA)
                        + ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        + ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    // When no rationale is due for any of the three (first request, or the user
                    // chose not to be asked again), the system prompt is shown directly; otherwise
                    // a snackbar asks first.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.READ_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(activity,
                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},MY_PERMISSIONS_REQUEST_CAMERA);

                    } else {
                        Snackbar
                                .make(activity.findViewById(android.R.id.content), "Please Grant Permissions", Snackbar.LENGTH_INDEFINITE)
                                .setAction("ENABLE",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ActivityCompat.requestPermissions(activity, new String[] {
                                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA},
                                                        MY_PERMISSIONS_REQUEST_CAMERA);
                                            }
                                        }).show();
                    }
                } else {
                    // All permissions are held, so the selector opens at once.
                    getPhoto();
                }
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden and focus cleared so the dialogs and progress view are
                // not covered.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                ed_descp.clearFocus();

                // The && short-circuits, so validation and its dialog run only when a network is
                // connected.
                if (onCheckConnectivity(activity) && validation())
                {
                    new ReadData().execute();
                }
                else
                {
                    // Reached either offline or after a failed validation; only the offline case
                    // needs a dialog here, because validation has already shown its own.
                    if (!onCheckConnectivity(activity))
                    {
                        AlertDailogDisplay2(activity,"Internet Connection","Please Make sure that Internet Connection is available",false);
                    }
                }
            }
        });
    }
    /**
     * Sets each flag by comparing the selected item's toString text with its placeholder, then
     * shows a dialog for only the first missing field in the order block, floor, zone, department,
     * issue type, description. It returns true only when all six are set. The site is not checked,
     * and a description made only of spaces counts as filled because it is not trimmed.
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
        if (!ed_descp.getText().toString().equals("")) {
            flag_desc = 1;
        } else {
            flag_desc = 0;
        }
        if (flag_block == 0) {
            AlertDailogDisplay(activity,"Block ?","Please Select any Block",false);
        } else if (flag_floor == 0) {
            AlertDailogDisplay(activity,"Floor ?","Please Select any Floor",false);
        } else if (flag_zone == 0) {
            AlertDailogDisplay(activity,"Zone ?","Please Select any Zone",false);
        } else if (flag_Dept == 0) {
            AlertDailogDisplay(activity,"Dept ?","Please Select any Dept",false);
        } else if (flag_issuetype == 0) {
            AlertDailogDisplay(activity,"Issue Type ?","Please Select any Issue Type",false);
        } else if (flag_desc == 0) {
            AlertDailogDisplay(activity,"Description ?","Please Enter any Description",false);
        }
        return flag_block == 1 && flag_floor == 1 && flag_zone == 1 && flag_Dept == 1 && flag_issuetype == 1 && flag_desc == 1;
    }

    /**
     * The selector's result comes back to onActivityResult under REQUEST_CODE.
     */
    private void getPhoto() {
        Intent i = new Intent(activity, ImagesSelectorActivity.class);

        // max number of images to be selected
        i.putExtra("selector_max_image_number", 5);

        // min size of image which will be shown
        i.putExtra("selector_min_image_size", 200);

        // show camera or not
        i.putExtra("selector_show_camera", true);

        // pass current selected images as the initial value
        i.putStringArrayListExtra("selector_initial_selected_list", filePaths);

        // start the selector
        startActivityForResult(i, REQUEST_CODE);
    }
    /**
     * Handles the reply to MY_PERMISSIONS_REQUEST_CAMERA; on success the selector opens, otherwise
     * a snackbar offers the app's system settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // The length check covers a cancelled request with no results; the sum is 0 only
                // when all three entries are granted, as in init.
                if (grantResults.length > 0
                        && grantResults[0] + grantResults[1] + grantResults[2] == PackageManager.PERMISSION_GRANTED) {

                    getPhoto();

                } else {
                    Snackbar.make(activity.findViewById(android.R.id.content), "Enable Permissions from settings", Snackbar.LENGTH_INDEFINITE).setAction("ENABLE", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent();
                            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                            i.addCategory(Intent.CATEGORY_DEFAULT);
                            // The package: URI tells the settings screen which app's details to
                            // open.
                            i.setData(Uri.parse("package:" + activity.getPackageName()));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(i);
                        }
                    }).show();
                }
                break;
        }
    }

    /**
     * Returns a new .jpg path under the public Pictures/Sample_Picture folder, creating the folder
     * if needed, or null after a toast if it cannot be created.
     */
    private File getOutPutPhotoFile() {
        directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Sample_Picture");
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                Toast.makeText(activity,
                        "Failed to Create Storage Directory",
                        Toast.LENGTH_SHORT).show();
                return null;
            }
        }

        // In SimpleDateFormat S means milliseconds, so the suffix is hour, minute and a two-digit
        // millisecond field rather than seconds.
        SimpleDateFormat date = new SimpleDateFormat("yyyMMdd_HHmmSS");
        timestamp = date.format(new Date());

        return new File(directory.getPath() + File.separator + "IMG_SMP" + timestamp + ".jpg");
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled selector leaves filePaths and the grid as they were.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            filePaths = data.getStringArrayListExtra("selector_results");
            ArrayList<Spacecraft> craftImages = new ArrayList<>();
            try {
                for (String filePath : filePaths) {
                    Spacecraft craft = new Spacecraft();
                    // The display name is the text after the last slash, e.g. "/sdcard/DCIM/a.jpg"
                    // gives "a.jpg".
                    craft.setName(filePath.substring(filePath.lastIndexOf("/") + 1));
                    craft.setUri(Uri.fromFile(new File(filePath)));
                    craftImages.add(craft);
                }
                // The grid gets a new adapter over the fresh list, replacing any earlier
                // selection.
                setGirdviewImage(craftImages);
                Toast.makeText(this, "Total = " + String.valueOf(craftImages.size()), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Rebuilds imgadapter for the given list and shows the grid only when the list has items.
     */
    private void setGirdviewImage(ArrayList<Spacecraft> craftImages) {
        if (craftImages.size() > 0) {
            lout_gridview.setVisibility(View.VISIBLE);
        } else {
            lout_gridview.setVisibility(View.GONE);
        }

        imgadapter = new CustomAdapter(activity, craftImages);
        gridview.setAdapter(imgadapter);
    }
    /**
     * Opens the URI read-only, decodes the full-size bitmap and closes the descriptor;
     * BitmapFactory returns null for data it cannot decode.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                activity.getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return bitmap;
    }

    /**
     * Encodes as JPEG at quality 40 and returns the raw bytes.
     */
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        return stream.toByteArray();
    }

    /**
     * Same JPEG quality-40 compression, then Base64 with the DEFAULT flag, which wraps the text in
     * lines.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Fetches the site list for the user, binds it to spin_site and installs the listener that
     * starts the block fetch.
     */
    public void FillSite()
    {
        Caller reg = new Caller();
        String user_id="0";
        try
        {
            user_id = login.get_UserId().toString();
            reg.join();
            reg.MethodName="FillBranches";
            reg.Str="FillBranches_ME";
            reg.UserId1=user_id;
            // Caller fields must be set before start, since the fetch reads them once started.
            reg.start();
            // The test compares references, so the loop keeps waiting while Site still refers to
            // the "" literal. It runs on the calling thread, here the main thread, which does not
            // respond until a value arrives.
            while (Site == "")
            {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // JsonListSite always returns a list with at least the placeholder, so the null check
        // below always passes.
        Site_list =JsonListSite(Site);
        Log.e("Site", Site);
        if(Site_list!=null)
        {
            spin_site = findViewById(R.id.spin_site);
            SiteAdapter = new ArrayAdapter<SpinnerObject>(this,R.layout.spinner_item, Site_list);
            SiteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_site.setAdapter(SiteAdapter);
            spin_site.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
                    // The first child is the spinner's visible selected view, recoloured to mark
                    // placeholder versus real choice.
                    TextView txtvw = (TextView) parent.getChildAt(0);

                    String item_trans= SiteAdapter.getItem(position).getValue();
                    if(item_trans.equals("Select Site Name"))
                    {
                        txtvw.setTextColor(Color.GRAY);
                    }
                    else
                    {
                        txtvw.setTextColor(Color.BLACK);
                    }

                    final int Site_id = SiteAdapter.getItem(position).getId();
                    SiteId = Integer.parseInt(String.valueOf(Site_id));
                    // Stores the site position in BlockId; the block listener overwrites it when a
                    // block is chosen.
                    BlockId = position;

                    // The placeholder has id 0, so only a real site starts the block fetch.
                    if(Site_id > 0)
                    {
                        // Shown here and dismissed by FillBlock in its role-1 branch.
                        pd = new MyProgressDialog(activity);
                        pd.setMessage("Loading. Please wait...");
                        pd.show();
                        int id1 = Site_id;
                        FillBlock(id1);
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {
                }
            });
            Site="";
        }
    }

    /**
     * Fetches the blocks of the given site into Block, binds them to spin_block and installs the
     * listener that starts the floor fetch.
     */
    public void FillBlock(int SiteBlock_id)
    {
        Caller reg = new Caller();
        try
        {
            login.get_SideID().toString();
            reg.join();
            reg.MethodName="FillBlocksNew";
            reg.Str="FillBlocksNew_ME";
            reg.Site_Id=SiteBlock_id;
            reg.UserId1 =login.get_UserId().toString();
            reg.start();
            while (Block == "")
            {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        block_list =JsonListNew(Block);
        Log.e("Block", Block);
        if(block_list!=null)
        {
            // Only the role-1 path creates pd before calling this method; for other roles it is
            // called from onCreate, where pd may still be null.
            if(role_id.equals("1"))
            {
                pd.dismiss();
            }
            spin_block = findViewById(R.id.spin_block);
            blockAdapter = new ArrayAdapter<SpinnerObject>(this,R.layout.spinner_item, block_list);
            blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_block.setAdapter(blockAdapter);
            spin_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,long id)
                {
                    final int block_id = blockAdapter.getItem(position).getId();
                    // Position 0 is the placeholder, so position above 0 means a real block was
                    // chosen.
                    BlockId = position;

                    TextView txtvw = (TextView) parent.getChildAt(0);

                    String item_trans= blockAdapter.getItem(position).getValue();
                    if(item_trans.equals("Select Block"))
                    {
                        txtvw.setTextColor(Color.parseColor("#adadad"));
                    }
                    else
                    {
                        txtvw.setTextColor(Color.parseColor("#000000"));
                    }

                    if(BlockId > 0)
                    {
                        String bid = String.valueOf(block_id);
                        FillFloor(bid);
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {

                }
            });
            // Reset so the next block fetch waits for a new value instead of reusing this one.
            Block="";
        }
    }

    /**
     * Fetches the floors of the given block into Floors, binds them to spin_floor and installs the
     * listener that starts the zone fetch.
     */
    public void FillFloor(final String bid)
    {
        String bid1;
        Caller reg = new Caller();

        try
        {
            // Cleared before the fetch, so a stale floor id cannot make JsonListSites parse zones
            // for the previous floor.
            valfloorid=0;
            bid1 = bid;
            Log.e("Bid", bid);
            reg.join();
            reg.MethodName="FillFloorsNew";
            reg.Str="FillFloorsNew_ME";
            reg.BlockId = bid1;
            reg.User_Id = login.get_UserId();
            reg.start();

            while (Floors=="")
            {
                try
                {
                    Thread.sleep(100);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        lables_floors = JsonListBranches(Floors);
        Log.e("Floors", Floors);
        floor_list=lables_floors;

        if(floor_list!=null)
        {
            spin_floor = findViewById(R.id.spin_floor);
            floorAdapter = new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, lables_floors);
            floorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_floor.setAdapter(floorAdapter);
            // Reset before the listener is set, so the next floor fetch waits for fresh data.
            Floors="";
            spin_floor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View arg1,int position, long arg3)
                {
                    final int zone_id = floorAdapter.getItem(position).getId();
                    TextView txtvw = (TextView) parent.getChildAt(0);

                    String item_trans= floorAdapter.getItem(position).getValue();
                    if(item_trans.equals("Select Floor"))
                    {
                        txtvw.setTextColor(Color.parseColor("#adadad"));
                    }
                    else
                    {
                        txtvw.setTextColor(Color.parseColor("#000000"));
                    }

                    // Store the chosen floor id; JsonListSites checks it to decide whether to
                    // parse zones.
                    valfloorid =zone_id;
                    if(valfloorid > 0)
                    {
                        String fid = String.valueOf(zone_id);
                        Log.e("Floor Id:", fid+", "+zone_id);
                        FillZone(fid);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0)
                {

                }
            });
        }

    }

    /**
     * Fetches the zones of the given floor into Zone, binds them to spin_zone, and on a real zone
     * shows a progress dialog and fetches departments.
     */
    public void FillZone(final String fld)
    {
        final String fid_two;
        fid_two = fld;
        Log.e("FloorId", fid_two);

        Caller reg = new Caller();
        try {
            reg.join();
            reg.MethodName = "FillZonesNew";
            reg.Str = "FillZonesNew_ME";
            reg.FloorID = fid_two;
            reg.User_Id = login.get_UserId();
            reg.start();

            while (Zone == "" ) {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
            }
        } catch (Exception er) {
            er.printStackTrace();
        }

        // Called only after valfloorid has been set above 0, so the zone data is parsed here.
        lables_zones = JsonListSites(Zone);
        zones_list=lables_zones;

        if(zones_list!=null){
            spin_zone = findViewById(R.id.spin_zone);
            zoneAdapter = new ArrayAdapter<SpinnerObject>(this, R.layout.spinner_item, lables_zones);
            zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_zone.setAdapter(zoneAdapter);
            Zone="";
            spin_zone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                    final int zone_id = zoneAdapter.getItem(position).getId();
                    zonevalue = zoneAdapter.getItem(position).getValue();

                    TextView txtvw = (TextView) parent.getChildAt(0);
                    if(zonevalue.equals("Select Zone"))
                    {
                        txtvw.setTextColor(Color.parseColor("#adadad"));
                    }
                    else
                    {
                        txtvw.setTextColor(Color.parseColor("#000000"));
                    }

                    ZoneId =zone_id ;
                    // The progress dialog created here is dismissed by FillDept once its list is
                    // bound.
                    if(ZoneId > 0) {
                        pd = new MyProgressDialog(activity);
                        pd.setMessage("Loading Employees. Please wait...");
                        pd.show();
                        // Role 1 uses the site chosen on this screen; other roles use the stored
                        // site id.
                        if (role_id.equals("1")) {
                            FillDept(String.valueOf(SiteId));
                        } else {
                            String site_id = login.get_SideID().toString();
                           FillDept(site_id);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
        }

    }

    /**
     * Fetches the departments of a site into Dept, binds them to spin_dept and installs the
     * listener that fetches issue types.
     */
    public void FillDept(String Siteid){
        final String Siteid_two;
        Siteid_two = Siteid;
        Caller reg = new Caller();
        try
        {
            reg.join();
            reg.MethodName="FillDepartments";
            // parseInt throws NumberFormatException for a non-numeric id; the catch below only
            // logs it and continues to the parse.
            reg.Site_Id= Integer.parseInt(Siteid_two);
            reg.Str="FillDepartment_ME";
            reg.start();

            while (Dept == "")
            {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        lables_depts = JsonListDepts(Dept);
        Depts_list = lables_depts;

        if(Depts_list!=null)
        {
            // Dismisses the dialog shown by the zone listener; JsonListDepts never returns null,
            // so this always runs.
            pd.dismiss();
            spin_dept = findViewById(R.id.spin_dept);
            DeptAdapter = new ArrayAdapter<SpinnerObject>(this,R.layout.spinner_item, lables_depts);
            DeptAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_dept.setAdapter(DeptAdapter);
            Dept = "";
            spin_dept.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View arg1, int position,long arg3)
                {
                    final int Dept_id =DeptAdapter.getItem(position).getId();
                    Deptvalue = DeptAdapter.getItem(position).getValue();

                    TextView txtvw = (TextView) parent.getChildAt(0);
                    if(Deptvalue.equals("Select Dept"))
                    {
                        txtvw.setTextColor(Color.parseColor("#adadad"));
                    }
                    else
                    {
                        txtvw.setTextColor(Color.parseColor("#000000"));
                    }
                    DeptId =Dept_id;
                    // The department placeholder has id 0, so only a real department triggers the
                    // issue-type fetch.
                    if(DeptId > 0)
                    {
                        String fid = String.valueOf(Dept_id);
                        Log.e("Iss Id:", fid + ", " + Dept_id);
                        FillIssuetype(fid);
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }

    }

    /**
     * Fetches the issue types of a department into IssueTypes, binds them to spin_issuetype, and
     * records the chosen id; it is the last step of the cascade.
     */
    public void FillIssuetype(String deptId)
    {
        Caller reg = new Caller();
        try
        {
            reg.join();
            reg.MethodName="FillIssueTypes";
            reg.Str="FillIssueType_ME";
            reg.DeptId=deptId;
            reg.start();
            while (IssueTypes == "")
            {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        lables_issuetypes =JsonListIssuetype(IssueTypes);
        IssueTypes_list = lables_issuetypes;

        if(IssueTypes_list!=null)
        {
            spin_issuetype=findViewById(R.id.spin_issuetype);
            IssuetypeAdapter = new ArrayAdapter<SpinnerObject>(this,R.layout.spinner_item, lables_issuetypes);
            IssuetypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_issuetype.setAdapter(IssuetypeAdapter);
            IssueTypes = "";

            spin_issuetype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View arg1, int position,long arg3)
                {
                    final int Iss_id =IssuetypeAdapter.getItem(position).getId();
                    IssueTYpevalue= IssuetypeAdapter.getItem(position).getValue();

                    TextView txtvw = (TextView) parent.getChildAt(0);
                    if(IssueTYpevalue.equals("Select Issue Type"))
                    {
                        txtvw.setTextColor(Color.parseColor("#adadad"));
                    }
                    else
                    {
                        txtvw.setTextColor(Color.parseColor("#000000"));
                    }
                    // Stays -1 while the placeholder is selected; validation blocks submission in
                    // that case.
                    IssueTYpeId =Iss_id;
                }
                @Override
                public void onNothingSelected(AdapterView<?> arg0)
                {
                }
            });
        }

    }

    /**
     * Wraps the raw array text as {"Data": ...} so JSONObject can parse it. For example,
     * [{"Branch_Name":"A","Branch_Id":"3"}] gives the placeholder (0) followed by (3, "A"). On a
     * JSONException the items parsed so far are kept, and a non-numeric id throws
     * NumberFormatException, which is not caught here.
     */
    public List<SpinnerObject> JsonListSite(String jsonData) {
        List<SpinnerObject> labels_Jsonzone = new ArrayList<>();
        labels_Jsonzone.add(new SpinnerObject(0,"Select Site Name"));
        jsonData = "{\"Data\":" + jsonData + "}";

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray jsonArray = jsonObject.getJSONArray("Data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject zones = jsonArray.getJSONObject(i);
                String zone_name = zones.getString("Branch_Name");
                int xValue = Integer.parseInt(zones.getString("Branch_Id"));
                labels_Jsonzone.add(new SpinnerObject(xValue, zone_name));
            }
        } catch (JSONException je) {
            Log.e("jsn error", "Site list " + je.getMessage());
        }

        return labels_Jsonzone;
    }

    /**
     * Same wrapping as JsonListSite, reading BlockName and BlockId behind a "Select Block"
     * placeholder with id 0.
     */
    public List<SpinnerObject> JsonListNew(String jsonData) {
        List<SpinnerObject> labels_Jsonzone = new ArrayList<>();
        labels_Jsonzone.add(new SpinnerObject(0,"Select Block"));
        jsonData = "{\"Data\":" + jsonData + "}";

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray jsonArray = jsonObject.getJSONArray("Data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject zones = jsonArray.getJSONObject(i);
                String zone_name = zones.getString("BlockName");
                int xValue = Integer.parseInt(zones.getString("BlockId"));
                labels_Jsonzone.add(new SpinnerObject(xValue, zone_name));
            }
        } catch (JSONException je) {
            Log.e("jsn error", "Block list " + je.getMessage());
        }
        return labels_Jsonzone;
    }

    /**
     * Same wrapping, reading FloorName and FloorId behind a "Select Floor" placeholder with id 0.
     */
    public List<SpinnerObject> JsonListBranches(String jsonDatas) {
        List<SpinnerObject> labels_floor = new ArrayList<>();
        labels_floor.add(new SpinnerObject(0,"Select Floor"));
        jsonDatas = "{\"Data\":" + jsonDatas + "}";

        try {
            JSONObject jsonObject = new JSONObject(jsonDatas);
            JSONArray jsonArray = jsonObject.getJSONArray("Data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject zones = jsonArray.getJSONObject(i);
                String zone_name = zones.getString("FloorName");
                int xValue = Integer.parseInt(zones.getString("FloorId"));
                labels_floor.add(new SpinnerObject(xValue, zone_name));
            }
        } catch (JSONException je) {
            Log.e("jsn error", "Floor list " + je.getMessage());
        }

        return labels_floor;
    }

    /**
     * Parses ZoneName and ZoneId only while a floor is selected; otherwise it returns just the
     * "Select Zone" placeholder.
     */
    public List<SpinnerObject> JsonListSites(String jsonDatas) {
        List<SpinnerObject> labels_floor = new ArrayList<>();
        labels_floor.add(new SpinnerObject(0,"Select Zone"));
        if(valfloorid > 0) {
            jsonDatas = "{\"Data\":" + jsonDatas + "}";
            try {
                JSONObject jsonObject = new JSONObject(jsonDatas);
                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject zones = jsonArray.getJSONObject(i);
                    String zone_name = zones.getString("ZoneName");
                    int xValue = Integer.parseInt(zones.getString("ZoneId"));
                    labels_floor.add(new SpinnerObject(xValue, zone_name));
                }
            } catch (JSONException je) {
                Log.e("jsn error", "Zone list " + je.getMessage());
            }
        }

        return labels_floor;
    }

    /**
     * Same wrapping, reading DeptName and DeptId behind a "Select Dept" placeholder with id 0.
     */
    public List<SpinnerObject> JsonListDepts(String jsonData) {
        List<SpinnerObject> labels_Jsonzone = new ArrayList<>();
        labels_Jsonzone.add(new SpinnerObject(0,"Select Dept"));
        jsonData = "{\"Data\":" + jsonData + "}";

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray jsonArray = jsonObject.getJSONArray("Data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject zones = jsonArray.getJSONObject(i);
                String zone_name = zones.getString("DeptName");
                int xValue = Integer.parseInt(zones.getString("DeptId"));
                labels_Jsonzone.add(new SpinnerObject(xValue, zone_name));
            }
        } catch (JSONException je) {
            Log.e("jsn error", "Zone list " + je.getMessage());
        }

        return labels_Jsonzone;
    }

    /**
     * The placeholder here has id -1, and the names come from the Description key; a parse error
     * keeps the items read so far.
     */
    public List<SpinnerObject> JsonListIssuetype(String jsonDatas) {
        List<SpinnerObject> labels_floor = new ArrayList<>();
        labels_floor.add(new SpinnerObject(-1,"Select Issue Type"));
        jsonDatas = "{\"Data\":" + jsonDatas + "}";

        try {
            JSONObject jsonObject = new JSONObject(jsonDatas);
            JSONArray jsonArray = jsonObject.getJSONArray("Data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject zones = jsonArray.getJSONObject(i);
                String zone_name = zones.getString("Description");
                int xValue = Integer.parseInt(zones.getString("IssuetypeId"));
                Log.e("issuetype Id", xValue+"");

                labels_floor.add(new SpinnerObject(xValue, zone_name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return labels_floor;
    }

    /**
     * Runs on ReadData's background thread. It encodes up to five grid images as ph1 to ph5, with
     * any image past index 4 ignored. It then starts the insert call with the selected ids and
     * polls ResultNew every 200 ms until a non-empty value arrives. A failing photo read throws
     * out of this method before the insert starts.
     */
    public void AddComplaint() throws IOException {
        strdesc=ed_descp.getText().toString();
        String ph1= "";
        String ph2= "";
        String ph3= "";
        String ph4= "";

        String ph5= "";
        // imgadapter is always set, because onCreate calls setGirdviewImage before any submission.
        if (imgadapter.getCount() != 0) {
            cl = imgadapter.getPhoto();
            for (int i = 0; i < cl.size(); i++) {
                if(i==0) {
                    Bitmap ima = getBitmapFromUri(cl.get(i).getUri());
                    int width = 400;
                    // The double keeps the ratio fractional: for a 1200x900 image, 400/1200.0 is
                    // about 0.333, giving a height of 300. Integer division would give 0 and a
                    // height of 0.
                    int height = (int) (ima.getHeight() * (width / (double) ima.getWidth()));
                    Bitmap reduced = Bitmap.createScaledBitmap(ima, width, height, true);
                    byteimg = getBytes(reduced);
                    ph1 = BitMapToString(reduced);

                    Log.e("Img1 ", ph1);
                }
                if(i==1)
                {
                    Bitmap ima = getBitmapFromUri(cl.get(i).getUri());
                    int width = 400;
                    int height = (int) (ima.getHeight() * (width / (double) ima.getWidth()));
                    Bitmap reduced = Bitmap.createScaledBitmap(ima, width, height, true);
                    byteimg = getBytes(reduced);
                    ph2 = BitMapToString(reduced);
                    Log.e("Img2 ", ph2);
                }
                if(i==2)
                {
                    Bitmap ima = getBitmapFromUri(cl.get(i).getUri());
                    int width = 400;
                    int height = (int) (ima.getHeight() * (width / (double) ima.getWidth()));
                    Bitmap reduced = Bitmap.createScaledBitmap(ima, width, height, true);
                    byteimg = getBytes(reduced);
                    ph3 = BitMapToString(reduced);
                    Log.e("Img3 ", ph3);
                }
                if(i==3)
                {
                    Bitmap ima = getBitmapFromUri(cl.get(i).getUri());
                    int width = 400;
                    int height = (int) (ima.getHeight() * (width / (double) ima.getWidth()));
                    Bitmap reduced = Bitmap.createScaledBitmap(ima, width, height, true);
                    byteimg = getBytes(reduced);
                    ph4 = BitMapToString(reduced);
                    Log.e("Img4 ", ph4);
                }
                if(i==4)
                {
                    Bitmap ima = getBitmapFromUri(cl.get(i).getUri());
                    int width = 400;
                    int height = (int) (ima.getHeight() * (width / (double) ima.getWidth()));
                    Bitmap reduced = Bitmap.createScaledBitmap(ima, width, height, true);
                    byteimg = getBytes(reduced);
                    ph5 = BitMapToString(reduced);
                    Log.e("Img5 ", ph5);
                }
            }

        }
        Caller reg = new Caller();
        try {
            reg.join();
            reg.MethodName = "Complaints_Insert";
            reg.Str = "ComplaintsInsertNewME";
            reg.ComplaintId = "0";
            // A site picked on this screen wins; otherwise the stored site id is sent as the
            // branch.
            if(SiteId>0){
                reg.BranchId = String.valueOf(SiteId);
            }else{
                reg.BranchId =  login.get_SideID();
            }
            reg.DeptId = String.valueOf(DeptId);
            reg.IssueType = String.valueOf(IssueTYpeId);
            reg.Description = strdesc;
            reg.CreatedBy = login.get_UserId().toString();
            reg.EstCompDate = "";
            reg.CompTime = "";
            reg.EmpId = "0";
            reg.ZoneId = String.valueOf(ZoneId);
            reg.RaisedBy = "";
            reg.SMS = "";
            reg.Email = "";
            reg.IssueDetails ="0";
            reg.Photo1 = ph1;
            reg.Photo2 = ph2;
            reg.Photo3 = ph3;
            reg.Photo4 = ph4;
            reg.Photo5 = ph5;

                reg.TypeId="1";


            reg.start();
            // Waits only while ResultNew is still the "" literal that onPostExecute resets it to.
            while (ResultNew == "") {
                try {
                    Thread.sleep(200);
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }

            Log.e("AddComp", ResultNew);
        } catch (Exception err) {
            Log.e("AddComplnt Er", err.toString());
        }
    }


    /**
     * Grid adapter over Complaint_Image items whose image is a Base64 string; it keeps a snapshot
     * copy so refreshList can restore the list.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;
        List<Complaint_Image> calist = new ArrayList<Complaint_Image>();
        List<Complaint_Image> re_calist;

        public class VHolder { // View Holder
            ImageView imgvw;
        }

        public ImageAdapter(Context localContext, List<Complaint_Image> filtercalist) {
            context = localContext;
            // The caller's list is used directly, not copied, so refreshList's clear also empties
            // the caller's list.
            calist = filtercalist;
            re_calist = new ArrayList<Complaint_Image>();
            re_calist.addAll(calist);
        }

        public List<Complaint_Image> getComplaintImage() {
            return calist;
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

        public View getView(int position, View convertView, ViewGroup parent) {
            VHolder holder;
            // Inflates and tags a holder only for new views; recycled views reuse the holder's
            // ImageView.
            if (convertView == null) {
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_griditem,
                        null);


                holder = new VHolder();
                holder.imgvw = convertView.findViewById(R.id.gridimage);
                convertView.setTag(holder);
            } else {
                holder = (VHolder) convertView.getTag();
            }
            // A string that cannot be decoded yields null, which clears the image.
            Bitmap bmp = StringToBitMap(calist.get(position).getImage());
            holder.imgvw.setImageBitmap(bmp);
            return convertView;
        }

        /**
         * Returns null when Base64 decoding throws; BitmapFactory also returns null for bytes that
         * are not an image.
         */
        public Bitmap StringToBitMap(String encodedString) {
            try {
                byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);

                Log.i("EncodeByte Array", String.valueOf(encodeByte.length));
                return BitmapFactory.decodeByteArray(encodeByte, 0,
                        encodeByte.length);
            } catch (Exception e) {
                e.getMessage();
                return null;
            }
        }

        /**
         * Restores the contents captured at construction and notifies the grid to redraw.
         */
        public void refreshList() {
            calist.clear();
            for (Complaint_Image im : re_calist) {
                calist.add(im);
            }
            notifyDataSetChanged();
        }
    }

    /*Alert Methods*/
    private void AlertDailogDisplay(Context context, String tittle, String message, Boolean multichoic) {
        // custom dialog
        dialog = new Dialog(context);

        // Each call replaces the dialog field, so onPause dismisses only the most recent dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        // set the custom dialog components - text, image and button
        TextView title_dialog = dialog.findViewById(R.id.titledialog);
        title_dialog.setText(tittle);
        TextView text = dialog.findViewById(R.id.textdialog);
        text.setText(message);
        ImageView image = dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);

        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Like AlertDailogDisplay, but with a second button whose text is set to "Try Again".
     */
    private void AlertDailogDisplay2(Context context, String tittle, String message, Boolean multichoic) {
        // custom dialog
        dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);
        // set the custom dialog components - text, image and button
        TextView title_dialog = dialog.findViewById(R.id.titledialog);
        title_dialog.setText(tittle);
        TextView text = dialog.findViewById(R.id.textdialog);
        text.setText(message);
        ImageView image = dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);
        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        Button Cancel = dialog.findViewById(R.id.dialogButtonCancel);

        // OK closes the dialog, "Try Again" restarts the activity
        Cancel.setText("Try Again");
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                New_Raised_complaint_ME.this.finish();
                // Relaunching with the same intent reruns onCreate and its connectivity check and
                // fetches.
                startActivity(getIntent());
            }
        });
        dialog.show();
    }
    private void AlertDailogDisplay3(Context context, String tittle, String message, Boolean multichoic) {
        // custom dialog
        dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the only way out is the OK button, which leaves the screen.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alertdialogcustom);
        // set the custom dialog components - text and button
        TextView title_dialog = dialog.findViewById(R.id.titledialog);
        title_dialog.setText(tittle);
        title_dialog.setTextColor(getResources().getColor(R.color.green));
        TextView text = dialog.findViewById(R.id.textdialog);
        text.setText(message);
        text.setTextColor(getResources().getColor(R.color.green));
        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, go back to the complaints screen
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(activity, Sub_Complaint_MandE.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                // Finishing removes this screen, so back from the complaints screen does not
                // return to the submitted form.
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Returns true if any network reports the CONNECTED state, and false when the service or the
     * list is missing.
     */
    public boolean onCheckConnectivity(Context _context) {
        boolean connected = false;
        ConnectivityManager connec_two = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connec_two != null) {
            NetworkInfo[] info = connec_two.getAllNetworkInfo();

            // returning true as soon as network is connected
            if (info != null) {
                for (int j = 0; j < info.length; j++)
                    if (info[j].getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
                        break;
                    }
            }

        }
        return connected;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Both toolbar actions go through the same confirmation.
        if (id == R.id.action_back)
        {
            pressBack();
            return true;
        }
        else if (id == R.id.action_home)
        {
            pressBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Confirms before leaving; Yes clears the local complaint attachments, opens the complaints
     * screen and finishes this one.
     */
    private void pressBack()
    {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want to go back?");
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                login.deleteComplaintAttach();
                Intent intent = new Intent(activity, Sub_Complaint_MandE.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Routes the hardware back button through the same confirmation instead of closing at
        // once.
        pressBack();
    }

    /**
     * Runs AddComplaint off the main thread, so the insert poll and the image encoding do not
     * block the UI while the progress dialog shows.
     */
    private class ReadData extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pd = new MyProgressDialog(activity);
            pd.setMessage("Loading, Please wait...");
            // Not cancelable, so the user cannot start a second submission while this one waits.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            try {
                // A photo that can't be read or decoded ends AddComplaint before the insert.
                // ResultNew stays "", and the failure dialog follows.
                AddComplaint();
            } catch (IOException | RuntimeException | OutOfMemoryError e) {
                e.printStackTrace();
            }

            return "";
        }

        @Override
        protected void onPostExecute(String String)
        {
            super.onPostExecute(String);
            pd.dismiss();

            // Reference comparison: any value other than the "" literal counts as success,
            // whatever its content.
            if (ResultNew!="")
            {
                login.deleteComplaintAttach();
                AlertDailogDisplay3(activity,"Success !","Request Added Successfully.",false);
                // Reset so the next submission waits for its own result.
                ResultNew = "";
            }
            else
            {
                // Repeats the dismiss from above; the failure dialog then replaces the dialog
                // field.
                pd.dismiss();
                AlertDailogDisplay(activity,"Failure","Failure",false);
            }
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // The dialog field is created in onCreate, so it is never null here; this closes the most
        // recently shown custom dialog.
        dialog.dismiss();
    }
}
