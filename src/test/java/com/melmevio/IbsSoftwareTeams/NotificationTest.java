/*
 * Drives the periodic notification path by hand and reads what the notification manager posted.
 * alarm() delivers Notification_Publisher's broadcast, checks that it started MyAlarmService, and
 * runs that service's handler on the test thread. One test expects unread notices to be combined
 * into one notification and not posted again on the next alarm. The other expects that after
 * logout nothing is posted and no GetNotificationStatus request is sent.
 */
package com.melmevio.IbsSoftwareTeams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class NotificationTest extends AppTestBase {

    /** Delivers the alarm's broadcast and runs the service it starts. */
    private static void alarm() {
        Application app = RuntimeEnvironment.getApplication();
        new Notification_Publisher().onReceive(app, new Intent(app, Notification_Publisher.class));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MyAlarmService.class.getName(), start.getComponent().getClassName());
        // onHandleIntent is called directly on the created service, so its work finishes before
        // alarm() returns and its notifications can be read at once.
        Robolectric.buildService(MyAlarmService.class, start).create().get().onHandleIntent(start);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void unreadNoticesPostOneNotificationThenNothingNew() throws Exception {
        loginAs("tech", "tech123");
        alarm();
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        Notification posted = shadowOf(notifications()).getAllNotifications().get(0);
        // Two notices are expected, joined by a newline into the text of the single notification.
        assertEquals("Complaint CMP-0001 is assigned to you\nPPM schedules for this month are ready",
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Clearing what was posted before the second alarm means anything seen afterwards was
        // newly posted. A count of zero shows that notices already shown are not repeated.
        notifications().cancelAll();
        alarm();
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void afterLogoutNothingIsPosted() throws Exception {
        final DashBoard home = open(loginAs("tech", "tech123"));
        home.findViewById(R.id.menu_logout).performClick();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK)).performClick();
        // Waits until the logout confirmation starts its next screen, so the logout is complete
        // before the alarm fires.
        waitFor(() -> shadowOf(home).getNextStartedActivity());
        alarm();
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
        assertFalse(stub.requests.toString().contains("GetNotificationStatus"));
    }
}
