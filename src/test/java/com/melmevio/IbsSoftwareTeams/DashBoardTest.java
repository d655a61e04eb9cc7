package com.melmevio.IbsSoftwareTeams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DashBoardTest extends AppTestBase {

    /**
     * Waits until pd1 exists and no longer shows, so the startup work behind that dialog has
     * finished before anything is checked.
     */
    private DashBoard openHome() throws Exception {
        final DashBoard home = open(loginAs("tech", "tech123"));
        waitFor(() -> home.pd1 != null && !home.pd1.isShowing());
        return home;
    }

    @Test
    public void sameVersionShowsNoUpdateDialog() throws Exception {
        openHome();
        assertTrue(stub.requests.contains("Get_VersionId"));
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // Passes when no alert dialog was made at all or when the latest one is hidden.
        assertFalse(latest != null && latest.isShowing());
    }

    @Test
    public void higherVersionShowsUpdateDialogThatCannotBeCancelled() throws Exception {
        // Raising the seed row's VersionId to 2 makes the service report a version other than the
        // app's, which must bring up the update dialog.
        stub.table("version").get(0).put("VersionId", "2");
        openHome();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        // The dialog must not close on back or an outside tap.
        assertFalse(shadowOf(update).isCancelable());
    }

    @Test
    public void pushTokenUpdateReachesServiceForUser() throws Exception {
        openHome();
        // Id 3 is the technician's user id.
        assertTrue(stub.requests.contains("LogInTokenUpdate UserIdNew=3"));
    }

    @Test
    public void repeatingAlarmGoesToNotificationPublisher() throws Exception {
        DashBoard home = openHome();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // A positive interval shows the alarm was set to repeat, not to fire once.
        assertTrue(alarm.getIntervalMs() > 0);
        assertEquals(Notification_Publisher.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void historyCardAndAmcTilesSayNextUpdate() throws Exception {
        DashBoard home = openHome();
        home.findViewById(R.id.rl_historycard).performClick();
        assertEquals("This module will be active in next update", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes the next check read the AMC tile's own toast, not the history
        // card's.
        ShadowToast.reset();
        home.findViewById(R.id.rl_amc).performClick();
        assertEquals("This module will be active in next update", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsLocalUserAndOpensLogin() throws Exception {
        final DashBoard home = openHome();
        home.findViewById(R.id.menu_logout).performClick();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK)).performClick();
        Intent next = waitFor(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(stub.requests.contains("LogOut UserId=3"));
        // After logout the local database has no user id left.
        assertNull(new Sqlite_DB(home).get_UserId());
    }
}
