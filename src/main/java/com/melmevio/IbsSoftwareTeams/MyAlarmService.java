/*
 * Runs once per intent on the service's worker thread. It reads the stored user id, starts a
 * Caller for that user's notices and polls NotificationResult until it changes. The messages in
 * the reply are joined one per line into a single notification, and tapping it opens
 * LoginActivity, which routes the user on.
 */
package com.melmevio.IbsSoftwareTeams;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Asks the service for the stored user's unread notices and posts them as one notification that
 * opens the app. With no stored user, or no news, it posts nothing.
 */
public class MyAlarmService extends IntentService {
    public static String NotificationResult = "";
    static final String CHANNEL = "ibs_notices";

    public MyAlarmService() {
        super("MyAlarmService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Long userId = new Sqlite_DB(this).get_UserId();
        // No stored user means nobody is logged in, so no request is sent.
        if (userId == null) {
            return;
        }
        Caller c = new Caller();
        c.Str = "GetNotificationStatus";
        c.UserIdNew = String.valueOf(userId);
        c.start();
        // Polls every 10 ms on the worker thread. An interrupt ends the work without posting
        // anything.
        while (NotificationResult == "") {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        String result = NotificationResult;
        // Cleared so that the next run waits for a fresh reply.
        NotificationResult = "";
        StringBuilder news = new StringBuilder();
        try {
            JSONArray notices = new JSONArray(result);
            for (int i = 0; i < notices.length(); i++) {
                // Messages "A" and "B" become "A\nB". A reply that is not a JSON array ends the
                // work without posting.
                news.append(i > 0 ? "\n" : "").append(notices.getJSONObject(i).getString("Message"));
            }
        } catch (JSONException e) {
            return;
        }
        if (news.length() > 0) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels are required from API 26 onward.
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Notices", NotificationManager.IMPORTANCE_DEFAULT));
            }
            PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, LoginActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The fixed id 1 makes each run replace the previous notification instead of adding
            // another.
            manager.notify(1, new NotificationCompat.Builder(this, CHANNEL)
                    .setSmallIcon(R.drawable.success1)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(news.toString())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(news.toString()))
                    .setContentIntent(open)
                    .setAutoCancel(true)
                    .build());
        }
    }
}
