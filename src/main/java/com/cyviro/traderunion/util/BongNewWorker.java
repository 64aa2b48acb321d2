/*
 * Keeps a single BLE session to a wristband and turns app calls into requests queued on one shared
 * BleManager. The first getInstance call registers a receiver for connection-state broadcasts and
 * binds BongNewService, then each command method encodes bytes through BongTools or BongCoder and
 * adds a read or write request to the manager. Read responses are parsed in onReceive into steps,
 * calories, distance, battery level or firmware version, and these go to the one
 * BongServiceListener held here. Write results are reported from onCommandSuccess, so a listener
 * has to be set through setBongListener before a command is queued if its completion is to be
 * seen. Firmware upgrade runs through BongUpgrade and reports by global broadcast instead of
 * through the listener.
 */
package com.cyviro.traderunion.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.dalrerel.ble.BLEInitCallback;
import com.dalrerel.ble.BleManager;
import com.dalrerel.ble.x.XBleManager;
import com.dalrerel.ble.x.request.XPerReadRequest;
import com.dalrerel.ble.x.request.XPerReadResponse;
import com.dalrerel.ble.x.request.XResponse;
import com.dalrerel.ble.x.request.XWriteRequest;
import com.dalrerel.sdk.util.BongCoder;
import com.dalrerel.udpate.BongUpgrade;
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.itf.BongServiceListener;
import com.cyviro.traderunion.module.AlaramSettings;
import com.cyviro.traderunion.service.BongNewService;

import java.io.File;
import java.util.List;

/**
 * Process-wide singleton that queues commands to the band through one BleManager. Completion of
 * most commands is reported through BongServiceListener.onReadOver2 with the command's number.
 */
public class BongNewWorker {
    /**
     * Log tag used by some methods; the other log calls repeat the same text as a literal.
     */
    private final String TAG = "-------------BongNewWorker:";

    /**
     * Created on the first getInstance call and never cleared in this class, so init runs once per
     * process.
     */
    private static BongNewWorker bongNewWorker;
    /**
     * Holds only one listener at a time: setBongListener replaces it. While it is null, every
     * parsed result and completion number is dropped.
     */
    private BongServiceListener bongListener = null;

    /**
     * Refreshed from the "address" preference by connectDevice and by the no-argument
     * toUpdateWatch; the overload that takes an address leaves this field unchanged.
     */
    private String address;
    /**
     * Built in init, set to null by disConnectDevice, and rebuilt on demand by each command
     * method, so the methods never call addRequest on a null manager.
     */
    private BleManager mBleManger;

    /**
     * Set true by a successful connect callback or a "CONNECTED" state broadcast, and set false by
     * a failed connect or any other state broadcast.
     */
    public boolean curConnected = false;

    /**
     * Stays null until the asynchronous service binding started in init calls onServiceConnected.
     */
    public BongNewService mBluetoothLeService;

    /**
     * Static, but assigned only in init from the application's SharedPreferences. It is read for
     * the stored address and written for the firmware version.
     */
    private static SharedPreferences sp;

    /*
     * The number each command reports to onReadOver2 when it completes:
     * 1：读取步数数据
     * 2：手环电量
     * 3：显示绑定界面
     * 4：显示绑定成功界面
     * 5：设置闹钟
     * 6：设置用户信息
     * 7：设置信息推送
     * 8：设置显示语言
     * 9：恢复出厂设置
     * 10：设置手环时间
     * 11：短信推送
     * 12：取消手环震动
     * 16：查询手环版本
     */

    private BongNewWorker ( ) {
        // The constructor is private and called only from getInstance, so receiver registration
        // and service binding happen once.
        init();
    }

    public static BongNewWorker getInstance ( ) {
        // Only the first call builds the instance and runs init. Later calls return the same
        // object.
        if ( null == bongNewWorker ) {
            bongNewWorker = new BongNewWorker();
        }
        return bongNewWorker;
    }

    private void init ( ) {
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this process with
        // this action reach mBleStateReceiver.
        LocalBroadcastManager.getInstance(MyApplication
                .getInstance())
                .registerReceiver(mBleStateReceiver,
                                  new IntentFilter("cn.dalrerel.bong.ble_state_change"));
        sp = MyApplication.getInstance()
                          .getSp();
        // Built eagerly so that connectDevice and the command methods can use it straight away.
        // They rebuild it only after disConnectDevice has cleared it.
        mBleManger = new XBleManager(MyApplication.getInstance());

        // BIND_AUTO_CREATE starts BongNewService if it is not running. The binding completes
        // later, so mBluetoothLeService is still null when init returns.
        Intent bindIntent = new Intent(MyApplication.getInstance(),
                                       BongNewService.class);
        MyApplication.getInstance()
                     .bindService(bindIntent,
                                  mServiceConnection,
                                  Context.BIND_AUTO_CREATE);
    }

    //连接设备周期事件
    public void connectDevice ( ) {
        // With the empty default, an app that has never stored an address skips the connect call
        // and gets no callback at all.
        address = sp.getString("address",
                               "");
        if ( address.length() > 0 ) {
            if ( mBleManger == null ) {
                mBleManger = new XBleManager(MyApplication.getInstance());
            }
            // The callback may arrive after this method has returned, so curConnected and the
            // listener are updated from inside it.
            mBleManger.connect(address,
                               new BLEInitCallback() {
                                   @Override
                                   public void onSuccess ( ) {
                                       // Set before the listener is notified, so a listener that
                                       // reads curConnected in onConnectSuccess2 sees true.
                                       curConnected = true;
                                       // The listener is told about the connection only when the
                                       // service binding has also completed. A connect that
                                       // succeeds before binding updates curConnected but does not
                                       // notify the listener.
                                       if ( mBluetoothLeService != null
                                               && bongListener != null ) {
                                           try {
                                               // Any exception thrown by the listener is caught and
                                               // ignored, so it cannot escape into the BLE
                                               // library's callback.
                                               bongListener.onConnectSuccess2();
                                           } catch ( Exception e ) {

                                           }
                                       }
                                   }

                                   @Override
                                   public boolean onFailure (
                                           int i) {
                                       Log.e(TAG,
                                             "手环连接失败");
                                       // A failed connect is only logged and recorded in
                                       // curConnected; the listener is not notified.
                                       curConnected = false;
                                       return false;
                                   }
                               });
        }

    }

    /**
     * Later callbacks, including those of requests already queued, go to the new listener.
     */
    public void setBongListener (
            BongServiceListener bongListener) {
        this.bongListener = bongListener;
    }


    //断开设备连接并释放
    public void disConnectDevice ( ) {
        // Does nothing when the manager is already null, so calling it twice is harmless.
        if ( mBleManger != null ) {
            // The manager is disconnected before it is quit. Setting the field to null afterwards
            // makes the next command method build a new XBleManager.
            mBleManger.disconnect();

            mBleManger.quit();
            mBleManger = null;
        }
    }


    /**
     * 读取当前步数数据
     */
    public void readWatchStepData ( ) {
        // The same rebuild-if-null guard that every command method uses after disConnectDevice.
        if ( mBleManger == null )
            mBleManger = new XBleManager(MyApplication.getInstance());

        // A per-read request: the command bytes from BongTools.readTodaySummary are written and
        // the reply arrives in onReceive, not in onCommandSuccess.
        XPerReadRequest stepRequest = new XPerReadRequest(
                BongTools.readTodaySummary(),
                new XPerReadResponse() {
                    @Override
                    public void onCommandSuccess ( ) {

                    }

                    @Override
                    public void onReceive (byte[] value) {
                        // The reply is handled as hex text, two characters per byte.
                        String step = BongTools.bytesToHexString(value);
                        // Only a 12-byte reply (24 hex characters) is parsed, and only while a
                        // listener is set. Any other length, or no listener, skips parsing, the
                        // callbacks and the write-back below.
                        if ( null != bongListener && !Tools.isEmptyString(step) && step.length() == 24 )
                            try {
                                // Each field is 8 hex digits parsed as an unsigned 32-bit value
                                // and then cast to int. For example, "0000006400001F4000000BB8"
                                // gives cal 100, steps 8000 and dis 3000.
                                int cal = (int) Long.parseLong(step.substring(0,
                                                                              8),
                                                               16);
                                int steps = (int) Long.parseLong(step.substring(8,
                                                                                16),
                                                                 16);
                                int dis = (int) Long.parseLong(step.substring(16),
                                                               16);
                                // The listener gets the values in the order steps, cal, dis, which
                                // is not the order of the fields in the reply.
                                bongListener.onStepReceived2(steps,
                                                             cal,
                                                             dis);

                                // Number 1 is reported only after onStepReceived2 has returned
                                // without throwing, because both calls share one try block.
                                bongListener.onReadOver2(1);

                                //----------------向设备写入当天的各项综合数据----------------------
                                syncSumToDevice(cal,
                                                steps,
                                                dis);

                            } catch ( Exception e ) {

                            }
                    }

                    @Override
                    public void onError (
                            Exception e) {
                        Log.e(TAG,
                              "onError: ",
                              e);
                    }
                });
        // Adding the request only queues it; the result arrives later in the callbacks above.
        mBleManger.addRequest(stepRequest);
    }

    //将当前数据量cal，step,dis同步到手环中
    public void syncSumToDevice (int cal,
                                 int steps,
                                 int dis) {
        // Also called by readWatchStepData with the values it has just parsed, so the same totals
        // are written back to the band.
        if ( mBleManger == null ) {
            mBleManger = new XBleManager(MyApplication.getInstance());
        }

        // BongCoder builds the write payload from the three totals.
        byte[] writeSummaryData = BongCoder.encodePostSummery(cal,
                                                              steps,
                                                              dis);
        // Both callbacks are empty, so this write reports no completion number to the listener and
        // any error is lost silently.
        mBleManger.addRequest(new XWriteRequest(writeSummaryData,
                                                new XResponse() {
                                                    @Override
                                                    public void onCommandSuccess ( ) {

                                                    }

                                                    @Override
                                                    public void onError (
                                                            Exception e) {

                                                    }
                                                }));
    }

    /**
     * Reads the battery level, reports it with number 2, and can also start the service's history
     * sync.
     */
    public void readWatchEleData ( ) {
        if ( mBleManger == null ) {
            mBleManger = new XBleManager(MyApplication.getInstance());
        }

        XPerReadRequest eleRequest = new XPerReadRequest(
                BongTools.readWatchElectricity(),
                new XPerReadResponse() {
                    @Override
                    public void onCommandSuccess ( ) {

                    }

                    @Override
                    public void onReceive (
                            byte[] value) {
                        // A reply needs at least 11 bytes, because the level is taken from index
                        // 10. Shorter or null replies are ignored.
                        if ( value != null && value.length > 10 ) {
                            // Masking with 0xFF turns the signed byte into 0 to 255. For example,
                            // byte 0x9C (-100 as a Java byte) becomes 156.
                            int ele = value[10] & 0xFF;
                            if ( null != bongListener ) {
                                try {
                                    // The level is delivered before number 2, and both are skipped
                                    // when no listener is set.
                                    bongListener.onElectricReceived2(ele);

                                    bongListener.onReadOver2(2);
                                } catch ( Exception e ) {

                                }
                            }

                            // History sync runs only when Constant.isBongReadOverHistoryData is
                            // true and Constant.oneSyncOver is false. It does not depend on a
                            // listener being set.
                            if ( Constant.isBongReadOverHistoryData ) {
                                if ( !Constant.oneSyncOver ) {
                                    // The service is given this worker's manager so that the sync
                                    // uses the same BLE session and request queue.
                                    mBluetoothLeService.syncData(mBleManger);
                                }

                            }
                        }
                    }

                    @Override
                    public void onError (
                            Exception e) {
                        Log.e(TAG,
                              "onError: ",
                              e);
                    }
                });
        mBleManger.addRequest(eleRequest);
    }


    //显示手环 绑定ui
    public void showBindToWatch ( ) {
        if ( mBleManger == null ) {
            mBleManger = new XBleManager(MyApplication.getInstance());
        }

        // Write request built from BongTools.showWatchBindUI. Number 3 is reported on success, and
        // a failure is only logged, so the listener never hears of it.
        XWriteRequest mXWriteRequest = new XWriteRequest(
                BongTools.showWatchBindUI(),
                new XResponse() {
                    @Override
                    public void onCommandSuccess ( ) {
                        if ( null != bongListener ) {
                            try {
                                bongListener.onReadOver2(3);
                            } catch ( Exception e ) {

                            }
                        }
                    }

                    @Override
                    public void onError (
                            Exception e) {
                        Log.e("-------------BongNewWorker:",
                              "onError: ",
                              e);
                    }
                });
        mBleManger.addRequest(mXWriteRequest);
    }

    //显示成功绑定 ui
    public void showBindToWatchSuccess ( ) {
        if ( mBleManger == null ) {
            mBleManger = new XBleManager(MyApplication.getInstance());
        }

        // Same pattern as showBindToWatch with the bind-success bytes. It reports number 4.
        XWriteRequest mXWriteRequest = new XWriteRequest(
                BongTools.showWatchBindUISuccess(),
                new XResponse() {
                    @Override
                    public void onCommandSuccess ( ) {
                        if ( null != bongListener ) {
                            try {
                                bongListener.onReadOver2(4);
                            } catch ( Exception e ) {

                            }
                        }
                    }

                    @Override
                    public void onError (
                            Exception e) {
                        Log.e("-------------BongNewWorker:",
                              "onError: ",
                              e);
                    }
                });
        mBleManger.addRequest(mXWriteRequest);
    }

    /**
     * The whole alarm list is encoded by BongTools.alaramSetting into one write. Number 5 is
     * reported when it succeeds.
     */
    public void setAlarm (
            List<AlaramSettings> alarmSettings) {
        if ( mBleManger == null ) {
            mBleManger = new XBleManager(MyApplication.getInstance());
        }

        XWriteRequest mXWriteRequest = new XWriteRequest(
                BongTools.alaramSetting(alarmSettings),
                new XResponse() {
                    @Override
                    public void onCommandSuccess ( ) {
                        if ( null != bongListener ) {
                            try {
                                bongListener.onReadOver2(5);
                            } catch ( Exception e ) {

                            }
                        }
                    }

                    @Override
                    public void onError (
                            Exception e) {
                        Log.e("-------------BongNewWorker:",
                              "onError: ",
                              e);
                    }
                });
        mBleManger.addRequest(mXWriteRequest);
    }


    public void setUserInfoToWatch (int height,
                                    int weight,
                                    int age,
                                    int gender) {
        if ( mBleManger == null ) {
            mBleManger = new XBleManager(MyApplication.getInstance());
        }

        // The four values go to BongTools.setUserInfoToWatch unchanged. Number 6 is reported on
        // success.
        XWriteRequest mXWriteRequest = new XWriteRequest(BongTools.setUserInfoToWatch(
                height,
                weight,
                age,
                gender),
                                                         new XResponse() {
                                                             @Override
                                                             public void onCommandSuccess ( ) {
                                                                 if ( null != bongListener ) {
                                                                     try {
                                                                         bongListener.onReadOver2(6);
                                                                     } catch ( Exception e ) {

                                                                     }
                                                                 }
                                                             }

                                                             @Override
                                                             public void onError (
                                                                     Exception e) {
                                                                 Log.e(
                                                                         "-------------BongNewWorker:",
                                                                         "onError: ",
                                                                         e);
                                                             }
                                                         });
        mBleManger.addRequest(mXWriteRequest);
    }

    //-------------信息推送设置--------------------------------
    public void setWatchMessageRemind (boolean call,
                                       boolean email,
                                       boolean message,
                                       boolean weixin) {
        // Sets which kinds of phone notification the band should show.
        if ( mBleManger == null ) {
            mBleManger = new XBleManager(MyApplication.getInstance());
        }

        // The four flags are encoded into one write. Number 7 is reported on success.
        XWriteRequest mXWriteRequest = new XWriteRequest(BongTools.setWatchMessageRemind(
                call,
                email,
                message,
                weixin),
                                                         new XResponse() {
                                                             @Override
                                                             public void onCommandSuccess ( ) {
                                                                 if ( null != bongListener ) {
                                                                     try {
                                                                         bongListener.onReadOver2(7);
                                                                     } catch ( Exception e ) {

                                                                     }
                                                                 }
                                                             }

                                                             @Override
                                                             public void onError (
                                                                     Exception e) {
                                                                 Log.e(
                                                                         "-------------BongNewWorker:",
                                                                         "onError: ",
                                                                         e);
                                                             }
                                                         });
        mBleManger.addRequest(mXWriteRequest);
    }

    //恢复出厂设置
    public void resettingWatchDefault ( ) {
        // Factory reset of the band. It reports number 9.
        if ( mBleManger == null ) {
            mBleManger = new XBleManager(MyApplication.getInstance());
        }

        // Sent as a per-read request, so completion is signalled from onReceive when a reply
        // arrives, not from onCommandSuccess.
        XPerReadRequest resetRequest = new XPerReadRequest(
                BongTools.resettingWatchDefault(),
                new XPerReadResponse() {
                    @Override
                    public void onCommandSuccess ( ) {

                    }

                    @Override
                    public void onReceive (
                            byte[] value) {
                        if ( null != bongListener ) {
                            try {
                                // The reply bytes are not inspected: any reply counts as done and
                                // reports number 9.
                                bongListener.onReadOver2(9);
                            } catch ( Exception e ) {

                            }
                        }
                    }

                    @Override
                    public void onError (
                            Exception e) {
                        Log.e("-------------BongNewWorker:",
                              "onError: ",
                              e);
                    }
                });
        mBleManger.addRequest(resetRequest);
    }

    //设置当前时间
    public void setLocalTime ( ) {

        if ( mBleManger == null ) {
            mBleManger = new XBleManager(MyApplication.getInstance());
        }

        // The command bytes come from BongTools.setLocalTime at the moment this request is built.
        // Number 10 is reported on success.
        XWriteRequest mXWriteRequest = new XWriteRequest(BongTools.setLocalTime(),
                                                         new XResponse() {
                                                             @Override
                                                             public void onCommandSuccess ( ) {
                                                                 if ( null != bongListener ) {
                                                                     try {
                                                                         bongListener.onReadOver2(10);
                                                                     } catch ( Exception e ) {

                                                                     }
                                                                 }

                                                             }

                                                             @Override
                                                             public void onError (
                                                                     Exception e) {
                                                                 Log.e(
                                                                         "-------------BongNewWorker:",
                                                                         "onError: ",
                                                                         e);
                                                             }
                                                         });
        mBleManger.addRequest(mXWriteRequest);
    }

    //设置手环 显示语言
    public void setWatchShowLanguage (boolean isChinese) {
        if ( mBleManger == null ) {
            mBleManger = new XBleManager(MyApplication.getInstance());
        }

        // Number 8 is reported here, although the method comes after setLocalTime, which reports
        // 10.
        XWriteRequest mXWriteRequest = new XWriteRequest(BongTools.setWatchShowLanguage(
                isChinese),
                                                         new XResponse() {
                                                             @Override
                                                             public void onCommandSuccess ( ) {
                                                                 if ( null != bongListener ) {
                                                                     try {
                                                                         bongListener.onReadOver2(8);
                                                                     } catch ( Exception e ) {

                                                                     }
                                                                 }
                                                             }

                                                             @Override
                                                             public void onError (
                                                                     Exception e) {
                                                                 Log.e(
                                                                         "-------------BongNewWorker:",
                                                                         "onError: ",
                                                                         e);
                                                             }
                                                         });
        mBleManger.addRequest(mXWriteRequest);
    }


    /**
     * 向手环推送消息：依次写入 2A（类型）、2B（内容）、2D 三条指令
     */
    public void sendMessageToWatch (int type,
                                    String content,
                                    String title) {
        if ( mBleManger == null ) {
            mBleManger = new XBleManager(
                    MyApplication.getInstance());
        }

        // First frame: "2A", then a type byte for types 4, 5 or 6, then the fixed suffix. For type
        // 5 this gives "2A050000000100", which is 7 bytes.
        StringBuilder typeStr = new StringBuilder();
        typeStr.append("2A");
        // A type other than 4, 5 or 6 appends no type byte, so the frame becomes "2A0000000100",
        // one byte shorter.
        if ( type == 4 ) {
            typeStr.append("04");
        } else if ( type == 5 ) {
            typeStr.append("05");
        } else if ( type == 6 ) {
            typeStr.append("06");
        }
        typeStr.append("00000001")
               .append("00");
        // Each of the three frames reports number 11 when it succeeds, so a fully sent message
        // gives three onReadOver2(11) calls.
        XWriteRequest XWriteRequest = new XWriteRequest(
                BongTools.hexStringToBytes(typeStr.toString()),
                new XResponse() {
                    @Override
                    public void onCommandSuccess ( ) {
                        if ( null != bongListener ) {
                            try {
                                bongListener.onReadOver2(
                                        11);
                            } catch ( Exception e ) {

                            }
                        }

                    }

                    @Override
                    public void onError (
                            Exception e) {
                        Log.e(
                                "-------------BongNewWorker:",
                                "onError: ",
                                e);
                    }
                });
        // The three frames are added one after another on the same manager, so they are queued in
        // the order 2A, 2B, 2D.
        mBleManger.addRequest(XWriteRequest);


        // Second frame: "2B" followed by the hex form of the content bytes.
        typeStr = new StringBuilder();
        typeStr.append("2B");
        // Empty content still sends a frame, made of the "2B" byte alone.
        if ( Tools.isEmptyString(content) ) {
            typeStr.append("");
        } else {
            // content.getBytes uses the platform default charset. Its bytes are turned into a
            // binary string and then into hex before hexStringToBytes turns them back into bytes.
            typeStr.append(BongTools.binaryString2hexString(
                    BongTools.getBinaryStrFromByteArr(
                            content.getBytes())));
        }

        mBleManger.addRequest(new XWriteRequest(
                BongTools.hexStringToBytes(typeStr.toString()),
                new XResponse() {
                    @Override
                    public void onCommandSuccess ( ) {
                        if ( null != bongListener ) {
                            try {
                                bongListener.onReadOver2(
                                        11);
                            } catch ( Exception e ) {

                            }
                        }
                    }

                    @Override
                    public void onError (
                            Exception e) {
                        Log.e("-------------BongNewWorker:",
                              "onError: ",
                              e);
                    }
                }));

        // Third frame: the single "2D" byte with no payload.
        typeStr = new StringBuilder();
        typeStr.append("2D");
        mBleManger.addRequest(new XWriteRequest(
                BongTools.hexStringToBytes(typeStr.toString()),
                new XResponse() {
                    @Override
                    public void onCommandSuccess ( ) {
                        if ( null != bongListener ) {
                            try {
                                bongListener.onReadOver2(
                                        11);
                            } catch ( Exception e ) {

                            }
                        }
                    }

                    @Override
                    public void onError (
                            Exception e) {
                        Log.e("-------------BongNewWorker:",
                              "onError: ",
                              e);
                    }
                }
        ));
    }

    /**
     * 取消震动
     */
    public void cancelWatchShock ( ) {
        // Write built from BongTools.cancelWatchShock. Number 12 is reported on success.
        if ( mBleManger == null ) {
            mBleManger = new XBleManager(MyApplication.getInstance());
        }
        mBleManger.addRequest(new XWriteRequest(
                BongTools.cancelWatchShock(),
                new XResponse() {
                    @Override
                    public void onCommandSuccess ( ) {
                        if ( null != bongListener ) {
                            try {
                                bongListener.onReadOver2(
                                        12);
                            } catch ( Exception e ) {
                            }
                        }
                    }

                    @Override
                    public void onError (
                            Exception e) {
                        Log.e("-------------BongNewWorker:",
                              "onError: ",
                              e);
                    }
                }));
    }

    /**
     * 查询手环软件版本
     */
    public void searchWatchVersion ( ) {
        if ( mBleManger == null ) {
            mBleManger = new XBleManager(MyApplication.getInstance());
        }
        // Per-read request. The firmware version is parsed from the reply in onReceive.
        mBleManger.addRequest(new XPerReadRequest(
                BongTools.readWatchVersion(),
                new XPerReadResponse() {
                    @Override
                    public void onCommandSuccess ( ) {

                    }

                    @Override
                    public void onReceive (
                            byte[] value) {
                        // Hex text of the reply, two characters per byte.
                        String hexStr = BongTools.bytesToHexString(
                                value);
                        // Only a 20-byte reply (40 hex characters), received while a listener is
                        // set, is parsed and saved.
                        if ( null != bongListener &&
                                !Tools.isEmptyString(hexStr) &&
                                hexStr.length() == 40 ) {
                            // Characters 12 to 14 and 14 to 16 are reply bytes 6 and 7.
                            String siv = hexStr.substring(12,
                                                          14);//大版本
                            String liv = hexStr.substring(14,
                                                          16);//小版本
                            // Each byte is printed in decimal and the two are joined with a dot.
                            // For example, "03" and "0A" give "3.10".
                            String iv = Integer.parseInt(siv,
                                                         16) +
                                    "." + Integer.parseInt(liv,
                                                           16);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("watch_version",
                                             iv);
                            // commit writes the preference synchronously on the thread that
                            // delivered the reply.
                            editor.commit();
                        }
                        // Number 16 is reported for any reply while a listener is set, including
                        // replies of the wrong length that stored no version.
                        if ( null != bongListener ) {
                            try {
                                bongListener.onReadOver2(16);
                            } catch ( Exception e ) {
                            }
                        }
                    }

                    @Override
                    public void onError (
                            Exception e) {
                        Log.e("-------------BongNewWorker:",
                              "onError: ",
                              e);
                    }
                }));
    }

    /**
     * 升级手环
     */
    public void toUpdateWatch ( ) {
        // Uses the stored address. With none stored, no upgrade starts and no broadcast is sent.
        address = sp.getString("address",
                               "");
        if ( address.length() > 0 ) {
            // The package is always expected at Constant.commonPath + "/bong.zip". The existence
            // check only logs, and the upgrade is started either way.
            File file2 = new File(
                    Constant.commonPath + "/bong.zip");
            if ( file2.exists() ) {
                Log.e("--------------",
                      "上传的文件存在");
            }

            // Upgrade goes through BongUpgrade with the address and file path, not through
            // mBleManger's request queue.
            BongUpgrade bongUp = new BongUpgrade(address,
                                                 MyApplication.getInstance(),
                                                 Constant.commonPath +
                                                         "/bong.zip");
            // Results are sent with sendBroadcast on the application context, not through
            // LocalBroadcastManager or the listener, so receivers must register for these actions
            // globally. Progress, preparation and retries are only logged.
            bongUp.startUpdate(new BongUpgrade.UpdateCallBack() {
                @Override
                public void onError (
                        Exception e) {
                    // Any upgrade error is turned into the same "UPDATE_WATCH_ERROR" action. The
                    // exception itself is not put in the intent.
                    Intent it = new Intent(
                            "UPDATE_WATCH_ERROR");
                    MyApplication.getInstance()
                                 .sendBroadcast(it);
                }

                @Override
                public void onProgress (int index,
                                        int total) {
                    Log.d(TAG,
                          "onProgress() called with: " +
                                  "index = [" +
                                  index +
                                  "], total = [" +
                                  total +
                                  "]");
                }

                @Override
                public void onPrepare (
                        String currentStatus) {
                    Log.d(TAG,
                          "onPrepare() called with: " +
                                  "currentStatus = [" + currentStatus +
                                  "]");
                }

                @Override
                public void onSuccess ( ) {
                    Log.e("-------实际手环成功:",
                          "onSuccess");

                    // Success is signalled with "UPDATE_WATCH_SUCCESS_END", with no extras.
                    Intent it = new Intent(
                            "UPDATE_WATCH_SUCCESS_END");
                    MyApplication.getInstance()
                                 .sendBroadcast(it);
                }

                @Override
                public void onTryTimes (
                        int index) {
                    Log.d(TAG,
                          "onTryTimes() called with: " +
                                  "index = [" +
                                  index +
                                  "]");

                }
            });
        }
    }


    /**
     * Same upgrade flow, but with a caller-supplied address and an extra false argument to
     * BongUpgrade. The address must not be null, because length() is called on it; an empty string
     * does nothing.
     */
    public void toUpdateWatch (String address) {
        if ( address.length() > 0 ) {
            File file2 = new File(
                    Constant.commonPath + "/bong.zip");
            if ( file2.exists() ) {
                Log.e("--------------",
                      "上传的文件存在");
            }

            BongUpgrade bongUp = new BongUpgrade(address,
                                                 MyApplication.getInstance(),
                                                 Constant.commonPath +
                                                         "/bong.zip",
                                                 false);
            // Reports through the same two broadcast actions as the no-argument overload.
            bongUp.startUpdate(new BongUpgrade.UpdateCallBack() {
                @Override
                public void onError (
                        Exception e) {
                    Intent it = new Intent(
                            "UPDATE_WATCH_ERROR");
                    MyApplication.getInstance()
                                 .sendBroadcast(it);
                }

                @Override
                public void onProgress (int index,
                                        int total) {
                    Log.d(TAG,
                          "onProgress() called with: " +
                                  "index = [" +
                                  index +
                                  "], total = [" +
                                  total +
                                  "]");
                }

                @Override
                public void onPrepare (
                        String currentStatus) {
                    Log.d(TAG,
                          "onPrepare() called with: " +
                                  "currentStatus = [" + currentStatus +
                                  "]");
                }

                @Override
                public void onSuccess ( ) {
                    Log.e("-------实际手环成功:",
                          "onSuccess");

                    Intent it = new Intent(
                            "UPDATE_WATCH_SUCCESS_END");
                    MyApplication.getInstance()
                                 .sendBroadcast(it);
                }

                @Override
                public void onTryTimes (
                        int index) {
                    Log.d(TAG,
                          "onTryTimes() called with: " +
                                  "index = [" +
                                  index +
                                  "]");

                }
            });
        }
    }

    // 连接服务
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        // Runs when the asynchronous bind from init completes. From then on, connect success can
        // reach the listener and readWatchEleData can start the sync.
        @Override
        public void onServiceConnected ( ComponentName name,
                                         IBinder service) {
            // The cast to BongNewService.LocalBinder works because the bound service runs in this
            // process and returns that binder.
            mBluetoothLeService = (( BongNewService.LocalBinder) service)
                    .getService();
        }

        // Only logs. mBluetoothLeService keeps its last value.
        @Override
        public void onServiceDisconnected ( ComponentName name) {
            Log.e("========开启蓝牙服务失败",
                  "");
        }
    };

    /**
     * Receives the local state-change broadcast registered in init and keeps curConnected in step
     * with it.
     */
    private BroadcastReceiver mBleStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive (
                Context context,
                Intent intent) {
            // The state is read from the "state" string extra. A missing extra gives null.
            final String state = intent.getStringExtra("state");

            // TextUtils.equals accepts null, so a missing or null state, or any value other than
            // "CONNECTED", sets curConnected to false.
            if ( TextUtils.equals(state,
                                  "CONNECTED") ) {
                curConnected = true;
            } else {
                curConnected = false;
            }
        }
    };
}
