/*
 * Builds the reading screen for the site's meters. onCreate loads the meter list synchronously
 * through FillMeters, and the spinner listener switches between the diesel fields and the photo
 * button according to the kind kept in meterTypes. Save checks the selection and reading, then
 * runs the SaveReading task. That task's background step calls the SaveReading method, which fills
 * a Caller by meter kind, starts it and polls the static reply fields until one changes. A photo
 * picked through ImagesSelectorActivity is held as Base64 text until a successful save clears it.
 */
package com.melmevio.IbsSoftwareTeams.ENERGY;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.melmevio.IbsSoftwareTeams.BaseActivity;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS.ImagesSelectorActivity;
import com.melmevio.IbsSoftwareTeams.Caller;
import com.melmevio.IbsSoftwareTeams.DashBoard;
import com.melmevio.IbsSoftwareTeams.MyProgressDialog;
import com.melmevio.IbsSoftwareTeams.R;
import com.melmevio.IbsSoftwareTeams.SpinnerObject;
import com.melmevio.IbsSoftwareTeams.Sqlite_DB;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Energy and diesel readings of the user's site. An energy meter takes its reading and, if the
 * user likes, a photo of the meter; a diesel meter takes its reading, the new stock added and the
 * tank limit. The service answers "2" when the meter already has a reading for the date and "-1"
 * when it refuses the reading.
 */
public class DislplayActivityDieselCommon extends BaseActivity {
    /**
     * Caller puts the save reply into one of these two shared slots. SaveReading blanks both
     * before and after each request, so a reply can only be read once.
     */
    public static String rslt = "";
    public static String rsltengergy = "";
    /**
     * Request code given to startActivityForResult for the photo picker and matched again in
     * onActivityResult.
     */
    static final int REQUEST_PHOTO = 734;
    Sqlite_DB login;
    Spinner spin_meter;
    EditText ed_reading, ed_newstock, ed_limit;
    /**
     * meters and meterTypes are parallel lists indexed by spinner position. Index 0 holds the
     * "Select Meter" placeholder with an empty type, so isDiesel is false there.
     */
    List<SpinnerObject> meters = new ArrayList<>();
    List<String> meterTypes = new ArrayList<>();
    /**
     * Base64 text of the last picked photo. An empty value means no photo. It is sent with energy
     * readings only.
     */
    String photo = "";
    MyProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dislplay_diesel_common);
        setSupportActionBar(findViewById(R.id.toolbar));
        login = new Sqlite_DB(this);
        spin_meter = findViewById(R.id.spin_meter);
        ed_reading = findViewById(R.id.ed_reading);
        ed_newstock = findViewById(R.id.ed_newstock);
        ed_limit = findViewById(R.id.ed_limit);
        // FillMeters blocks until the meter list arrives, so the adapter is set before the
        // listener below is attached.
        FillMeters();
        spin_meter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                boolean diesel = isDiesel();
                findViewById(R.id.ll_diesel).setVisibility(diesel ? View.VISIBLE : View.GONE);
                // For position 0 (the placeholder), both the diesel fields and the photo button
                // are hidden. An Energy meter shows the button, and a Diesel meter shows the
                // fields and hides the button.
                findViewById(R.id.btn_takephoto).setVisibility(diesel || position == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.btn_takephoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DislplayActivityDieselCommon.this, ImagesSelectorActivity.class);
                // Asks the picker for at most one image, with the camera offered. onActivityResult
                // reads the chosen path back under "selector_results".
                intent.putExtra("selector_max_image_number", 1);
                intent.putExtra("selector_show_camera", true);
                startActivityForResult(intent, REQUEST_PHOTO);
            }
        });
        findViewById(R.id.btn_Save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the placeholder, so it counts as no meter. New stock and limit are
                // not required, even for diesel.
                if (spin_meter.getSelectedItemPosition() <= 0) {
                    AlertDailogDisplay("Meter ?", "Please Select any Meter");
                } else if (ed_reading.getText().toString().trim().equals("")) {
                    AlertDailogDisplay("Reading ?", "Please Enter the Reading");
                } else {
                    // The save runs on a background task because the SaveReading method waits for
                    // its reply in a loop.
                    new SaveReading().execute();
                }
            }
        });
    }

    /** The meters of the site, with the kind of each: Energy or Diesel. */
    public void FillMeters() {
        Caller c = new Caller();
        c.Str = "FillMeters";
        // The site id is stored as text and parsed here. A non-numeric value throws
        // NumberFormatException before the request starts.
        c.BranchIdi = Integer.parseInt(login.get_SideID());
        // Cleared before start, so the loop below ends only once Caller puts a new value into the
        // field.
        DislplayActivityDiesel.rsltmeter = "";
        c.start();
        // Polls every 10 ms on the calling thread. With no reply the loop keeps going, and an
        // interrupt is only logged.
        while (DislplayActivityDiesel.rsltmeter == "") {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The placeholder goes first into both lists so that spinner positions line up with
        // meterTypes.
        meters.add(new SpinnerObject(0, "Select Meter"));
        meterTypes.add("");
        try {
            // Expects a JSON array of objects with MeterId, MeterName and MeterType. On a parse
            // error the lists keep the entries added so far, which is at least the placeholder.
            JSONArray data = new JSONArray(DislplayActivityDiesel.rsltmeter);
            for (int i = 0; i < data.length(); i++) {
                meters.add(new SpinnerObject(data.getJSONObject(i).getInt("MeterId"), data.getJSONObject(i).getString("MeterName")));
                meterTypes.add(data.getJSONObject(i).getString("MeterType"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reset so the next FillMeters call starts from an empty slot.
        DislplayActivityDiesel.rsltmeter = "";
        ArrayAdapter<SpinnerObject> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, meters);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_meter.setAdapter(adapter);
    }

    boolean isDiesel() {
        // Matches the type exactly against "Diesel". Any other type, including the placeholder's
        // empty one, is handled as an energy meter.
        return meterTypes.get(spin_meter.getSelectedItemPosition()).equals("Diesel");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK) {
            try {
                // Each chosen path overwrites photo, so only the last result is kept.
                for (String path : data.getStringArrayListExtra("selector_results")) {
                    // Reads the whole file into a buffer sized from its length. Any error,
                    // including a null result intent, is logged and leaves photo as it was.
                    byte[] bytes = new byte[(int) new File(path).length()];
                    DataInputStream in = new DataInputStream(new FileInputStream(path));
                    in.readFully(bytes);
                    in.close();
                    photo = Base64.encodeToString(bytes, Base64.DEFAULT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the reading by its meter's kind and waits for the reply.
     */
    public String SaveReading() {
        SpinnerObject meter = (SpinnerObject) spin_meter.getSelectedItem();
        // Today's date as two-digit day and month and four-digit year, formatted with a fixed US
        // locale whatever the device setting.
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
        Caller c = new Caller();
        // Diesel meters send the reading, new stock, limit and user id, with ReadingId "0". Other
        // meters send the meter id and name, reading, date, method name and photo.
        if (isDiesel()) {
            c.Str = "DieselReadings_InsertCommon";
            c.date = date;
            c.ReadingId = "0";
            c.MeterId = String.valueOf(meter.getId());
            c.Reading = ed_reading.getText().toString().trim();
            c.NewStockReading = ed_newstock.getText().toString().trim();
            c.TotalLimit = ed_limit.getText().toString().trim();
            c.UserIdNew = String.valueOf(login.get_UserId());
        } else {
            c.Str = "InsertData_MetersCommon";
            c.Idd = String.valueOf(meter.getId());
            c.MeterName = meter.getValue();
            c.ReadingValue = ed_reading.getText().toString().trim();
            c.MtrDate = date;
            c.MethodName = "Insert_Meters";
            c.MeterImg = photo;
        }
        // Both slots are blanked so the loop waits for this request's reply. Whichever one Caller
        // fills ends the wait.
        rslt = rsltengergy = "";
        c.start();
        while (rslt == "" && rsltengergy == "") {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // If both slots are set, rslt is returned.
        String result = rslt != "" ? rslt : rsltengergy;
        // Cleared so that a later save cannot return this reply.
        rslt = rsltengergy = "";
        return result;
    }

    private class SaveReading extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            pd = new MyProgressDialog(DislplayActivityDieselCommon.this);
            pd.setMessage("Loading, Please wait...");
            // The dialog cannot be cancelled, which keeps the user from starting another save
            // while this task waits.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return SaveReading();
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            // A reply of "2" warns of an existing reading for the date, and "-1" reports a
            // refusal. Any other all-digit reply, such as "15", counts as success and clears the
            // inputs and photo. Any other text is shown as it came.
            if (result.equals("2")) {
                AlertDailogDisplay("Warning !", "Reading already entered for this date.");
            } else if (result.equals("-1")) {
                AlertDailogDisplay("Failure", "Reading not accepted.");
            } else if (result.matches("\\d+")) {
                AlertDailogDisplay("Success !", "Reading Saved Successfully.");
                ed_reading.setText("");
                ed_newstock.setText("");
                ed_limit.setText("");
                photo = "";
            } else {
                AlertDailogDisplay("Failure", result);
            }
        }
    }

    private void AlertDailogDisplay(String title, String message) {
        // Titles starting with "Success" get the success icon, and all others get the warning
        // icon.
        showAlert(title, message, title.startsWith("Success") ? R.drawable.success1 : R.drawable.warning);
    }

    @Override
    public void onBackPressed() {
        // Back always opens DashBoard and finishes this screen, whichever screen opened it.
        startActivity(new Intent(this, DashBoard.class));
        overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
        finish();
    }
}
