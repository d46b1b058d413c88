package hk.pelmerio.defender;

import static hk.pelmerio.defender.AccountTest.message;
import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.MIDLocalGameServer;

/** getCDNPath and giftCodeExchange from the program's start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GiftCodeAndCdnTest {

    private GameRun run;

    @Before
    public void start() {
        run = new GameRun().launch();
    }

    @After
    public void stop() {
        run.close();
    }

    private JSONObject giftCode(String code) throws Exception {
        run.call("giftCodeExchange", code, "http://127.0.0.1/notify", "srv-1");
        return message(run, "giftCode");
    }

    private JSONObject cdnPath() throws Exception {
        run.call("getCDNPath");
        return message(run, "getcdn");
    }

    @Test
    public void cdnPathAndGiftCodes() throws Exception {
        // Before init no CDN list is known.
        assertEquals(501, cdnPath().getInt("code"));
        // Init fails without the server: the list comes from the settings file (code 0 is success).
        run.server.stop();
        run.call("init", "GameRoot", "OnSdk", "1.0.0");
        run.settle(2000);
        JSONObject cdn = cdnPath();
        assertEquals(0, cdn.getInt("code"));
        assertEquals("http://127.0.0.1:18090/cdn", cdn.getString("data"));

        MIDLocalGameServer server = MIDLocalGameServer.start(GameRun.PORT);
        try {
            // Init with the server: the list of its init reply.
            run.call("init", "GameRoot", "OnSdk", "1.0.0");
            assertEquals(1, message(run, "init").getInt("code"));
            String base = server.baseUrl();
            assertEquals(base + "/cdn1," + base + "/cdn2", cdnPath().getString("data"));
            giftCodes(server);
        } finally {
            server.stop();
        }
    }

    private void giftCodes(MIDLocalGameServer server) throws Exception {
        // Not logged in: the server refuses.
        assertEquals(Integer.parseInt(MIDLocalGameServer.E_NOT_LOGGED_IN), giftCode("DEFENDER2026").getInt("code"));
        run.call("login");
        run.call("loginRole", "Hero", "r1001", "12", "3", "s1", "Server 1", "Guild");
        // An empty code is refused without a request, an unknown one by the server.
        assertEquals(-1, giftCode("").getInt("code"));
        JSONObject unknown = giftCode("NOSUCHCODE");
        assertEquals(Integer.parseInt(MIDLocalGameServer.E_UNKNOWN_CODE), unknown.getInt("code"));
        assertEquals("unknown gift code", unknown.getString("data"));

        JSONObject ok = giftCode("DEFENDER2026");
        assertEquals(1, ok.getInt("code"));
        JSONObject redeemed = server.redeemed().get(0);
        assertEquals("DEFENDER2026", redeemed.getString("code"));
        assertEquals(server.users().get(0).getString("userId"), redeemed.getString("userId"));
        assertEquals("r1001", redeemed.getString("roleId"));
        assertEquals("http://127.0.0.1/notify", redeemed.getString("notifyUrl"));
        assertEquals("srv-1", redeemed.getString("extendParams"));
        // A code works once.
        assertEquals(Integer.parseInt(MIDLocalGameServer.E_CODE_USED), giftCode("DEFENDER2026").getInt("code"));
    }
}
