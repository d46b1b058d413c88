package hk.pelmerio.defender.mgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meltatec.sdk.config.OMSdkState;
import com.meltatec.sdk.open.bean.MGameUserInfoBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The game's role and its events: the SDK keeps the role the game reports and sends it to the
 * server where the code does (enterGame, uploadUserInfo), its own events carry that role, and the
 * game's events reach the analytics modules that are there. One test: the SDK keeps its state in
 * singletons that must start fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MRoleAnalyticsTest {

    @Test
    public void roleIsKeptAndSentAndEventsReachTheModules() throws Exception {
        MGameRun run = new MGameRun();
        try {
            run.launch();
            // createRole keeps the role and sends nothing; a role without a level is neither kept nor sent
            run.steps("tap(ace_btn_positive);createRole(s1,p1,1,0,Hero);roleLevelUp(s1,p1,,0,Hero)");
            assertEquals("1", OMSdkState.getInstance().getGameRole().getPlayerLevel());
            assertTrue(run.server.roles().isEmpty());

            // the SDK's own events (here the login's) carry the kept role
            run.steps("startLogin();tap(cb_protocol_login);tap(visitor_login_button)");
            String userId = run.server.users().get(0).getString("user_id");
            assertTrue(line("firebase", "sdk_login").contains("game_user_id=p1"));
            assertTrue(line("thinkingdata", "sdk_login").contains("\"game_server_id\":\"s1\""));

            // enterGame keeps the whole role and sends it for the player logged in
            run.steps("roleLevelUp(s1,p1,2,0,Hero);enterGame(s1,p1,3,1,Hero,10,5,u9)");
            MGameUserInfoBean role = OMSdkState.getInstance().getGameRole();
            assertEquals("3 u9 10 5", role.getPlayerLevel() + " " + role.getAccountId() + " "
                    + role.getAllSpend() + " " + role.getLast30Spend());
            assertEquals(1, run.server.roles().size());
            JSONObject sent = run.server.roles().get(0);
            assertEquals(userId + " s1 p1 3 1 Hero", sent.getString("user_id") + " " + sent.getString("server_id") + " "
                    + sent.getString("player_id") + " " + sent.getString("player_level") + " "
                    + sent.getString("player_vip") + " " + sent.getString("role_name"));

            // both uploadUserInfo forms send it too
            run.steps("uploadUserInfo(s1,p1,4,1,Hero);uploadUserInfo(s2,p2,5,2,Mage,20,6,u9)");
            List<JSONObject> roles = run.server.roles();
            assertEquals("4 5", roles.get(1).getString("player_level") + " " + roles.get(2).getString("player_level"));
            assertEquals("s2 Mage", OMSdkState.getInstance().getGameRole().getServerId() + " " + OMSdkState.getInstance().getGameRole().getPlayerName());

            // thinkingEvent goes to ThinkingData only, empty values left out; text that is not JSON sends no properties
            run.steps("thinkingEvent:Map(t_map,{\"a\":\"1\",\"e\":\"\"});thinkingEvent:String(t_text,{\"b\":\"2\"});"
                    + "thinkingEvent:String(t_bad,not json)");
            assertTrue(line("thinkingdata", "t_map").endsWith(" properties={\"a\":\"1\"}"));
            assertTrue(line("thinkingdata", "t_text").endsWith(" properties={\"b\":\"2\"}"));
            assertTrue(line("thinkingdata", "t_bad").endsWith(" properties={}"));
            assertNull(line("firebase", "t_map"));

            // logCommon, in each of its forms, goes to Firebase, Facebook and ThinkingData
            run.steps("logCommon(c_plain);logCommon:HashMap(c_map,{\"c\":\"3\",\"e\":\"\"});"
                    + "logCommon:JSONObject(c_json,{\"d\":\"4\"});logCommon:Bundle(c_bundle,{\"f\":\"5\"})");
            for (String module : new String[]{"firebase", "facebook", "thinkingdata"}) {
                assertNotNull(module, line(module, "c_plain"));
                assertNotNull(module, line(module, "c_json"));
                assertNotNull(module, line(module, "c_bundle"));
            }
            assertEquals("firebase event=c_map params=Bundle[{c=3}]", line("firebase", "c_map"));
            assertTrue(line("thinkingdata", "c_json").endsWith(" properties={\"d\":\"4\"}"));
            // an event whose values are all empty reaches every module, without them
            run.step("logCommon:HashMap", "c_empty", "{\"x\":\"\"}");
            assertEquals("facebook event=c_empty params=Bundle[{}]", line("facebook", "c_empty"));
            assertTrue(line("thinkingdata", "c_empty").endsWith(" properties={}"));
        } finally {
            run.close();
        }
    }

    /** The last line that the module's stand-in holds for the event, or null. */
    private static String line(String module, String event) {
        String found = null;
        for (String line : MGameRun.analytics()) {
            if (line.startsWith(module + " event=" + event + " ")) {
                found = line;
            }
        }
        return found;
    }
}
