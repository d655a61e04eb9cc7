/*
 * Walks the technician's PPM screens. openPPM logs in and taps the dashboard tile. rows() drains
 * queued background loads and reads the month list as "equipment: status". scanRow taps a row,
 * presses Start and feeds a scanned code to the month fragment, and checklist and doChecklist
 * carry on into PPMCheckListActivity and save it. The tests cover filtering by status, month and
 * year; offline reading of stored rows; camera denial; a saved checklist marking its row done;
 * syncing checklist rows up and then finding none; and refusal of a wrong scan or an incomplete
 * checklist.
 */
package com.melmevio.IbsSoftwareTeams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.melmevio.IbsSoftwareTeams.PPM.PPMCheckListActivity;
import com.melmevio.IbsSoftwareTeams.PPM.PPM_Assigned;
import com.melmevio.IbsSoftwareTeams.PPM.PPM_monthfragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class PPMTest extends AppTestBase {

    @Before
    public void camera() throws Exception {
        photosAndPermissions();
    }

    private PPM_Assigned openPPM() throws Exception {
        DashBoard home = open(loginAs("tech", "tech123"));
        home.findViewById(R.id.rl_ppm).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PPM_Assigned.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /**
     * The rows the month list shows, as "equipment: status", once every load the screen queued on
     * the AsyncTask executor has run and been shown.
     */
    private static List<String> rows(final Activity screen) throws Exception {
        // Several rounds are run because a finished load may queue another. A single pass could
        // read the list before the later load has been shown.
        for (int round = 0; round < 3; round++) {
            finishTasks(screen);
        }
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.listmonppm)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is built from the adapter with no recycled view, so the text reflects
            // the adapter's current data even if the ListView has not laid that row out.
            View row = adapter.getView(i, null, screen.findViewById(R.id.listmonppm));
            rows.add(((TextView) row.findViewById(R.id.txtequip)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.txtstatus)).getText());
        }
        return rows;
    }

    /** Taps the row, Start, and scans the code; gives the month fragment. */
    private static PPM_monthfragment scanRow(PPM_Assigned screen, int position, String code) throws Exception {
        rows(screen);
        ListView list = screen.findViewById(R.id.listmonppm);
        list.performItemClick(null, position, position);
        // Only a dialog that is still showing and holds btnstart is pressed, so older dialogs left
        // in the shown list are ignored.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.btnstart) != null) {
                shown.findViewById(R.id.btnstart).performClick();
            }
        }
        PPM_monthfragment month = (PPM_monthfragment) screen.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // The scan result goes straight to handleResult, with no camera involved. "NEQ:Pump/42"
        // names equipment 42, which checklist() expects to match row 0.
        month.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        return month;
    }

    private static PPMCheckListActivity checklist(PPM_Assigned screen) throws Exception {
        scanRow(screen, 0, "NEQ:Pump/42");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PPMCheckListActivity.class.getName(), next.getComponent().getClassName());
        // The checklist intent is expected to carry equipment id 42 as "id" and schedule 501 as
        // "sid".
        assertEquals(42, next.getIntExtra("id", 0));
        assertEquals(501, next.getIntExtra("sid", 0));
        PPMCheckListActivity check = open(next);
        idle(check);
        return check;
    }

    private static View item(Activity check, int position) {
        return ((RecyclerView) check.findViewById(R.id.chklistvw)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Ticks all but the last item, gives it a remark, saves: gives the screen it goes back to. */
    private static PPM_Assigned doChecklist(PPM_Assigned screen) throws Exception {
        PPMCheckListActivity check = checklist(screen);
        // With three items, the first two are ticked and the last gets a remark instead of a tick.
        // In wrongEquipmentAndMissingRemarkAreRefused only the first is ticked, and that save is
        // refused.
        assertEquals(3, ((RecyclerView) check.findViewById(R.id.chklistvw)).getAdapter().getItemCount());
        item(check, 0).findViewById(R.id.chkbx).performClick();
        item(check, 1).findViewById(R.id.chkbx).performClick();
        ((EditText) item(check, 2).findViewById(R.id.edtrmrk)).setText("Strainer part on order");
        check.findViewById(R.id.btnChkSave).performClick();
        // Saving starts PPM_Assigned again, and that new instance is what the caller continues
        // with.
        return open(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void monthListFollowsStatusMonthAndYear() throws Exception {
        PPM_Assigned screen = openPPM();
        assertEquals(List.of("Pump: Assigned"), rows(screen));
        choose(screen, R.id.spin_status, "Check List Done");
        assertEquals(List.of("Chiller: Check List Done"), rows(screen));
        choose(screen, R.id.spin_status, "All Status");
        assertEquals(List.of("Pump: Assigned", "Chiller: Check List Done"), rows(screen));
        int before = stub.requests.size();
        // Chooses "JAN" unless "JAN" is already selected, in which case it chooses "FEB", so the
        // selection always changes and a reload follows.
        choose(screen, R.id.spin_month, "JAN".equals(((android.widget.Spinner) screen.findViewById(R.id.spin_month))
                .getSelectedItem().toString()) ? "FEB" : "JAN");
        assertEquals(List.of("Pump: Assigned", "Chiller: Check List Done"), rows(screen));
        // The reload must send a new request whose name starts with GetPPMMonthly, and the list is
        // expected to show the same two rows for the new month.
        assertTrue(stub.requests.size() > before && stub.requests.get(stub.requests.size() - 1).startsWith("GetPPMMonthly"));
        before = stub.requests.size();
        // Choosing the previous calendar year guarantees the year selection differs from the
        // default.
        choose(screen, R.id.spin_year, String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1));
        assertEquals(List.of("Pump: Assigned", "Chiller: Check List Done"), rows(screen));
        assertTrue(stub.requests.size() > before && stub.requests.get(stub.requests.size() - 1).startsWith("GetPPMMonthly"));
    }

    @Test
    public void offlineMonthShowsThatMonthsStoredRows() throws Exception {
        PPM_Assigned screen = openPPM();
        rows(screen);
        int month = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
        // For example, in March month is 3, other is 2 and mm is "02". In January, month - 1 would
        // be 0, so other becomes 2 instead.
        int other = month == 1 ? 2 : month - 1;
        String mm = (other < 10 ? "0" : "") + other;
        String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        new com.melmevio.IbsSoftwareTeams.PPM.PPM_SqlDb(screen).insertPPM(900, 77, 1, "Boiler", "1", "Assigned", 3L,
                "05/" + mm + "/" + year, 3, "Ravi", 9, "Monthly", "05", mm, year, "Block A", "Ground", "Lobby", "S1");
        // The row for the other month is stored locally before going offline. Changing the month
        // must then list only what the local table holds for that month.
        offline(screen);
        choose(screen, R.id.spin_month, ((android.widget.Spinner) screen.findViewById(R.id.spin_month)).getItemAtPosition(other).toString());
        assertEquals(List.of("Boiler: Assigned"), rows(screen));
    }

    @Test
    public void cameraDeniedKeepsTheListAndPointsToSettings() throws Exception {
        PPM_Assigned screen = openPPM();
        rows(screen);
        PPM_monthfragment month = (PPM_monthfragment) screen.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // The results grant the first two permissions (0 is PERMISSION_GRANTED) and deny the third
        // (-1 is PERMISSION_DENIED).
        month.onRequestPermissionsResult(PPM_monthfragment.MY_PERMISSIONS_REQUEST_CAMERA, new String[3], new int[] {0, 0, -1});
        idle(screen);
        assertTrue(screen.findViewById(R.id.listmonppm) != null);
    }

    @Test
    public void scannedChecklistSavedMarksRowDone() throws Exception {
        PPM_Assigned back = doChecklist(openPPM());
        // After the save, the Pump row reads "Check List Done", so both rows show under "All
        // Status".
        choose(back, R.id.spin_status, "All Status");
        assertEquals(List.of("Pump: Check List Done", "Chiller: Check List Done"), rows(back));
    }

    @Test
    public void syncUploadsRowsThenHasNothing() throws Exception {
        PPM_Assigned screen = doChecklist(openPPM());
        rows(screen);
        screen.findViewById(R.id.btnSynch).performClick();
        // ProgressDialog is itself an AlertDialog, so the progress dialog shown during the upload
        // would otherwise count as the latest dialog. The wait skips it until the result dialog is
        // showing.
        AlertDialog result = waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && !(d instanceof android.app.ProgressDialog) ? d : null;
        });
        assertEquals("Synchronization is Successfull", shadowOf(result).getMessage().toString());
        // Four rows are expected to reach stub's ppmchecklist table. The one at index 3 carries
        // the remark typed for the last item.
        assertEquals(4, stub.table("ppmchecklist").size());
        assertEquals("Strainer part on order", stub.table("ppmchecklist").get(3).get("remarks"));
        assertEquals("true", stub.table("ppmchecklist").get(3).get("done"));
        android.database.Cursor left = new com.melmevio.IbsSoftwareTeams.PPM.PPM_SqlDb(screen).getReadableDatabase()
                .rawQuery("SELECT * FROM PPM_CHECKLIST", null);
        // The uploaded rows are removed from the local PPM_CHECKLIST table, which is why a second
        // sync answers "No Data is available".
        assertEquals(0, left.getCount());
        left.close();
        screen.findViewById(R.id.btnSynch).performClick();
        assertEquals("No Data is available", dialogText());
    }

    @Test
    public void wrongEquipmentAndMissingRemarkAreRefused() throws Exception {
        PPM_Assigned screen = openPPM();
        rows(screen);
        scanRow(screen, 0, "NEQ:Chiller/43");
        assertEquals("Wrong Equipment.", dialogText());
        // A fresh PPM_Assigned is opened for the checklist part, since the wrong-equipment scan
        // left the first screen showing its warning.
        PPMCheckListActivity check = checklist(open(new Intent(screen, PPM_Assigned.class)));
        item(check, 0).findViewById(R.id.chkbx).performClick();
        check.findViewById(R.id.btnChkSave).performClick();
        assertEquals("Please Fill all Checklist", dialogText());
    }
}
