package hk.pelmerio.defender;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velnedor.android.channels.OverseaGlobal.MIDBase_OverseaGlobal_LaunCherActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.MIDLocalGameServer;

/**
 * Runs the app the way Unity does, inside Robolectric's sandbox: the game server stand-in, the
 * launcher, then MainActivity as the launcher opens it, and the messages sent to Unity.
 */
public class GameRun {

    public static final int PORT = 18090;

    public final MIDLocalGameServer server;
    public ActivityController<MainActivity> controller;
    public MainActivity main;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final PrintStream out = System.out;

    public GameRun() {
        server = MIDLocalGameServer.start(PORT);
        System.setOut(new PrintStream(new TeeStream(out, printed), true));
    }

    /** The launcher shows its logo, opens MainActivity and finishes; MainActivity is then set up. */
    public GameRun launch() {
        wifi();
        MIDBase_OverseaGlobal_LaunCherActivity launcher =
                Robolectric.buildActivity(MIDBase_OverseaGlobal_LaunCherActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            settle(100);
            next = shadowOf(launcher).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("the launcher opened no activity");
        }
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        main = controller.get();
        settle(500);
        return this;
    }

    /** Calls a public MainActivity method by name, with its arguments given as text. */
    public Object call(String name, String... args) throws Exception {
        for (Method m : MainActivity.class.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                Class<?>[] types = m.getParameterTypes();
                for (int i = 0; i < args.length; i++) {
                    values[i] = convert(types[i], args[i]);
                }
                Object result = m.invoke(main, values);
                settle(1500);
                return result;
            }
        }
        throw new NoSuchMethodException(name + " with " + args.length + " arguments");
    }

    private static Object convert(Class<?> type, String text) {
        if (type == int.class) return Integer.parseInt(text);
        if (type == long.class) return Long.parseLong(text);
        if (type == boolean.class) return Boolean.parseBoolean(text);
        return text;
    }

    /** Lets the main looper and the background threads run for about the given time. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every UnitySendMessage line printed so far. */
    public List<String> unityMessages() {
        List<String> lines = new ArrayList<>();
        for (String line : printed.toString().split("\n")) {
            if (line.startsWith("UnitySendMessage")) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** The last message sent to Unity for the given callback method, or null. */
    public String lastMessage(String method) {
        List<String> lines = unityMessages();
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).contains("\"method\":\"" + method + "\"")) {
                return lines.get(i);
            }
        }
        return null;
    }

    public void close() {
        System.setOut(out);
        server.stop();
    }

    /**
     * A connected Wi-Fi network named as a device names it: Robolectric's default NetworkInfo is
     * made without its constructor, so getTypeName()/getSubtypeName() give null, which the SDK's
     * raw-socket client puts into a Hashtable of headers.
     */
    public void wifi() {
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0,
                true, android.net.NetworkInfo.State.CONNECTED);
        org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        org.robolectric.util.ReflectionHelpers.setField(wifi, "mSubtypeName", "");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(wifi);
    }

    private static class TeeStream extends java.io.OutputStream {
        private final java.io.OutputStream a;
        private final java.io.OutputStream b;

        TeeStream(java.io.OutputStream a, java.io.OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public synchronized void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }

        @Override
        public synchronized void write(byte[] buf, int off, int len) throws java.io.IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }
}
