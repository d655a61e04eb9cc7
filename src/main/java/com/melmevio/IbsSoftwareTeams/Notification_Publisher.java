package com.melmevio.IbsSoftwareTeams;

public class Notification_Publisher extends android.content.BroadcastReceiver {
    @Override
    public void onReceive(android.content.Context context, android.content.Intent intent) {
    }
}
