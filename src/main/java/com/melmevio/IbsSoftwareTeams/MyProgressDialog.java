/*
 * A plain ProgressDialog; callers set its message and cancel rules before showing it.
 */
package com.melmevio.IbsSoftwareTeams;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's progress dialog.
 */
public class MyProgressDialog extends ProgressDialog {
    public MyProgressDialog(Context context) {
        super(context);
    }
}
