/*
 * Raises complaints from each role's hub and from New_FacilityComplaint, then checks what stub
 * stored. raiseFrom taps the hub's new-request tile, fills the form through fill(), attaches
 * photos and calls add(). add() waits for the success dialog, confirms it and returns the intent
 * for the screen the form starts next. The admin picks a site first, and a tenant's scanned zone
 * code fills in the location. The facility form as admin attaches a camera photo through the image
 * selector grid. Each success is expected to be stored as complaint CMP-0006, while an undecodable
 * photo or a broken form rule is expected to store nothing.
 */
package com.melmevio.IbsSoftwareTeams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.provider.MediaStore;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS.ImagesSelectorActivity;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS.New_FacilityComplaint;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS.New_FacilityComplaint_Tenant;
import com.melmevio.IbsSoftwareTeams.MAndE.Sub_Complaint_MandE;
import com.melmevio.IbsSoftwareTeams.Technician.Sub_Complaint_Technician;
import com.melmevio.IbsSoftwareTeams.Tenant.Sub_Complaint_Tenant;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

public class RaiseComplaintTest extends AppTestBase {

    /** Adds the complaint, confirms the success dialog and gives the screen it goes back to. */
    private static Intent add(Activity form) throws Exception {
        form.findViewById(R.id.btn_Add_newComplaint).performClick();
        // waitFor keeps polling while the lambda gives null, so any other dialog text shown in the
        // meantime is passed over until the success message appears.
        assertEquals("Request Added Successfully.", waitFor(() -> {
            String text = dialogText();
            return "Request Added Successfully.".equals(text) ? text : null;
        }));
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK)).performClick();
        return shadowOf(form).getNextStartedActivity();
    }

    @Before
    public void photos() throws Exception {
        photosAndPermissions();
    }

    /** Picks the location, department and issue type in turn and types the description. */
    private static void fill(Activity form, String block, String floor, String zone, String dept, String issue,
                             String description) throws Exception {
        choose(form, R.id.spin_block, block);
        choose(form, R.id.spin_floor, floor);
        choose(form, R.id.spin_zone, zone);
        choose(form, R.id.spin_dept, dept);
        choose(form, R.id.spin_issuetype, issue);
        ((EditText) form.findViewById(R.id.edit_Description_newcompl)).setText(description);
    }

    private Intent raiseFrom(Activity hub, boolean site) throws Exception {
        hub.findViewById(R.id.rl_ibtnew).performClick();
        Activity form = open(shadowOf(hub).getNextStartedActivity());
        // Only the admin flow picks a site before the location.
        if (site) {
            choose(form, R.id.spin_site, "Harbour Mall");
        }
        fill(form, "Block A", "Ground", "Lobby", "Electrical", "No power", "Socket sparks");
        // Two photos are attached here, matching the Photos count of "2" and the two photo rows
        // that assertStoredWithTwoPhotos expects.
        pickPhotos(form, 2);
        return add(form);
    }

    private void assertStoredWithTwoPhotos(String raisedBy) {
        // Each successful raise is expected to be the sixth complaint, CMP-0006, and its photo
        // rows carry ComplaintId 6.
        Map<String, String> stored = stub.find("complaint", "ComplaintNo", "CMP-0006");
        assertEquals("Socket sparks", stored.get("Description"));
        assertEquals(raisedBy, stored.get("RaisedBy"));
        // Lobby on the Ground floor of Block A is expected to be stored as zone 2, the same id a
        // scanned code ending in "/2" carries.
        assertEquals("2", stored.get("ZoneId"));
        assertEquals("2", stored.get("Photos"));
        assertEquals(2, stub.where("photo", "ComplaintId", "6").size());
    }

    @Test
    public void tenantRaisesWithPhotosAndSeesItPending() throws Exception {
        Sub_Complaint_Tenant hub = open(loginAs("tenant", "tenant123"));
        Intent back = raiseFrom(hub, false);
        assertEquals(Sub_Complaint_Tenant.class.getName(), back.getComponent().getClassName());
        // RaisedBy holds the raiser's user id. The expected values are "5" for the tenant, "1" for
        // the admin, "3" for the technician and "4" for the mande account.
        assertStoredWithTwoPhotos("5");
        Activity again = open(back);
        // Back at the tenant hub, the list is expected to hold three entries once its load
        // finishes.
        assertTrue(waitFor(() -> ((android.widget.ListView) again.findViewById(R.id.list)).getAdapter()).getCount() == 3);
    }

    @Test
    public void siteAdminPicksSiteFirst() throws Exception {
        // After logging in as admin, the landing screen is opened and the tenant hub is started
        // from it explicitly.
        Activity hub = open(new Intent(open(loginAs("admin", "admin123")), Sub_Complaint_Tenant.class));
        assertEquals(Sub_Complaint_Tenant.class.getName(), raiseFrom(hub, true).getComponent().getClassName());
        assertStoredWithTwoPhotos("1");
    }

    @Test
    public void technicianRaisesFromOwnHub() throws Exception {
        Activity hub = open(new Intent(open(loginAs("tech", "tech123")), Sub_Complaint_Technician.class));
        assertEquals(Sub_Complaint_Technician.class.getName(), raiseFrom(hub, false).getComponent().getClassName());
        assertStoredWithTwoPhotos("3");
    }

    @Test
    public void mAndERaisesFromOwnHub() throws Exception {
        Activity hub = open(new Intent(open(loginAs("mande", "mande123")), Sub_Complaint_MandE.class));
        assertEquals(Sub_Complaint_MandE.class.getName(), raiseFrom(hub, false).getComponent().getClassName());
        assertStoredWithTwoPhotos("4");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoThatWontDecodeEndsInFailure() throws Exception {
        Activity hub = open(new Intent(open(loginAs("mande", "mande123")), Sub_Complaint_MandE.class));
        hub.findViewById(R.id.rl_ibtnew).performClick();
        Activity form = open(shadowOf(hub).getNextStartedActivity());
        fill(form, "Block A", "Ground", "Lobby", "Electrical", "No power", "Socket sparks");
        pickPhotos(form, 1);
        // Every file in the pictures directory is overwritten with 2000 bytes that are not an
        // image, so the picked photo fails to decode when the complaint is added.
        for (File photo : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()) {
            Files.write(photo.toPath(), new byte[2000]);
        }
        form.findViewById(R.id.btn_Add_newComplaint).performClick();
        assertEquals("Failure", waitFor(AppTestBase::dialogText));
        // The failed add must leave no complaint row behind.
        assertTrue(stub.where("complaint", "ComplaintNo", "CMP-0006").isEmpty());
    }

    @Test
    public void scannedZoneCodeRaisesForThatZone() throws Exception {
        Sub_Complaint_Tenant hub = open(loginAs("tenant", "tenant123"));
        // QrScanner is called with a null view so the hub is in its scanning state before the
        // result is handed in directly.
        hub.QrScanner(null);
        // The code is "Q:" followed by block, floor, zone name and zone id, separated by "/".
        hub.handleResult(new Result("Q:Block A/Ground/Lobby/2", null, null, BarcodeFormat.QR_CODE));
        final New_FacilityComplaint_Tenant form = open(shadowOf(hub).getNextStartedActivity());
        assertEquals("Block A", ((TextView) form.findViewById(R.id.txtBlockname)).getText().toString());
        assertEquals("Lobby", ((TextView) form.findViewById(R.id.txtZonename)).getText().toString());
        // The site name arrives after the block and zone names, so it is polled until it is no
        // longer empty.
        assertEquals("Harbour Mall", waitFor(() -> {
            String site = ((TextView) form.findViewById(R.id.txtSiteName)).getText().toString();
            return site.isEmpty() ? null : site;
        }));
        choose(form, R.id.spin_dept, "Plumbing");
        choose(form, R.id.spin_issuetype, "Water leak");
        ((EditText) form.findViewById(R.id.edit_Description_newcompl)).setText("Tap leaking");
        assertEquals(Sub_Complaint_Tenant.class.getName(), add(form).getComponent().getClassName());
        Map<String, String> stored = stub.find("complaint", "ComplaintNo", "CMP-0006");
        assertEquals("2", stored.get("ZoneId"));
        // Location is expected as block, floor and zone joined with " / ".
        assertEquals("Block A / Ground / Lobby", stored.get("Location"));
        assertEquals("Tap leaking", stored.get("Description"));
    }

    @Test
    public void facilityFormStartedByIntentRaisesForTheTechsSite() throws Exception {
        Activity home = open(loginAs("tech", "tech123"));
        New_FacilityComplaint form = open(new Intent(home, New_FacilityComplaint.class));
        choose(form, R.id.spin_block, "Block A");
        // Picking a block on this form must not leave a dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Clearing the started activities ensures the assertion below sees only what the
        // permission result starts.
        shadowOf(form).clearNextStartedActivities();
        form.onRequestPermissionsResult(New_FacilityComplaint.MY_PERMISSIONS_REQUEST_CAMERA, new String[3],
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // With one of the three permissions denied, nothing is started for a result.
        assertNull(shadowOf(form).getNextStartedActivityForResult());
        fill(form, "Block A", "Ground", "Lobby", "Electrical", "No power", "Socket sparks");
        Intent back = add(form);
        Map<String, String> stored = stub.find("complaint", "ComplaintNo", "CMP-0006");
        assertEquals("Socket sparks", stored.get("Description"));
        assertEquals("2", stored.get("ZoneId"));
        // No site is picked on this form, so SiteId "1" is expected to come from the logged-in
        // technician.
        assertEquals("1", stored.get("SiteId"));
        // The screen returned to after the add is expected to list the new complaint number.
        assertTrue(shown(open(back)).contains("CMP-0006"));
    }

    @Test
    public void facilityFormAsAdminRaisesForThePickedSiteWithACameraPhoto() throws Exception {
        Activity form = open(new Intent(open(loginAs("admin", "admin123")), New_FacilityComplaint.class));
        choose(form, R.id.spin_site, "North Campus");
        fill(form, "Library", "Ground", "Reading Room", "Housekeeping", "Floor not cleaned", "Dusty floor");
        form.findViewById(R.id.btn_takephoto).performClick();
        // Take photo starts the image selector for a result. That intent is opened as its own
        // activity so the test can drive it.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity selector = open(pick);
        GridView grid = selector.findViewById(R.id.gridview);
        // Tapping grid position 0 is expected to start an ACTION_IMAGE_CAPTURE intent for a
        // result.
        grid.performItemClick(null, 0, 0);
        Intent camera = shadowOf(selector).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File taken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "a.jpg");
        // The bytes of a.jpg from the pictures directory are written to the uri the capture intent
        // named in EXTRA_OUTPUT. The selector then finds a photo there when the result arrives.
        try (OutputStream out = selector.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(Files.readAllBytes(taken.toPath()));
        }
        shadowOf(selector).receiveResult(camera, Activity.RESULT_OK, null);
        // After the camera result, the selector's grid is expected to hold five items.
        assertEquals(5, grid.getAdapter().getCount());
        selector.findViewById(R.id.btn_done).performClick();
        // The selector's result code and intent are passed back to the form by hand through
        // receiveResult.
        shadowOf(form).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // The form is then expected to show one attached photo.
        assertEquals(1, ((GridView) form.findViewById(R.id.gridview)).getAdapter().getCount());
        add(form);
        Map<String, String> stored = stub.find("complaint", "ComplaintNo", "CMP-0006");
        assertEquals("2", stored.get("SiteId"));
        // The second site's Reading Room is expected to be stored as SiteId "2" and ZoneId "5".
        assertEquals("5", stored.get("ZoneId"));
        assertEquals("1", stored.get("Photos"));
    }

    @Test
    public void formRulesWarnAndSendNothing() throws Exception {
        Sub_Complaint_Tenant hub = open(loginAs("tenant", "tenant123"));
        hub.findViewById(R.id.rl_ibtnew).performClick();
        Activity form = open(shadowOf(hub).getNextStartedActivity());
        form.findViewById(R.id.btn_Add_newComplaint).performClick();
        // On an empty form, the block is the first rule reported.
        assertEquals("Please Select any Block", dialogText());
        fill(form, "Block A", "Ground", "Lobby", "Electrical", "No power", "");
        form.findViewById(R.id.btn_Add_newComplaint).performClick();
        assertEquals("Please Enter any Description", dialogText());
        hub.QrScanner(null);
        // "Lobby" lacks the "Q:" prefix and the "/" parts. The form still opens, but with a
        // "Please Scan a Zone QR Code" warning.
        hub.handleResult(new Result("Lobby", null, null, BarcodeFormat.QR_CODE));
        Activity scanned = open(shadowOf(hub).getNextStartedActivity());
        // Any dialog that is still showing with that text counts, not only the latest one.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.textdialog) != null
                && ((TextView) d.findViewById(R.id.textdialog)).getText().toString().equals("Please Scan a Zone QR Code")));
        scanned.findViewById(R.id.btn_Add_newComplaint).performClick();
        assertEquals("Please Select any Dept", dialogText());
        // Pending background tasks are finished and a short sleep allowed, so any queued request
        // would have been recorded before the test checks that no complaint was stored.
        finishTasks(scanned);
        Thread.sleep(200);
        assertTrue(stub.where("complaint", "ComplaintNo", "CMP-0006").isEmpty());
    }
}
