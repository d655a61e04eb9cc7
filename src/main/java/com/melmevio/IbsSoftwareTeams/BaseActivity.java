package com.melmevio.IbsSoftwareTeams;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The base of the complaint forms, and of the screens that show the one-button alert below.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Shows the alertdialogcustom layout with the given title, message and image. OK closes it; a
     * caller that wants more sets its own listener on the returned dialog's dialogButtonOK.
     */
    protected Dialog showAlert(String title, String message, int image) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        ((TextView) dialog.findViewById(R.id.titledialog)).setText(title);
        ((TextView) dialog.findViewById(R.id.textdialog)).setText(message);
        ((ImageView) dialog.findViewById(R.id.imagedialog)).setImageResource(image);
        dialog.findViewById(R.id.dialogButtonOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }
}
