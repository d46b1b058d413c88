/*
 * Exercises the edge cases of local push, the filtering done by the Firebase message service, and
 * a notification click while the app has no running task. Each test launches the program and calls
 * init first. The helpers from PushTest supply the alarm manager shadow, fire every scheduled
 * alarm and read notification text. A local push is checked in three places: the record stored in
 * MIDPushLocalSql, the scheduled alarm and the posted notification.
 */
package hk.pelmerio.defender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static hk.pelmerio.defender.PushTest.alarms;
import static hk.pelmerio.defender.PushTest.fireAll;
import static hk.pelmerio.defender.PushTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules and error paths of local push, push messages and notification clicks. */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {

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
     * Wraps the NotificationManager from PushTest in its shadow, so the tests can count posted
     * notifications and fetch them by id.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf(PushTest.notifications());
    }

    @Test
    public void aTimeInThePastOrNoIdOrAnIdUsedAgain() throws Exception {
        // No id, no title, no channel, a time a minute ago: a new id, the app's name, the default channel.
        long now = System.currentTimeMillis();
        // The arguments are id, title, content, subtext, channel id, channel name and delay in
        // milliseconds. Here "0" and the empty strings stand for none, and -60000 sets the time a
        // minute before now.
        run.call("localPush", "0", "", "Come back", "", "", "", "-60000");
        List<MIDPushLocalData> stored = MIDPushLocalSql.getInstance().getLTPushLocalAllList(app);
        assertEquals(1, stored.size());
        long id = stored.get(0).getNotificationId();
        assertTrue(id > 0);
        // With no id given, the record gets a positive generated id, and its push id is that
        // number as text; the same number later selects the posted notification.
        assertEquals(String.valueOf(id), stored.get(0).getPushId());
        // The past time is still scheduled, not dropped, so firing the alarm posts the
        // notification at once.
        assertTrue(alarms().getScheduledAlarms().get(0).triggerAtTime < now);
        fireAll(run);
        Notification shown = notifications().getNotification((int) id);
        assertNotNull(shown);
        assertEquals("midbase_LocalPush_google", shown.getChannelId());
        assertEquals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString(),
                text(shown, Notification.EXTRA_TITLE));
        // Clears this record and its alarm, so the next part starts with nothing stored.
        run.call("removeAllLocalPush");

        // The same id again: one record, one alarm, and the later text is what shows.
        run.call("localPush", "7", "Raid", "Old text", "", "raid", "Raid alerts", "60000");
        // A second call with id 7 replaces the first rather than adding to it: one record, one
        // alarm, and the later content.
        run.call("localPush", "7", "Raid", "New text", "", "raid", "Raid alerts", "120000");
        assertEquals(1, MIDPushLocalSql.getInstance().getLTPushLocalAllList(app).size());
        assertEquals("New text", MIDPushLocalSql.getInstance().getPushLocal(app, "7").getContent());
        assertEquals(1, alarms().getScheduledAlarms().size());
        // now was taken before both calls, so a trigger at or after now + 120000 can only be the
        // second call's alarm, not the first one's at about now + 60000.
        assertTrue(alarms().getScheduledAlarms().get(0).triggerAtTime >= now + 120000);
        fireAll(run);
        assertEquals("New text", text(notifications().getNotification(7), Notification.EXTRA_TEXT));
    }

    @Test
    public void removingAnIdThatIsNotStoredLeavesTheOthers() throws Exception {
        run.call("localPush", "7", "Raid", "Ready", "", "raid", "Raid alerts", "60000");
        run.call("localPush", "8", "Gift", "Collect it", "", "gift", "Gifts", "60000");
        // Only the first alarm fires, leaving one notification shown and one alarm pending, so the
        // removals below can be checked against both.
        alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
        run.settle(300);
        assertEquals(1, notifications().size());
        assertEquals(1, alarms().getScheduledAlarms().size());

        // Id 99 was never stored; neither removal may touch the two records, the pending alarm or
        // the shown notification.
        run.call("removeLocalPush", "99");
        run.call("removeLocalNotification", "99");
        assertEquals(2, MIDPushLocalSql.getInstance().getLTPushLocalAllList(app).size());
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(1, notifications().size());
    }

    @Test
    public void messagesWithoutWhatToShowAreDroppedAndAClickStartsTheAppWhenItIsNotRunning() throws Exception {
        MIDPushFirebaseMessagingService service = Robolectric.setupService(MIDPushFirebaseMessagingService.class);
        // m1 has no data and no notification, m2 has a title but no body, and m3 has title and
        // body but also carries the af-uinstall-tracking key; none of the three is posted.
        service.onMessageReceived(new RemoteMessage("m1", null, null, null));
        service.onMessageReceived(new RemoteMessage("m2", Collections.singletonMap("title", "Only a title"), null, null));
        service.onMessageReceived(new RemoteMessage("m3", Collections.singletonMap("af-uinstall-tracking", "x"), "Raid", "Starts now"));
        assertEquals(0, notifications().size());

        Map<String, String> data = new HashMap<>();
        data.put("title", "Gift");
        data.put("body", "Collect it");
        // A data-only message with a title and a body is shown, and its title and text come from
        // the data map.
        service.onMessageReceived(new RemoteMessage("m4", data, null, null));
        assertEquals(1, notifications().size());
        Notification shown = notifications().getAllNotifications().get(0);
        assertEquals("Gift", text(shown, Notification.EXTRA_TITLE));
        assertEquals("Collect it", text(shown, Notification.EXTRA_TEXT));

        // No running task of the app: the click starts it from its launcher entry.
        ShadowLog.clear();
        // The action ends with the package name to match the click receiver, and the id extra is a
        // long. No tasks were set on the ActivityManager shadow, so the receiver starts the
        // package's launch intent instead of bringing a running game forward.
        app.sendBroadcast(new Intent(app, MIDBase_Push_NotificationClickReceiver.class)
                .setAction("midbase.pushserver.noticeClick." + app.getPackageName())
                .putExtra("midbaseNotifiCationID", 5L));
        run.settle(300);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                opened.getComponent());
        // The logs were cleared just before the broadcast, so this log line proves that this click
        // also reached the waked-result receiver.
        assertTrue(ShadowLog.getLogsForTag("MIDPush").stream()
                .anyMatch(l -> l.msg.contains("MIDPushBaseWakedResultReceiver onReceive")));
    }
}
