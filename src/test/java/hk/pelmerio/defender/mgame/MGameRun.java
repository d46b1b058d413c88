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
    /** Intents for apps outside this one (mail, a browser, a store page), in order. */
    public final List<Intent> outside = new ArrayList<>();
    private final List<Screen> stack = new ArrayList<>();
    private final Gson gson = new Gson();
    private String lastToast;
    private String lastNotifications = "[]";
    private List<String> analyticsSeen = new ArrayList<>();
    private int rolesSeen;

    /** One activity on the stack, with the request code it was started for (-1 for none). */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        /** Stopped: an opaque activity lies over it (Android stops it and starts it again on return). */
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    public MGameRun() {
        server = MeltatecLocalServer.start(port());
        analyticsSeen = analytics();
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
            // a dialog of an activity that another one covers is behind it
            Activity owner = ownerOf(shown.get(i).getContext());
            if (shown.get(i).isShowing() && (owner == null || owner == front())) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static Activity ownerOf(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Calls a public static MeltatecSdKApi method by name with its arguments given as text: numbers
     * and booleans as written, an enum by its name, a list as items separated by {@code |}, a
     * callback as a recorder, the game's activity for an Activity, any other type (a Bundle too) as
     * JSON. Of overloads with as many arguments, {@code name:Type} takes the one whose last is a Type.
     */
    public Object call(String name, String... args) throws Exception {
        // "name:Type" picks, among overloads, the one whose last argument has that simple type name
        String form = name.contains(":") ? name.substring(name.indexOf(':') + 1) : null;
        name = form == null ? name : name.substring(0, name.indexOf(':'));
        for (Method m : MeltatecSdKApi.class.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == countArgs(m, args) && (form == null
                    || Arrays.stream(m.getParameterTypes()).filter(t -> !isFilledIn(t)).reduce((a, b) -> b)
                            .map(t -> t.getSimpleName().equals(form)).orElse(false))) {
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
        if (type == android.os.Bundle.class) {
            android.os.Bundle bundle = new android.os.Bundle();
            try {
                org.json.JSONObject json = new org.json.JSONObject(text);
                for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    bundle.putString(key, json.getString(key));
                }
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException(text, e);
            }
            return bundle;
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
            // the back key as Android hands it to the activity: onKeyDown, then onKeyUp, which
            // goes on to onBackPressed unless the screen kept the key (a web page's back)
            front().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            front().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        }
        settle(1000);
    }

    /** The view with that id name, looked up as the app's resources name it. */
    public View find(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View view = id == 0 ? null : findOnScreen(id);
        // a screen still waiting for the server shows its views a little later
        for (int i = 0; i < 20 && id != 0 && view == null; i++) {
            settle(250);
            view = findOnScreen(id);
        }
        if (view == null && id == 0) {
            view = findByDescription(idName);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + describe());
        }
        return view;
    }

    /** A view without an id (e.g. the "Close ad" of an ad shown over the game), by its content description. */
    private View findByDescription(String description) {
        ArrayList<View> found = new ArrayList<>();
        if (front() != null) {
            front().getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        }
        found.removeIf(v -> !description.contentEquals(v.getContentDescription()));
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /**
     * Android fires the alarms that are due (their time has come): each one's PendingIntent is
     * sent and the alarm is gone; alarms still to come stay.
     */
    public void alarm() {
        android.app.AlarmManager alarms = (android.app.AlarmManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ALARM_SERVICE);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
                shadowOf(alarms).fireAlarm(alarm);
            }
        }
        settle(500);
    }

    /** Firebase Cloud Messaging hands the app's messaging service a new token, or a message with a notification. */
    public void fcm(String token, String title, String body) {
        com.meltatec.omgfirebase.message.OMGFirebaseMessageService service =
                Robolectric.buildService(com.meltatec.omgfirebase.message.OMGFirebaseMessageService.class).create().get();
        if (token != null) {
            service.onNewToken(token);
        } else {
            service.onMessageReceived(new com.google.firebase.messaging.RemoteMessage(
                    "fcm-" + System.currentTimeMillis(), null, title, body));
        }
        settle(300);
    }

    /** The notifications showing, each as {@code title: text}. */
    public static List<String> notifications() {
        android.app.NotificationManager manager = (android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        List<String> shown = new ArrayList<>();
        for (android.app.Notification n : shadowOf(manager).getAllNotifications()) {
            shown.add(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + ": "
                    + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        }
        return shown;
    }

    /**
     * What the analytics stand-ins hold, oldest first, each line led by its module
     * ({@code firebase}, {@code facebook}, {@code thinkingdata}) and then {@code event=name …}.
     */
    public static List<String> analytics() {
        List<String> lines = new ArrayList<>();
        for (String line : com.google.firebase.analytics.FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getRecordedEvents()) {
            lines.add("firebase " + line);
        }
        for (String line : com.facebook.appevents.AppEventsLogger.getRecordedEvents()) {
            lines.add("facebook " + line);
        }
        Object thinking = com.meltatec.omgbase.OMProvider.getInstance().getThinkingDataService();
        if (thinking instanceof com.meltatec.omgthinkingdata.ThinkingDataServiceImpl
                && ((com.meltatec.omgthinkingdata.ThinkingDataServiceImpl) thinking).thinkingAnalytics != null) {
            for (String line : ((com.meltatec.omgthinkingdata.ThinkingDataServiceImpl) thinking).thinkingAnalytics.getRecordedEvents()) {
                lines.add("thinkingdata " + line);
            }
        }
        return lines;
    }

    private View findOnScreen(int id) {
        View view = null;
        Dialog dialog = dialog();
        if (id != 0 && dialog != null && dialog.getWindow() != null) {
            view = dialog.getWindow().getDecorView().findViewById(id);
        }
        if (view == null && id != 0 && front() != null) {
            view = front().findViewById(id);
        }
        // of several views with that id (list rows), the first one the player sees
        View shown = view == null ? null : firstShown(view.getRootView(), id);
        return shown != null ? shown : view;
    }

    private static View firstShown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstShown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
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
            outside.add(intent);
            System.out.println("screen: outside app " + intent.getAction() + " " + intent.getDataString());
            if (requestCode >= 0 && front() != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                // it answers nothing (a sign-in stand-in signs nobody in): the player is back, cancelled
                try {
                    shadowOf(front()).receiveResult(intent, Activity.RESULT_CANCELED, null);
                } catch (RuntimeException notAskedByFront) {
                    // another activity asked for it; it waits
                }
            }
            return;
        }
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && clearTop(type, intent)) {
                return;
            }
            push(Robolectric.buildActivity(type, intent), intent, requestCode);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(intent.toString(), e);
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP: the activities above a running one of that type close; with
     * FLAG_ACTIVITY_SINGLE_TOP it gets the intent through onNewIntent, else it closes too and a new
     * one starts. False when none of that type runs.
     */
    private boolean clearTop(Class<? extends Activity> type, Intent intent) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).controller.get().getClass() == type) {
                ActivityController<? extends Activity> found = stack.get(i).controller;
                if (i == stack.size() - 1) {
                    found.pause();
                }
                while (stack.size() > i + 1) {
                    finishAll();
                }
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
                    finishAll();
                    return false;
                }
                found.newIntent(intent).resume();
                return true;
            }
        }
        return false;
    }

    /**
     * The player, in a browser outside the app, follows a link (a pay page's return link): the
     * app's activity whose intent filter takes it opens, or else the link stays outside.
     */
    public void browse(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.ResolveInfo found = app.getPackageManager().resolveActivity(intent, 0);
        if (found == null || !app.getPackageName().equals(found.activityInfo.packageName)) {
            System.out.println("screen: outside app " + intent.getAction() + " " + url);
            return;
        }
        intent.setClassName(app, found.activityInfo.name);
        start(intent, -1);
        settle(1500);
    }

    private void push(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.controller.pause();
        }
        stack.add(new Screen(controller, intent, requestCode));
        controller.setup();
        if (below != null && !below.stopped && !seeThrough(controller.get())) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    /** Whether the activity's theme lets the one below show (translucent or floating). */
    private static boolean seeThrough(Activity activity) {
        android.content.res.TypedArray attrs = activity.obtainStyledAttributes(
                new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        try {
            return attrs.getBoolean(0, false) || attrs.getBoolean(1, false);
        } finally {
            attrs.recycle();
        }
    }

    /** Ends a screen from the state it is in. */
    private static void destroy(Screen screen) {
        if (screen.stopped) {
            screen.controller.destroy();
        } else {
            screen.controller.pause().stop().destroy();
        }
    }

    private void finish(int index) {
        Screen screen = stack.remove(index);
        Activity activity = screen.controller.get();
        ShadowActivity shadow = shadowOf(activity);
        destroy(screen);
        if (index > 0 && index == stack.size()) {
            Screen below = stack.get(index - 1);
            if (screen.requestCode >= 0) {
                shadowOf(below.controller.get()).receiveResult(screen.intent, shadow.getResultCode(),
                        shadow.getResultIntent());
            }
            if (below.stopped) {
                below.controller.restart();
                below.stopped = false;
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
        String shown = notifications().toString();
        if (!shown.equals(lastNotifications)) {
            line.append(" | notifications ").append(shown);
        }
        lastNotifications = shown;
        List<String> events = analytics();
        List<String> added = new ArrayList<>(events);
        analyticsSeen.forEach(added::remove);
        for (String event : added) {
            // briefly: module, event name and properties
            line.append(" | ").append(event.replaceFirst(" account=\\S+ distinct=\\S+", "").replace("event=", "")
                    .replace("properties=", "").replace("params=", ""));
        }
        analyticsSeen = events;
        List<org.json.JSONObject> roles = server.roles();
        for (org.json.JSONObject role : roles.subList(Math.min(rolesSeen, roles.size()), roles.size())) {
            line.append(" | server role ").append(role);
        }
        rolesSeen = roles.size();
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

    /** The player taps the link with that text, in the dialog in front or else the activity. */
    public void tapLink(String text) {
        Dialog dialog = dialog();
        View root = dialog != null && dialog.getWindow() != null ? dialog.getWindow().getDecorView()
                : front().getWindow().getDecorView();
        TextView view = linkView(root, text);
        if (view == null) {
            throw new IllegalArgumentException("no link " + text + " on " + describe());
        }
        android.text.Spanned spanned = (android.text.Spanned) view.getText();
        for (android.text.style.ClickableSpan span : spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class)) {
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(text)) {
                span.onClick(view);
            }
        }
        settle(1500);
    }

    private static TextView linkView(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof android.text.Spanned) {
            android.text.Spanned spanned = (android.text.Spanned) ((TextView) view).getText();
            for (android.text.style.ClickableSpan span : spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class)) {
                if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(text)) {
                    return (TextView) view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = linkView(((ViewGroup) view).getChildAt(i), text);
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

    /**
     * A request to the server as another device of the player would make it (null token: not
     * logged in); its answer, which must have code 1.
     */
    public org.json.JSONObject post(String path, String userToken, org.json.JSONObject body) throws Exception {
        java.net.HttpURLConnection connection =
                (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (userToken != null) {
            connection.setRequestProperty("user-token", userToken);
        }
        try (java.io.OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        org.json.JSONObject answer = new org.json.JSONObject(
                new String(connection.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        if (answer.getInt("code") != 1) {
            throw new IllegalStateException(path + " " + answer);
        }
        return answer;
    }

    /** Runs steps written as for the start, e.g. {@code "tap(a);type(b,text)"}, in order. */
    public void steps(String calls) throws Exception {
        for (String call : calls.split(";")) {
            int open = call.indexOf('(');
            step(open < 0 ? call.trim() : call.substring(0, open).trim(),
                    open < 0 ? new String[0] : split(call.substring(open + 1, call.lastIndexOf(')'))));
        }
    }

    /**
     * The web page in front calls {@code object.method(arg)} on a Java object the app joined to it
     * (Robolectric runs no JavaScript). Returns the JavaScript the app then ran in the page, or
     * null when it ran none.
     */
    public String page(String call, String arg) throws Exception {
        WebView web = front() == null ? null : webView(front().getWindow().getDecorView());
        if (web == null) {
            throw new IllegalStateException("no web page on " + describe());
        }
        Object joined = shadowOf(web).getJavascriptInterface(call.substring(0, call.indexOf('.')));
        if (joined == null) {
            throw new IllegalStateException("no object joined for " + call);
        }
        Method method = joined.getClass().getMethod(call.substring(call.indexOf('.') + 1), String.class);
        if (!method.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
            throw new IllegalStateException(call + " is not open to the page");
        }
        String before = shadowOf(web).getLastEvaluatedJavascript();
        method.invoke(joined, arg);
        settle(500);
        String after = shadowOf(web).getLastEvaluatedJavascript();
        // each run is a new String, so a new run is told apart even when its text repeats
        return after == before ? null : after;
    }

    /** The player closes the game; the app's data stays. */
    public void closeScreens() {
        while (!stack.isEmpty()) {
            finishAll();
        }
    }

    private void finishAll() {
        destroy(stack.remove(stack.size() - 1));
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

    /**
     * Runs one step: a MeltatecSdKApi call, the player's tap, type, back or {@code typeCode(id,phone)}
     * (the code the server texted), or {@code server(method,args…)}, a test switch of the server;
     * {@code watch} (what plays over the game, an ad, to its end), {@code alarm} (Android fires the
     * due alarms), {@code fcmToken(token)} and {@code fcmMessage(title,body)} (FCM delivers).
     */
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
            case "watch":
                // the player watches what plays over the game (an ad) for a minute, to its end
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
                settle(300);
                return null;
            case "alarm":
                alarm();
                return null;
            case "fcmToken":
                fcm(args[0], null, null);
                return null;
            case "fcmMessage":
                fcm(null, args[0], args[1]);
                return null;
            case "typeCode":
                // the player types the code the server texted to that phone
                type(args[0], server.phoneCode(args[1]));
                return null;
            case "server":
                // the server's operator: a test switch of the server stand-in, e.g. server(setAntiAddiction,true)
                for (Method m : MeltatecLocalServer.class.getMethods()) {
                    if (m.getName().equals(args[0]) && m.getParameterCount() == args.length - 1) {
                        Object[] values = new Object[args.length - 1];
                        for (int i = 0; i < values.length; i++) {
                            values[i] = convert(m.getParameterTypes()[i], args[i + 1]);
                        }
                        return m.invoke(server, values);
                    }
                }
                throw new NoSuchMethodException("server." + args[0]);
            case "photo":
                // the phone holds a photo of that name (its camera folder, in the media store)
                return MPhotos.add(args[0]);
            case "page":
                // the page in front calls a joined Java object as its JavaScript would, e.g.
                // page(androidobj.doAppAction,{"action":"getToken","callback":"onToken"})
                return page(args[0], String.join(",", Arrays.copyOfRange(args, 1, args.length)));
            case "link":
                // the player taps a link in a text, e.g. link(User Agreement)
                tapLink(args[0]);
                return null;
            case "browse":
                // the player's browser follows a link back into the app, e.g. browse(omgsdk://sdk.pay.com/return?status=success)
                browse(args[0]);
                return null;
            case "allow":
                // the player allows the app a permission, e.g. allow(READ_EXTERNAL_STORAGE)
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                        args[0].contains(".") ? args[0] : "android.permission." + args[0]);
                return null;
            default:
                return call(name, args);
        }
    }
}
