/*
 * Runs a wristband demo on Android. It first checks for Bluetooth and location permissions, lets
 * the user pick a device in DeviceSelectActivity, then connects through a BleManager. The action
 * buttons are enabled only while a local broadcast reports the state "CONNECTED". Once connected,
 * the buttons send a vibrate command, read the battery level, sync stored data through
 * BongCommandHelper, read the last three hours of synced blocks, curves and heart rates from
 * BongSdk, and start an upgrade from a zip file. mBleManger and mBongCommandHelper stay null until
 * a device is chosen, and the command methods use them without a null check.
 */
package bong.demo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalrerel.sdk.BongSdk;
import cn.dalrerel.sdk.db.DBCurve;
import cn.dalrerel.sdk.db.DBHeart;
import cn.dalrerel.sdk.model.BongBlock;
import cn.dalrerel.sdk.pm.LogUtil;

import com.dalrerel.ble.BLEInitCallback;
import com.dalrerel.ble.BleManager;
import com.dalrerel.ble.x.BongUtil;
import com.dalrerel.ble.x.XBleManager;
import com.dalrerel.ble.x.request.XPerReadRequest;
import com.dalrerel.ble.x.request.XPerReadResponse;
import com.dalrerel.ble.x.request.XResponse;
import com.dalrerel.ble.x.request.XWriteRequest;
import com.dalrerel.sdk.BongCommandHelper;
import com.dalrerel.sdk.ResultCallback;
import com.dalrerel.udpate.BongUpgrade;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.activity.BaseActivity;
import com.cyviro.traderunion.util.Constant;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BongDemoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "BongDemoActivity";
    Button mSelectBle;
    Button vibrate;
    Button readBattery;
    Button syncDeviceData;
    Button btnGetData;
    Button btnUpdate; 
    TextView bleStateInfo;
    TextView bleMac;
    TextView batterValue;
    TextView sportDataStatus;
    private BleManager mBleManger;
    private BongCommandHelper mBongCommandHelper;
    /**
     * Set only when a device is picked in onActivityResult; upadte passes it to BongUpgrade.
     */
    private String mMac;
    /**
     * Mirrors the connection state: it writes the "state" extra into bleStateInfo, shows it as a
     * toast, and enables or disables all six command views together.
     */
    private BroadcastReceiver mBleStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String bleState = intent.getStringExtra("state");
            bleStateInfo.setText("State: " + bleState);
            showToast(bleState);

            // TextUtils.equals returns false for a null state, so a broadcast without the extra
            // disables the buttons.
            if (TextUtils.equals(bleState, "CONNECTED")) {
                vibrate.setEnabled(true);
                readBattery.setEnabled(true);
                syncDeviceData.setEnabled(true);
                sportDataStatus.setEnabled(true);
                btnGetData.setEnabled(true);
                btnUpdate.setEnabled(true); 
            } else {
                vibrate.setEnabled(false);
                readBattery.setEnabled(false);
                syncDeviceData.setEnabled(false);
                sportDataStatus.setEnabled(false);
                btnGetData.setEnabled(false);
                btnUpdate.setEnabled(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bong_demo);
        mSelectBle = (Button) findViewById(R.id.select_ble);
        vibrate = (Button) findViewById(R.id.vibrate);
        readBattery = (Button) findViewById(R.id.read_battery);
        syncDeviceData = (Button) findViewById(R.id.sync_device_sport);
        btnGetData = (Button) findViewById(R.id.btn_get_data);
        btnUpdate = (Button) findViewById(R.id.btn_update);
        bleStateInfo = (TextView) findViewById(R.id.ble_state_info);
        bleMac = (TextView) findViewById(R.id.ble_mac);
        batterValue = (TextView) findViewById(R.id.batter_value);
        sportDataStatus = (TextView) findViewById(R.id.sport_data_status);
        // Device selection starts disabled whenever a permission is still missing;
        // onRequestPermissionsResult enables it once the user grants them all.
        mSelectBle.setEnabled(checkAndRequestPermissions());
        // Registered here and unregistered in onDestroy, so state updates reach the views only
        // while the activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBleStateReceiver, new IntentFilter("cn.dalrerel.bong.ble_state_change"));
        mSelectBle.setOnClickListener(this);
        vibrate.setOnClickListener(this);
        readBattery.setOnClickListener(this);
        syncDeviceData.setOnClickListener(this);
        btnGetData.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
    }


    /**
     * Returns true when every needed permission is already granted, or always below API 23, where
     * permissions are granted at install. Otherwise it starts a request for only the missing ones
     * and returns false.
     */
    private boolean checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Each local holds the grant result of the permission string passed on its own line,
            // whatever its name says.
            final int ACCESS_COARSE_LOCATION = checkSelfPermission("android.permission.BLUETOOTH");
            final int ACCESS_FINE_LOCATION = checkSelfPermission("android.permission.BLUETOOTH_ADMIN");
            final int CAMERA = checkSelfPermission("android.permission.ACCESS_FINE_LOCATION");
            List<String> permissions = new ArrayList<>();
            if (ACCESS_COARSE_LOCATION != PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.BLUETOOTH");
            }
            if (ACCESS_FINE_LOCATION != PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.BLUETOOTH_ADMIN");
            }
            if (CAMERA != PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.ACCESS_FINE_LOCATION");
            }

            if (!permissions.isEmpty()) {
                // Request code 1 is not checked in onRequestPermissionsResult, which treats any
                // result the same way.
                requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_data:
                getData();
                break;
            case R.id.btn_update:
                upadte();
                break;

            case R.id.select_ble:
                onClickSelect();
                break;
            case R.id.sync_device_sport:
                syncData();
                break;

            case R.id.read_battery:
                onClickReadBattery();
                break;
            case R.id.vibrate:
                onClickVibrate();
                break;
            default:
                break;
            
        }
    }

    /**
     * Disconnects and releases any current manager before a new device is picked, so two
     * connections are never held at once.
     */
    public void onClickSelect() {
        if (mBleManger != null) {
            mBleManger.disconnect();
            mBleManger.quit();
            mBleManger = null;
        }
        Intent intent = new Intent(this, DeviceSelectActivity.class);
        // Request code 10 is matched in onActivityResult, which builds the new connection.
        startActivityForResult(intent, 10);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If grantResults is empty, as when the request is cancelled, success stays true and
        // selection is enabled.
        boolean success = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                success = false;
                break;
            }
        }
        mSelectBle.setEnabled(success);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only on RESULT_OK, so a cancelled picker leaves mMac and the manager
        // untouched.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            final String mac = data.getStringExtra("ble_mac");
            mMac = mac;
            bleMac.setText("Mac: " + mac);
            // A fresh manager and command helper are created for each selection; the helper sends
            // its commands through this manager.
            mBleManger = new XBleManager(getApplication());
            mBongCommandHelper = new BongCommandHelper(mBleManger);
            mBleManger.connect(mac, new BLEInitCallback() {
                @Override
                public void onSuccess() {
                    showToast("连接成功");
                }

                @Override
                public boolean onFailure(int errorCase) {
                    showToast("连接失败~，请重试");
                    return false;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver goes first, so the disconnect's broadcast no longer reaches these views.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBleStateReceiver);
        if (mBleManger != null) {
            mBleManger.disconnect();
            mBleManger.quit();
            mBleManger = null;
        }
        super.onDestroy();
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }


    public void onClickVibrate() {
        // Sends five vibrations; with 5 the encoded hex string is "260000002005".
        final byte[] command = BongUtil.hexStringToBytes(encodeVibrateString(5));
        mBleManger.addRequest(new XWriteRequest(command, new XResponse() {

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "onError: ", e);
                showToast("震动失败");
            }

            @Override
            public void onCommandSuccess() {
                showToast("震动成功");
            }
        }));
    }

    /**
     * Clamps negative counts to 1 and counts above 20 to 20, while 0 passes through unchanged. It
     * then appends the count in hex so the result is always 12 characters long.
     */
    public static String encodeVibrateString(int times) {
        if (times < 0) {
            times = 1;
        }
        if (times > 20) {
            times = 20;
        }

        String base = "2600000020";
        // Counts of 15 or less give one hex digit, so a '0' pads them to two. For example, 15
        // gives "26000000200f", while 20 gives "14" without padding and "260000002014".
        String prefix = times <= 15 ? base + 0 : base;

        return prefix + Integer.toHexString(times);
    }


    public void onClickReadBattery() {

        String command = "2600000010";

        // Unlike the vibrate write, a read request delivers the device's reply bytes to onReceive.
        mBleManger.addRequest(new XPerReadRequest(BongUtil.hexStringToBytes(command), new XPerReadResponse() {
            @Override
            public void onCommandSuccess() {

            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "onError: ", e);
            }

            @Override
            public void onReceive(byte[] response) {

                // The length check keeps index 10 in range. Shorter or null replies leave the
                // displayed value unchanged.
                if (response != null && response.length > 10) {
                    // Masking with 0xFF reads the byte as unsigned, so 0x64 shows 100 and a raw -1
                    // shows 255 rather than -1.
                    int battery = response[10] & 0xFF;
                    batterValue.setText("电量为: " + battery + "%");
                }

            }
        }));
    }


    private void syncData() {
        // Syncs data from the band into the SDK's store. getData reads from that store afterwards,
        // so it only sees what has been synced.
        mBongCommandHelper.syncDataFromBong(new ResultCallback() {
            @Override
            public void finished() {
                // runOnUiThread makes the view updates run on the main thread, whichever thread
                // calls the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sportDataStatus.setText("result：同步完成~ 可以获取数据了");
                        showToast("同步完成~ 可以获取数据了");
                    }
                });

            }

            @Override
            public void onError(Throwable e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("同步出错~，请查看logcat日志");
                        sportDataStatus.setText("result：同步出错~，请查看logcat日志");

                    }
                });

                Log.e(TAG, "onError: ", e);
            }
        });
    }


    /**
     * Queries the SDK store directly on the calling thread, then totals steps and energy into a
     * toast and logs curves and heart samples.
     */
    private void getData() {

        // The window is in epoch seconds. For example, end = 1,000,000 gives start = 1,000,000 −
        // 10,800 = 989,200, the last three hours.
        long end = System.currentTimeMillis() / 1000;
        long start = end - TimeUnit.HOURS.toSeconds(3);

        List<BongBlock> blocks = BongSdk.getBongBlockByTime(start, end);
        List<DBCurve> curves = BongSdk.getCurveByTime(start, end);
        List<DBHeart> heart = BongSdk.getHeartByTime(start, end);

        Log.d(TAG, "finished: " + blocks.size());

        int totalSteps = 0;
        float totalEnergy = 0;
        for (BongBlock block : blocks) {
            Log.d(TAG, block.toString());
            totalSteps += block.getSteps();
            totalEnergy += block.getEnergy();
        }
        showToast("steps = " + totalSteps + ", 能量 = " + totalEnergy + " kcal");

        // log curve
        Log.i(TAG, "curve");
        for (DBCurve curve : curves) {
            Log.d(TAG, LogUtil.formatCurve(curve));
        }

        Log.i(TAG, "heart rate");
        for (DBHeart h : heart) {
            // Timestamps are in seconds; multiplying by 1000L turns them into the milliseconds
            // Date expects, using long arithmetic.
            Log.d(TAG, new Date(h.getTimestamp() * 1000L) + "  " + h.getHeart() + "  " + h.getManual());
        }
    }


    private void upadte() {

        // Upgrades the device at mMac from bong.zip under Constant.commonPath. Progress,
        // preparation and retry counts are only logged, and only errors and success reach the user
        // as toasts.
        BongUpgrade bongUpgrade = new BongUpgrade(mMac, getApplication(), Constant.commonPath + "/bong.zip");
        bongUpgrade.startUpdate(new BongUpgrade.UpdateCallBack() {
            @Override
            public void onError(Exception e) {
                showToast("升级出错 e = " + e.getMessage());
            }

            @Override
            public void onProgress(int progress, int total) {
                Log.d(TAG, "onProgress() called with: index = [" + progress + "], total = [" + total + "]");
            }

            @Override
            public void onPrepare(String message) {
                Log.d(TAG, "onPrepare() called with: currentStatus = [" + message + "]");
            }

            @Override
            public void onSuccess() {
                showToast("升级成功~");
            }

            @Override
            public void onTryTimes(int tryTimes) {
                Log.d(TAG, "onTryTimes() called with: index = [" + tryTimes + "]");
            }
        });
    }

}
