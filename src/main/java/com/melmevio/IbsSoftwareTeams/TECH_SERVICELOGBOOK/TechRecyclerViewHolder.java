/*
 * Holds the checkbox, description label and remark field of one checklist row, found once when the
 * holder is built so binding can reuse them.
 */
package com.melmevio.IbsSoftwareTeams.TECH_SERVICELOGBOOK;

import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melmevio.IbsSoftwareTeams.R;

public class TechRecyclerViewHolder extends RecyclerView.ViewHolder
{
    CheckBox chkbox;
    TextView editdesc;
    EditText editremark;

    public TechRecyclerViewHolder(View itemView)
    {
        super(itemView);
        chkbox = itemView.findViewById(R.id.chkbx);
        editdesc = itemView.findViewById(R.id.edtdesc);
        editremark = itemView.findViewById(R.id.edtrmrk);
        // Lets remark text longer than the field scroll inside it.
        editremark.setMovementMethod(new ScrollingMovementMethod());
    }

}
