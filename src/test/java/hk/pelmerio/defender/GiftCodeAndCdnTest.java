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

    @Test
    public void cdnPathAndGiftCodes() throws Exception {
        run.call("init", "GameRoot", "OnSdk", "1.0.0");
        // The CDN list of the init reply (code 0 is success here).
        run.call("getCDNPath");
        JSONObject cdn = message(run, "getcdn");
        assertEquals(0, cdn.getInt("code"));
        String base = run.server.baseUrl();
        assertEquals(base + "/cdn1," + base + "/cdn2", cdn.getString("data"));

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
        JSONObject redeemed = run.server.redeemed().get(0);
        assertEquals("DEFENDER2026", redeemed.getString("code"));
        assertEquals(run.server.users().get(0).getString("userId"), redeemed.getString("userId"));
        assertEquals("r1001", redeemed.getString("roleId"));
        assertEquals("http://127.0.0.1/notify", redeemed.getString("notifyUrl"));
        assertEquals("srv-1", redeemed.getString("extendParams"));
        // A code works once.
        assertEquals(Integer.parseInt(MIDLocalGameServer.E_CODE_USED), giftCode("DEFENDER2026").getInt("code"));
    }
}
