/*
 * Lets a user build and send a maintenance complaint by walking a chain of spinners: site (shown
 * only for role id "1"), then block, group, subgroup and asset, plus a description and up to five
 * photos. Each Fill method sets fields on a new Caller, starts it, then sleeps in a loop until a
 * matching public static volatile string (Site, Block, Group, SubGroup, Assest, calltype,
 * ResultNew) stops being the empty literal. A JsonList parser then turns that text into
 * SpinnerObject lists headed by a placeholder with id 0. Picking an item with id above 0 calls the
 * Fill method for the next level, so data flows site, block, group, subgroup, asset. The Add
 * button validates the choices, then ReadData encodes the photos and sends the complaint on a
 * background thread, and the shared static ResultNew carries the reply back.
 */
package com.melmevio.IbsSoftwareTeams.COMPLAINTS_Engi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevio.IbsSoftwareTeams.Caller;
import com.melmevio.IbsSoftwareTeams.DashBoard;
import com.melmevio.IbsSoftwareTeams.MyProgressDialog;
import com.melmevio.IbsSoftwareTeams.R;
import com.melmevio.IbsSoftwareTeams.SpinnerObject;
import com.melmevio.IbsSoftwareTeams.Sqlite_DB;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chosen ids (BlockId, GrpId, SubGrpId, AssestID) live in instance fields so later Fill calls and
 * AddComplaint can read what earlier listener callbacks selected.
 */
public class New_Engi_Complaint_WithoutQR extends AppCompatActivity {
    /**
     * Each adapter is rebuilt whenever its Fill method receives a new list. Before loading, the
     * spinners hold plain String placeholder adapters, so validation works on the toString() text
     * of the selected item.
     */
    ArrayAdapter<SpinnerObject> siteadapter, blockAdapter, floorAdapter, zoneAdapter, calltypeAdapter, AssestAdapter;
    /**
     * Lists built by the JsonList parsers. Each begins with a placeholder entry whose id is 0, so
     * a list of size 2 holds exactly one real item.
     */
    List<SpinnerObject> site_list, block_list, floor_list, zones_list, calltype_list, assest_list;
    /**
     * FillGroup and FillGroups_sub assign the same list object to these and to floor_list and
     * zones_list.
     */
    List<SpinnerObject> lables_floors, lables_zones;
    //Variables for Json Parsing
    public static volatile String ResultNew = "", Site = "", Block = "", Group = "", SubGroup = "", Zone = "", calltype = "", Employe = "", Assest = "";
    /**
     * btn_add runs validation and the upload; btn_takephoto opens the image selector once camera
     * and storage permissions are granted.
     */
    Button btn_add, btn_takephoto;
    /**
     * The most recently created custom dialog. Each AlertDailogDisplay variant replaces it, so
     * onPause dismisses only the one it holds at that moment.
     */
    Dialog dialog;
    /**
     * Local database helper that supplies the role id, user id and site id used as service
     * parameters.
     */
    Sqlite_DB login;
    //Progress Dialog Variable
    MyProgressDialog pd;
    //Toolbar and its comp
    Toolbar toolbar;
    //Spinner
    Spinner spin_site, spin_block, spin_group, spin_equipment, spin_assest, spin_calltype;
    //Variables for Main Class and its Fields.
    public Activity activity;

    /**
     * Scratch view used to fetch a spinner's selected view and recolour it as hint text.
     */
    public View v, v1;
    /**
     * BlockId is written by the site listener (with the item position) and by the block listener
     * (with the block id). JsonListBranches parses only while BlockId is above 0, and
     * JsonListsubBranches and JsonListasses parse only while GrpId is above 0.
     */
    int SubGrpId, GrpId, BlockId,calltypeID, AssestID;
    /**
     * Site id picked by a role "1" user, as text. Other roles read the site id from login, and
     * this field is not assigned on their path.
     */
    String fillsite_id;
    LinearLayout layout_site, lout_gridview;
    /**
     * Role id read from the database as text. "1" selects the path with a visible site spinner and
     * a site chosen by the user.
     */
    String role_id;
    /**
     * validation() sets the five checked flags to 1 or 0 on every run. value_ctypeid holds the id
     * of the last group selected.
     */
    int flag_desc = 0, flag_assest = 0, flag_block = 0, flag_floor = 0, flag_zone = 0, flag_calltype = 0, value_ctypeid = 0;
    //Placeholder items for all Spinners
    private String arrBlock[] = {"Select Block"};
    /**
     * These placeholder texts must match the strings that validation() and the listeners compare
     * against. Changing one without the others makes a placeholder count as a real choice.
     */
    private String arrGroup[] = {"Select Group"};
    private String arrEquipment[] = {"Select SubGroup"};
    private String arrassest[] = {"Select Assest"};
    private String arrCalltype[] = {"Select Call Type"};
    private String arrsite[] = {"Select Site Name"};
    /**
     * Display text of the subgroup last chosen, stored by the subgroup listener.
     */
    String zonevalue="";
    /**
     * AddComplaint copies this box's text into strdesc just before sending.
     */
    EditText ed_descp;
    //Variable all
    String strdesc = "";

    //Image
    ArrayList<String> filePaths = new ArrayList<>();
    /**
     * Matches selector results in onActivityResult. MY_PERMISSIONS_REQUEST_CAMERA matches the
     * permission callback.
     */
    public static final int REQUEST_CODE = 732;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    GridView gridview;
    /**
     * Replaced on each setGirdviewImage call. AddComplaint reads the photo list back from it, and
     * onCreate creates it before any button can be pressed.
     */
    CustomAdapterEngi imgadapter;
    /**
     * Starts empty so onCreate can build an empty grid. AddComplaint overwrites it with the
     * adapter's photo list.
     */
    ArrayList<SpacecraftEgi> cl = new ArrayList<>();
    ImageView img_status;
    /**
     * AddComplaint overwrites this for each photo, so it ends up holding the JPEG bytes of the
     * last photo processed.
     */
    byte[] byteimg = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new__engi__complaint);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //Initiallise variables for mainclass and its fields.
        activity = this;

        //Toolbar and its field
        toolbar = findViewById(R.id.toolbar);

        //EditText and its fields.
        ed_descp = findViewById(R.id.edit_Description_newcompl);

        //Button and its Fields.
        btn_add = findViewById(R.id.btn_Add_newComplaint);

        //Spinner and its fields.
        spin_block = findViewById(R.id.spin_block);
        // The group spinner uses layout id spin_floor and the subgroup spinner uses spin_zone.
        spin_group = findViewById(R.id.spin_floor);
        layout_site = findViewById(R.id.layout_site);
        spin_equipment = findViewById(R.id.spin_zone);
        spin_assest = findViewById(R.id.spin_assest);
        spin_calltype = findViewById(R.id.spin_calltype);
        //imageview
        btn_takephoto = findViewById(R.id.btn_takephoto);
        lout_gridview = findViewById(R.id.lout_gridview);
        img_status = findViewById(R.id.img_status);
        gridview = findViewById(R.id.gridview);

        //Sqlite Database
        login = new Sqlite_DB(activity);

        //Variables for dialog
        dialog = new Dialog(activity);

        //setting up the action bar
        setSupportActionBar(toolbar);

        // Role "1" shows the site row and later loads the site list. Any other role hides that row
        // and goes straight to blocks for the site stored in the database.
        role_id = String.valueOf(login.getRoleId());
        if (role_id.equals("1")) {
            layout_site.setVisibility(View.VISIBLE);
        } else {
            layout_site.setVisibility(View.GONE);
        }

        // Each spinner first gets a one-item placeholder adapter. The selected view is then cast
        // to TextView and coloured as a hint: grey shades for the lower levels, black for the site
        // spinner.
        spin_block = findViewById(R.id.spin_block);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                R.layout.spinner_item, arrBlock);
        spin_block.setAdapter(adapter);
        spin_block.setSelection(0, true);
        v = spin_block.getSelectedView();
        ((TextView) v).setTextColor(Color.parseColor("#adadad"));

        spin_group = findViewById(R.id.spin_floor);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(activity,
                R.layout.spinner_item, arrGroup);
        spin_group.setAdapter(adapter1);
        spin_group.setSelection(0, true);
        v = spin_group.getSelectedView();
        ((TextView) v).setTextColor(Color.parseColor("#FFB6B5B5"));

        spin_equipment = findViewById(R.id.spin_zone);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(activity,
                R.layout.spinner_item, arrEquipment);
        spin_equipment.setAdapter(adapter2);
        spin_equipment.setSelection(0, true);
        v = spin_equipment.getSelectedView();
        ((TextView) v).setTextColor(Color.parseColor("#FFB6B5B5"));

        spin_assest = findViewById(R.id.spin_assest);
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(activity,
                R.layout.spinner_item, arrassest);
        spin_assest.setAdapter(adapter3);
        spin_assest.setSelection(0, true);
        v = spin_assest.getSelectedView();
        ((TextView) v).setTextColor(Color.parseColor("#FFB6B5B5"));

        spin_calltype = findViewById(R.id.spin_calltype);
        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(activity,
                R.layout.spinner_item, arrCalltype);
        spin_calltype.setAdapter(adapter4);
        spin_calltype.setSelection(0, true);
        v = spin_calltype.getSelectedView();
        ((TextView) v).setTextColor(Color.parseColor("#FFB6B5B5"));

        spin_site = findViewById(R.id.spin_site);
        ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(activity,
                R.layout.spinner_item, arrsite);
        spin_site.setAdapter(adapter5);
        spin_site.setSelection(0, true);
        v = spin_site.getSelectedView();
        ((TextView) v).setTextColor(Color.parseColor("#000000"));

        //Connectivity to load data
        if (onCheckConnectivity(activity)) { //internet
            if (role_id.equals("1")) {
                FillSite();
            } else {
                // Non-admin users skip the site level, and the site id comes from the database.
                FillBlock(login.get_SideID().toString());
            }
        } else if (!onCheckConnectivity(activity)) { //no internet
            AlertDailogDisplay2(activity, "Internet Connection", "Please Make sure that Internet Connection is available", false);
        }

        // Replaces the group placeholder adapter set above with one that also has a dropdown
        // layout. This runs after the initial Fill call has returned.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, arrGroup);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_group.setAdapter(dataAdapter);
        // Builds the grid from the still-empty cl. This hides lout_gridview and creates
        // imgadapter, which AddComplaint later queries.
        setGirdviewImage(cl);

        //image
        btn_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkSelfPermission returns 0 for granted and -1 for denied, so the sum is 0
                // only when all three are granted. For example, camera granted with both storage
                // permissions denied gives 0 + -1 + -1 = -2, and control moves to the request
                // branch.
                if ((ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.CAMERA)
                        + ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) + ContextCompat
                        .checkSelfPermission(activity,
                                Manifest.permission.READ_EXTERNAL_STORAGE)) == 0) {
                    getPhoto();
                } else {
                    // If no rationale is due for any of the three permissions, as on a first
                    // request or after a permanent refusal, the system prompt is requested
                    // directly. Otherwise a persistent Snackbar's ENABLE action repeats the same
                    // request. Either way the answer arrives in onRequestPermissionsResult.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.
                            shouldShowRequestPermissionRationale(activity, Manifest
                                    .permission.READ_EXTERNAL_STORAGE) && !ActivityCompat.
                            shouldShowRequestPermissionRationale(activity, Manifest
                                    .permission.CAMERA)) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest
                                .permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                                .READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                MY_PERMISSIONS_REQUEST_CAMERA);
                    } else {
                        Snackbar.make(activity.findViewById(android.R.id.content),
                                "Please Grant Permissions", Snackbar.LENGTH_INDEFINITE)
                                .setAction("ENABLE",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ActivityCompat.requestPermissions(activity, new
                                                        String[]{Manifest.permission
                                                        .WRITE_EXTERNAL_STORAGE, Manifest
                                                        .permission.READ_EXTERNAL_STORAGE, Manifest
                                                        .permission.CAMERA},
                                                        MY_PERMISSIONS_REQUEST_CAMERA);
                                            }
                                        }).show();
                    }
                }
            }
        });

        //Button ADD.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and clears focus, then checks connectivity again at press
                // time. Only a passing validation starts ReadData, which shows a blocking progress
                // dialog and uploads off the UI thread.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService
                        (Context.INPUT_METHOD_SERVICE);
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
     * Asks the selector for at most five images, matching the five photo slots in AddComplaint.
     * filePaths is passed in so earlier picks start out selected.
     */
    private void getPhoto() {
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        /*Limit of how many images the user can select*/
        intent.putExtra("selector_max_image_number", 5);
        /*Min Size of Image which will be shown to user*/
        intent.putExtra("selector_min_image_size", 200);
        /*Show camera option to Open Camera & Can Select Image*/
        intent.putExtra("selector_show_camera", true);
        /*Already selected Images are passed so the user can see what has been selected*/
        intent.putStringArrayListExtra("selector_initial_selected_list", filePaths);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * On success this goes straight to the selector. Otherwise the Snackbar's ENABLE action opens
     * this app's details page in system settings, where the permissions can be granted by hand.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // grantResults follows the order of the requested array: write storage, read
                // storage, camera. The sum is compared with PERMISSION_GRANTED (0), so all three
                // entries must be granted.
                if (grantResults.length > 0 && grantResults[0] + grantResults[1] + grantResults[2] == PackageManager
                        .PERMISSION_GRANTED) {
                    getPhoto();
                } else {
                    Snackbar.make(activity.findViewById(android.R.id.content), "Enable " +
                            "Permissions from settings", Snackbar.LENGTH_INDEFINITE)
                            .setAction("ENABLE", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    // The package: URI selects this app's details page. The flags
                                    // launch it in a new task and keep it out of history and
                                    // recents.
                                    intent.setAction(Settings
                                            .ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.setData(Uri.parse("package:" + activity
                                            .getPackageName()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(intent);
                                }
                            }).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the selector is handled, so a cancel leaves filePaths and the
        // grid unchanged.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The returned list replaces filePaths as a whole, so it is the full current selection
            // rather than an addition. It is also passed back as the initial selection on the next
            // getPhoto.
            filePaths = data.getStringArrayListExtra("selector_results");
            ArrayList<SpacecraftEgi> imagesPaths = new ArrayList<>();
            try {
                for (String paths : filePaths) {
                    SpacecraftEgi sta = new SpacecraftEgi();
                    // The grid label is the text after the last slash. For example,
                    // /storage/emulated/0/DCIM/a.jpg gives a.jpg, and a path with no slash is used
                    // whole because lastIndexOf returns -1.
                    sta.setName(paths.substring(paths.lastIndexOf("/") + 1));
                    sta.setUri(Uri.fromFile(new File(paths)));
                    imagesPaths.add(sta);
                }
                // setGirdviewImage builds a new adapter, so imgadapter now holds exactly these
                // photos for AddComplaint.
                setGirdviewImage(imagesPaths);
                Toast.makeText(this, "Total = " + imagesPaths.size(), Toast.LENGTH_SHORT)
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the grid row only when there is at least one image. An empty list still gets an
     * adapter, so imgadapter is non-null when AddComplaint counts its items.
     */
    private void setGirdviewImage(ArrayList<SpacecraftEgi> response) {
        if (response.size() > 0) {
            lout_gridview.setVisibility(View.VISIBLE);
        } else {
            lout_gridview.setVisibility(View.GONE);
        }
        imgadapter = new CustomAdapterEngi(activity, response);
        gridview.setAdapter(imgadapter);
    }

    /**
     * Opens the URI read-only through the content resolver, decodes the full-size image and closes
     * the descriptor. BitmapFactory returns null for undecodable data, and the caller's scaling
     * then throws, which ReadData catches.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        Bitmap bitmap;
        ParcelFileDescriptor parcelFileDescriptor =
                activity.getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return bitmap;
    }

    /**
     * Compresses to JPEG at quality 40 and returns the raw bytes.
     */
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        return stream.toByteArray();
    }

    /**
     * Uses the same quality-40 JPEG compression as getBytes, then Base64 with DEFAULT flags, which
     * inserts line breaks into the text.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Left-pads to two digits: 7 gives "07" and 12 gives "12". Values of 100 or more pass through
     * unchanged.
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    //Validations.
    public boolean validation() {
        // Each flag becomes 1 when the selection's text differs from that spinner's placeholder
        // text.
        if (!spin_block.getSelectedItem().toString().trim().equals("Select Block")) {
            flag_block = 1;
        } else {
            flag_block = 0;
        }

        if (!spin_group.getSelectedItem().toString().trim().equals("Select Group")) {
            flag_floor = 1;
        } else {
            flag_floor = 0;
        }
        if (!spin_equipment.getSelectedItem().toString().trim().equals("Select SubGroup")) {
            flag_zone = 1;
        } else {
            flag_zone = 0;
        }

        if (!spin_assest.getSelectedItem().toString().trim().equals("Select Assest")) {
            flag_assest = 1;
        } else {
            flag_assest = 0;
        }

        // The description only has to be non-empty. It is not trimmed, so spaces alone pass.
        if (!ed_descp.getText().toString().equals("")) {
            flag_desc = 1;
        } else {
            flag_desc = 0;
        }

        // Only the first missing field gets a dialog, checked in the order block, group, subgroup,
        // asset, description. The return value still requires all five flags to be 1.
        if (flag_block == 0) {
            AlertDailogDisplay(activity, "Block ?", "Please Select any Block", false);
        } else if (flag_floor == 0) {
            AlertDailogDisplay(activity, "Group ?", "Please Select any Group", false);
        } else if (flag_zone == 0) {
            AlertDailogDisplay(activity, "SubGroup ?", "Please Select any SubGroup", false);
        } else if (flag_assest == 0) {
            AlertDailogDisplay(activity, "Department ?", "Please Select any Assest", false);
        }
        else if (flag_desc == 0) {
            AlertDailogDisplay(activity, "Description ?", "Please Enter any Description", false);
        }

        return flag_block == 1 && flag_floor == 1 && flag_zone == 1 && flag_assest == 1 && flag_desc == 1;
    }

    //Accessing Webservices if internet is available
    //get site
    public void FillSite() {
        // Loads the branches for the logged-in user into the site spinner. It runs on the calling
        // thread and returns only after Site has changed.
        Caller caller = new Caller();
        try {
            String user_id = login.get_UserId().toString();
            caller.join();
            caller.MethodName = "FillBranches";
            caller.UserId1 = user_id;
            caller.Str = "FillBranches";
            caller.start();
            // Polls every 100 ms while Site still refers to the empty literal. Any other String
            // stored there ends the loop.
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
        // site_list always starts with the placeholder, even when the reply fails to parse.
        site_list = JsonListNew_Site(Site);
        Log.e("Site", Site);

        if (site_list != null) {
            spin_site = findViewById(R.id.spin_site);
            siteadapter = new ArrayAdapter<SpinnerObject>
                    (this, R.layout.spinner_item, site_list);
            //simple_spinner_dropdown_item is a built-in layout
            siteadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_site.setAdapter(siteadapter);
            // Fires on every site selection, including the initial placeholder. Position 0 has id
            // 0 and is skipped. A real site opens a progress dialog, stores fillsite_id and loads
            // its blocks; FillBlock dismisses that dialog for role "1". BlockId gets the position
            // here and is later overwritten with a block id by the block listener.
            spin_site.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // getChildAt(0) is the closed spinner's displayed view. It is coloured grey
                    // for the placeholder and black otherwise.
                    TextView myText = (TextView) parent.getChildAt(0);
                    if (((SpinnerObject) spin_site.getItemAtPosition(position)).getValue().equals("Select Site Name")) {
                        myText.setTextColor(Color.GRAY);
                    } else {
                        myText.setTextColor(Color.BLACK);
                    }

                    int value = ((SpinnerObject) spin_site.getItemAtPosition(position)).getId();
                    BlockId = position;
                    if (value > 0) {
                        pd = new MyProgressDialog(activity);
                        pd.setMessage("Loading. Please wait...");
                        pd.show();
                        fillsite_id = String.valueOf(value);
                        FillBlock(fillsite_id);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Resetting Site to the empty literal re-arms the wait loop for the next FillSite
            // call.
            Site = "";
        }
    }

    //get Blocks
    public void FillBlock(String siteId) {
        // If siteId is not numeric, parseInt throws before start() and the wait is skipped. Block
        // is then still empty, "{\"Data\":}" fails to parse, and the spinner gets only the
        // placeholder.
        Caller caller = new Caller();
        try {
            caller.join();
            caller.MethodName = "FillBlocksNew";
            caller.Str = "FillBlocksNew_UserWisewithoutQr";
            caller.Site_Id = Integer.parseInt(siteId);
            caller.User_Id = login.get_UserId();
            caller.start();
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
        block_list = JsonListNew(Block);
        Log.e("Block", Block);
        if (block_list != null) {
            // For role "1" the site listener opened pd before calling here. For other roles this
            // runs from onCreate, where pd has not yet been created, hence the role check.
            role_id = String.valueOf(login.getRoleId());
            if (role_id.equals("1")) {

                pd.dismiss();
            }
            spin_block = findViewById(R.id.spin_block);

            blockAdapter = new ArrayAdapter<SpinnerObject>
                    (this, R.layout.spinner_item, block_list);
            //simple_spinner_dropdown_item is a built-in layout
            blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_block.setAdapter(blockAdapter);
            // Two entries mean the placeholder plus a single block. That block is preselected, and
            // its listener loads the groups without any user action.
            if (block_list.size()==2){
                spin_block.setSelection(1);
            }
            spin_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView myText = (TextView) parent.getChildAt(0);
                    if (((SpinnerObject) spin_block.getItemAtPosition(position)).getValue().equals("Select Block")) {
                        myText.setTextColor(Color.GRAY);
                    } else {
                        myText.setTextColor(Color.BLACK);
                    }

                    // BlockId takes the real block id here. A value above 0 is what lets
                    // JsonListBranches parse the group reply.
                    int value = ((SpinnerObject) spin_block.getItemAtPosition(position)).getId();
                    BlockId = value;

                    if (value > 0) {
                        pd = new MyProgressDialog(New_Engi_Complaint_WithoutQR.this);
                        pd.setMessage("Loading. Please wait...");
                        pd.show();

                        // Role "1" uses the site picked in the site spinner; other roles use the
                        // stored site id.
                        if (role_id.equals("1")) {
                            FillGroup(fillsite_id);
                        } else {
                            String siteid = login.get_SideID().toString();
                            FillGroup(siteid);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Re-arms the Block wait loop for the next call.
            Block = "";
        }
    }

    //get Group
    public void FillGroup(String fillsite_id) {
        // Requests top-level groups of a site, with HigherId "0". FillGroups_sub uses the same
        // service method but passes the parent group id as HigherId.
        Caller caller = new Caller();
        try {
            caller.join();
            caller.MethodName = "FillGroups";
            caller.Str = "FillGroups";
            caller.HigherId = "0";
            caller.SiteId1 = fillsite_id;
            caller.start();
            while (Group == "") {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply is parsed only when BlockId > 0; otherwise the list holds just the
        // placeholder.
        lables_floors = JsonListBranches(Group);
        Log.e("Group", Group);
        floor_list = lables_floors;
        if (floor_list != null) {
            // Closes the dialog that the block listener opened before calling here.
            pd.dismiss();
            spin_group = findViewById(R.id.spin_floor);

            floorAdapter = new ArrayAdapter<SpinnerObject>
                    (this, R.layout.spinner_item, lables_floors);
            //simple_spinner_dropdown_item is a built-in layout
            floorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_group.setAdapter(floorAdapter);
            spin_group.setSelection(0, true);
            v = spin_group.getSelectedView();
            ((TextView) v).setTextColor(Color.parseColor("#adadad"));
            // Returning false lets every touch continue to the spinner's own handling.
            spin_group.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            // Group is reset both before and after the listener is attached, re-arming the wait
            // loop for the next FillGroup call.
            Group = "";
            spin_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // value_ctypeid receives the group id, including 0 for the placeholder.
                    value_ctypeid = ((SpinnerObject) spin_group.getItemAtPosition(position)).getId();
                    TextView myText = (TextView) parent.getChildAt(0);
                    if (((SpinnerObject) spin_group.getItemAtPosition(position)).getValue().equals("Select Group")) {
                        myText.setTextColor(Color.GRAY);
                    } else {
                        myText.setTextColor(Color.BLACK);
                    }
                    // Dismisses the current pd on every group selection, including the placeholder
                    // selection that follows attaching the listener.
                    pd.dismiss();

                    int value = ((SpinnerObject) spin_group.getItemAtPosition(position)).getId();

                    // A real group stores GrpId and loads its subgroups. The placeholder resets
                    // GrpId to 0, which makes JsonListsubBranches and JsonListasses skip parsing.
                    if (value > 0) {
                        pd = new MyProgressDialog(activity);
                        pd.setMessage("Loading. Please wait...");
                        pd.show();
                        GrpId = value;
                        String value1 = String.valueOf(value);
                        Log.e("Group Id:", "" + value1 + ", " + value);
                        FillGroups_sub(value1);
                    } else {
                        GrpId = 0;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {


                }
            });
            Group = "";
        }
    }

    //get sub Group
    public void FillGroups_sub(String groupId) {
        // Loads subgroups whose parent is groupId. The site id follows the same role rule as the
        // other loaders.
        Log.e("FillGroups_sub", groupId);
        Caller caller = new Caller();
        try {
            caller.join();
            caller.MethodName = "FillGroups";
            caller.Str = "FillGroups_sub";
            caller.HigherId = groupId;
            if (role_id.equals("1")) {
                caller.SiteId1 = fillsite_id;
            } else {
                caller.SiteId1 = login.get_SideID();
            }
            caller.start();
            while (SubGroup == "") {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parsed only when GrpId > 0, which the group listener sets before calling.
        lables_zones = JsonListsubBranches(SubGroup);
        zones_list = lables_zones;

        if (zones_list != null) {
            spin_equipment = findViewById(R.id.spin_zone);

            zoneAdapter = new ArrayAdapter<SpinnerObject>
                    (this, R.layout.spinner_item, lables_zones);
            //simple_spinner_dropdown_item is a built-in layout
            zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_equipment.setAdapter(zoneAdapter);
            SubGroup = "";
            // The placeholder stores SubGrpId 0 and loads nothing. A real subgroup loads assets
            // between showing and dismissing pd, because Fillassest returns only after its reply
            // arrives.
            spin_equipment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView myText = (TextView) parent.getChildAt(0);
                    if (((SpinnerObject) spin_equipment.getItemAtPosition(position)).getValue().equals("Select SubGroup")) {
                        myText.setTextColor(Color.GRAY);
                    } else {
                        myText.setTextColor(Color.BLACK);
                    }
                    // Closes the dialog opened by the group listener.
                    pd.dismiss();

                    int value = ((SpinnerObject) spin_equipment.getItemAtPosition(position)).getId();
                    zonevalue= ((SpinnerObject) spin_equipment.getItemAtPosition(position)).getValue();

                    SubGrpId = value;
                    if (value > 0) {
                        pd = new MyProgressDialog(activity);
                        pd.setMessage("Loading  Please wait...");
                        pd.show();
                        // Clears zones_list; the adapter and lables_zones still refer to the list.
                        zones_list = null;

                        Fillassest();

                        pd.dismiss();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            SubGroup = "";
        }
    }

    //get assets
    public void Fillassest() {
        // Sends the site, BlockId, GrpId and SubGrpId chosen so far, so it must run after the
        // listeners above have set them.
        Caller caller = new Caller();
        try {
            // The stored site id is read for every role, but only non-"1" roles send it.
            String siteid = login.get_SideID().toString();
            caller.join();
            caller.MethodName = "FillAssest";
            if (role_id.equals("1")) {
                caller.SiteId_d = Integer.parseInt(fillsite_id);
            } else {
                caller.SiteId_d = Integer.parseInt(siteid);
            }
            caller.BranchIdi = BlockId;
            caller.GroupId1 = GrpId;
            caller.SubGroupId = SubGrpId;
            caller.Str = "FillAssest";
            caller.start();
            while (Assest == "") {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parsed only when GrpId > 0. Assest is reset right after parsing and again after the
        // listener is attached.
        assest_list = JsonListasses(Assest);
        Log.e("Assest", Assest);
        Assest = "";
        if (assest_list != null) {
            spin_assest = findViewById(R.id.spin_assest);

            AssestAdapter = new ArrayAdapter<SpinnerObject>
                    (this, R.layout.spinner_item, assest_list);
            //simple_spinner_dropdown_item is a built-in layout
            AssestAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_assest.setAdapter(AssestAdapter);
            spin_assest.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView myText = (TextView) parent.getChildAt(0);
                    if (((SpinnerObject) spin_assest.getItemAtPosition(position)).getValue().equals("Select Assest")) {
                        myText.setTextColor(Color.GRAY);
                    } else {
                        myText.setTextColor(Color.BLACK);
                    }
                    int value = ((SpinnerObject) spin_assest.getItemAtPosition(position)).getId();
                    // AssestID becomes the complaint's AssetId in AddComplaint. The placeholder
                    // stores 0.
                    AssestID = value;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            Assest = "";
        }
    }

    //get call types
    public void Fillcalltype() {
        // Uses the same load-and-wait pattern, with no parameters, to fill the call-type spinner.
        // The chosen id is kept in calltypeID.
        Caller caller = new Caller();
        try {
            caller.join();
            caller.MethodName = "FillCallTypes";
            caller.Str = "FillCallTypes";
            caller.start();
            while (calltype == "") {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        calltype_list = JsonListcalltype(calltype);
        if (calltype_list != null) {
            spin_calltype =
                    findViewById(R.id.spin_calltype);
            calltypeAdapter = new ArrayAdapter<SpinnerObject>
                    (this, R.layout.spinner_item, calltype_list);
            //simple_spinner_dropdown_item is a built-in layout
            calltypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_calltype.setAdapter(calltypeAdapter);
            spin_calltype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView myText = (TextView) parent.getChildAt(0);
                    if (((SpinnerObject) spin_calltype.getItemAtPosition(position)).getValue().equals("Select Call Type")) {
                        myText.setTextColor(Color.GRAY);
                    } else {
                        myText.setTextColor(Color.BLACK);
                    }
                    int value = ((SpinnerObject) spin_calltype.getItemAtPosition(position)).getId();
                    calltypeID=value;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            calltype = "";
        }
    }

    //JsonParsing
    //Getting site names
    public List<SpinnerObject> JsonListNew_Site(String nm) {
        // Wraps the raw reply as {"Data": reply} so a top-level JSON array can be read through
        // JSONObject. For example, [{"Branch_Id":"3","Branch_Name":"A"}] yields (0,"Select Site
        // Name") followed by (3,"A"). A JSONException keeps the entries parsed so far. A
        // non-numeric id throws NumberFormatException, which this catch does not handle.
        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
        labels.add(new SpinnerObject(0, "Select Site Name"));
        String jsonString = "{\"Data\":" + nm + "}";
        JSONObject jsonobject = null;

        try {
            jsonobject = new JSONObject(jsonString);
            JSONArray jArr = jsonobject.getJSONArray("Data");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject obj = jArr.getJSONObject(i);

                String site_name = obj.getString("Branch_Name");
                int value = Integer.parseInt(obj.getString("Branch_Id"));
                labels.add(new SpinnerObject(value, site_name));
            }
        } catch (JSONException e) {
            Log.e("jsn error", "Site list " + e.getMessage());
        }
        return labels;
    }

    //getting blocks
    public List<SpinnerObject> JsonListNew(String nm) {
        // Uses the same wrapping as the site parser, reading BlockName and BlockId. An empty reply
        // gives "{\"Data\":}", which fails to parse and leaves only the placeholder.
        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
        labels.add(new SpinnerObject(0, "Select Block"));
        String jsonString = "{\"Data\":" + nm + "}";
        JSONObject jsonobject = null;

        try {
            jsonobject = new JSONObject(jsonString);
            JSONArray jArr = jsonobject.getJSONArray("Data");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject obj = jArr.getJSONObject(i);

                String site_name = obj.getString("BlockName");
                int value = Integer.parseInt(obj.getString("BlockId"));
                labels.add(new SpinnerObject(value, site_name));
            }
        } catch (JSONException e) {
            Log.e("jsn error", "Block list " + e.getMessage());
        }
        return labels;
    }

    //Getting group names
    public List<SpinnerObject> JsonListBranches(String nm) {
        // Groups are parsed only while BlockId > 0. Otherwise the placeholder alone is returned
        // and nm is not read.
        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
        labels.add(new SpinnerObject(0, "Select Group"));
        if (BlockId > 0) {
            String jsonString = "{\"Data\":" + nm + "}";
            JSONObject jsonobject = null;

            try {
                jsonobject = new JSONObject(jsonString);
                JSONArray jArr = jsonobject.getJSONArray("Data");
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject obj = jArr.getJSONObject(i);

                    String site_name = obj.getString("Groupname");
                    int value = Integer.parseInt(obj.getString("EquipGroupId"));
                    labels.add(new SpinnerObject(value, site_name));

                }
            } catch (JSONException e) {
                Log.e("jsn error", "Group list " + e.getMessage());
            }
        }
        return labels;
    }

    //Getting sub group names
    public List<SpinnerObject> JsonListsubBranches(String nm) {
        // Reads the same keys as the group parser (Groupname, EquipGroupId) under a SubGroup
        // placeholder. Parsing is skipped unless GrpId > 0.
        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
        labels.add(new SpinnerObject(0, "Select SubGroup"));
        if (GrpId > 0) {
            String jsonString = "{\"Data\":" + nm + "}";
            JSONObject jsonobject = null;

            try {
                jsonobject = new JSONObject(jsonString);
                JSONArray jArr = jsonobject.getJSONArray("Data");
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject obj = jArr.getJSONObject(i);

                    String site_name = obj.getString("Groupname");
                    int value = Integer.parseInt(obj.getString("EquipGroupId"));
                    labels.add(new SpinnerObject(value, site_name));

                }
            } catch (JSONException e) {
                Log.e("jsn error", "Group list " + e.getMessage());
            }
        }
        return labels;
    }

    //Getting sub group names
    public List<SpinnerObject> JsonListSites(String nm) {
        // Parses exactly as JsonListsubBranches does; only the logged tag differs.
        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
        labels.add(new SpinnerObject(0, "Select SubGroup"));
        if (GrpId > 0) {
            String jsonString = "{\"Data\":" + nm + "}";
            JSONObject jsonobject = null;

            try {
                jsonobject = new JSONObject(jsonString);
                JSONArray jArr = jsonobject.getJSONArray("Data");
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject obj = jArr.getJSONObject(i);

                    String site_name = obj.getString("Groupname");
                    int value = Integer.parseInt(obj.getString("EquipGroupId"));
                    labels.add(new SpinnerObject(value, site_name));

                }
            } catch (JSONException e) {
                Log.e("jsn error", "SubGroup list " + e.getMessage());
            }
        }
        return labels;
    }

    //Getting asset names
    public List<SpinnerObject> JsonListasses(String nm) {
        // Reads TempEquipName and EquipmentId. Parsing depends on GrpId, not SubGrpId.
        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
        labels.add(new SpinnerObject(0, "Select Assest"));
        if (GrpId > 0) {
            String jsonString = "{\"Data\":" + nm + "}";
            JSONObject jsonobject = null;

            try {
                jsonobject = new JSONObject(jsonString);
                JSONArray jArr = jsonobject.getJSONArray("Data");
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject obj = jArr.getJSONObject(i);

                    String site_name = obj.getString("TempEquipName");
                    int value = Integer.parseInt(obj.getString("EquipmentId"));
                    labels.add(new SpinnerObject(value, site_name));

                }
            } catch (JSONException e) {
                Log.e("jsn error", "SubGroup list " + e.getMessage());
            }
        }
        return labels;
    }

    //Getting call type
    public List<SpinnerObject> JsonListcalltype(String nm) {
        // Call types are parsed without any id check, reading CallType and CallTypeId.
        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
        labels.add(new SpinnerObject(0, "Select Call Type"));
        String jsonString = "{\"Data\":" + nm + "}";

        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject(jsonString);
            JSONArray jArr = jsonobject.getJSONArray("Data");
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject obj = jArr.getJSONObject(i);
                String site_name = obj.getString("CallType");
                int value = Integer.parseInt(obj.getString("CallTypeId"));
                labels.add(new SpinnerObject(value, site_name));

            }
        } catch (JSONException e) {
            Log.e("jsn error", "SubGroup list " + e.getMessage());
        }


        return labels;
    }

    //Sends the complaint with up to five scaled photos to the service
    public void AddComplaint() throws IOException {
        // Photo slots stay empty strings when fewer photos are attached. Indices above 4 are
        // ignored, and getPhoto asks the selector for at most five.
        String photo1="", photo2="", photo3="", photo4="", photo5="";
        Bitmap scaledBitmap;
        strdesc = ed_descp.getText().toString();
        // Runs on ReadData's background thread. imgadapter exists from onCreate, so the count is 0
        // when no photos were picked.
        if (imgadapter.getCount() != 0) {
            cl = imgadapter.getPhoto();
            for (int i = 0; i < cl.size(); i++) {
                if (i == 0) {
                    Bitmap b = getBitmapFromUri(cl.get(i).getUri());
                    // Scales to width 400 while keeping the aspect ratio. A 4000x3000 photo
                    // becomes 400 x (int)(3000 * 0.1) = 400x300, and a 300x600 photo is enlarged
                    // to 400x800.
                    scaledBitmap = Bitmap.createScaledBitmap(b, 400, (int) (b.getHeight() * (400.0 / b.getWidth())), true);
                    byteimg = getBytes(scaledBitmap);
                    // Each slot receives Base64 JPEG text at quality 40.
                    photo1 = this.BitMapToString(scaledBitmap);
                    Log.e("Img1 ", photo1);
                }
                if (i == 1) {
                    Bitmap b = getBitmapFromUri(cl.get(i).getUri());
                    scaledBitmap = Bitmap.createScaledBitmap(b, 400, (int) (b.getHeight() * (400.0 / b.getWidth())), true);
                    byteimg = getBytes(scaledBitmap);
                    photo2 = this.BitMapToString(scaledBitmap);
                    Log.e("Img2 ", photo2);
                }
                if (i == 2) {
                    Bitmap b = getBitmapFromUri(cl.get(i).getUri());
                    scaledBitmap = Bitmap.createScaledBitmap(b, 400, (int) (b.getHeight() * (400.0 / b.getWidth())), true);
                    byteimg = getBytes(scaledBitmap);
                    photo3 = this.BitMapToString(scaledBitmap);
                    Log.e("Img3 ", photo3);
                }
                if (i == 3) {
                    Bitmap b = getBitmapFromUri(cl.get(i).getUri());
                    scaledBitmap = Bitmap.createScaledBitmap(b, 400, (int) (b.getHeight() * (400.0 / b.getWidth())), true);
                    byteimg = getBytes(scaledBitmap);
                    photo4 = this.BitMapToString(scaledBitmap);
                    Log.e("Img4 ", photo4);
                }
                if (i == 4) {
                    Bitmap b = getBitmapFromUri(cl.get(i).getUri());
                    scaledBitmap = Bitmap.createScaledBitmap(b, 400, (int) (b.getHeight() * (400.0 / b.getWidth())), true);
                    byteimg = getBytes(scaledBitmap);
                    photo5 = this.BitMapToString(scaledBitmap);
                    Log.e("Img5 ", photo5);
                }
            }
        }
        // All parameters are set before start(). ComplaintId "0", StatusId "1", TypeId "1" and
        // DeviceId "1" are fixed values sent with every complaint from this screen.
        Caller caller = new Caller();
        try {
            caller.join();
            caller.MethodName = "EngComplaints_InsertWithoutQR";
            caller.Str = "EngComplaints_InsertWithoutQR";
            caller.ComplaintId = "0";
            caller.AssetId = String.valueOf(AssestID);
            caller.Description = strdesc;
            caller.EstCompTime = "";
            caller.SMS = "";
            caller.Email = "";
            caller.User_Id = login.get_UserId();
            // The site id follows the same role rule as the loaders.
            if (role_id.equals("1")) {
                caller.SiteIde = fillsite_id;
            } else {
                caller.SiteIde = login.get_SideID();
            }
            caller.StatusId = "1";
            caller.Photo1 = photo1;
            caller.Photo2 = photo2;
            caller.Photo3 = photo3;
            caller.Photo4 = photo4;
            caller.Photo5 = photo5;
            caller.TypeId = "1";
            caller.DeviceId = "1";

            caller.start();
            // Polls every 200 ms until ResultNew changes from the empty literal. onPostExecute
            // reads it and resets it.
            while (ResultNew == "") {
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            Log.e("AddComp", ResultNew);
        } catch (Exception e) {
            Log.e("AddComplnt Er", e.toString());
        }
    }

    /**
     * Runs AddComplaint off the UI thread, between a non-cancelable progress dialog and a result
     * dialog.
     */
    private class ReadData extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new MyProgressDialog(activity);
            pd.setMessage("Loading, Please wait..." );
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                // Exceptions raised along the way, including an OutOfMemoryError while decoding,
                // are printed. If that happens before the reply, ResultNew stays empty and the
                // Failure dialog follows.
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
            // Any non-empty reply counts as success; its content is not inspected. Resetting
            // ResultNew re-arms the wait loop for a later submission.
            if (ResultNew != "") {
                AlertDailogDisplay3(activity, "Complaint Raised", "Request Added Successfully", false);
                ResultNew = "";
            } else {
                pd.dismiss();
                AlertDailogDisplay(activity, "Failure", "Failure", false);

            }
        }
    }

    //Custom Alert Dailog.
    private void AlertDailogDisplay(Context con, String title, String messase, Boolean b) {
        // Builds a warning-icon dialog with one OK button that only closes it.
        dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);

        TextView txt_title = dialog.findViewById(R.id.titledialog);
        txt_title.setText(title);
        TextView txt_msg = dialog.findViewById(R.id.textdialog);
        txt_msg.setText(messase);
        ImageView img = dialog.findViewById(R.id.imagedialog);
        img.setImageResource(R.drawable.warning);
        Button dialogButtonOk = dialog.findViewById(R.id.dialogButtonOK);
        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();


    }

    //Custom Alert Dailog.
    private void AlertDailogDisplay2(Context con, String title, String messase, Boolean b) {
        // OK closes the dialog. The second button, relabelled Try Again, finishes this activity
        // and starts it again with the same Intent, which reruns onCreate and its connectivity
        // check.
        dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);

        TextView txt_title = dialog.findViewById(R.id.titledialog);
        txt_title.setText(title);
        TextView txt_msg = dialog.findViewById(R.id.textdialog);
        txt_msg.setText(messase);
        ImageView img = dialog.findViewById(R.id.imagedialog);
        img.setImageResource(R.drawable.warning);

        Button dialogButtonOk = dialog.findViewById(R.id.dialogButtonOK);
        final Button dialogButtonCancelre = dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancelre.setText("Try Again");
        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogButtonCancelre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(getIntent());
            }
        });
        dialog.show();
    }

    //Custom Alert Dailog.
    private void AlertDailogDisplay3(Context con, String title, String messase, Boolean b) {
        // Builds a non-cancelable success dialog in green. Its only exit is OK, which opens
        // Pending_Engi_Complaints and finishes this screen.
        dialog = new Dialog(con);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);

        TextView txt_title = dialog.findViewById(R.id.titledialog);
        txt_title.setText(title);
        txt_title.setTextColor(getResources().getColor(R.color.green));
        TextView txt_msg = dialog.findViewById(R.id.textdialog);
        txt_msg.setText(messase);
        txt_msg.setTextColor(getResources().getColor(R.color.green));
        Button dialogButtonOk = dialog.findViewById(R.id.dialogButtonOK);
        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Pending_Engi_Complaints.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();

            }
        });

        dialog.show();


    }

    //CHeck connectivity
    public boolean onCheckConnectivity(Context con) {

        // Returns true as soon as any network reports CONNECTED. A null manager, a null list or no
        // connected network gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] netInfoList = connectivityManager.getAllNetworkInfo();
            if (netInfoList != null) {
                for (int i = 0; i < netInfoList.length; i++) {
                    if (netInfoList[i].getState() == NetworkInfo.State.CONNECTED) {

                        return true;
                    }
                }
            }
        }
        return false;
    }

    //ACtion Bar Button.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Returning true makes the inflated menu visible.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Back and home both ask for confirmation. Yes clears the task and opens the pending list
        // or the dashboard respectively. The super result is returned for every item, handled or
        // not.
        int id = item.getItemId();

        if (id == R.id.action_back) {

            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Warning !");
            alertDialog.setMessage("Are you sure, you want to go back?");
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();

                        }
                    });
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Intent nextScreen = new Intent(New_Engi_Complaint_WithoutQR.this, Pending_Engi_Complaints.class);
                            // NEW_TASK with CLEAR_TASK removes every activity in the current task,
                            // so Back from the pending list does not return here.
                            nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(nextScreen);
                            overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                            finish();
                            alertDialog.dismiss();


                        }
                    });
            alertDialog.show();
        }


        if (id == R.id.action_home) {

            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Warning !");
            alertDialog.setMessage("Are you sure, you want to go back?");
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();

                        }
                    });
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Intent nextScreen = new Intent(New_Engi_Complaint_WithoutQR.this, DashBoard.class);
                            nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(nextScreen);
                            overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                            finish();
                            alertDialog.dismiss();


                        }
                    });
            alertDialog.show();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Works like the four-argument overload, with the internet title and message fixed.
     */
    @SuppressLint("SetTextI18n")
    private void AlertDailogDisplay2(Context con) {
        dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);

        TextView txt_title = dialog.findViewById(R.id.titledialog);
        txt_title.setText("Internet Connection");
        TextView txt_msg = dialog.findViewById(R.id.textdialog);
        txt_msg.setText("Please Make sure that Internet Connection is available");
        ImageView img = dialog.findViewById(R.id.imagedialog);
        img.setImageResource(R.drawable.warning);
        Button dialogButtonOk = dialog.findViewById(R.id.dialogButtonOK);
        final Button dialogButtonCancelre = dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancelre.setText("Try Again");
        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogButtonCancelre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(getIntent());
            }
        });

        dialog.show();


    }

    /**
     * Shows the same confirmation as onBackPressed, using the framework AlertDialog.
     */
    private void onPressBack() {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want to go back?");
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();

                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent nextScreen = new Intent(New_Engi_Complaint_WithoutQR.this, Pending_Engi_Complaints.class);
                        nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(nextScreen);
                        overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                        finish();
                        alertDialog.dismiss();


                    }
                });
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action with a confirmation. No keeps the screen; Yes opens the
        // pending list in a cleared task and finishes this one.
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.setTitle("Warning !");
        alertDialog.setMessage("Are you sure, you want to go back?");
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();

                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent nextScreen = new Intent(New_Engi_Complaint_WithoutQR.this, Pending_Engi_Complaints.class);
                        nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(nextScreen);
                        overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                        finish();
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // dialog is created in onCreate, so it is non-null here. Only the most recently created
        // custom dialog is dismissed.
        dialog.dismiss();
    }

}
