/*
 * Caches one checklist row's views for PPMRecyclerAdapter in this package: the check box,
 * description text and remark field are found by id once, when the holder is built.
 */
package com.melmevio.IbsSoftwareTeams.SOFTLOGBOOK;

import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melmevio.IbsSoftwareTeams.R;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    TextView editdesc;
    EditText editremark;
    CheckBox chkbox;
    public RecyclerViewHolder(View v) {
        super(v);
        chkbox = v.findViewById(R.id.chkbx);
        editdesc = v.findViewById(R.id.edtdesc);
        editremark = v.findViewById(R.id.edtrmrk);
        // Lets long remark text scroll inside the field instead of only growing it.
        editremark.setMovementMethod(new ScrollingMovementMethod());
    }
}
