package com.cyviro.traderunion;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyviro.traderunion.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import bandsim.Nearby;
import tradeunion.host.AppHost;
import tradeunion.server.StandInServer;
import tradeunion.server.Store;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh stand-in server: a phone with Bluetooth LE and
 * the permissions granted. The app's static state (Constant and its singletons) is put back as
 * at start before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static Map<Field, Object> constantDefaults;

    protected StandInServer server;
    protected Store store;
    protected Application app;

    private static java.util.TimeZone evening;

    /**
     * Puts the phone in the evening, 21:00 to 22:59 local when the run starts, after the day's walks
     * of the band stand-ins and before their night, so that what the bands recorded stays put
     * while the tests run. The zone is chosen once a run and set before the application starts.
     */
    @BeforeClass
    public static void eveningOnThePhone() {
        if (evening == null) {
            int hour = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC")).get(java.util.Calendar.HOUR_OF_DAY);
            evening = java.util.TimeZone.getTimeZone(String.format("GMT%+03d:00", (21 - hour + 36) % 24 - 12));
        }
        java.util.TimeZone.setDefault(evening);
    }

    @Before
    public void startPhoneAndServer() throws Exception {
        resetStatics();
        serve(new File("stubs/server/seed.json"));
        app = RuntimeEnvironment.getApplication();
        AppHost.preparePhone(app);
    }

    /** Restarts the server on the seed as the edit changes it; call before the app logs in. */
    protected void reseed(java.util.function.Consumer<com.google.gson.JsonObject> edit) throws Exception {
        server.stop();
        com.google.gson.JsonObject seed;
        try (java.io.Reader in = new java.io.InputStreamReader(new java.io.FileInputStream("stubs/server/seed.json"), "UTF-8")) {
            seed = com.google.gson.JsonParser.parseReader(in).getAsJsonObject();
        }
        edit.accept(seed);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        java.nio.file.Files.write(file.toPath(), seed.toString().getBytes("UTF-8"));
        serve(file);
    }

    /** Starts the server on the seed and points the app at it. */
    private void serve(File seed) throws Exception {
        server = StandInServer.start(seed);
        store = server.store();
        AppHost.pointAppAt(server);
    }

    /** Answers an API call of the user as the server does, to set up data. */
    protected com.google.gson.JsonObject call(int userId, String endpoint, String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(userId));
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return store.call(endpoint, params);
    }

    /** Pulls the list down (reload) or up (next page) with a finger, as a user does. */
    protected static void pull(com.handmark.pulltorefresh.library.PullToRefreshListView view, boolean up) {
        android.widget.ListView list = view.getRefreshableView();
        list.setSelection(up ? list.getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = android.os.SystemClock.uptimeMillis();
        float from = up ? 400 : 50;
        float to = up ? 50 : 400;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, from, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 10, to, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 10, to, 0));
    }

    /** Pulls each list down and waits until its pull has ended. */
    protected static void pullToTheEnd(com.handmark.pulltorefresh.library.PullToRefreshListView... lists) {
        for (com.handmark.pulltorefresh.library.PullToRefreshListView list : lists) {
            pull(list, false);
            if (!list.isRefreshing()) {
                fail("the pull did not start");
            }
            waitFor("the pull to end", () -> !list.isRefreshing());
        }
    }

    /** The row view the list shows at the position, laid out as on screen. */
    protected static View row(android.widget.ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Puts the app's and the stand-ins' statics back as they are when the process starts. */
    private static void resetStatics() throws Exception {
        if (constantDefaults == null) {
            constantDefaults = new HashMap<>();
            for (Field f : Constant.class.getDeclaredFields()) {
                // commonPath is the application's own folder, set again as each test's application starts
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getName().equals("commonPath")) {
                    f.setAccessible(true);
                    constantDefaults.put(f, f.get(null));
                }
            }
        }
        for (Map.Entry<Field, Object> e : constantDefaults.entrySet()) {
            Object value = e.getValue();
            if (value instanceof org.json.JSONObject) {
                value = new org.json.JSONObject();
            }
            e.getKey().set(null, value);
        }
        clear("com.cyviro.traderunion.util.SharedPreferencesUtil", "spu", "sp");
        clear("com.cyviro.traderunion.util.ServiceWorkerFactory", "instance");
        clear("com.cyviro.traderunion.util.AirServiceWorker", "instance");
        clear("com.cyviro.traderunion.util.BongNewWorker", "bongNewWorker");
        clear("com.cyviro.traderunion.util.AiWeiWorker", "aiweiWorker");
        clear("com.cyviro.traderunion.util.LocalStepWorker", "localworker", "isbindlocalservice");
        clear("com.cyviro.traderunion.service.Bleservice", "instance");
        clear("com.melsavia.android_melsavia_ble.bluetooth.WristBandDevice", "instance");
        clear("cn.dalrerel.sdk.UserManager", "sUser");
        clear("com.galmenix.android.sdk.HHDoctor", "logined");
        Nearby.reset();
    }

    private static void clear(String className, String... fields) throws Exception {
        Class<?> c = Class.forName(className);
        for (String name : fields) {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
    }

    /** Runs the main looper until the condition holds, letting network replies arrive. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(20);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets pending replies and posted work arrive for a while. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the clock on and runs what came due. */
    protected static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** The activity the app started last, created and resumed. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return start(type, intent);
    }

    /** The activity of the given type among those the app started, created and resumed. */
    protected <T extends Activity> T started(Class<T> type) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return start(type, intent);
            }
        }
        fail("expected " + type.getSimpleName() + " to start");
        return null;
    }

    /** The class names of the activities started since the last call, in order. */
    protected List<String> startedActivities() {
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            names.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        }
        return names;
    }

    /** Every text shown under the view. */
    protected static List<String> texts(View view) {
        return AppHost.texts(view);
    }

    /** The text of the TextView with the id under the view. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Leaves the dashboard for another tab and comes back, which resumes it. */
    protected static void revisitDashboard(com.cyviro.traderunion.activity.HomeActivity home) {
        home.findViewById(R.id.home_activity_rl_message).performClick();
        settle(100);
        home.findViewById(R.id.home_activity_rl_index).performClick();
        settle(300);
    }

    /** The texts of the dialog shown last and of every dialog still showing. */
    protected static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        android.app.Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog == latest || dialog.isShowing()) {
                out.addAll(texts(dialog.getWindow().getDecorView()));
            }
        }
        return out;
    }

    /** Taps the button with the text in a dialog that is showing. */
    protected static void tapInDialog(String text) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                for (View view : dialog.getWindow().getDecorView().getTouchables()) {
                    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                        view.performClick();
                        return;
                    }
                }
            }
        }
        fail("no dialog shows " + text);
    }

    protected static String lastToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the login screen and returns the screen the app goes to. */
    protected Activity login(String name, String password) {
        com.cyviro.traderunion.activity.LoginActivity login = start(com.cyviro.traderunion.activity.LoginActivity.class);
        ((android.widget.EditText) login.findViewById(R.id.login_name)).setText(name);
        ((android.widget.EditText) login.findViewById(R.id.login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login reply", login::isFinishing);
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in with a seeded user and returns the home screen once its tab has loaded. */
    protected com.cyviro.traderunion.activity.HomeActivity home(String name) {
        com.cyviro.traderunion.activity.HomeActivity home = (com.cyviro.traderunion.activity.HomeActivity) login(name, "123456");
        settle(300);
        return home;
    }

    /** Binds the band of the given name from the dashboard's bind prompt. */
    protected com.cyviro.traderunion.activity.HomeActivity bind(String user, String bandName) {
        com.cyviro.traderunion.activity.HomeActivity home = home(user);
        tapInDialog("去绑定");
        com.cyviro.traderunion.activity.BleListActivity scan = started(com.cyviro.traderunion.activity.BleListActivity.class);
        android.widget.ListView bands = (android.widget.ListView) scan.findViewById(R.id.activity_ble_list_ble_list);
        waitFor("bands", () -> bands.getCount() == 3);
        for (int i = 0; i < bands.getCount(); i++) {
            if (texts(row(bands, i)).contains(bandName)) {
                bands.performItemClick(row(bands, i), i, i);
            }
        }
        waitFor("bound", scan::isFinishing);
        return started(com.cyviro.traderunion.activity.HomeActivity.class);
    }

    /** Stores a user name and password as a successful login leaves them. */
    protected void rememberLogin(String name, String password) {
        MyApplication.getInstance().getSp().edit().putString("USERNAME", name).putString("USERPWD", password).commit();
    }
}
