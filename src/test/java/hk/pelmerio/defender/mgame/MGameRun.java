package hk.pelmerio.defender.mgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltatec.sdk.open.MeltatecSdKApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.MeltatecLocalServer;

/**
 * Runs a game on the Meltatec SDK inside Robolectric's sandbox, doing the game's part and the
 * player's: the SDK's server stand-in, the game's splash, then the game's activity that the splash
 * opens; calls to {@link MeltatecSdKApi}, taps, typing and the back key on the screen in front.
 * Activities started on the way are created, stacked and finished as Android does, results going
 * back to the activity that asked. Every callback that the game gets is printed and kept.
 */
public class MGameRun {

    public final MeltatecLocalServer server;
    /** Every callback the game received, one line each: {@code Type.method(args)}. */
    public final List<String> callbacks = new ArrayList<>();
    private final List<Screen> stack = new ArrayList<>();
    private final Gson gson = new Gson();
    private String lastToast;

    /** One activity on the stack, with the request code it was started for (-1 for none). */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    public MGameRun() {
        server = MeltatecLocalServer.start(port());
    }

    /** The port of the SDK's server as the settings file names it ({@code sdkHost}). */
    public static int port() {
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open("omg_sdk_config.json")) {
            String settings = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            return java.net.URI.create(new org.json.JSONObject(settings).getString("sdkHost")).getPort();
        } catch (java.io.IOException | org.json.JSONException e) {
            throw new IllegalStateException("settings file", e);
        }
    }

    /** The player opens the game: the splash runs and opens the game's activity. */
    public MGameRun launch() {
        Application app = RuntimeEnvironment.getApplication();
        // the player allowed the game's permissions when Android asked
        shadowOf(app).grantPermissions(MGameSplashActivity.PERMISSIONS);
        push(Robolectric.buildActivity(MGameSplashActivity.class), null, -1);
        settle(1500);
        return this;
    }

    /** The activity in front, or null. */
    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The dialog in front, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * Calls a public static MeltatecSdKApi method by name with its arguments given as text: numbers
     * and booleans as written, an enum by its name, a list as items separated by {@code |}, a
     * callback as a recorder, the game's activity for an Activity, any other type as JSON.
     */
    public Object call(String name, String... args) throws Exception {
        for (Method m : MeltatecSdKApi.class.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == countArgs(m, args)) {
                Object[] values = new Object[m.getParameterCount()];
                Class<?>[] types = m.getParameterTypes();
                for (int i = 0, a = 0; i < types.length; i++) {
                    values[i] = isFilledIn(types[i]) ? filledIn(types[i]) : convert(types[i], args[a++]);
                }
                Object result = m.invoke(null, values);
                settle(1500);
                return result;
            }
        }
        throw new NoSuchMethodException(name + " with " + args.length + " arguments");
    }

    /** Arguments the game fills in itself: a callback, its activity, its Application. */
    private static boolean isFilledIn(Class<?> type) {
        return type.isInterface() && type.getName().contains(".callback.")
                || Activity.class.isAssignableFrom(type) || Application.class.isAssignableFrom(type);
    }

    private static int countArgs(Method m, String[] args) {
        int filled = 0;
        for (Class<?> type : m.getParameterTypes()) {
            if (isFilledIn(type)) {
                filled++;
            }
        }
        return args.length + filled;
    }

    private Object filledIn(Class<?> type) {
        if (Activity.class.isAssignableFrom(type)) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get() instanceof MGameActivity) {
                    return stack.get(i).controller.get();
                }
            }
            return front();
        }
        if (Application.class.isAssignableFrom(type)) {
            return RuntimeEnvironment.getApplication();
        }
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, values) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == values[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            StringBuilder line = new StringBuilder(type.getSimpleName()).append('.').append(method.getName()).append('(');
            for (int i = 0; values != null && i < values.length; i++) {
                line.append(i > 0 ? ", " : "").append(text(values[i]));
            }
            callbacks.add(line.append(')').toString());
            System.out.println("callback " + line);
            return null;
        });
    }

    private String text(Object value) {
        if (value == null || value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof org.json.JSONObject || value instanceof org.json.JSONArray) {
            return String.valueOf(value);
        }
        return gson.toJson(value);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object convert(Class<?> type, String text) {
        if (type == String.class) return text;
        if (type == int.class || type == Integer.class) return Integer.parseInt(text);
        if (type == long.class || type == Long.class) return Long.parseLong(text);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(text);
        if (type.isEnum()) return Enum.valueOf((Class<Enum>) type, text);
        if (List.class.isAssignableFrom(type)) {
            List<Object> items = new ArrayList<>();
            for (String item : text.split("\\|")) {
                items.add(item.matches("-?\\d+") && item.length() < 10 ? (Object) Integer.valueOf(item) : item);
            }
            return items;
        }
        if (type == org.json.JSONObject.class) {
            try {
                return new org.json.JSONObject(text);
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException(text, e);
            }
        }
        return gson.fromJson(text, type);
    }

    /** The player taps the view with that id name, in the dialog in front or else the activity. */
    public void tap(String idName) {
        find(idName).performClick();
        settle(1500);
    }

    /** The player types text into the view with that id name. */
    public void type(String idName, String text) {
        ((TextView) find(idName)).setText(text);
        settle(300);
    }

    /** The player presses back: the dialog in front closes, or else the activity in front hears it. */
    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (front() != null) {
            front().onBackPressed();
        }
        settle(1000);
    }

    /** The view with that id name, looked up as the app's resources name it. */
    public View find(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View view = null;
        Dialog dialog = dialog();
        if (id != 0 && dialog != null && dialog.getWindow() != null) {
            view = dialog.getWindow().getDecorView().findViewById(id);
        }
        if (view == null && id != 0 && front() != null) {
            view = front().findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + describe());
        }
        return view;
    }

    /**
     * Lets the main looper and the background threads run for about the given time, creating
     * the activities that were started and closing those that finished, as Android does.
     */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            manageActivities();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        manageActivities();
    }

    private void manageActivities() {
        boolean changed = true;
        while (changed) {
            changed = false;
            ShadowActivity.IntentForResult started =
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
            if (started != null) {
                start(started.intent, started.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen screen = stack.get(i);
                if (screen.controller.get().isFinishing()) {
                    finish(i);
                    changed = true;
                    break;
                }
            }
        }
    }

    private void start(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            // an outside app: a browser, mail or a store page
            System.out.println("screen: outside app " + intent.getAction() + " " + intent.getDataString());
            return;
        }
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            push(Robolectric.buildActivity(type, intent), intent, requestCode);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(intent.toString(), e);
        }
    }

    private void push(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.pause();
        }
        stack.add(new Screen(controller, intent, requestCode));
        controller.setup();
    }

    private void finish(int index) {
        Screen screen = stack.remove(index);
        Activity activity = screen.controller.get();
        ShadowActivity shadow = shadowOf(activity);
        screen.controller.pause().stop().destroy();
        if (index > 0 && index == stack.size()) {
            Screen below = stack.get(index - 1);
            if (screen.requestCode >= 0) {
                shadowOf(below.controller.get()).receiveResult(screen.intent, shadow.getResultCode(),
                        shadow.getResultIntent());
            }
            below.controller.resume();
        }
    }

    /** The screen in front: activity, dialog, the latest toast and the URL a web view loads. */
    public String describe() {
        StringBuilder line = new StringBuilder();
        Activity front = front();
        line.append("activity ").append(front == null ? "none" : front.getClass().getSimpleName());
        Dialog dialog = dialog();
        if (dialog != null) {
            line.append(" | dialog ").append(dialog.getClass().getSimpleName());
            if (dialog.getWindow() != null) {
                line.append(' ').append(texts(dialog.getWindow().getDecorView()));
            }
        }
        String toast = toastText();
        if (toast != null && !toast.equals(lastToast)) {
            line.append(" | toast \"").append(toast).append('"');
        }
        lastToast = toast;
        if (front != null && front.getWindow() != null) {
            WebView web = webView(front.getWindow().getDecorView());
            if (web != null) {
                line.append(" | web ").append(shadowOf(web).getLastLoadedUrl());
            }
        }
        return line.toString();
    }

    /** The text of the latest toast: its own, or that of its own view (AceToast sets a view). */
    public static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if ((text == null || text.isEmpty()) && toast.getView() != null) {
            text = String.join(" ", texts(toast.getView()));
        }
        return text;
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = webView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible texts of a view tree, joined, as the player reads them. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    /** The last callback line of the given method name (e.g. {@code "success"}), or null. */
    public String lastCallback(String method) {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            if (callbacks.get(i).contains("." + method + "(")) {
                return callbacks.get(i);
            }
        }
        return null;
    }

    /** The player closes the game; the app's data stays. */
    public void closeScreens() {
        while (!stack.isEmpty()) {
            finishAll();
        }
    }

    private void finishAll() {
        Screen screen = stack.remove(stack.size() - 1);
        screen.controller.pause().stop().destroy();
    }

    public void close() {
        server.stop();
    }

    /** Splits a step's arguments at the commas that lie outside braces and brackets. */
    public static String[] split(String inner) {
        List<String> args = new ArrayList<>();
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
        return inner.isEmpty() ? new String[0] : args.toArray(new String[0]);
    }

    /** Runs one step: a MeltatecSdKApi call, or the player's tap, type or back. */
    public Object step(String name, String... args) throws Exception {
        switch (name) {
            case "tap":
                tap(args[0]);
                return null;
            case "type":
                type(args[0], String.join(",", Arrays.copyOfRange(args, 1, args.length)));
                return null;
            case "back":
                back();
                return null;
            case "wait":
                settle(Long.parseLong(args[0]));
                return null;
            default:
                return call(name, args);
        }
    }
}
