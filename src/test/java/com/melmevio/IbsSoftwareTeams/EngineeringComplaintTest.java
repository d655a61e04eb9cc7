package com.melmevio.IbsSoftwareTeams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melmevio.IbsSoftwareTeams.COMPLAINTS_Engi.New_Engi_Complaint_WithoutQR;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS_Engi.Pending_Engi_Complaints;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EngineeringComplaintTest extends AppTestBase {

    /**
     * Same as shown in the base class, for screens other than a hub; it waits for the adapter,
     * then reads each row's ComplaintNo.
     */
    private static List<String> listed(final Activity screen) throws Exception {
        ListAdapter adapter = waitFor(() -> ((ListView) screen.findViewById(R.id.list)).getAdapter());
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            numbers.add(((Map<?, ?>) adapter.getItem(i)).get("ComplaintNo").toString());
        }
        return numbers;
    }

    /** The engineering tile's screen, and the form its new button opens with block and group chosen. */
    private Activity formWithGroup() throws Exception {
        DashBoard home = open(loginAs("tech", "tech123"));
        home.findViewById(R.id.rl_engg).performClick();
        Intent pending = shadowOf(home).getNextStartedActivity();
        assertEquals(Pending_Engi_Complaints.class.getName(), pending.getComponent().getClassName());
        Activity list = open(pending);
        assertEquals(List.of("ENG-0001"), listed(list));
        list.findViewById(R.id.rl_ibtnew).performClick();
        Intent form = shadowOf(list).getNextStartedActivity();
        assertEquals(New_Engi_Complaint_WithoutQR.class.getName(), form.getComponent().getClassName());
        Activity engi = open(form);
        // Block and group are chosen in this order, and choose waits each time until that
        // spinner's list has items.
        choose(engi, R.id.spin_block, "Block A");
        choose(engi, R.id.spin_floor, "HVAC");
        return engi;
    }

    @Test
    public void raisedComplaintIsListedPending() throws Exception {
        photosAndPermissions();
        Activity form = formWithGroup();
        choose(form, R.id.spin_zone, "Chillers");
        choose(form, R.id.spin_assest, "Chiller-1");
        ((EditText) form.findViewById(R.id.edit_Description_newcompl)).setText("Compressor noise");
        // Ticks one photo through the selector and checks the form's grid shows exactly one.
        pickPhotos(form, 1);
        form.findViewById(R.id.btn_Add_newComplaint).performClick();
        // Waits for this exact message, so another dialog shown before it does not end the wait
        // early.
        assertEquals("Request Added Successfully", waitFor(() -> {
            String text = dialogText();
            return "Request Added Successfully".equals(text) ? text : null;
        }));
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK)).performClick();
        Intent back = shadowOf(form).getNextStartedActivity();
        assertEquals(Pending_Engi_Complaints.class.getName(), back.getComponent().getClassName());
        // ENG-0003 is the number the service gives the next complaint after the seed rows.
        Map<String, String> stored = stub.find("engcomplaint", "ComplaintNo", "ENG-0003");
        assertEquals("Compressor noise", stored.get("Description"));
        assertEquals("1", stored.get("AssetId"));
        // The stored Photos value counts the attached photos, here 1.
        assertEquals("1", stored.get("Photos"));
        // The list after the OK button shows the new complaint next to the seed one; ENG-0002 is
        // not among them.
        assertEquals(List.of("ENG-0001", "ENG-0003"), listed(open(back)));
    }

    @Test
    public void noSubGroupWarnsAndSendsNothing() throws Exception {
        Activity form = formWithGroup();
        ((EditText) form.findViewById(R.id.edit_Description_newcompl)).setText("Compressor noise");
        form.findViewById(R.id.btn_Add_newComplaint).performClick();
        // The warning shows at once on the tap, with no wait.
        assertEquals("Please Select any SubGroup", dialogText());
        Thread.sleep(200);
        assertTrue(stub.find("engcomplaint", "ComplaintNo", "ENG-0003") == null);
    }
}
