/*
 * Keeps one application-wide link to the bound AirBLEService and turns its band notifications into
 * AirServiceListener calls. getAirServiceWorker builds the instance and registers a receiver for
 * "mil.bt" and incoming-SMS broadcasts. connectDevice binds the service with the address stored in
 * preferences, and onServiceConnected keeps the service object. Only a later "mil.bt" broadcast
 * with cmd 1 attaches bleNotification and reports onReady. A settings read then drives a chain:
 * settings, optionally historical sport data, then sleep data, ending with onReadOver.
 */
package com.cyviro.traderunion.util;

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
import com.cyviro.traderunion.itf.AirServiceListener;
import com.cyviro.traderunion.service.AirBLEService;
import com.drariro.air.ble.MilPreference;
import com.drariro.air.ble.OnBleNotification;
import com.drariro.air.ble.Raw;
import com.drariro.air.ble.Sleep;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AirServiceWorker {
	
	//数据解析回调
		public Handler handler;
		/**
		 * Private so that getAirServiceWorker is the only way to obtain the shared instance.
		 */
		private AirServiceWorker(){}
		/**
		 * 提供单例实现方法的静态方法
		 */
		private static AirServiceWorker instance;
		/**
		 * Creates the instance lazily and runs init only on that first call, so the broadcast
		 * receiver is registered once against the application context.
		 */
		public static AirServiceWorker getAirServiceWorker(){
			if(instance==null){
				instance=new AirServiceWorker();
				instance.init();
			}
			return instance;
		}
	/**
	 * The "address" key holds the band address; connectDevice and the cmd 1 broadcast act only
	 * when it is non-empty.
	 */
	private SharedPreferences sp;
	/**
	 * Set in onServiceConnected and cleared by disConnectDevice or setAriServiceWorkerNull;
	 * callers check it for null because binding completes asynchronously.
	 */
	public AirBLEService bleService=null;
	public boolean airServiceOn=false;
	private AirServiceListener listener;
	public void setAriServiceWorkerNull(){
		// Teardown happens only while a service named AirBLEService is running and connected;
		// otherwise bleService is left as it is.
		if (Tools.isServiceRunning(MyApplication.getInstance(), "AirBLEService") && bleService != null) {
			bleService.onDestroy();
			bleService=null;
		}
	}
	public void setListener(AirServiceListener listener){
		this.listener = listener;
	}
	private void init(){
		sp = MyApplication.getInstance().getSp();
		IntentFilter filter = new IntentFilter();
		filter.addAction("mil.bt");
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		MyApplication.getInstance().registerReceiver(btReceiver, filter);
	}
	/**
	 * The handler receives the band's call-phone event; removeHandler clears it so later events
	 * are dropped.
	 */
	public void setHandler(Handler handler){
		this.handler = handler;
	}
	public void removeHandler(){
		this.handler =null;
	}
	/**
	 * Binds rather than starts the service: BIND_AUTO_CREATE creates it if needed, and the address
	 * extra tells it which band to use. Nothing happens when no address is stored.
	 */
	public void connectDevice(){
		if(sp.getString("address", "").length() > 0){
			Log.e("========开始开启蓝牙服务,蓝牙地址是:", sp.getString("address", ""));
			Intent i = new Intent(MyApplication.getInstance(),AirBLEService.class);
			i.putExtra("address", sp.getString("address", ""));
			MyApplication.getInstance().bindService(i, mServiceConnection,
					Context.BIND_AUTO_CREATE);
		}
	}
	public void disConnectDevice(){
		// Android throws IllegalArgumentException if this connection was never bound, so call this
		// only after connectDevice has bound it.
		MyApplication.getInstance().unbindService(mServiceConnection);
		bleService = null;
		airServiceOn = false;
	}
	@SuppressWarnings("rawtypes")
	ServiceConnection mServiceConnection = new ServiceConnection() {
		
		public void onServiceDisconnected(ComponentName name) {
			Log.e("onServiceDisconnected","连接蓝牙的服务启动失败..");
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			// Only a LocalBinder yields the service object; any other binder leaves bleService
			// unchanged.
			if (service instanceof AirBLEService.LocalBinder) {
				bleService = ((AirBLEService.LocalBinder) service).getService();
				Log.e("=======服务开启成功onServiceConnected", "开始readDeviceConfig");
			}
		}
	};
	OnBleNotification bleNotification = new OnBleNotification() {
		@Override
		public void onSetTime() {
			System.out.println("设置时间成功");
		}

		@Override
		public void onSettingsChanged(int index) {
			System.out.println(index);
			Log.e("---------------------onSettingsChanged:", index+"");
		}

		// Each map key becomes one line of a summary text. The alarm keys are also forwarded to
		// the listener, and unknown keys are ignored.
		@Override
		public void onGetSettings(HashMap map, MilPreference preference) {
			Log.e("==========onGetSettings","onGetSettings");
			StringBuffer sb = new StringBuffer();
			@SuppressWarnings("unchecked")
			Set<Map.Entry<String, Object>> entrySet = map.entrySet();
			for (Map.Entry<String, Object> entry : entrySet) {
				String key = entry.getKey();
				switch (key) {
				case "liftwrist":
					sb.append("抬腕显示："+entry.getValue()+(entry.getValue().toString().equals("1") ? "开":"关")+"\n");
					break;

				case "oneAlarmWeek":
					// The value is a dash-separated on/off list, passed to the listener unchanged
					// as alarm 1's weekdays.
					sb.append("闹钟一工作时间："+getWeek(entry.getValue().toString())+"\n");
					if(listener!=null){
						listener.onAlarmWeek(1, entry.getValue().toString());
					}
					break;

				case "twoAlarmWeek":
					sb.append("闹钟二工作时间："+getWeek(entry.getValue().toString())+"\n");
					if(listener!=null){
						listener.onAlarmWeek(2, entry.getValue().toString());
					}
					break;

				case "steplen":
					sb.append("步长："+entry.getValue()+"\n");
					break;
				case "languge":
					sb.append("当前语言："+(entry.getValue().toString().equals("1")? "中文":"英文")+"\n");
					break;
				case "Vibrate":
					sb.append("振动开关："+entry.getValue()+(entry.getValue().toString().equals("1") ? "开":"关")+"\n");
					break;
				case "pressVibrate":
					sb.append("触摸振动："+entry.getValue()+(entry.getValue().toString().equals("1") ? "开":"关")+"\n");
					break;
				case "deviceName":
					sb.append("蓝牙名称："+entry.getValue()+"\n");
					break;
				case "deviceId":
					sb.append("设备号："+entry.getValue()+"\n");
					break; 
				case "hexVer":
					sb.append("固件版本："+entry.getValue()+"\n");
					break;
				case "AlarmsSettings":
				// Expects at least six bytes: switch, hour and minute for alarm 1, then the same
				// for alarm 2, where a switch of 1 means on. For example {1,7,30,0,22,0} gives
				// alarm 1 on at 7:30 and alarm 2 off at 22:0.
				byte b[] = (byte[]) entry.getValue(); 				
					alarm1Switch = b[0];
					alarm1Hour = b[1];
					alarm1Minute = b[2];
					alarm2Switch = b[3];
					alarm2Hour = b[4];
					alarm2Minute = b[5];
					
					sb.append("闹钟一："+(alarm1Switch==1?"开":"关")+"->"+alarm1Hour+":"+alarm1Minute+"\n");
					sb.append("闹钟二："+(alarm2Switch==1?"开":"关")+"->"+alarm2Hour+":"+alarm2Minute+"\n");
					if(listener!=null){
						listener.onAlarmData(alarm1Switch, alarm2Switch, alarm1Hour, alarm1Minute, alarm2Hour, alarm2Minute);
					}
					break;
				default:
					break;
				}
			}
			// Constant.isReadSport is a one-shot flag. When set, the read continues with sport
			// data and the flag is cleared, so onReadOver arrives later from onGetSleepData;
			// otherwise the read ends here.
			if(bleService!=null&&Constant.isReadSport){
				bleService.getSpData();
				Constant.isReadSport = false;
			}else if(listener!=null){
				listener.onReadOver();
			}
		}

		@Override
		public void onGetCurSp(long step, long distance,
				long calories,long bat) {
			String stepStr = "==="+step;//辅助代码
			Log.e("我是当前的运动数据:","步数:"+stepStr+"==电量:"+bat+"dis:"+distance+"cal:"+calories);
			System.out.println("0, \"当前步数：\" + arg0 + \"电量：\" + bat");
			if (listener != null) {
				listener.onStepReceived(step, distance, calories, bat);
			}
		}

		@Override
		public void onGetHisSp(String date, long step, long distance,
				long calories) {
			System.out.println("0, arg0 + \"步数：\" + arg1");
			Log.e("我是是的数据,我进来了:",date+":step:"+step+"dis:"+distance+"cal:"+calories);
			// Each historical day is saved through Tools before the listener sees it, so storage
			// does not depend on a listener being set.
			Tools.saveHisSportData(date, step, distance, calories);
			if (listener != null) {
				listener.onHisStepReceived(date, step, distance, calories);
			}
		}

		@Override
		public void onGetCallphone() {
			System.out.println("手环呼叫手机了");
			Log.e("---------手环呼叫手机了--", "手环呼叫手机了");
			if(handler!=null){
				// Message what is 0 and obj is a description text; it is delivered only while a
				// handler is registered.
				handler.obtainMessage(0, "手环呼叫手机").sendToTarget();
			}
		}

		@Override
		public void onDeviceoff() {
			System.out.println("设备关闭");
		}

		@Override
		public void onCrcError(byte cmd) {
			Log.e("onCrcError",cmd+"");
			Log.e("---------------------onCrcError:", cmd+"");
		}

		@Override
		public void onGetSleepData(Sleep sleep) {
			System.out.println(sleep == null ? "null" : ""+sleep.sleepHour);
			Log.e("我是读取睡眠的数据:","onGetSleepData");
			if (listener != null) {
				// sleep may be null and is passed on unchanged. onReadOver then ends the read
				// chain.
				listener.onSleepReceived(sleep);
				listener.onReadOver();
			}
		}

		@Override
		public void onStepLenSet() {
			System.out.println("步长");
		}

		@Override
		public void onAlarmSet() {
			System.out.println("闹钟");
			Log.e("---------------------闹钟的回调", "00000000");
		}

		@Override
		public void onAirDisplaySet() {
			System.out.println("显示");
		}

		@Override
		public void onGetRawSp(Raw[] raws) {

		}

		@Override
		public void onSpDataFinished() {
			Log.e("----------onSpDataFinished","onSpDataFinished");
			// Sleep data is requested only after all sport data has arrived, continuing the read
			// chain toward onGetSleepData.
			if(bleService!=null){
				bleService.GetSleep();
			}
		}

		@Override
		public void onGetAdvSp(long step, long dis, long cal) {
			System.out.println(step);
			Log.e("---------------------onSettingsChanged:", step+":"+dis+":"+cal);
		}

		@Override
		public void onAntiLostSet() {
			Log.e("onAntiLostSet","onAntiLostSet");
		}

		@Override
		public void onVibrateSet() {
			System.out.println("震动");
		}

		@Override
		public void onPressVibrateSet() {
			System.out.println("按下时是否震动");
		}
	};
	BroadcastReceiver btReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("mil.bt")) {
				int cmd = intent.getIntExtra("cmd", 0);
				Log.e("com==?","=====================================" + cmd);

				// Needs both a stored address and a bound service. If bleService is still null,
				// this broadcast is dropped and onReady is not sent.
				if ((cmd == 1) && sp.getString("address", "").length() > 0) {
					if (bleService != null) {
						Log.e("=====================我每次走广播了,这是蓝牙手环通信的广播,cmd=1","输出belservice:"+bleService.toString()+"====监听:"+String.valueOf(listener));
						bleService.setNotifyBt(bleNotification);
						airServiceOn = true;
						if (listener != null) {
							listener.onReady();
						}
					}
				}
			}
			if (intent.getAction().equals(ACTION)&&bleService!=null) {
				// The band is signalled through sendMsg before the SMS parts are read.
				bleService.sendMsg();
				Bundle bundle = intent.getExtras();
				Object messages[] = (Object[]) bundle.get("pdus");
				String sender = "";
				String message = "";
				// Parts are joined from the first sender only. The first PDU sets sender and body,
				// later parts from the same address are appended, and parts from other addresses
				// are skipped.
				if (messages != null && messages.length > 0) {
					SmsMessage smsMessage[] = new SmsMessage[messages.length];
					for (int n = 0; n < messages.length; n++) {
						smsMessage[n] = SmsMessage.createFromPdu((byte[]) messages[n]);
					}

					for (SmsMessage currentMessage : smsMessage) {
						if (sender.equals("")) {
							sender = currentMessage.getOriginatingAddress();
							message = currentMessage.getMessageBody();
						} else if (sender.equals(currentMessage
								.getOriginatingAddress())) {
						message += currentMessage.getMessageBody();
						}
					}
				}
			}
		}
	};
	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
	
	/**
	 * Last alarm settings decoded in onGetSettings, overwritten on every AlarmsSettings entry.
	 */
	byte alarm1Switch;
	byte alarm1Hour;
	byte alarm1Minute;
	byte alarm2Switch;
	byte alarm2Hour;
	byte alarm2Minute;
	String weekname[] = new String[] { "星期日", "星期一", "星期二", "星期三",
			"星期四", "星期五", "星期六" };
	/**
	 * Maps each dash-separated position to weekname and adds the day when that part is exactly
	 * "1"; index 0 is Sunday. For "0-1-0-0-0-0-1" it returns the Monday and Saturday names, each
	 * followed by a space. The input must have at most seven parts.
	 */
	private String getWeek(String str){
		String weeks_result = "";
		String s1[] = str.split("-");
		for(int i =0;i<s1.length;i++){
			if("1".equals(s1[i])){
				weeks_result = weeks_result+weekname[i]+" ";
			}
		}
		return weeks_result;
	}
	
}
