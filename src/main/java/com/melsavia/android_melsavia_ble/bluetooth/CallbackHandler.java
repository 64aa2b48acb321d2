/*
 * Dispatches BLE events posted as Messages: msg.what selects the event and msg.obj, an Object[]
 * packed by the sender, carries its arguments, which are cast before one of six callback methods
 * is called. The callbacks do nothing here, so a subclass overrides the ones it needs. The
 * no-argument constructor binds the handler to the Looper of the thread that creates it, so the
 * callbacks run on that thread.
 */
package com.melsavia.android_melsavia_ble.bluetooth;

import android.os.Handler;
import android.os.Message;

import com.melsavia.android_melsavia_ble.common.Constants;
import com.melsavia.android_melsavia_ble.model.DateUtil;
import com.melsavia.android_melsavia_ble.model.WristBand;
import com.melsavia.android_melsavia_ble.utils.LogUtil;
import com.melsavia.android_melsavia_ble.utils.Util;

/**
 * 数据回调handker
 */
public class CallbackHandler extends Handler{
    /**
     * 搜索到设备
     */
    public final static int SCAN_FLAG = 1;
    /**
     * 写数据的回调
     */
    public final static int CHARACTIC_FLAG = 2;
    /**
     * 连接状态改变的回调
     */
    public final static int CONNECT_FLAG = 3;
    /**
     * 手环数据推送回调
     */
    public final static int DATA_FLAG = 4;
    /**
     * 心跳的回调
     */
    public final static int HEART_RATE_FLAG = 5;
    /**
     * onServicesDiscovered status 回调值
     */
    public final static int SERVICESDISCOVERED = 6;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Object[] objs;
        boolean isBinder;
        switch (msg.what) {
            case SCAN_FLAG:
            	// Expects objs[0] to be a WristBand; any other type throws ClassCastException
            	// here.
            	objs = (Object[]) msg.obj;
            	WristBand wristBand = (WristBand) objs[0];
                onWristBandFindNewAgreement(wristBand);
                break;
            case CHARACTIC_FLAG:
            	// This event carries no payload, so msg.obj is never read.
            	onCharacteristicWriteData();
                break;
            case CONNECT_FLAG:
            	objs = (Object[]) msg.obj;
            	// Unboxing the Boolean means a null in objs[0] would throw NullPointerException.
            	isBinder = (Boolean) objs[0];
            	connectStatue(isBinder);
                break;
            case DATA_FLAG:
            	objs = (Object[]) msg.obj;
            		
            	byte successFlag = 0;
            	byte[] data = null;
            	// The normal case is a Byte flag and a byte[] payload; if the flag was boxed as an
            	// Integer, the Byte cast throws and the catch branch delivers the data instead.
            	try {
					successFlag = (Byte) objs[0];
					 
					data = (byte[]) objs[1];
				} catch (ClassCastException e) {
					// Debug-only logging writes objs[0], the thread name and each stack frame to
					// LogUtil.file, and each frame to a date-prefixed error file via
					// Util.write2SDFromInput. Any exception from this logging is printed and
					// swallowed, so the data is still delivered.
					if (Constants.Debug.DEBUG) {
						try{
							LogUtil.file(objs[0]+"Thread:"+Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
							StackTraceElement[] stackTraceElements = e.getStackTrace();
							for (StackTraceElement stackTraceElement : stackTraceElements) {
								Util.write2SDFromInput("BLE/", new DateUtil().getYyyyMMddDate()+ERROR_FILE, Util.StringTOInputStream("\n"+stackTraceElement.toString()));
								LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
							}
								
						}catch (Exception e2) {
							e2.printStackTrace();
						}
					}
					// the flag may arrive as an Integer instead of a Byte
					dataFromWristband((Integer) objs[0], (byte[]) objs[1]);
					// Leaving the switch here keeps dataFromWristband from being called a second
					// time below.
					break;
				}
            	
            	dataFromWristband(successFlag, data);
                break;
            case HEART_RATE_FLAG:
            	objs = (Object[]) msg.obj;
            	// Both values are unboxed when passed to heartTotalAndCur, so a null entry would
            	// throw NullPointerException.
            	Integer total = (Integer) objs[0];
            	Integer current = (Integer) objs[1];
                heartTotalAndCur(total, current);
                break;
            case SERVICESDISCOVERED:
            	objs = (Object[]) msg.obj;
            	// Forwards the status integer that the sender packed from its service discovery
            	// result.
            	discoveredServices((Integer) objs[0]);
            	break;
        }
    }

     

    public CallbackHandler(){
    }

    /**
     * Directory and file names used by the debug error logging in the DATA_FLAG branch.
     */
    private final String LOG_FILE_DIR = "Melsavia/";
    private final String ERROR_FILE = "error.txt";
    private final String WRITE_FILE ="write.txt";
    private final String NOTIFY_FILE ="notify.txt";
    private final String BLE_FILE = "ble.txt";

    /**
     * 扫描回调
     * @param wristBand
     */
    public void onWristBandFindNewAgreement(WristBand wristBand){

    }

    /**
     * 写数据回调
     */
    public void onCharacteristicWriteData(){
    	
    }

    /**
     * 手环推送数据回调
     * @param result
     * @param data
     */
    public void dataFromWristband(int result, byte[] data){
    	
    }

    /**
     * 手环连接状态改变
     * @param isConnect
     */
    public void connectStatue(boolean isConnect){

    }

    /**
     * 心跳的回调
     * @param total 总心率数
     * @param now 当前心率
     */
    public void heartTotalAndCur(int total, int now) {
    }
    /**
     * onServicesDiscovered status返回的值
     * @param status
     */
    public void discoveredServices(int status){
    	
    }
}
