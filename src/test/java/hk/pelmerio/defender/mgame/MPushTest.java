package hk.pelmerio.defender.mgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.meltatec.omgbase.config.AppLocalConfig;
import com.meltatec.omgbase.utils.KVUtils;
import com.meltatec.omgbase.utils.NotificationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/**
 * Local and remote notifications: a scheduled notification shows when its alarm fires, a
 * cancelled one does not; a push message shows, and a new push token is kept. One test: the SDK
 * keeps its state in singletons that must start fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MPushTest {

    @Test
    public void scheduledShowsCancelledDoesNotPushShows() throws Exception {
        MGameRun run = new MGameRun();
        try {
            run.launch();
            run.steps("tap(ace_btn_positive);showNotification(7,Energy,Your energy is full,0);"
                    + "showNotification(8,Gift,A gift waits,0);cancelNotification(8);alarm");
            assertEquals("[Energy: Your energy is full]", MGameRun.notifications().toString());
            assertEquals(Collections.singleton("7"), ids());

            // one not yet due does not fire; cancelling all forgets it and its id
            run.steps("showNotification(9,Later,Come back,600000);alarm");
            assertEquals(1, MGameRun.notifications().size());
            assertEquals(new HashSet<>(Arrays.asList("7", "9")), ids());
            run.step("cancelAllNotification");
            AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
            assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
            assertTrue(ids().isEmpty());

            // remote: the token is kept, a message with title and body shows, one without a body does not
            run.steps("fcmToken(fcm-token-1);fcmMessage(News,Season two starts);fcmMessage(Empty,)");
            assertEquals("fcm-token-1 firebase", AppLocalConfig.getPushToken() + " " + AppLocalConfig.getPushPlatform());
            assertEquals(2, MGameRun.notifications().size());
            assertTrue(MGameRun.notifications().toString(), MGameRun.notifications().contains("News: Season two starts"));
        } finally {
            run.close();
        }
    }

    /** The ids of the local notifications the SDK keeps. */
    private static java.util.Set<String> ids() {
        return KVUtils.getInstance().getStringSet(NotificationUtils.NOTIFY_LOCAL_LIST);
    }
}
