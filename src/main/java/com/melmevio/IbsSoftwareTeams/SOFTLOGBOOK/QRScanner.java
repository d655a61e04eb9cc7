/*
 * Asks for camera and storage permissions, then replaces the screen with a live QR scanner that
 * reads a code of the form TYPE:NAME/ID. A LOC code opens SoftLogBook with the ID passed as the
 * "equpid" extra. Any other type, or text that does not split as expected, shows a two-button
 * warning dialog. From that dialog OK returns to DashBoard and Cancel restarts the camera on the
 * same scanner view, so handleResult can run again. The back key and the toolbar home button both
 * lead to DashBoard with a cleared task.
 */
package com.melmevio.IbsSoftwareTeams.SOFTLOGBOOK;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.melmevio.IbsSoftwareTeams.DashBoard;
import com.melmevio.IbsSoftwareTeams.MyProgressDialog;
import com.melmevio.IbsSoftwareTeams.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QRScanner extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    Button ScanQR_btn;
    String Str_ScanResult;
    MyProgressDialog pd;
    private Toolbar toolbar;
    Dialog dialog;
    private ZXingScannerView mScannerView;
    /**
     * Request code sent with both permission requests made by this activity.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    /**
     * Becomes 1 when the scanner view replaces the start layout.
     */
    int val = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscanner);

        ScanQR_btn = findViewById(R.id.ScanQR_btn);
        pd= new MyProgressDialog(this);

        ///////// ToolBar /////////////

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar was set as the action bar just above, so the action bar exists here and can
        // show the home arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ScanQR_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so this sum is 0 only when
                // all three are granted; one denial gives -1, two give -2.
                int hasCameraPermission = ContextCompat.checkSelfPermission(QRScanner.this, android.Manifest.permission.CAMERA)
                        + ContextCompat.checkSelfPermission(QRScanner.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        + ContextCompat.checkSelfPermission(QRScanner.this, Manifest.permission.READ_EXTERNAL_STORAGE);

                if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                    // When no rationale is due for any of the three, as on a first request, the
                    // system dialog is shown straight away; otherwise a Snackbar comes first and
                    // its ENABLE action asks again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(QRScanner.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(QRScanner.this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(QRScanner.this, Manifest.permission.CAMERA)) {

                        ActivityCompat.requestPermissions(QRScanner.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                        // Returns so the Snackbar below is not shown as well.
                        return;
                    }

                    // Stays up with no timeout; ENABLE sends the same three-permission request.
                    Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions", Snackbar.LENGTH_INDEFINITE)
                            .setAction("ENABLE",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ActivityCompat.requestPermissions(QRScanner.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA},
                                                    MY_PERMISSIONS_REQUEST_CAMERA);
                                        }
                                    }).show();
                } else {
                    Log.e("Camera Icon", "Click");
                    // Reached only when the sum above is 0, that is, all three permissions are
                    // granted.
                    QrScanner(QRScanner.this);
                }
            }
        });
    }

    private void QrScanner(QRScanner qrScanner) {

        val = 1;
        // The whole content view is swapped for the scanner, so the scan button is no longer on
        // screen.
        mScannerView = new ZXingScannerView(QRScanner.this);
        setContentView(mScannerView);
        // The handler is set before the camera starts so the first decoded code reaches
        // handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        try {
            // Stops the camera before the text is parsed; Cancel in the warning dialog starts it
            // again.
            mScannerView.stopCamera();
            Str_ScanResult = rawResult.getText().trim();
            Log.e("scan result", Str_ScanResult);
            // Example: "LOC:Room1/42" splits into "LOC" and "Room1/42", then into "Room1" and
            // "42", so EquipmentType is "LOC" and equId is "42".
            String[] Wholename = Str_ScanResult.split(":");
            String EquipmentType = Wholename[0];
            // Text without ':' or '/' throws ArrayIndexOutOfBoundsException here or below. The
            // catch shows the wrong-location warning.
            String SubEquipmentId = Wholename[1];
            Log.e("EqiupemtName", "Result:-" + EquipmentType);

            String[] SubEqname = SubEquipmentId.split("/");
            String SubequpName = SubEqname[0];
            String equId = SubEqname[1];
            Log.e("Eqiupemtname", "Result:-" + SubequpName + "," + equId);
            mScannerView.stopCamera();

            // The type match is exact and case-sensitive, so "loc:Room1/42" gets the
            // wrong-location warning.
            if (EquipmentType.equals("LOC"))
            {
                if (!Str_ScanResult.isEmpty())
                {
                    pd.setMessage("Loading, Please wait...");
                    pd.show();
                    Intent in = new Intent(QRScanner.this, SoftLogBook.class);
                    // Only the part after '/' is passed on; the name between ':' and '/' is logged
                    // but not sent.
                    in.putExtra("equpid",equId);
                    startActivity(in);
                    overridePendingTransition(R.anim.fadein, R.anim.slide_out);
                    // Finishing here keeps the scanner out of the back stack behind SoftLogBook.
                    finish();
                    pd.dismiss();
                } else
                {
                    AlertDailogDisplay2(QRScanner.this,"Warning !","Empty Check List",false);
                }
            }
            else
            {
                AlertDailogDisplay2(QRScanner.this,"Warning !"," Wrong location ",false);
            }
        }
        catch (RuntimeException ex)
        {
            Log.e("Runtime Ex ",ex.getMessage());
            AlertDailogDisplay2(QRScanner.this,"Warning !"," Wrong location ",false);
        }
    }


    /**
     * OK sends the user to the dashboard and closes this screen. Cancel closes the dialog and
     * scans again.
     */
    private void AlertDailogDisplay2(Context context, String Title, String Msg, final Boolean Status) {

        // A fresh dialog is built on each call; the field holds the latest one, and that is what
        // both buttons dismiss.
        dialog = new Dialog(context);
        // Drops the system title bar because the custom layout supplies its own title view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);

        ((TextView) dialog.findViewById(R.id.titledialog)).setText(Title);
        ((TextView) dialog.findViewById(R.id.textdialog)).setText(Msg);
        ((ImageView) dialog.findViewById(R.id.imagedialog)).setImageResource(R.drawable.close1);

        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        Button CancelButton = dialog.findViewById(R.id.dialogButtonCancel);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent in = new Intent(QRScanner.this, DashBoard.class);
                // NEW_TASK with CLEAR_TASK empties the current task so DashBoard starts as its
                // only screen; NO_HISTORY keeps DashBoard out of the stack once the user moves on
                // from it.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(in);
                overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                finish();
                dialog.dismiss();
            }
        });
        CancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // The scanner view still has this activity as its result handler, so the next
                // decoded code again reaches handleResult.
                mScannerView.startCamera();
            }

        });
        dialog.show();
    }

    ///////////////////////////ToolBar Back Button//////////////////////

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving while the scanner shows releases the camera.
        if (mScannerView != null) {
            mScannerView.stopCamera();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(QRScanner.this, DashBoard.class);
        // Clears the task so this scanner cannot be reached again with back from DashBoard.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {

            // The toolbar's up arrow takes the same path as the back key.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // The superclass result is returned for every item, including home after onBackPressed has
        // already run.
        return super.onOptionsItemSelected(item);
    }
}
