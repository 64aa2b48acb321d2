package tradeunion.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.net.BaseRequest;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import tradeunion.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: starts the stand-in server, points the app at it (BaseRequest.HOST and FILE_HOST), and
 * runs the launcher activity under Robolectric as a phone with Bluetooth LE, a network and the
 * permissions granted. It follows the app from AppStart to the screen it rests on, prints that
 * screen's class and visible texts and saves a screenshot to target/screen.png. Given a user name
 * and password it stores them as a login does, so the app's auto-login runs.
 */
public class AppHost {
    public static void main(String[] args) {
        // The run happens in Robolectric's own class loader, so the login goes over as properties.
        if (args.length > 1) {
            System.setProperty("apphost.user", args[0]);
            System.setProperty("apphost.password", args[1]);
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Request.method(Run.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void run() throws Exception {
            StandInServer server = StandInServer.start(new File("stubs/server/seed.json"));
            try {
                pointAppAt(server);
                Application app = RuntimeEnvironment.getApplication();
                preparePhone(app);
                String user = System.getProperty("apphost.user");
                if (user != null) {
                    MyApplication.getInstance().getSp().edit().putString("USERNAME", user)
                            .putString("USERPWD", System.getProperty("apphost.password")).commit();
                }
                Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
                Activity current = Robolectric.buildActivity(first, new Intent().setComponent(launcher.getComponent())).setup().get();
                long end = System.currentTimeMillis() + 30000;
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
                    Intent next = shadowOf(app).getNextStartedActivity();
                    if (next != null && next.getComponent() != null) {
                        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                        current = Robolectric.buildActivity(type, next).setup().get();
                        end = System.currentTimeMillis() + 5000;
                    }
                    Thread.sleep(50);
                }
                View root = current.getWindow().getDecorView();
                System.out.println("screen: " + current.getClass().getName());
                System.out.println("texts: " + texts(root));
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File png = new File("target/screen.png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screenshot: " + png.getAbsolutePath());
            } finally {
                server.stop();
            }
        }
    }

    /** Points the app's requests (BaseRequest.HOST) and uploaded files' addresses (FILE_HOST) at the server. */
    public static void pointAppAt(StandInServer server) {
        BaseRequest.HOST = server.apiUrl();
        BaseRequest.FILE_HOST = server.baseUrl() + "/files/";
    }

    /** The phone the app runs on: Bluetooth LE, switched on, and the permissions the app asks for granted. */
    public static void preparePhone(Application app) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS);
        BluetoothAdapter.getDefaultAdapter().enable();
    }

    /** Every text shown under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }
}
