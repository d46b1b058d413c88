/*
 * Tests local push, Firebase messages and notification clicks after the program has launched and
 * init has been called. localPush stores a record in MIDPushLocalSql and schedules an RTC_WAKEUP
 * alarm. The test stands in for the system: fireAll fires those alarms, and only then do
 * notifications appear. The removal calls are checked against each place the state lives: the
 * stored records, the scheduled alarms and the shown notifications. The static helpers are shared
 * with PushRulesTest.
 */
package hk.pelmerio.defender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.velnedor.android.channels.OverseaGlobal.MIDBase_OverseaGlobal_LaunCherActivity;

import com.velnedor.android.channels.Push.FireBasePush.MIDPushFirebaseMessagingService;
import com.velnedor.android.channels.Push.LocalPush.MIDPushLocalSql;
import com.velnedor.android.channels.Push.LocalService.MIDBase_Push_NotificationClickReceiver;
import com.velnedor.sdk.base.bean.MIDPushLocalData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

/** Local push, push messages and notification clicks, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private GameRun run;
    private Application app;

    @Before
    public void start() throws Exception {
        run = new GameRun().launch();
        app = RuntimeEnvironment.getApplication();
        run.call("init", "GameRoot", "OnSdk", "1.0.0");
    }

    @After
    public void stop() {
        run.close();
    }

    /**
     * Returns the shadow of the application's AlarmManager, which lists the scheduled alarms and
     * can fire them.
     */
    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The system's side when the alarms come due: each one's PendingIntent is sent. */
    static void fireAll(GameRun run) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            alarms().fireAlarm(alarm);
        }
        // After every alarm has been fired, 300 ms of settling lets the posted work run before
        // callers look at notifications.
        run.settle(300);
    }

    static String text(Notification n, String key) {
        // String.valueOf turns a missing extra into the text "null" instead of throwing, so a
        // missing field shows up as a failed comparison.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void localPushIsStoredAlarmedAndPostedOnItsChannelAtItsTime() throws Exception {
        long before = System.currentTimeMillis();
        // The last argument is a delay of 60000 ms from now.
        run.call("localPush", "7", "Raid", "Your squad is ready", "tonight", "raid", "Raid alerts", "60000");

        MIDPushLocalData stored = MIDPushLocalSql.getInstance().getPushLocal(app, "7");
        assertEquals("Raid", stored.getTitle());
        assertEquals("raid", stored.getPushChannelID());
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).type);
        // The trigger time is bounded on both sides, from the time read before the call plus 60000
        // to the current time plus 60000, which pins it to the call time plus the delay.
        assertTrue(scheduled.get(0).triggerAtTime >= before + 60000);
        assertTrue(scheduled.get(0).triggerAtTime <= System.currentTimeMillis() + 60000);
        // Nothing is shown until the alarm is fired.
        assertEquals(0, shadowOf(notifications()).size());

        fireAll(run);
        // The notification is posted under the number of its push id "7".
        Notification shown = shadowOf(notifications()).getNotification(7);
        assertNotNull("no notification 7", shown);
        assertEquals("raid", shown.getChannelId());
        // The channel is created with the name passed to localPush.
        assertEquals("Raid alerts", notifications().getNotificationChannel("raid").getName().toString());
        assertEquals("Raid", text(shown, Notification.EXTRA_TITLE));
        assertEquals("Your squad is ready", text(shown, Notification.EXTRA_TEXT));
        assertEquals("tonight", text(shown, Notification.EXTRA_SUB_TEXT));

        // A tap opens the game activity.
        shown.contentIntent.send();
        // Sending the content intent by hand, as a tap would, starts MainActivity.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void removeLocalNotificationAndRemoveAllClearWhatIsShown() throws Exception {
        // A 1000 ms delay, and fireAll posts both notifications without waiting for it.
        run.call("localPush", "7", "Raid", "Ready", "", "raid", "Raid alerts", "1000");
        run.call("localPush", "8", "Gift", "Collect it", "", "gift", "Gifts", "1000");
        fireAll(run);
        assertEquals(2, shadowOf(notifications()).size());

        // Removing a shown notification by id leaves the other one in place.
        run.call("removeLocalNotification", "7");
        assertNull(shadowOf(notifications()).getNotification(7));
        assertNotNull(shadowOf(notifications()).getNotification(8));

        run.call("removeAllLocalNotification");
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void removeLocalPushAndRemoveAllCancelTheAlarmAndDeleteTheRecord() throws Exception {
        run.call("localPush", "7", "Raid", "Ready", "", "raid", "Raid alerts", "60000");
        run.call("localPush", "8", "Gift", "Collect it", "", "gift", "Gifts", "60000");
        run.call("localPush", "9", "Boss", "Awake", "", "boss", "Bosses", "60000");
        assertEquals(3, alarms().getScheduledAlarms().size());

        run.call("removeLocalPush", "7");
        // After the removal, getPushLocal still returns an object, but its push id is null, so the
        // record is gone.
        assertNull(MIDPushLocalSql.getInstance().getPushLocal(app, "7").getPushId());
        assertEquals(2, MIDPushLocalSql.getInstance().getLTPushLocalAllList(app).size());
        // Only the removed push loses its alarm; the alarms for 8 and 9 stay scheduled.
        assertEquals(2, alarms().getScheduledAlarms().size());
        fireAll(run);
        assertNull("a removed push still fired", shadowOf(notifications()).getNotification(7));

        run.call("removeAllLocalPush");
        // removeAllLocalPush empties both the stored records and the alarm list.
        assertTrue(MIDPushLocalSql.getInstance().getLTPushLocalAllList(app).isEmpty());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void aPushMessageIsShownAndItsClickBringsTheGameForward() throws Exception {
        MIDPushFirebaseMessagingService service = Robolectric.setupService(MIDPushFirebaseMessagingService.class);
        // A message carrying a notification title and body is posted on the "default" channel.
        service.onMessageReceived(new RemoteMessage("m1", Collections.singletonMap("event", "raid"), "Raid", "Starts now"));
        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("default", shown.get(0).getChannelId());
        assertEquals("Raid", text(shown.get(0), Notification.EXTRA_TITLE));
        shown.get(0).contentIntent.send();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Below Android 12 a tap goes to the click receiver; the game's task is running.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        // The shadow ActivityManager now reports one running task with MainActivity on top. This
        // sends the click receiver down its path for a running game, unlike the launcher start in
        // PushRulesTest.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        ShadowLog.clear();
        app.sendBroadcast(new Intent(app, MIDBase_Push_NotificationClickReceiver.class)
                .setAction("midbase.pushserver.noticeClick." + app.getPackageName())
                .putExtra("midbaseNotifiCationID", 5L));
        run.settle(300);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The game is brought forward with FLAG_ACTIVITY_SINGLE_TOP, so no second copy of
        // MainActivity is stacked.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        assertTrue("the waked receiver got nothing", ShadowLog.getLogsForTag("MIDPush").stream()
                .anyMatch(l -> l.msg.contains("MIDPushBaseWakedResultReceiver onReceive")));

        // A tap on a message shown by the system while the game was closed starts the launcher
        // with the message id; the launcher wakes the same receiver.
        ShadowLog.clear();
        // The launcher activity is built with the "google.message_id" extra, as the system starts
        // it for a tapped message. The log check below shows that it woke the waked-result
        // receiver.
        Robolectric.buildActivity(MIDBase_OverseaGlobal_LaunCherActivity.class,
                new Intent(app, MIDBase_OverseaGlobal_LaunCherActivity.class).putExtra("google.message_id", "m2")).setup();
        run.settle(300);
        assertTrue("the launcher woke nothing", ShadowLog.getLogsForTag("MIDPush").stream()
                .anyMatch(l -> l.msg.contains("MIDPushBaseWakedResultReceiver onReceive")));
    }
}
