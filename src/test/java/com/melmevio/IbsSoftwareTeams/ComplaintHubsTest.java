package com.melmevio.IbsSoftwareTeams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevio.IbsSoftwareTeams.MAndE.New_Raised_complaint_ME;
import com.melmevio.IbsSoftwareTeams.MAndE.Sub_Complaint_MandE;
import com.melmevio.IbsSoftwareTeams.Technician.New_Raised_complaint_Tech;
import com.melmevio.IbsSoftwareTeams.Technician.Sub_Complaint_Technician;
import com.melmevio.IbsSoftwareTeams.Tenant.Sub_Complaint_Tenant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

public class ComplaintHubsTest extends AppTestBase {

    /**
     * Selects a status tab by position and gives the complaint numbers that tab lists once it has
     * loaded.
     */
    private static List<String> tab(Activity hub, int position) throws Exception {
        ((TabLayout) hub.findViewById(R.id.tablayout)).getTabAt(position).select();
        // The tab change only takes effect once the main looper runs, so without this shown could
        // read the previous tab's adapter.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shown(hub);
    }

    /**
     * Waits for the screen to start another one and gives that screen's class name.
     */
    private static String target(Activity from) throws Exception {
        return waitFor(() -> shadowOf(from).getNextStartedActivity()).getComponent().getClassName();
    }

    @Test
    public void tenantHubListsEachStatus() throws Exception {
        // The tenant user's login goes straight to the tenant hub rather than the home screen.
        Sub_Complaint_Tenant hub = open(loginAs("tenant", "tenant123"));
        assertEquals("REQUESTS ", ((TextView) hub.findViewById(R.id.title)).getText().toString());
        // The first tab holds two seed complaints, and the other two tabs one each.
        assertEquals(List.of("CMP-0001", "CMP-0002"), shown(hub));
        assertEquals(List.of("CMP-0003"), tab(hub, 1));
        assertEquals(List.of("CMP-0004"), tab(hub, 2));
        // Id 5 is the tenant's user id, so the hub itself sends the push token update and the
        // version query.
        assertTrue(stub.requests.contains("LogInTokenUpdate UserIdNew=5"));
        assertTrue(stub.requests.contains("Get_VersionId"));
        // Reload starts a new copy of the same hub, which must list the first tab again.
        hub.findViewById(R.id.rl_reload).performClick();
        Intent reload = shadowOf(hub).getNextStartedActivity();
        assertEquals(Sub_Complaint_Tenant.class.getName(), reload.getComponent().getClassName());
        assertEquals(List.of("CMP-0001", "CMP-0002"), shown(open(reload)));
    }

    @Test
    public void statusWithNoComplaintsShowsEmptyLine() throws Exception {
        // Emptying the seed table gives every status an empty list.
        stub.table("complaint").clear();
        Sub_Complaint_Tenant hub = open(loginAs("tenant", "tenant123"));
        // shown still returns once the adapter exists, here with no rows.
        assertEquals(List.of(), shown(hub));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.txt_empty).getVisibility());
    }

    @Test
    public void technicianHubFromDashBoard() throws Exception {
        DashBoard home = open(loginAs("tech", "tech123"));
        home.findViewById(R.id.rl_complaints).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Sub_Complaint_Technician.class.getName(), intent.getComponent().getClassName());
        Sub_Complaint_Technician hub = open(intent);
        assertEquals(List.of("CMP-0001"), shown(hub));
        assertEquals(List.of("CMP-0003"), tab(hub, 1));
        hub.findViewById(R.id.rl_ibtnew).performClick();
        assertEquals(New_Raised_complaint_Tech.class.getName(), target(hub));
        // Back from the technician hub starts the home screen rather than just closing.
        hub.onBackPressed();
        assertEquals(DashBoard.class.getName(), target(hub));
    }

    @Test
    public void mAndEHubFromDashBoard() throws Exception {
        DashBoard home = open(loginAs("mande", "mande123"));
        home.findViewById(R.id.rl_complaints).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Sub_Complaint_MandE.class.getName(), intent.getComponent().getClassName());
        Sub_Complaint_MandE hub = open(intent);
        assertEquals(List.of("CMP-0005"), shown(hub));
        hub.findViewById(R.id.rl_ibtnew).performClick();
        assertEquals(New_Raised_complaint_ME.class.getName(), target(hub));
        hub.onBackPressed();
        assertEquals(DashBoard.class.getName(), target(hub));
    }

    @Test
    public void logoutFromTenantMenu() throws Exception {
        Sub_Complaint_Tenant hub = open(loginAs("tenant", "tenant123"));
        shown(hub);
        // Logout asks first, so the confirm dialog's OK must be pressed before the service is
        // called.
        hub.onOptionsItemSelected(new RoboMenuItem(R.id.menu_logout));
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK)).performClick();
        assertEquals(LoginActivity.class.getName(), target(hub));
        // The logout call carries the tenant's user id.
        assertTrue(stub.requests.contains("LogOut UserId=5"));
    }
}
