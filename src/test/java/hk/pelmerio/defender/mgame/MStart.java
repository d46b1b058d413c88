package hk.pelmerio.defender.mgame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start of a game on the Meltatec SDK, doing the game's part and the player's and no more: it
 * starts the SDK's server stand-in, opens the game's splash and then the game's activity, runs
 * the steps named in the system property {@code calls} in order and, after each, prints the
 * screen in front; every callback the game gets is printed as it comes.
 * <p>
 * {@code calls} is a list separated by {@code ;}: a {@code MeltatecSdKApi} method with its
 * arguments in brackets separated by {@code ,} (callbacks and the activity are the game's own and
 * left out; a JSON argument keeps its commas; list items are separated by {@code |};
 * {@code name:Type} picks an overload by its last argument's type, e.g. {@code logCommon:Bundle}),
 * or a step of the player or the phone: {@code tap(id or text)}, {@code type(id,text)},
 * {@code typeCode(id,phone)} (the code texted to that phone), {@code link(text)} (a link in a text),
 * {@code back}, {@code wait(ms)}, {@code watch} (an ad to its end), {@code photo(name)} (the phone
 * holds a photo), {@code allow(permission)}, {@code page(object.method,json)} (the web page calls
 * the app), {@code browse(url)} (a link from outside the app), {@code alarm} (due alarms fire),
 * {@code fcmToken(token)}, {@code fcmMessage(title,body)}, {@code server(switch,args)} (a switch
 * of the server stand-in), or {@code restart}, which closes the game and opens it again with the
 * same app data.
 * Left out of the normal test run; see the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MStart {

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls", "startLogin()");
        MGameRun run = new MGameRun();
        try {
            run.launch();
            System.out.println("screen: " + run.describe());
            for (String call : calls.split(";")) {
                call = call.trim();
                if (call.isEmpty()) {
                    continue;
                }
                int open = call.indexOf('(');
                String name = open < 0 ? call : call.substring(0, open);
                String inner = open < 0 ? "" : call.substring(open + 1, call.lastIndexOf(')'));
                System.out.println("== " + name + "(" + inner + ")");
                if (name.equals("restart")) {
                    run.closeScreens();
                    run.launch();
                } else {
                    Object result = run.step(name, MGameRun.split(inner));
                    if (result != null) {
                        System.out.println("returned " + result);
                    }
                }
                System.out.println("screen: " + run.describe());
            }
        } finally {
            run.close();
        }
    }
}
