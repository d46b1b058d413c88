package hk.pelmerio.defender;

import static hk.pelmerio.defender.StatisticsLogs.analyticsLog;
import static hk.pelmerio.defender.StatisticsLogs.await;
import static hk.pelmerio.defender.StatisticsLogs.logs;
import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * createRole, loginRole and lvUpRole from the program's start: the SDK keeps the role and sends it
 * on to the statistics URL of the game server stand-in and to the analytics channels.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {

    private GameRun run;

    @Before
    public void start() throws Exception {
        run = new GameRun().launch();
        run.call("init", "GameRoot", "OnSdk", "1.0.0");
        run.call("login");
    }

    @After
    public void stop() {
        run.close();
    }

    @Test
    public void roleReportsReachTheServerAndTheLevelIsKept() throws Exception {
        String uid = AccountTest.message(run, "login").getJSONObject("data").getString("uid");

        run.call("createRole", "Hero", "r100", "1", "0", "s1", "Server One", "Guild");
        await(run, "role-register", () -> logs(run.server, "6").size() == 1);
        JSONObject register = logs(run.server, "6").get(0);
        assertEquals("role-register", register.getString("key"));
        assertEquals(uid, register.getString("uid"));
        JSONObject val = register.getJSONObject("val");
        assertEquals(uid, val.getString("uid"));
        assertEquals("r100", val.getString("roleId"));
        assertEquals("Hero", val.getString("roleName"));
        assertEquals("s1", val.getString("logicDeployNodeCode"));
        assertEquals("1", val.getString("roleLevel"));

        run.call("loginRole", "Hero", "r100", "1", "0", "s1", "Server One", "Guild");
        await(run, "role-login", () -> logs(run.server, "7").size() == 1);
        // The role login also goes to the analytics channels, recorded in log 115 with the next send.
        run.call("analytics", "20010", "after role login", "{}");
        await(run, "roleLogin analytics log", () -> analyticsLog(run.server, "roleLogin") != null);
        JSONObject paras = analyticsLog(run.server, "roleLogin").getJSONObject("val").getJSONObject("eventParas");
        assertEquals("Server One", paras.getString("serverName"));
        assertEquals("r100", paras.getString("roleId"));

        // A level-up sends no log of its own: the SDK keeps the role, and later requests carry it.
        run.call("lvUpRole", "Hero", "r100", "2", "1", "s1", "Server One", "Guild");
        run.call("analytics", "20011", "after level up", "{}");
        await(run, "event after level up", () -> logs(run.server, "20011").size() == 1);
        JSONObject after = logs(run.server, "20011").get(0);
        assertEquals("2", after.getString("roleLevel"));
        assertEquals("r100", after.getJSONObject("val").getString("roleId"));
        assertEquals(1, logs(run.server, "6").size());
        assertEquals(1, logs(run.server, "7").size());
    }
}
