package com.melmevio.IbsSoftwareTeams;

public class MyAlarmService extends android.app.IntentService {
    public MyAlarmService() { super("MyAlarmService"); }
    @Override protected void onHandleIntent(android.content.Intent intent) { }
    public static String NotificationResult = "";
}
