package hk.pelmerio.defender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start, doing Unity's part and no more: it starts the game server stand-in,
 * launches the app (Application, launcher, MainActivity), calls the MainActivity methods named in
 * the system property {@code calls} in order and prints every UnitySendMessage.
 * <p>
 * {@code calls} is a list separated by {@code ;}, each a method name with its arguments in
 * brackets separated by {@code ,} (a JSON argument keeps its own commas), e.g.
 * {@code init(OMGSdk,OnOMGCallback,1.0.0);login()}. The name {@code restart} closes MainActivity
 * and starts the app again from the launcher, with the same app data.
 * Left out of the normal test run; see the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls", "init(OMGSdk,OnOMGCallback,1.0.0);login()");
        GameRun run = new GameRun();
        try {
            run.launch();
            for (String call : calls.split(";")) {
                call = call.trim();
                if (call.isEmpty()) {
                    continue;
                }
                int open = call.indexOf('(');
                String name = open < 0 ? call : call.substring(0, open);
                String inner = open < 0 ? "" : call.substring(open + 1, call.lastIndexOf(')'));
                String[] args = inner.isEmpty() ? new String[0] : split(inner);
                System.out.println("== " + name + "(" + inner + ")");
                if (name.equals("restart")) {
                    // the player leaves and starts the game again from the launcher, same app data
                    run.controller.pause().stop().destroy();
                    run.launch();
                    continue;
                }
                Object result = run.call(name, args);
                if (result != null) {
                    System.out.println("== " + name + " returned " + result);
                }
            }
        } finally {
            run.close();
        }
    }

    /** Splits arguments at the commas that lie outside braces. */
    private static String[] split(String inner) {
        java.util.List<String> args = new java.util.ArrayList<>();
        int depth = 0;
        int from = 0;
        for (int i = 0; i < inner.length(); i++) {
            char c = inner.charAt(i);
            if (c == '{' || c == '[') depth++;
            if (c == '}' || c == ']') depth--;
            if (c == ',' && depth == 0) {
                args.add(inner.substring(from, i));
                from = i + 1;
            }
        }
        args.add(inner.substring(from));
        return args.toArray(new String[0]);
    }
}
