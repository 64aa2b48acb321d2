package tradeunion.host;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the host stand-in (Robolectric stands in for the phone): binding one of the app's own
 * services creates it, as the system does, and hands its binder to the connection; Robolectric
 * alone connects with no binder. One instance serves every connection to a service and is
 * destroyed when the last one unbinds. Other bindings are left to Robolectric.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class HostContext extends ShadowContextImpl {
    private static final Map<String, Service> running = new HashMap<>();
    private static final Map<ServiceConnection, String> connections = new HashMap<>();

    @Implementation
    @Override
    protected boolean bindService(Intent intent, final ServiceConnection connection, int flags) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        if (info == null || !RuntimeEnvironment.getApplication().getPackageName().equals(info.serviceInfo.packageName)) {
            return super.bindService(intent, connection, flags);
        }
        final String type = info.serviceInfo.name;
        Service service = running.get(type);
        if (service == null) {
            try {
                // built and created without running the main looper, as the bind may come from
                // inside a fragment transaction
                service = Robolectric.buildService(Class.forName(type).asSubclass(Service.class), intent).get();
                service.onCreate();
            } catch (ClassNotFoundException e) {
                return false;
            }
            running.put(type, service);
        }
        connections.put(connection, type);
        final IBinder binder = service.onBind(intent);
        final ComponentName name = new ComponentName(service, type);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connection.onServiceConnected(name, binder);
            }
        });
        return true;
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        String type = connections.remove(connection);
        if (type == null) {
            super.unbindService(connection);
        } else if (!connections.containsValue(type)) {
            Service service = running.remove(type);
            service.onUnbind(null);
            service.onDestroy();
        }
    }

    @Resetter
    public static void reset() {
        running.clear();
        connections.clear();
    }
}
