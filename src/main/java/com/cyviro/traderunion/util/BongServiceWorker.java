/*
 * Keeps one link to a wrist band through a bound BluetoothLeService and turns that service's
 * broadcasts into BongServiceListener callbacks and app-wide broadcasts. connectDevice reads the
 * saved address and binds the service, and onServiceConnected initializes it and connects.
 * btReceiver is registered when getInstance first builds the singleton, and it handles connect,
 * disconnect, data, write-result, firmware-update and SMS broadcasts. These paths share the
 * service reference, the address, curConnected, the two retry counters and Constant.unbind. A TYPE
 * extra of 15 takes the upgrade path, which finds its device by scanning for the name b3HR instead
 * of using the saved address.
 */
package com.cyviro.traderunion.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.SmsMessage;
import android.util.Log;

import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.itf.BongServiceListener;
import com.cyviro.traderunion.service.BluetoothLeService;
import com.drariro.air.ble.Sleep;

public class BongServiceWorker {

    private static BongServiceWorker instance;
    private BongServiceListener bongListener = null;

    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
    private static final String MSGACTION = "android.provider.Telephony.SMS_RECEIVED";

    private SharedPreferences sp;

    private BluetoothAdapter mBluetoothAdapter;

    private String address;

    public BluetoothLeService mBluetoothLeService;

    /**
     * Set true by GATT_CONNECTED of any type, and cleared by disConnectDevice and by a disconnect
     * whose TYPE is not 15.
     */
    public boolean curConnected = false;
    /**
     * Address and name of the last b3HR device seen by the scan callback, passed to
     * connectNewBongDriver once the type-15 connection succeeds.
     */
    private String curnewAddress = "";
    private String curnewName = "";
    /**
     * Counts consecutive disconnects and is reset to 0 on every connect; the receiver compares
     * with ==, so only the disconnect that makes it exactly 6 returns early and other counts go on
     * to the normal handling.
     */
    public static int connect_to_watch_times = 0;
    /**
     * Counts disconnects on the type-15 path; the one that makes it exactly 5 sends
     * UPDATE_WATCH_ERROR, and every other one starts a new scan.
     */
    public static int connect_upwatch_error_times = 0;
    public static boolean isscan = true;

    private BongServiceWorker() {
    }

    public static BongServiceWorker getInstance() {
        if (instance == null) {
            instance = new BongServiceWorker();
            instance.init();
        }
        return instance;
    }

    private void init() {
        this.sp = MyApplication.getInstance().getSp();

        // Registered on the application context, so it keeps receiving for as long as the process
        // lives, independent of any activity.
        MyApplication.getInstance().registerReceiver(btReceiver, makeGattUpdateIntentFilter());
    }

    public void setBongListener(BongServiceListener bongListener) {
        this.bongListener = bongListener;
    }

    /**
     * Does nothing when no address is saved or when Tools reports BluetoothLeService already
     * running; otherwise the saved address is kept in the field that onServiceConnected and the
     * delayed reconnect both use.
     */
    public void connectDevice(String deviceName) {
        address = sp.getString("address", "");
        if (address.length() > 0) {
            if (!Tools.isServiceRunning(MyApplication.getInstance(), "BluetoothLeService")) {

                Intent intent = new Intent("CONNECTING_WATCH");
                MyApplication.getInstance().sendBroadcast(intent);

                Log.e("=========run to  service  BluetoothLeService", "");
                Intent startintent = new Intent(MyApplication.getInstance(), BluetoothLeService.class);
                // BIND_AUTO_CREATE starts the service if needed; the returned flag goes into
                // bound, so disConnectDevice unbinds only a binding that was accepted.
                boolean ran = MyApplication.getInstance().bindService(startintent, mServiceConnection, Context.BIND_AUTO_CREATE);
                bound = ran;
                Log.e("-------开启service结果:",ran+"");
            }
        }
    }

    public void disConnectDevice() {
        // Set before disconnect() so the GATT_DISCONNECTED it triggers skips the auto-reconnect in
        // btReceiver.
        Constant.unbind = true;
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
            curConnected=false;
            // Clearing the reference also makes a pending delayed reconnect and the scan callback
            // skip their connect calls.
            mBluetoothLeService = null;
        }
        // Only a connection that connectDevice bound can be unbound.
        if (bound) {
            MyApplication.getInstance().unbindService(mServiceConnection);
            bound = false;
        }
    }

    /**
     * True from an accepted bindService until disConnectDevice unbinds; onServiceDisconnected
     * leaves it set, because the binding stays registered after the service dies.
     */
    private boolean bound;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast holds only because the service hands back its LocalBinder, which means it
            // runs in this process.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) iBinder).getService();
            // A failed initialize drops the reference, so every later path that checks for null
            // leaves the service alone.
            if (!mBluetoothLeService.initialize()) {
                Log.e("-----------BluetoothLeService  初始化失败,请重新尝试", "");
                mBluetoothLeService = null;
            } else {

                if(mBluetoothLeService!=null){

                    Intent intent = new Intent("CONNECTING_WATCH");
                    MyApplication.getInstance().sendBroadcast(intent);

                    Log.e("========开启蓝牙服务成功,开始连接手环,手环mac地址是:",sp.getString("address", ""));
                    // Uses the address field captured in connectDevice; the preference read in the
                    // log line above is only printed.
                    mBluetoothLeService.connect(address);
                }

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e("========开启蓝牙服务失败", "");
            mBluetoothLeService = null;
        }
    };

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cyviro.traderunion.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.cyviro.traderunion.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.cyviro.traderunion.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.example.flower.myapplication2.writeReturnData");
        // ACTION is the SMS-received broadcast; registering it lets the last block of onReceive
        // send a new-message notice to the band.
        intentFilter.addAction(ACTION);

        //手环固件更新成功通知
        intentFilter.addAction("UPDATE_WATCH_SUCCESS");

        return intentFilter;
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // Devices without a name are skipped, and only the exact name b3HR leads to a
                    // connect.
                    if (!Tools.isEmptyString(device.getName())) {
                        if (device.getName().equals("b3HR")) {
                            Log.e("==========找到b3HR 蓝牙,开始去连接", "");
                            if (mBluetoothLeService != null) {
                                //b3HR check upgrade
                                curnewAddress =device.getAddress();
                                curnewName = device.getName();
                                // Stopping the scan first keeps later advertisements of the same
                                // device from firing a second connect.
                                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                mBluetoothLeService.connect(device.getAddress());

                            }
                        }
                    }
                }
            };

    /**
     * Starts an LE scan with mLeScanCallback only when the adapter is on, and the scan runs until
     * a b3HR device is seen while the service is bound. The adapter is kept in a field because the
     * callback needs it to stop the scan.
     */
    public void scanBluetooth(final boolean enable) {

        final BluetoothManager bluetoothManager = (BluetoothManager)MyApplication.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        if(mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        }
    }


    BroadcastReceiver btReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Defaults to 0 when the extra is absent, and 0 is handled like any type other than 15
            // on connect and disconnect.
            int type = intent.getIntExtra("TYPE", 0);
            if ("com.cyviro.traderunion.ACTION_GATT_CONNECTED".equals(action)) {
                connect_to_watch_times = 0;
                Log.e("===========手环连接成功,我是广播过来的通知", "当前type:"+type);
                curConnected=true;

                // On the type-15 link the time is not synced; instead the scanned b3HR address and
                // name go to the service.
                if(type==15){
                    Log.e("====蓝牙通道的蓝牙连接成功,开始升级手环固件。", "当前type:"+type);
                    if (mBluetoothLeService != null) {
                        mBluetoothLeService.connectNewBongDriver(curnewAddress,curnewName);
                    }
                }else{
                    Intent intentToindex = new Intent("CONNECTING_WATCH");
                    context.sendBroadcast(intentToindex);

                    if (mBluetoothLeService != null) {
                        try {
                            // Waits one second on the receiving thread before setLocalTime, and an
                            // interrupt only cuts the wait short.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                        mBluetoothLeService.setLocalTime();
                    }
                    if (bongListener != null) {
                        bongListener.onConnectSuccess2();
                    }

                }

            } else if ("com.cyviro.traderunion.ACTION_GATT_DISCONNECTED".equals(action)) {
                //连续断开6次后通知首页,不再继续处理
                connect_to_watch_times++;
                // Trace: disconnects 1 to 5 reconnect as usual, while the sixth only broadcasts
                // CONNECTING_WATCH and returns.
                if(connect_to_watch_times==6) {
                    Intent intentConnectFail = new Intent("CONNECTING_WATCH");
                    context.sendBroadcast(intentConnectFail);

                    return;
                }


                if(type != 15) {
                    curConnected = false;

                    // Constant.unbind, set by disConnectDevice, suppresses the reconnect after a
                    // manual unbind.
                    if(!Constant.unbind) {
                        // new Handler() attaches to the looper of the thread running onReceive,
                        // which is the main thread for this registration, and runs the reconnect
                        // 10 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //连接, unless the service went away meanwhile
                                if (mBluetoothLeService != null) {
                                    mBluetoothLeService.connect(address);
                                }
                            }
                        }, 10);

                        Intent intentConnectFail = new Intent("CONNECTING_WATCH");
                        context.sendBroadcast(intentConnectFail);
                        Log.e("----", "手环连接失败,正在重新链接。。当前type:" + type);
                    }
                } else {
                    //固件升级过程中断开,达到5次时发送升级失败广播,否则重新扫描
                    connect_upwatch_error_times++;
                    Log.e("----","手机断开连接,扫描去连接新的蓝牙当前type :"+type);
                    // Trace: upgrade disconnects 1 to 4 rescan, the fifth broadcasts
                    // UPDATE_WATCH_ERROR, and the sixth and later ones rescan again.
                    if(connect_upwatch_error_times == 5){

                        Intent intentUpdateError = new Intent("UPDATE_WATCH_ERROR");
                        context.sendBroadcast(intentUpdateError);
                    }else{
                        scanBluetooth(isscan);
                    }
                }
            } else if ("com.cyviro.traderunion.ACTION_DATA_AVAILABLE".equals(action)) {

                // Type 1 data is 24 hex digits read as three 8-digit numbers and passed in the
                // order middle, first, last; for example, 0000000A000000140000001E gives
                // onStepReceived2(20, 10, 30).
                if (type == 1) {
                    //bong data
                    final String realData = intent.getStringExtra("DATA");
                    Log.e("----------我是bong成功读取到数据:", realData);

                    if (bongListener != null && !Tools.isEmptyString(realData)) {
                        if (realData.length() == 24) {
                            // Any parse error is swallowed, so malformed data skips both
                            // callbacks, onReadOver2 included.
                            try {
                                bongListener.onStepReceived2(Long.parseLong(realData.substring(8, 16), 16), Long.parseLong(realData.substring(0, 8), 16), Long.parseLong(realData.substring(16), 16));
                                bongListener.onReadOver2(type);
                            } catch (Exception e) {

                            }
                        }
                    }
                }
                if (type == 2) {
                    //bong data
                    final String realData = intent.getStringExtra("DATA");
                    Log.e("----------我是bong成功读取到数据:", realData);
                    if (bongListener != null && !Tools.isEmptyString(realData)) {
                        // Type 2 data must be 32 hex digits, and only the byte at digits 20 to 22
                        // is used; for example, 64 there gives onElectricReceived2(100).
                        if (realData.length() == 32) {
                            try {
                                bongListener.onElectricReceived2(Long.parseLong(realData.substring(20, 22), 16));
                                bongListener.onReadOver2(type);
                            } catch (Exception e) {

                            }
                        }
                    }
                }
                if (type == 13) {
                    final String realData = intent.getStringExtra("DATA");
                    Log.e("----------我是bong成功读取到历史数据:", realData);
                }

                if (type == 14) {

                    final String realData = intent.getStringExtra("DATA");
                    Log.e("----------我是bong成功读取到睡眠数据:", realData);

                    // Type 14 DATA is only the marker bong_sleep, and the reported values come
                    // from Constant.yesterdayAllSleepMinute rather than from the intent.
                    if (bongListener != null && realData.equals("bong_sleep")) {

                        Log.e("当前计算叠加出来的睡眠时长是:","" + Constant.yesterdayAllSleepMinute);

                        Sleep sleep = new Sleep();
                        sleep.lightTime = Constant.yesterdayAllSleepMinute;
                        // This uses integer division: 125 minutes gives (2 + 1) * 10 = 30, and 0
                        // minutes still gives 10.
                        sleep.sleepScore = ( Constant.yesterdayAllSleepMinute / 60 + 1) * 10;
                        bongListener.onSleepReveived2(sleep);
                        bongListener.onReadOver2(type);

                        Constant.isBongReadOverSleepData = true;
                    }
                }

                if (type == 16) {
                    final String realData = intent.getStringExtra("DATA");
                    Log.e("----------我是bong成功读取到版本号数据:", realData);

                    if (bongListener != null && !Tools.isEmptyString(realData)) {
                        if (realData.length() == 40) {
                            //第12-14位和第14-16位(十六进制)分别为主、次版本号
                            String bongversion = Integer.parseInt(realData.substring(12,14),16)+"";
                            String bongversion2 = Integer.parseInt(realData.substring(14,16),16)+"";
                            // Integer.parseInt drops leading zeros, so 0A03 at digits 12 to 16 is
                            // stored as 10.3.
                            String watchversion = bongversion+"."+bongversion2;

                            // commit writes synchronously, so watch_version is stored before
                            // READ_OVER_WATCH_VERSION goes out and receivers of that broadcast
                            // read the new value.
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("watch_version",watchversion);
                            editor.commit();

                            Intent intent_version = new Intent("READ_OVER_WATCH_VERSION");
                            context.sendBroadcast(intent_version);
                        }
                    }

                }

            }else if ("com.example.flower.myapplication2.writeReturnData".equals(action)) {
                // Write results for types 1 and 2 are skipped here because those types call
                // onReadOver2 once their data arrives under ACTION_DATA_AVAILABLE.
                if (type != 2 && type != 1) {
                    if (bongListener != null) {
                        bongListener.onReadOver2(type);
                    }
                }
            }else if("UPDATE_WATCH_SUCCESS".equals(action)){
                Log.e("=========手环固件更新成功","");
                Intent intent2 = new Intent("UPDATE_WATCH_SUCCESS_END");
                context.sendBroadcast(intent2);
            }
            // This is a separate if rather than part of the chain above, and it acts only while
            // the service is bound.
            if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED") && mBluetoothLeService != null) {
                String msg = "";
                String msgorg = "";
                Bundle bundle = intent.getExtras();
                // pdus holds raw PDUs, and one long message can arrive split across several of
                // them.
                Object[] objArray = (Object[]) bundle.get("pdus");
                // The band gets one notice with fixed arguments for each broadcast that carries at
                // least one PDU; the collected sender and text are not sent.
                if (objArray != null && objArray.length > 0) {
                    SmsMessage[] messages = new SmsMessage[objArray.length];
                    for (int i = 0; i < messages.length; i++) {
                        messages[i] = SmsMessage.createFromPdu((byte[]) objArray[i]);
                    }
                    for (SmsMessage curMsg : messages) {
                        // Parts are joined only while they share the first part's sender: for
                        // parts from A, A and B, the two bodies from A are joined and B is
                        // dropped.
                        if (msgorg.equals("")) {
                            msgorg = curMsg.getOriginatingAddress();
                            msg = curMsg.getMessageBody();
                        } else if (msgorg.equals(curMsg.getOriginatingAddress())) {
                            msg = msg + curMsg.getMessageBody();
                        }
                    }
                    //通知手环收到短信
                    mBluetoothLeService.sendMessageToWatch(6, "短信", "");
                }
            }
        }
    };

}
