/*
 * Checks the technical and housekeeping log books, which open when a scanned QR code is handed to
 * the scanner screen. scan goes from a home screen tile through the scanner to the screen the code
 * leads to. tickAndSave ticks some checklist items, writes remarks on the rest, saves and waits
 * for the synchronization message. assertSaved then compares the service's log entries with the
 * expected status of each item. Other tests cover wrong codes, unfilled items, a service that has
 * stopped and codes with no checklist.
 */
package com.melmevio.IbsSoftwareTeams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.melmevio.IbsSoftwareTeams.SOFTLOGBOOK.SoftLogBook;
import com.melmevio.IbsSoftwareTeams.TECH_SERVICELOGBOOK.QRScanner;
import com.melmevio.IbsSoftwareTeams.TECH_SERVICELOGBOOK.TechLogBook;

import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LogBookTest extends AppTestBase {
    /**
     * Kept for the whole test, so repeated scans start from the same home screen and log in only
     * once.
     */
    private DashBoard home;

    @Before
    public void camera() throws Exception {
        // Runs before every test and grants the camera and storage permissions the scanner needs.
        photosAndPermissions();
    }

    /** From the home screen's tile through the scanner to the screen the scan opens. */
    private Activity scan(int tile, String code) throws Exception {
        if (home == null) {
            home = open(loginAs("tech", "tech123"));
        }
        home.findViewById(tile).performClick();
        Activity scanner = open(shadowOf(home).getNextStartedActivity());
        scanner.findViewById(R.id.ScanQR_btn).performClick();
        ((ZXingScannerView.ResultHandler) scanner).handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        Intent next = shadowOf(scanner).getNextStartedActivity();
        // A code the scanner refuses starts no screen, and the scanner itself is returned so its
        // dialog can be checked.
        return next == null ? scanner : open(next);
    }

    /** Ticks the first items, gives the last a remark, saves and confirms; gives the success dialog's message. */
    private static String tickAndSave(Activity book, int ticked) throws Exception {
        // Lays the list out first; findViewHolderForAdapterPosition only finds holders for rows
        // that have been laid out.
        idle(book);
        RecyclerView list = book.findViewById(R.id.chklistvw);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            android.view.View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (i < ticked) {
                item.findViewById(R.id.chkbx).performClick();
            } else {
                EditText remark = item.findViewById(R.id.edtrmrk);
                remark.setText("Not possible today " + i);
                // The remark is taken when the field loses focus, so this call does what leaving
                // the field would do.
                remark.getOnFocusChangeListener().onFocusChange(remark, false);
            }
        }
        book.findViewById(R.id.btnChkSave).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Save asks for confirmation in an alert dialog; the positive button sends the entries.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return waitFor(() -> {
            String text = dialogText();
            // Both the success and the failure messages contain Synchronization, so either one
            // ends the wait.
            return text != null && text.contains("Synchronization") ? text : null;
        });
    }

    /**
     * Checks the service's entries of one kind in order: each entry has the scanned id, the
     * expected status ("1" ticked, "0" not) and user 3.
     */
    private void assertSaved(String kind, String locId, List<String> statuses) {
        List<Map<String, String>> saved = stub.where("logentry", "Kind", kind);
        assertEquals(statuses.size(), saved.size());
        for (int i = 0; i < saved.size(); i++) {
            assertEquals(locId, saved.get(i).get("LocId"));
            assertEquals(statuses.get(i), saved.get(i).get("StatusId"));
            assertEquals("3", saved.get(i).get("UserId1"));
        }
        // The last item always gets the remark with its own index, e.g. for three statuses "Not
        // possible today 2".
        assertEquals("Not possible today " + (statuses.size() - 1), saved.get(saved.size() - 1).get("Remark"));
    }

    @Test
    public void technicalLogBookSavesEachItem() throws Exception {
        // The part after the slash, 42, becomes the LocId of every saved entry.
        Activity book = scan(R.id.rl_techservice, "NEQ:Pump/42");
        assertTrue(book instanceof TechLogBook);
        assertEquals("Plant Room", ((TextView) book.findViewById(R.id.location)).getText().toString());
        assertEquals(" Synchronization is Successfull.", tickAndSave(book, 2));
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK)).performClick();
        assertEquals(DashBoard.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
        // Two ticked items and a third with a remark give the statuses 1, 1, 0.
        assertSaved("equipment", "42", List.of("1", "1", "0"));
    }

    @Test
    public void housekeepingLogBookSavesEachItem() throws Exception {
        Activity book = scan(R.id.rl_hkppm, "LOC:Washroom/7");
        assertTrue(book instanceof SoftLogBook);
        assertEquals("Washroom L1", ((TextView) book.findViewById(R.id.location)).getText().toString());
        assertEquals(" Synchronization is Successfull.", tickAndSave(book, 1));
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK)).performClick();
        assertEquals(DashBoard.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
        assertSaved("location", "7", List.of("1", "0"));
    }

    @Test
    public void itemsTheServerDoesNotTakeAreReportedAsFailed() throws Exception {
        Activity book = scan(R.id.rl_techservice, "NEQ:Pump/42");
        stub.stop();
        assertEquals(" Synchronization is Failed.", tickAndSave(book, 1));
    }

    @Test
    public void otherPrefixOrNoSeparatorIsTheWrongCode() throws Exception {
        // A location code on the equipment tile keeps the scanner open with the wrong location
        // message.
        Activity scanner = scan(R.id.rl_techservice, "LOC:Washroom/7");
        assertTrue(scanner instanceof QRScanner);
        assertEquals(" Wrong location ", dialogText());
        // A code without the colon and slash is refused the same way.
        scan(R.id.rl_hkppm, "Washroom 7");
        assertEquals(" Wrong location ", dialogText());
    }

    @Test
    public void untickedItemWithoutRemarkIsRefused() throws Exception {
        for (int tile : new int[]{R.id.rl_techservice, R.id.rl_hkppm}) {
            Activity book = scan(tile, tile == R.id.rl_techservice ? "NEQ:Pump/42" : "LOC:Washroom/7");
            idle(book);
            ((CheckBox) ((RecyclerView) book.findViewById(R.id.chklistvw)).findViewHolderForAdapterPosition(0)
                    .itemView.findViewById(R.id.chkbx)).performClick();
            book.findViewById(R.id.btnChkSave).performClick();
            assertEquals("Please Fill all Checklist", dialogText());
        }
        // With no network the check must still refuse an unfilled list before anything is sent.
        offline(home);
        Activity offline = scan(R.id.rl_techservice, "NEQ:Pump/42");
        offline.findViewById(R.id.btnChkSave).performClick();
        assertEquals("Please Fill all Checklist", dialogText());
        // None of the refused saves stored an entry.
        assertTrue(stub.table("logentry").isEmpty());
    }

    @Test
    public void idWithoutChecklistShowsMessageAndGoesBackToScanner() throws Exception {
        // Id 99 has no checklist, for either an equipment or a location code.
        for (String code : new String[]{"NEQ:Fan/99", "LOC:Store/99"}) {
            Activity book = scan(code.startsWith("NEQ") ? R.id.rl_techservice : R.id.rl_hkppm, code);
            String kind = code.startsWith("NEQ") ? "equipment" : "location";
            assertEquals("No checklist is configured for this " + kind + ".", dialogText());
            ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK)).performClick();
            // Matches by simple name, so the QRScanner class from either package passes.
            assertTrue(shadowOf(book).getNextStartedActivity().getComponent().getClassName().endsWith(".QRScanner"));
        }
    }
}
