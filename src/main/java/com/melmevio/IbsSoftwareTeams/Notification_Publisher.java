package com.melmevio.IbsSoftwareTeams;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the repeating alarm that DashBoard and the tenant hub set, and starts MyAlarmService to
 * look for news.
 */
public class Notification_Publisher extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, MyAlarmService.class));
    }
}
