/*
 * Starts the splash screen with a stored account and checks where it sends the user once it
 * finishes. A normal account goes home, lisi goes to the password change and sunqi to the user
 * info form. A bad password, no stored login or no network all lead to the login screen. A phone
 * without Bluetooth LE gets a dialog and no next screen.
 */
package com.cyviro.traderunion.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyviro.traderunion.AppTestCase;
import com.cyviro.traderunion.util.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1: the splash screen logs in with the stored account and routes by the user's state. */
public class StartJobTest extends AppTestCase {

    /**
     * Advancing 2100 ms passes the splash delay, and then the test waits until AppStart finishes
     * itself.
     */
    private AppStart startAndWait() {
        AppStart start = start(AppStart.class);
        advance(2100);
        waitFor("start to finish", start::isFinishing);
        return start;
    }

    @Test
    public void storedLoginStartsAtHome() {
        rememberLogin("zhangsan", "123456");
        startAndWait();
        assertEquals(Collections.singletonList(HomeActivity.class.getName()), startedActivities());
        assertEquals("员工家园", Constant.appTitleName);
        // The login also stores the allowed watch versions, joined by "&", in the traderunion
        // preferences.
        assertEquals("&V1.2.0&V1.3.0", app.getSharedPreferences("traderunion", Context.MODE_PRIVATE).getString("watch_allow_version", ""));
    }

    @Test
    public void routesByAccountState() {
        rememberLogin("lisi", "123456");
        startAndWait();
        assertEquals(Collections.singletonList(UpdatePwdActivity.class.getName()), startedActivities());
        rememberLogin("sunqi", "123456");
        startAndWait();
        assertEquals(Collections.singletonList(UserInfoActivity.class.getName()), startedActivities());
        // A wrong stored password lands on the login screen with a toast asking for a manual
        // login.
        rememberLogin("zhangsan", "wrong");
        startAndWait();
        assertEquals(Collections.singletonList(LoginActivity.class.getName()), startedActivities());
        assertEquals("登录失败,请手动登录", lastToast());
    }

    @Test
    public void withoutStoredLoginOrNetworkGoesToLogin() {
        // With no stored login, the splash goes straight to the login screen.
        startAndWait();
        assertEquals(Collections.singletonList(LoginActivity.class.getName()), startedActivities());
        rememberLogin("zhangsan", "123456");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network type is marked disconnected, so the stored login cannot be used and the
        // no-network toast shows.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        startAndWait();
        assertEquals(Collections.singletonList(LoginActivity.class.getName()), startedActivities());
        assertEquals("亲！您的网络不给力", lastToast());
    }

    @Test
    public void phoneWithoutBluetoothLeIsTold() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        rememberLogin("zhangsan", "123456");
        start(AppStart.class);
        advance(2100);
        // AppStart does not finish in this case, so the test waits a fixed time instead of calling
        // startAndWait.
        settle(100);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("本次活动手环需要支持蓝牙4.0的手机，您的手机无法正常使用手环功能"));
        // The Bluetooth dialog stops routing, so no activity is started.
        assertEquals(Arrays.asList(), startedActivities());
    }
}
