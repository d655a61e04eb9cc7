/*
 * Shows a schedule's checklist and stores the answers locally. onCreate reads the equipment,
 * schedule and staff ids from the intent, then fetches the items synchronously into items, which
 * the adapter both displays and updates as the user ticks or types. Save goes ahead only when each
 * item is ticked or has a non-blank remark. It then writes one PPM_CHECKLIST row per item and
 * returns to PPM_Assigned; Back returns there without writing anything.
 */
package com.melmevio.IbsSoftwareTeams.PPM;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melmevio.IbsSoftwareTeams.BaseActivity;
import com.melmevio.IbsSoftwareTeams.Caller;
import com.melmevio.IbsSoftwareTeams.R;
import com.melmevio.IbsSoftwareTeams.Sqlite_DB;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The checklist of a scanned PPM schedule: each item ticked, or given a remark when it is not.
 * Save keeps the rows in PPM_CHECKLIST with status 11 until PPM_Assigned syncs them, and goes back
 * to PPM_Assigned.
 */
public class PPMCheckListActivity extends BaseActivity {
    /**
     * Reply slot for GetCheckList: the wait loop polls it, and it is reset to "" afterwards so the
     * next fetch waits again.
     */
    public static String Checklist = "";
    /**
     * Shared by the adapter and Save; positions match the adapter's rows, and the list is filled
     * only before the adapter is attached.
     */
    final List<Item> items = new ArrayList<>();
    int equipId, scheduleId, staffId;

    /** One checklist item: its id and text, the tick and the remark. */
    static class Item {
        int clId;
        String name;
        boolean done;
        String remark = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppm_check_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        // Missing extras leave the ids at 0, which then go into the request and into every saved
        // row.
        equipId = getIntent().getIntExtra("id", 0);
        scheduleId = getIntent().getIntExtra("sid", 0);
        staffId = getIntent().getIntExtra("staffid", 0);
        ((TextView) findViewById(R.id.location)).setText(getIntent().getStringExtra("assignee"));
        // Runs before the adapter is set, so getItemCount sees the full list at first layout.
        GetCheckList();
        RecyclerView list = findViewById(R.id.chklistvw);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ItemAdapter());
        findViewById(R.id.btnChkSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One unticked item with a blank or spaces-only remark stops the whole save;
                // nothing is written until every item passes.
                for (Item item : items) {
                    if (!item.done && item.remark.trim().equals("")) {
                        showAlert("Checklist Fill", "Please Fill all Checklist", R.drawable.warning);
                        return;
                    }
                }
                SaveCheckList();
                backToSchedules();
            }
        });
    }

    /** Gets the schedule's items, waiting here until the reply is in. */
    private void GetCheckList() {
        Caller c = new Caller();
        c.Str = "GetPPMCkeckList";
        c.ScheduleId = scheduleId;
        c.start();
        // Polls every 10 ms on the calling thread, here the UI thread of onCreate, until Checklist
        // holds a different string object than the "" literal.
        while (Checklist == "") {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        try {
            // A reply that is not a JSON array, or a row missing CheckListId or CheckList, stops
            // parsing; items keeps the rows read so far, possibly none.
            JSONArray data = new JSONArray(Checklist);
            for (int i = 0; i < data.length(); i++) {
                Item item = new Item();
                item.clId = data.getJSONObject(i).getInt("CheckListId");
                item.name = data.getJSONObject(i).getString("CheckList");
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Checklist = "";
    }

    /**
     * Stores every item as a done row of the schedule's checklist, with its remark, by this user
     * and staff.
     */
    private void SaveCheckList() {
        Date now = new Date();
        // Both strings come from one Date, so the day/month/year date and the 24-hour time
        // describe the same instant.
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(now);
        String userId = String.valueOf(new Sqlite_DB(this).get_UserId());
        PPM_SqlDb ppmdb = new PPM_SqlDb(this);
        for (Item item : items) {
            ContentValues cv = new ContentValues();
            cv.put("SCHEDULE_ID", scheduleId);
            cv.put("EQUIP_ID", equipId);
            cv.put("CL_ID", item.clId);
            cv.put("CHECKLIST", item.name);
            // Each row gets DONE "true" and STATUS_ID 11; PPM_SqlDb.getChecked counts DONE rows
            // and getStatusId takes the highest STATUS_ID.
            cv.put("DONE", "true");
            cv.put("CHK_REMARK", item.remark);
            cv.put("STATUS_ID", 11);
            cv.put("CBY", userId);
            cv.put("CDATE", date);
            cv.put("CTIME", time);
            cv.put("STAFF_ID", staffId);
            ppmdb.getWritableDatabase().insert("PPM_CHECKLIST", null, cv);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves without saving; the answers in items are dropped with the activity.
        backToSchedules();
    }

    private void backToSchedules() {
        startActivity(new Intent(this, PPM_Assigned.class));
        overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
        // finish keeps this checklist off the back stack, so Back on PPM_Assigned can't return to
        // it.
        finish();
    }

    /** Binds the items to checklist_item1 rows; a tick or a typed remark goes straight to its item. */
    private class ItemAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Listeners are attached once per holder here, not in onBindViewHolder, so rebinding a
            // recycled row adds no more; they look up the item by the holder's current position.
            final RecyclerViewHolder holder = new RecyclerViewHolder(getLayoutInflater().inflate(R.layout.checklist_item1, parent, false));
            holder.chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    items.get(holder.getAdapterPosition()).done = checked;
                }
            });
            holder.editremark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    items.get(holder.getAdapterPosition()).remark = s.toString();
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            Item item = items.get(position);
            // Setting the views from the item restores the tick and remark when a recycled row
            // shows another item.
            holder.editdesc.setText(item.name);
            holder.chkbox.setChecked(item.done);
            holder.editremark.setText(item.remark);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
