/*
 * Scans for nearby BLE bands, lets the user tap one, and walks it through connecting, binding and
 * registration before reporting the binding to the server. BLEListProvider passes scan results
 * through BLEListHandler into macList, which BleListAdapter displays. A tap hands the chosen
 * device to the shared BLEProvider from Bleservice and connects. The BLEProviderObserver
 * registered in onResume then receives provider events: a successful connect starts binding,
 * BoundContinue re-sends the bind request on a timer, and BoundSucess sends the time and user data
 * and then calls saveMacRequest. Each failure path clears the provider's device state and finishes
 * the screen.
 */
package com.cyviro.traderunion.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.android.bluetoothlegatt.BLEHandler;
import com.example.android.bluetoothlegatt.BLEListHandler;
import com.example.android.bluetoothlegatt.BLEListProvider;
import com.example.android.bluetoothlegatt.BLEProvider;
import com.example.android.bluetoothlegatt.proltrol.dto.LPDeviceInfo;
import com.example.android.bluetoothlegatt.wapper.BLEWapper;
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.adapter.BleListAdapter;
import com.cyviro.traderunion.module.DeviceVO;
import com.cyviro.traderunion.net.BindDeviceRequest;
import com.cyviro.traderunion.service.Bleservice;
import com.cyviro.traderunion.util.Constant;
import com.cyviro.traderunion.util.ServiceWorkerFactory;
import com.cyviro.traderunion.util.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/** 蓝牙初始连接使用的Activity */
public class BleListActivity extends BaseActivity implements android.view.View.OnClickListener {

	private static final String TAG = BleListActivity.class.getSimpleName();
	private ListView mListView;
	private List<DeviceVO> macList = new ArrayList<DeviceVO>();
	private BleListAdapter mAdapter;
	private LinearLayout backBtn;
	private BLEListProvider listProvider;
	private Dialog dialog;
	BLEProvider provider;
	public final static int REFRESH = 0x123;
	private Button refresh, btnExit;
	private String mac, macName;
	private SharedPreferences sp;
	private BluetoothDevice blumac;

	/**
	 * Counts scheduled bind resends for this activity instance; it is only incremented, so the
	 * sendcount_MAX limit covers the whole screen session.
	 */
	private int sendcount = 0;// 发送绑定数据次数
	public static final int sendcount_time = 2000;// 发送绑定数据的时间间隔
	public static final int sendcount_MAX = 15;// 发送绑定数据最大次数

	private boolean isToCheck = true;

	// BLEHanlder,主要用于后台刷新数据传回Activity
	private BLEListHandler handler;

	/**
	 * Posted with a delay by updateFor_BoundContinue; it only forwards message 0x333 to
	 * boundhandler, which then calls requestbound_recy.
	 */
	Runnable boundRunnable = new Runnable() {
		public void run() {
			Message message = new Message();
			message.what = 0x333;
			boundhandler.sendMessage(message);
		}
	};
	/**
	 * This Handler is created with the activity on the UI thread, so requestbound_recy runs there;
	 * other message codes are ignored.
	 */
	Handler boundhandler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0x333:
				provider.requestbound_recy(BleListActivity.this);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ble_list);
		sp = MyApplication.getInstance().getSp();
		// Scan callbacks arrive here; devices are de-duplicated by MAC address with a linear scan
		// of macList, so repeated advertisements from the same band add only one row.
		handler = new BLEListHandler(this) {

			@Override
			protected void handleData(BluetoothDevice bledevice) {
				for (DeviceVO vo : macList) {
					if (vo.mac.equals(bledevice.getAddress())) {
						return;
					}
				}
				DeviceVO vo = new DeviceVO();
				vo.mac = bledevice.getAddress();
				vo.name = bledevice.getName();
				vo.bledevice = bledevice;
				macList.add(vo);
				mAdapter.notifyDataSetChanged();

			}

		};
		// The scan provider and the adapter are both created before initView, because initView
		// attaches the adapter to the list and the refresh button calls the scan provider.
		listProvider = new BLEListProvider(this, BLEWapper.getInstence(), handler);
		mAdapter = new BleListAdapter(this, macList);
		initView();
		listProvider.scanDeviceList();
		// 这里因为是在这里才开始连接蓝牙，所以重新从service当中得到provider，然后进行绑定监听
		provider = Bleservice.getInstance(this).getCurrentHandlerProvider();
		// The observer is created here but registered only in onResume, which runs after onCreate,
		// so it is already set when setBleProviderObserver is called.
		observerAdapter = new BLEProviderObserver();
	}

	// initView初始化界面
	private void initView() {

		mListView = (ListView) findViewById(R.id.activity_ble_list_ble_list);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				provider.setCurrentDeviceMac(macList.get(position).mac);
				// 先把设备扫描得到的BluetoothDevice存在预先BLEProvider当中，这样子才能去通信
				provider.setmBluetoothDevice(macList.get(position).bledevice);
				provider.connect();
				// The selection is remembered because saveMacRequest sends this name and MAC only
				// after binding finishes; the connect result arrives later through
				// BLEProviderObserver.
				mac = macList.get(position).mac;
				macName = macList.get(position).name;
				blumac = macList.get(position).bledevice;
				// Type 0 keeps the layout's own text while the connection is attempted.
				showDialog1(0);

			}
		});
		backBtn = (LinearLayout) findViewById(R.id.activity_ble_list_llreturn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}

		});
		refresh = (Button) findViewById(R.id.activity_ble_refresh);
		refresh.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Clearing macList lets the de-duplication in handleData accept every device again
				// on the rescan.
				macList.clear();
				mAdapter.notifyDataSetChanged();
				listProvider.scanDeviceList();
			}
		});
	}

	private TextView dialogTvMsg;
	private ImageView dialogIv;

	/**
	 * Each call inflates a new view and overwrites the dialog field, so callers dismiss the
	 * previous dialog first. Type 2 switches the text to the unplug-charger prompt, shows the
	 * image and relabels the exit button; any other type keeps the layout as inflated.
	 */
	public void showDialog1(int type) {
		View view = LayoutInflater.from(this).inflate(R.layout.app_banding_dialog1, null);
		dialogTvMsg = (TextView) view.findViewById(R.id.app_bangding_dialog1_tvmsg);
		dialogIv = (ImageView) view.findViewById(R.id.app_bangding_dialog1_ivimg);
		btnExit = (Button) view.findViewById(R.id.app_bangding_dialog1_btnexit);
		btnExit.setOnClickListener(this);
		if (type == 2) {
			dialogTvMsg.setText("请断开充电线");
			dialogIv.setVisibility(View.VISIBLE);
			btnExit.setText("取消绑定");
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The inflated view is placed into the dialog's window after show(), replacing the
		// builder's empty content.
		Window window = dialog.getWindow();
		window.setContentView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_bangding_dialog1_btnexit:
			// 取消绑定
			dialog.dismiss();
			break;

		default:
			break;
		}
	}

	// 注册provider监听
	@Override
	protected void onResume() {
		super.onResume();
		// The provider is fetched from Bleservice again on each resume rather than reusing the one
		// from onCreate, and the observer is registered on it.
		provider = Bleservice.getInstance(BleListActivity.this).getCurrentHandlerProvider();
		provider.setBleProviderObserver(observerAdapter);
	}

	//退出监听
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the observer keeps provider events from reaching this destroyed activity; the
		// null check covers Bleservice having no current provider.
		provider = Bleservice.getInstance(BleListActivity.this).getCurrentHandlerProvider();
		if (provider != null) {
			provider.setBleProviderObserver(null);
		}
	}

	// 返回键实现
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return false;
		}
		return false;
	}

	/**
	 * 绑定成功绑定手环接口
	 */
	public void saveMacRequest() {
		// Runs only after the band reports BoundSucess. Success requires the response field
		// "state" to equal "0"; any other value shows a failure toast, and network errors are only
		// logged.
		BindDeviceRequest ubr = new BindDeviceRequest(macName, mac, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.e("我是绑定手环接口返回的信息", response.toString());

				if (!"".equals(response.optString("state")) && "0".equals(response.optString("state"))) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("address", mac);
					// The band type comes from the device name. A null name gives WATCH_AIR, and a
					// name containing "bong" in any letter case gives WATCH_BONG. Otherwise a name
					// containing "Bracel" in exactly that case gives WATCH_BRACEL, and anything
					// else gives WATCH_AIR. For example, "MyBracelet" maps to WATCH_BRACEL and
					// "BONG2" to WATCH_BONG.
					editor.putInt("watch_type", macName == null ? ServiceWorkerFactory.WATCH_AIR : macName.toLowerCase().contains("bong")
							? ServiceWorkerFactory.WATCH_BONG : macName.contains("Bracel") ? ServiceWorkerFactory.WATCH_BRACEL : ServiceWorkerFactory.WATCH_AIR);
					editor.putBoolean("ISFIRSTSETMAC", true);
					editor.commit();
					// This is called after commit(), so the new address and watch_type are already
					// written when the factory instance is recreated.
					ServiceWorkerFactory.getNewInstance();

					Toast.makeText(BleListActivity.this, "绑定手环成功！", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(BleListActivity.this, HomeActivity.class);
					startActivity(intent);
					Constant.isToIndex = 1;
					finish();

				} else {

					Toast.makeText(BleListActivity.this, "绑定手环失败！", Toast.LENGTH_LONG).show();
				}

			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("我是mac接口的失败：", error.toString() + error.getMessage());
			}
		}, this);
		ubr.setTag(this);
		mRequestQueue.add(ubr);
	}

	private class BLEProviderObserver extends BLEHandler.BLEProviderObserverAdapter {
		@Override
		protected Activity getActivity() {
			return BleListActivity.this;
		}

		// 通过收到这些消息，实现想要在UI界面上做出的刷新等变化
		@Override
		public void updateFor_handleNotEnableMsg() {
			super.updateFor_handleNotEnableMsg();
			Log.i("handleNotEnableMsg", "updateFor_handleNotEnableMsg");
		}

		/**
		 * 数据发送错误
		 */
		@Override
		public void updateFor_handleSendDataError() {
			super.updateFor_handleSendDataError();
		}

		/**
		 * 绑定时无充电线
		 */
		@Override
		public void updateFor_BoundNoCharge() {
			Log.i("updateFor_BoundNoCharge", "updateFor_BoundNoCharge");
			super.updateFor_BoundNoCharge();
			// Dismisses the progress dialog and releases the provider before clearing its device
			// and resetting its state, then leaves the screen.
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			provider.release();
			provider.setCurrentDeviceMac(null);
			provider.setmBluetoothDevice(null);
			provider.resetDefaultState();
			Toast.makeText(BleListActivity.this, "请你连接充电线", Toast.LENGTH_LONG).show();
			finish();
		}

		/**
		 * 连接断开
		 */
		@Override
		public void updateFor_handleConnectLostMsg() {
			Log.i("handleConnectLostMsg", "updateFor_handleConnectLostMsg");
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			// Unlike the no-charger and connect-failed cases, a lost connection clears the device
			// and resets state without calling release.
			provider.setCurrentDeviceMac(null);
			provider.setmBluetoothDevice(null);
			provider.resetDefaultState();
			Toast.makeText(BleListActivity.this, "连接失败，请重新连接", Toast.LENGTH_LONG).show();
			finish();

		}

		/**
		 * 连接失败
		 */
		@Override
		public void updateFor_handleConnectFailedMsg() {
			Log.i("handleConnectFailedMsg", "handleConnectFailedMsg");
			super.updateFor_handleConnectFailedMsg();
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			// The fullest cleanup: besides release and reset, it calls clearProess and releases
			// the BLE connection through Bleservice.
			provider.release();
			provider.setCurrentDeviceMac(null);
			provider.setmBluetoothDevice(null);
			provider.resetDefaultState();
			provider.clearProess();
			Bleservice.getInstance(BleListActivity.this).releaseBLE();
			Toast.makeText(BleListActivity.this, "连接失败，请重新连接", Toast.LENGTH_LONG).show();
			finish();
		}

		/**
		 * 连接成功
		 */
		@Override
		public void updateFor_handleConnectSuccessMsg() {
			Log.i("handleConnectSuccessMsg", "updateFor_handleConnectSuccessMsg");
			Log.i("BLEListActivity", "连接成功");
			// Thread.sleep is static, so this pauses the calling thread for 150 ms before the bind
			// request; the new Thread object is never started.
			try {
				Thread t = new Thread();
				t.sleep(150);
			} catch (InterruptedException e) {
			}
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			// Starts binding and swaps in the type 2 dialog; the band's answer comes back as
			// BoundContinue, BoundSucess or BoundFail.
			provider.requestbound_fit(BleListActivity.this);
			showDialog1(2);

		}

		/**
		 * 继续绑定包
		 */
		@Override
		public void updateFor_BoundContinue() {
			Log.i("updateFor_BoundContinue", "updateFor_BoundContinue");
			super.updateFor_BoundContinue();
			// Each continue schedules one resend 2000 ms later. With sendcount_MAX at 15, counts 0
			// to 14 schedule resends and the sixteenth continue gives up, so at least 30 seconds
			// of retries pass before failure.
			if (sendcount < sendcount_MAX) {
				boundhandler.postDelayed(boundRunnable, sendcount_time);
				sendcount++;
			} else {
				Log.e("BLEListActivity", "已经发送超出" + sendcount_MAX + "次");
				provider.clearProess();
				Bleservice.getInstance(BleListActivity.this).releaseBLE();
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				Toast.makeText(BleListActivity.this, "绑定失败，请重新绑定", Toast.LENGTH_LONG).show();
				finish();
			}
		}

		/**
		 * 绑定成功，得到绑定信息
		 */
		@Override
		public void updateFor_BoundSucess() {

			// Sends the clock first, then builds the user profile for regiesterNew from stored
			// preferences, using defaults where keys are absent.
			provider.SetDeviceTime(BleListActivity.this);
			LPDeviceInfo info = new LPDeviceInfo();
			info.userNickname = sp.getString("USER_INFO_NINAME", "");
			// A missing sex preference counts as true, which gives gender 1.
			info.userGender = (sp.getBoolean("USER_INFO_SEX", true) == true) ? 1 : 0;
			if (!Tools.isEmptyString(sp.getString("USER_INFO_DATE", ""))) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
				try {
					// Both times become whole day counts before subtracting, and the difference is
					// then divided by 365.25 and truncated; for example, 10000 days gives 27.37,
					// stored as 27. A date that fails to parse leaves userAge unset here, while an
					// empty date uses 26.
					long birthday = sdf.parse(sp.getString("USER_INFO_DATE", "")).getTime();
					long now = new Date().getTime();
					info.userAge = (int) ((now / 86400000L - birthday / 86400000L) / 365.25);
				} catch (ParseException e) {
				}
			} else {
				info.userAge = 26;
			}
			// Height and weight are stored as strings; absent keys default to 170 and 65.
			info.userHeight = Integer.valueOf(sp.getString("USER_INFO_HEIGHT", "170"));
			info.userWeight = Integer.valueOf(sp.getString("USER_INFO_WEIGHT", "65"));
			// The cast keeps only the low 32 bits of the millisecond clock, so the id can be
			// negative.
			info.userId = (int) new Date().getTime();
			provider.regiesterNew(BleListActivity.this, info);
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			Log.i("updateFor_BoundSucess", "updateFor_BoundSucess");
			// The server call runs after regiesterNew, and only its reply decides whether the MAC
			// is saved and HomeActivity opens.
			saveMacRequest();

		}

		@Override
		public void updateFor_boundInfoSyncToServerFinish(Object data) {
			Toast.makeText(BleListActivity.this, "updateFor_boundInfoSyncToServerFinish", Toast.LENGTH_LONG).show();
			finish();
		}

		/**
		 * 绑定失败
		 */
		@Override
		public void updateFor_BoundFail() {
			// Only shows a toast; the screen and any dialog stay open.
			Toast.makeText(BleListActivity.this, "BoundFail", Toast.LENGTH_LONG).show();
		}

	}

	private BLEHandler.BLEProviderObserverAdapter observerAdapter = null;
}
