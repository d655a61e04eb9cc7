/*
 * Lets a technician scan a QR code with the camera and, when the code marks a log book location,
 * opens TechLogBook for the equipment id the code carries. The button handler first checks that
 * camera and storage permissions are held. QrScanner then swaps the screen's layout for a live
 * ZXingScannerView and registers this activity for results. handleResult stops the camera, parses
 * the text, and either starts TechLogBook or shows a warning dialog whose buttons lead back to
 * DashBoard or restart scanning. Back and the toolbar home arrow both clear the task and go to
 * DashBoard.
 */
package com.melmevio.IbsSoftwareTeams.TECH_SERVICELOGBOOK;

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

public class QRScanner extends  AppCompatActivity implements ZXingScannerView.ResultHandler  {
    Button ScanQR_btn;
    Toolbar toolbar;
    /**
     * Request code passed with the permission request; the direct request and the Snackbar action
     * both use it.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    MyProgressDialog pd;
    int val = 0;
    String Str_ScanResult;
    Dialog dialog;
    /**
     * Created only on the first successful scan tap and null until then, which is why onDestroy
     * checks it before stopping the camera.
     */
    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscanner);

        ScanQR_btn = findViewById(R.id.ScanQR_btn);

        pd = new MyProgressDialog(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ScanQR_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // PERMISSION_GRANTED is 0 and a denied check returns -1, so the sum is 0
                        // only when all three are granted; camera granted with both storage
                        // permissions denied gives 0 - 1 - 1 = -2 and leads to a request.
                        if (ContextCompat.checkSelfPermission(QRScanner.this,Manifest.permission.CAMERA)
                          + ContextCompat.checkSelfPermission(QRScanner.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                +ContextCompat.checkSelfPermission(QRScanner.this,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // When none of the three permissions needs a rationale, the request is
                            // made at once; otherwise an indefinite Snackbar appears whose ENABLE
                            // action makes the same request.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(QRScanner.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                   && !ActivityCompat.shouldShowRequestPermissionRationale(QRScanner.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    && !ActivityCompat.shouldShowRequestPermissionRationale(QRScanner.this, Manifest.permission.CAMERA)) {

                                ActivityCompat.requestPermissions(QRScanner.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                            } else {
                                Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions", Snackbar.LENGTH_INDEFINITE)
                                        .setAction("ENABLE",
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        ActivityCompat.requestPermissions(QRScanner.this,
                                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                        Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);

                                                    }
                                                }).show();
                            }
                        }else {
                            Log.e("Camera Icon","Click");
                            // All permissions are held, so the activity switches straight to the
                            // scanner.
                            QrScanner(QRScanner.this);
                        }


                    }
                });



    }

    /**
     * Replaces the whole layout, toolbar and button included, with the scanner view, which stays
     * as the content until this activity finishes. The handler is registered before startCamera so
     * the first decoded code reaches handleResult.
     */
    private void QrScanner(QRScanner s) {
        val = 1;
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(mScannerView);                // Set the scanner view as the content view
        mScannerView.setResultHandler(this);         // Register ourselves as a handler for scan results.
        mScannerView.startCamera();
    }
    @Override
    public void handleResult(Result rawResult) {
        try {
            // Stopping first means each scan is handled once. A code that is not a log book
            // location shows the wrong-location dialog, whose Cancel starts the camera again.
            mScannerView.stopCamera();  // Stop camera once a code has been read
            // trim drops surrounding whitespace, so " NEQ:Pump/42 " still parses and matches.
            Str_ScanResult = rawResult.getText().trim();
            Log.e("scan result", Str_ScanResult);

            // Expected form: <type>:<name>/<id>
            // Example: "NEQ:Pump/42" gives res1 "NEQ" and res2 "Pump/42". Text without ':'
            // throws ArrayIndexOutOfBoundsException on res[1]. Parts after a second ':' are
            // ignored.
            String res[] = Str_ScanResult.split(":");
            String res1 = res[0];
            String res2 = res[1];

            Log.e("EqiupemtName", "Result:-" + res1);

            // "Pump/42" splits into name "Pump" and id "42". A missing '/' throws on index 1,
            // and both throws end in the catch below.
            String splitequipmentid[] = res2.split("/");
            String equipmnetname = splitequipmentid[0];
            String equipmnetid = splitequipmentid[1];

            Log.e("Eqiupemtname", "Result:-" + equipmnetname + "," + equipmnetid);
            mScannerView.stopCamera();
            // Only the prefix NEQ counts as a log book location; any other prefix, for example
            // "EQ:Pump/42", gets the wrong-location dialog.
            if (res1.equals("NEQ")) {

                if (!Str_ScanResult.isEmpty()) {


                    pd.setMessage("Loading, Please wait...");
                    pd.show();
                    // Only the id after '/' is passed on, under the extra key "equpid"; the
                    // equipment name is used only in the log.
                    Intent i=new Intent(this,TechLogBook.class);
                    i.putExtra("equpid",equipmnetid);
                    startActivity(i);


                    overridePendingTransition(R.anim.fadein,R.anim.slide_out);
                    // finish removes the scanner from the back stack, so going back from
                    // TechLogBook does not return here.
                    finish();
                    pd.dismiss();
                } else {
                    AlertDailogDisplay2(this, "Warning !", "Empty Check List", false);
                }

            }
            else {
                AlertDailogDisplay2(this,"Warning !"," Wrong location ",false);
            }
        }
        catch(RuntimeException e)
        {
            Log.e("Runtime Ex ",e.getMessage());
            AlertDailogDisplay2(this,"Warning !"," Wrong location ",false);
        }

    }

    /**
     * Builds a fresh two-button dialog on each call and keeps it in the dialog field, which both
     * button listeners use to dismiss it. title and message fill the two text views, and the icon
     * is always the close image.
     */
    private void AlertDailogDisplay2(Context context,String title, String message,Boolean isSuccess)
    {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);
        TextView titledialog=dialog.findViewById(R.id.titledialog);
        titledialog.setText(title);

        TextView textdialog=dialog.findViewById(R.id.textdialog);
        textdialog.setText(message);

        ImageView  img_Dialog=dialog.findViewById(R.id.imagedialog);


        img_Dialog.setImageResource(R.drawable.close1);

        Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // OK always returns to DashBoard and finishes this activity. Cancel closes the
                // dialog and scans again.
                Intent intent = new Intent(QRScanner.this, DashBoard.class);
                // NEW_TASK with CLEAR_TASK drops every activity in the task, leaving DashBoard as
                // the only one; NO_HISTORY keeps DashBoard out of the history once the user leaves
                // it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                finish();
                dialog.dismiss();
            }
        });
        dialogButtonCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // Restarts the preview on the existing scanner view; this activity is still the
                // result handler, so the next code again reaches handleResult.
                mScannerView.startCamera();



            }
        });
        dialog.show();
    }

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

        // Back never returns to the previous screen; it clears the task and starts DashBoard as
        // the only activity, so the scanner cannot be reached again with back.
        Intent intent = new Intent(this, DashBoard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
        finish();
    }


    @Override
	    public boolean onOptionsItemSelected(MenuItem item)
	    {
	        int id = item.getItemId();
	        // The toolbar up arrow behaves exactly like back; the call still falls through to
	        // super, and that return value is used.
	        if(id==android.R.id.home)
	        {
	            onBackPressed();
	        }

	        return super.onOptionsItemSelected(item);
	    }

}
