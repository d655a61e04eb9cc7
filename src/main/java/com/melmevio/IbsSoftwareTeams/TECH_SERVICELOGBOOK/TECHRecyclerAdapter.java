/*
 * Binds a list of TechservicelogPOJO checklist items to rows, each showing a checkbox, the item's
 * checklist name and an editable remark. Edits flow back into the same list objects. A checkbox
 * click sets selected at once, while a remark is copied into its item only when the field loses
 * focus. getCheckPPM hands that same list back, so a caller sees the edited state. The focus
 * listener shares focusTime, focusTarget and lastFocussedPosition across all rows to keep focus on
 * a remark field that loses it right after gaining it.
 */
package com.melmevio.IbsSoftwareTeams.TECH_SERVICELOGBOOK;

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

public class TECHRecyclerAdapter extends RecyclerView.Adapter<TechRecyclerViewHolder> {

    SQLiteDatabase mydb;
    /**
     * Field initializers run before the constructor body, so this.context is still null here; the
     * constructor then builds a new PPM_SqlDb with the real context.
     */
    PPM_SqlDb ppm_db= new PPM_SqlDb(this.context);
    long focusTime=0;
    /**
     * Milliseconds; on the same view, a focus loss within this window of the recorded gain is
     * undone.
     */
    final int minDelta = 300;
    View focusTarget = null;
    SimpleDateFormat sdfdate;
    SimpleDateFormat sdftime;
    String strdate;
    String strtime;
    View cv;
    List<TechservicelogPOJO> plist=new ArrayList<>();

    LayoutInflater inflater;
    Context context;
    int id;
    /**
     * -1 means no row holds focus; any other value is the position of the row whose remark last
     * claimed focus.
     */
    private int lastFocussedPosition = -1;
    private int pos =0;
    private Handler handler = new Handler();

    public TECHRecyclerAdapter(Context context,List<TechservicelogPOJO> plist)
    {
        this.context=context;
        inflater=LayoutInflater.from(context);
        this.plist = plist;
        ppm_db= new PPM_SqlDb(context);
        mydb = ppm_db.getWritableDatabase();

        // Date and time are captured once, when the adapter is built, not per row. hh is the
        // 12-hour hour without AM/PM, so 14:05:09 formats as 02:05:09.
        sdfdate = new SimpleDateFormat("dd/MM/yyyy");
        sdftime = new SimpleDateFormat("hh:mm:ss");
        strdate = sdfdate.format(new Date());
        strtime = sdftime.format(new Date());
    }

    @Override
    public TechRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View cv =inflater.inflate(R.layout.checklist_item_tech,parent,false);
        return new TechRecyclerViewHolder(cv);
    }

    @Override
    public void onBindViewHolder( TechRecyclerViewHolder holder, final int position) {

        // bind position or index one by one corresponding chckbox &  rmrk
        final TechservicelogPOJO cp=plist.get(position);
        //Set Model to Bind with View
        holder.chkbox.setChecked(cp.isSelected());
        holder.chkbox.setSelected(cp.isSelected());
        holder.editdesc.setText(cp.getChecklistname());
        holder.editremark.setText(cp.getRmrk() );

        holder.editremark.setTag(position);
        holder.editremark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                // Gain at t=1000 with focusTime 0 gives delta 1000, so 200 ms later focusTime
                // becomes 1000 and focusTarget this view. A loss at t=1250 then gives delta 250,
                // which is within 300 on the same view, so focus is posted back. Because the gain
                // is recorded late, a loss before that runnable runs is measured against the
                // earlier focusTime.
                final long t = System.currentTimeMillis();
                final long delta = t - focusTime;
                if(!hasFocus) {
                    // Focus lost right after it was gained: hand it back to the same view
                    if(delta <= minDelta && v == focusTarget) {

                        focusTarget.post(new Runnable() {
                            @Override
                            public void run() {
                                focusTarget.requestFocus();

                            }
                        });
                    }

                    // Every focus loss clears the claim and saves the text into the item, so a
                    // remark still being typed is not in the list until its field loses focus.
                    lastFocussedPosition=-1;
                    EditText appliedRMRK=(EditText)v;
                    cp.rmrk = appliedRMRK.getText().toString();
                } else  if(hasFocus) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if(delta > minDelta) {
                                focusTime = t;
                                focusTarget = v;
                            }
                            // Focus is requested only when no row holds it or this row already
                            // does, so another row cannot take focus from the one being edited.
                            if(lastFocussedPosition == -1 || lastFocussedPosition == position)
                            {
                                lastFocussedPosition = position;
                                holder.editremark.requestFocus();
                            }

                        }
                    }, 200);
                }

            }
        });

        // The tag is the item at this position, so both setSelected calls below update the same
        // object.
        holder.chkbox.setTag(plist.get(position));
        holder.chkbox.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                CheckBox cb = (CheckBox) v;
                TechservicelogPOJO cp = (TechservicelogPOJO) cb.getTag();
                cp.setSelected(cb.isChecked());
                plist.get(position).setSelected(cb.isChecked());

            }
        });
    }


    @Override
    public int getItemCount() {
        return plist.size();
    }

    public List<TechservicelogPOJO> getCheckPPM() {
        return plist;
    }
}
