/*
 * Shows SoftservicelogPOJO items as checklist rows and writes user edits back into the same
 * objects. Ticking a box sets the item's selected flag, and leaving a remark field copies its text
 * into rmrk. Focus on the remark fields is coordinated across all rows through the shared fields
 * focusTime, focusTarget and lastFocussedPosition.
 */
package com.melmevio.IbsSoftwareTeams.SOFTLOGBOOK;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melmevio.IbsSoftwareTeams.PPM.PPM_SqlDb;
import com.melmevio.IbsSoftwareTeams.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PPMRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    SQLiteDatabase mydb;
    int id;
    String strdate, strtime;
    SimpleDateFormat sdfdate, sdftime;
    PPM_SqlDb ppm_db = new PPM_SqlDb(this.context);
    View cv;

    Context context;
    List<SoftservicelogPOJO> plist = new ArrayList<>();
    LayoutInflater inflater;

    /**
     * Keeps the caller's list itself, not a copy, so row edits show up in it. The date and time
     * strings are taken once, when the adapter is built.
     */
    public PPMRecyclerAdapter(Context context, List<SoftservicelogPOJO> plist)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.plist = plist;
        ppm_db = new PPM_SqlDb(context);
        mydb =  ppm_db.getWritableDatabase();
        sdfdate = new SimpleDateFormat("dd/MM/yyyy");
        // hh is the 12-hour clock without an AM/PM marker, so 14:05:00 formats as 02:05:00.
        sdftime = new SimpleDateFormat("hh:mm:ss");
        strdate = sdfdate.format(new Date());
        strtime = sdftime.format(new Date());
    }

    // EditText focus handling
    long focusTime = 0;
    /**
     * A focus loss this soon after the last recorded gain is undone by handing focus back to that
     * field.
     */
    final int minDelta = 300; // ms
    View focusTarget = null;
    /**
     * Position of the row whose remark field claimed focus, or -1 when no row holds the claim.
     */
    private int lastFocussedPosition = -1;
    private Handler handler = new Handler(); // Used to set focus
    private int pos = 0;

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.checklist_item1, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        // The listeners below capture cp and position; each bind replaces them, so a reused holder
        // writes to its current item.
        final SoftservicelogPOJO cp = plist.get(position);

        holder.chkbox.setChecked(cp.isSelected());
        holder.chkbox.setSelected(cp.isSelected());

        holder.editdesc.setText(cp.getChecklistname());
        holder.editremark.setText(cp.getRmrk());
        holder.editremark.setTag(position);
        holder.editremark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                long t = System.currentTimeMillis();
                long delta = t - focusTime;

                if (!hasFocus) {
                    // Example: last gain recorded at 1000 ms and loss at 1200 ms gives delta 200,
                    // within 300, so a loss on the recorded field posts a new focus request.
                    if (delta <= minDelta) {

                        if (v == focusTarget) {

                            focusTarget.post(new Runnable() {

                                @Override
                                public void run() {

                                    focusTarget.requestFocus();

                                }
                            });
                        }
                    }

                    // Any loss frees the claim, so the next row that gains focus may take it.
                    lastFocussedPosition = -1;
                    EditText editText = (EditText) v;
                    cp.rmrk = editText.getText().toString();


                } else if (hasFocus) {
                    // Now the focus is on EditText
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // t and delta were taken when focus arrived, 200 ms before this runs.
                            if (delta > minDelta) {
                                focusTime = t;
                                focusTarget = v;
                            }
                            // Only the claiming row, or any row while none claims, asks for focus
                            // again; other rows are left alone.
                            if (lastFocussedPosition == -1 || lastFocussedPosition == position) {
                                lastFocussedPosition = position;
                                holder.editremark.requestFocus();
                            }
                        }
                    }, 200);
                }
            }
        });

        holder.chkbox.setTag(plist.get(position));
        holder.chkbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                SoftservicelogPOJO contact = (SoftservicelogPOJO) cb.getTag();
                contact.setSelected(cb.isChecked());
                // Selection is kept in the item so the bind code restores the box when the holder
                // is reused.
                plist.get(position).setSelected(cb.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return plist.size();
    }
    /**
     * Returns the live list; a remark still being typed appears in it only after its field loses
     * focus.
     */
    public List<SoftservicelogPOJO> getCheckPPM() {
        return plist;
    }
}
