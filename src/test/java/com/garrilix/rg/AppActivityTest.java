/*
 * Robolectric tests that send each MyMainHandler message through the real handler and read the
 * outcome from shadows: broadcasts, toasts, logs under the UCGameSdk tag, alarms and
 * notifications. A fresh activity is built before every test, which also recreates the handler.
 */
package com.garrilix.rg;

import static com.garrilix.rg.MyMainHandler.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.util.List;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity activity;

    @Before
    public void start() { activity = Robolectric.buildActivity(AppActivity.class).setup().get(); }

    /**
     * Posts the message and then idles the main looper, so the handler has finished before the
     * caller asserts anything.
     */
    private void send(int what, Object obj)
    {
        AppActivity.getMainHandler().obtainMessage(what, obj).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The SDK class logs every call it receives under this tag, so an empty list means the SDK was
     * never reached.
     */
    private List<ShadowLog.LogItem> sdkLog() { return ShadowLog.getLogsForTag("UCGameSdk"); }

    @Test
    public void startCreatesTheHandlerOnTheMainThread()
    {
        assertSame(Looper.getMainLooper(), AppActivity.getMainHandler().getLooper());
    }

    @Test
    public void mediaScanBroadcastsOnlyAGivenPath() throws Exception
    {
        // An empty path and a missing path must both send no broadcast.
        send(MH_MSG_SCANNER_SCAN_FILE, new JSONObject().put("path", ""));
        send(MH_MSG_SCANNER_SCAN_FILE, new JSONObject());
        assertTrue(shadowOf(activity).getBroadcastIntents().isEmpty());
        send(MH_MSG_SCANNER_SCAN_FILE, new JSONObject().put("path", "/sdcard/shot.png"));
        Intent scan = shadowOf(activity).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file:///sdcard/shot.png", scan.getDataString());
    }

    @Test
    public void alipaySucceedsOnlyOn9000()
    {
        // Only resultStatus "9000" gives the success toast; "6001" and a map with no resultStatus
        // both give the failure toast.
        send(MH_MSG_ALIPAY_FLAG, Map.of("resultStatus", "9000"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        send(MH_MSG_ALIPAY_FLAG, Map.of("resultStatus", "6001"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        send(MH_MSG_ALIPAY_FLAG, Map.of("memo", ""));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ucPayNeedsEveryKey() throws Exception
    {
        // The order has no sign key, so the handler shows a failure toast that starts with the
        // exception and never calls pay.
        JSONObject order = new JSONObject("{notifyUrl:'n',callbackInfo:'c',amount:'6',cpOrderId:'o',accountId:'a'}");
        send(MH_MSG_UCPAY_FLAG, order.toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("charge failed - Exception: "));
        assertTrue(sdkLog().isEmpty());
        send(MH_MSG_UCPAY_FLAG, order.put("sign", "s").toString());
        // The handler adds signType=MD5, and the params map keeps insertion order, so the logged
        // order is fixed.
        assertEquals("pay (unpaid): {notifyUrl=n, callbackInfo=c, amount=6, cpOrderId=o, accountId=a, signType=MD5, sign=s}",
                sdkLog().get(0).msg);
    }

    @Test
    public void roleDataReachesTheSdk() throws Exception
    {
        // The handler renames lv to roleLevel and ctm to roleCTime, and passes the values through
        // unchanged.
        send(MH_MSG_UC_SUBMIT_ROLE_DATA, new JSONObject("{roleId:'r',roleName:'Hero',lv:7,ctm:1700000000,zoneId:'z',zoneName:'Zone'}"));
        assertEquals("submitRoleData: {roleId=r, roleName=Hero, roleLevel=7, roleCTime=1700000000, zoneId=z, zoneName=Zone}",
                sdkLog().get(0).msg);
    }

    @Test
    public void backKeyFinishesTheActivity()
    {
        send(MH_MSG_PRESS_BACK_KEY, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void localPushIsScheduledShownAndCancelled() throws Exception
    {
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        // The time is taken before sending, and the 1000 ms tolerance covers the time the send
        // takes; tm 60 should trigger about 60000 ms later.
        long now = System.currentTimeMillis();
        send(MH_MSG_WHAT_OPT_LOCAL_PUSH, new JSONObject("{flag:1,tm:60,tit:'Energy',ct:'Full again'}"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(now + 60000, alarm.getTriggerAtMs(), 1000);
        // Firing the operation delivers the broadcast to MyLocalPushOpter, and idling runs its
        // onReceive.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Energy", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Full again", shown.extras.getString(Notification.EXTRA_TEXT));
        // A message without a flag must cancel the alarm, just as flag 0 does.
        send(MH_MSG_WHAT_OPT_LOCAL_PUSH, new JSONObject());
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
