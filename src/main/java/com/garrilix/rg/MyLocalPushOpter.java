/*
 * Schedules or cancels a single alarm that later posts one notification. operate puts the title
 * and content into a broadcast aimed back at this receiver, wraps it in a PendingIntent with
 * request code 0, and then either cancels that alarm or sets it. When the alarm fires, onReceive
 * reads the same extras and shows them. operate needs AppActivity to have been created, because it
 * takes its context from there.
 */
package com.garrilix.rg;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.lua.AppActivity;

/**
 * The game's one local push: flag 0 cancels it, any other flag shows it time seconds from now.
 */
public class MyLocalPushOpter extends BroadcastReceiver {
    private static final String CHANNEL_ID = "local_push";
    private static final MyLocalPushOpter sShared = new MyLocalPushOpter();

    public static MyLocalPushOpter shared() { return sShared; }

    public void operate(int flag, int time, String title, String content)
    {
        Context context = AppActivity.getContext();
        Intent intent = new Intent(context, MyLocalPushOpter.class);
        intent.putExtra("tit", title);
        intent.putExtra("ct", content);
        // PendingIntent matching ignores extras, so flag 0 cancels the pending alarm whatever
        // title and content are passed. FLAG_UPDATE_CURRENT makes a later schedule replace the old
        // extras.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        if (flag == 0)
            alarmManager.cancel(pi);
        else
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time * 1000L, pi);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // Creating a channel that already exists is a no-op, so repeating this on every alarm is
        // harmless and keeps the channel in place before notify.
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Local push",
                NotificationManager.IMPORTANCE_DEFAULT));
        // Fixed id 1, so each shown push replaces the previous one.
        nm.notify(1, new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra("tit"))
                .setContentText(intent.getStringExtra("ct"))
                .build());
    }
}
