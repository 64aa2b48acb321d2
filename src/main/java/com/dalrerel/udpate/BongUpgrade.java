/*
 * Upgrades a device's firmware through the Nordic DFU library. An attempt first scans for 5 s for
 * the DFU address, and if it shows up, DFU starts there 1 s later. Otherwise the device is
 * connected at its normal MAC, the DFU command is written, a second 5 s scan runs, and DFU starts
 * at the DFU address 1 s after that whether or not it was seen. Every pending step is a delayed
 * task on one main-looper Handler. mFindDevice makes the scan callback act once per scan, and
 * aborts and errors restart the flow until RETRY_COUNT attempts are used.
 */
package com.dalrerel.udpate;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dalrerel.ble.BLEInitCallback;
import com.dalrerel.ble.BleManager;
import com.dalrerel.ble.x.BongUtil;
import com.dalrerel.ble.x.XBleManager;
import com.dalrerel.ble.x.request.XResponse;
import com.dalrerel.ble.x.request.XWriteRequest;

import java.util.concurrent.atomic.AtomicBoolean;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class BongUpgrade {
	private static final String TAG = "BongUpgrade";
	/**
	 * Turned into bytes by BongUtil.hexStringToBytes and written once the normal-mode connection
	 * succeeds.
	 */
	private static final String CMD_DFU = "2700000055";
	/**
	 * Attempts with index 0 and 1 run; when onRetryUpdate raises the index to 2, startUpdate only
	 * logs and no callback is told.
	 */
	private static final int RETRY_COUNT = 2;
	private Application mApplication;
	private String mMac;
	private String mDfuMac;
	private BluetoothAdapter mBluetoothAdapter;
	private Handler mHandler;
	private BleManager mBleManager;
	/**
	 * Cleared before each scan; the first result whose address equals mDfuMac sets it, so later
	 * results from the same scan are ignored.
	 */
	private final AtomicBoolean mFindDevice = new AtomicBoolean(false);
	private UpdateCallBack mUpdateCallBack;
	private int mTryIndex = 0;
	/**
	 * Zip path handed to setZip; only the constructors that take it set it, so the two-argument
	 * constructor leaves it null.
	 */
	private String upZipAdd;
	/**
	 * dfu专用的扫描回调接口
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {


		@SuppressWarnings("deprecation")
		@Override
		public void onLeScan(BluetoothDevice device, int rssi,
							 byte[] scanRecord) {
			Log.d(TAG, "onLeScan: device " + device.getAddress() + ", name = " + device.getName());
			// Locking on the flag keeps two concurrent scan results from both scheduling a DFU
			// start.
			synchronized (mFindDevice) {
				if (!mFindDevice.get()) {
					if (TextUtils.equals(device.getAddress(), mDfuMac)) {//移除所有马上执行的任务
						Log.e(TAG, "onLeScan: 发现dfu设备 模式");
						mFindDevice.set(true);
						// Removes every pending task on this handler, which includes the 5 s
						// timeout posted by checkIsDfuModel or scanDfuMacToUpdate, so neither the
						// normal-mode connect nor a second startDfu follows.
						mHandler.removeCallbacksAndMessages(null);
						mBluetoothAdapter.stopLeScan(mLeScanCallback);
						//马上升级设备
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Log.i(TAG, "time out: user Mac = " + mDfuMac);
								startDfu(mDfuMac);
							}
						}, 1000);
					}
				}
			}
		}
	};
	/**
	 * dfu升级进度监听器
	 */
	private DfuProgressListener mDfuListener = new DfuProgressListener() {
		@Override
		public void onDeviceConnecting(String deviceAddress) {
			Log.d(TAG, "onDeviceConnecting() called with: deviceAddress = [" + deviceAddress + "]");
			// The callback is optional, so each report checks it for null.
			if (mUpdateCallBack != null) {
				mUpdateCallBack.onPrepare("onDeviceConnecting");
			}
		}

		@Override
		public void onDeviceConnected(String deviceAddress) {
			Log.i(TAG, "onDeviceConnected() called with: deviceAddress = [" + deviceAddress + "]");
			if (mUpdateCallBack != null) {
				mUpdateCallBack.onPrepare("onDeviceConnected");
			}
		}

		@Override
		public void onDfuProcessStarting(String deviceAddress) {
			Log.i(TAG, "onDfuProcessStarting() called with: deviceAddress = [" + deviceAddress + "]");
			if (mUpdateCallBack != null) {
				mUpdateCallBack.onPrepare("onDfuProcessStarting");
			}
		}

		@Override
		public void onDfuProcessStarted(String deviceAddress) {
			Log.i(TAG, "onDfuProcessStarted() called with: deviceAddress = [" + deviceAddress + "]");
			if (mUpdateCallBack != null) {
				mUpdateCallBack.onPrepare("onDfuProcessStarted ");
			}
		}

		@Override
		public void onEnablingDfuMode(String deviceAddress) {
			Log.i(TAG, "onEnablingDfuMode() called with: deviceAddress = [" + deviceAddress + "]");
		}

		@Override
		public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
			Log.i(TAG, "onProgressChanged() called with: deviceAddress = [" + deviceAddress + "], percent = [" + percent + "], speed = [" + speed + "], avgSpeed = [" + avgSpeed + "], currentPart = [" + currentPart + "], partsTotal = [" + partsTotal + "]");
			if (mUpdateCallBack != null) {
				// Progress is passed on as part counts; percent and speed are only logged.
				mUpdateCallBack.onProgress(currentPart, partsTotal);
			}
		}

		@Override
		public void onFirmwareValidating(String deviceAddress) {
			Log.i(TAG, "onFirmwareValidating() called with: deviceAddress = [" + deviceAddress + "]");
		}

		@Override
		public void onDeviceDisconnecting(String deviceAddress) {
			Log.i(TAG, "onDeviceDisconnecting() called with: deviceAddress = [" + deviceAddress + "]");
		}

		@Override
		public void onDeviceDisconnected(String deviceAddress) {
			Log.i(TAG, "onDeviceDisconnected() called with: deviceAddress = [" + deviceAddress + "]");
		}

		/**
		 * 升级完成以后触发的回调，不一定是正确的
		 */
		@Override
		public void onDfuCompleted(String deviceAddress) {
			Log.i(TAG, "onDfuCompleted() called with: deviceAddress = [" + deviceAddress + "]");
			Log.e(TAG, "onDfuCompleted: 升级成功啦");
			// A completed run is reported as success and the listener is unregistered; no retry
			// follows.
			if (mUpdateCallBack != null) {
				mUpdateCallBack.onSuccess();
			}
			stopUpdate();
		}

		@Override
		public void onDfuAborted(String deviceAddress) {
			Log.i(TAG, "onDfuAborted() called with: deviceAddress = [" + deviceAddress + "]");
			if (mUpdateCallBack != null) {
				mUpdateCallBack.onError(new Exception("onDfuAborted error"));
			}
			// The listener is unregistered before retrying because startDfu registers it again on
			// the next attempt.
			stopUpdate();
			onRetryUpdate();
		}

		@Override
		public void onError(String deviceAddress, int error, int errorType, String message) {
			Log.i(TAG, "onError() called with: deviceAddress = [" + deviceAddress + "], error = [" + error + "], errorType = [" + errorType + "], message = [" + message + "]");
			if (mUpdateCallBack != null) {
				mUpdateCallBack.onError(new Exception("error = " + error + ", errorType = " + errorType + ", message = " + message));
			}
			stopUpdate();
			onRetryUpdate();
		}
	};

	/**
	 * The DFU address is the device MAC with its last byte plus one; throws RuntimeException when
	 * there is no adapter or Bluetooth is off.
	 */
	public BongUpgrade(String mac, Application application) {
		this.mApplication = application;
		mHandler = new Handler(Looper.getMainLooper());
		mBleManager = new XBleManager(application);
		this.mMac = mac;
		mDfuMac = addMacOne(this.mMac);
		mTryIndex = 0;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
			throw new RuntimeException("ble not open");
		}
	}
	/**
	 * Same as the two-argument constructor, but also keeps the zip path that startDfu uses.
	 */
	public BongUpgrade(String mac, Application application,String upZipAddress) {
this.upZipAdd=upZipAddress;
		this.mApplication = application;
		mHandler = new Handler(Looper.getMainLooper());
		mBleManager = new XBleManager(application);
		this.mMac = mac;
		mDfuMac = addMacOne(this.mMac);
		mTryIndex = 0;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
			throw new RuntimeException("ble not open");
		}
	}
	/**
	 * Here the DFU address is the MAC unchanged, with no plus-one.
	 */
	public BongUpgrade(String mac, Application application,String upZipAddress,boolean notUseMac) {
		this.upZipAdd=upZipAddress;
		this.mApplication = application;
		mHandler = new Handler(Looper.getMainLooper());
		mBleManager = new XBleManager(application);
		this.mMac = mac;
		mDfuMac = this.mMac;
		mTryIndex = 0;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
			throw new RuntimeException("ble not open");
		}
	}
	/**
	 * 升级
	 */
	public void startUpdate(UpdateCallBack callBack) {
		// Stores the callback and restarts counting at attempt 0.
		mUpdateCallBack = callBack;
		mTryIndex = 0;
		startUpdate(mTryIndex);
	}

	private void startUpdate(int tryIndex) {
		Log.d(TAG, "startUpdate() called with: tryIndex = [" + tryIndex + "]");
		// Index 0 and 1 go on to the scan; at 2 the flow ends with only a log line.
		if (tryIndex < RETRY_COUNT) {
			if (mUpdateCallBack != null) {
				mUpdateCallBack.onTryTimes(tryIndex);
			}
			checkIsDfuModel();
		} else {
			Log.e(TAG, "startUpdate: 升级尝试结束，升级失败了");


		}
	}

	/**
	 * 检查设备是否为dfu模式
	 */
	private void checkIsDfuModel() {
		// Reset before scanning so the scan callback can match the DFU address again.
		mFindDevice.set(false);
		mBluetoothAdapter.startLeScan(mLeScanCallback);
		if (mUpdateCallBack != null) {
			mUpdateCallBack.onPrepare("checkIsDfuModel");
		}
		//如果5秒钟的时间，都没有被过滤到dfu设备，这个时候可以确定设备不是dfu设备，可以操作一下dfu
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
				Log.i(TAG, "run: 正常模式,需要执行 dfu model 命令");
				connectToDevices();
			}
		}, 5000);
	}

	/**
	 * 设备为正常模式，连接设备，发送 dfu model 命令
	 */
	private void connectToDevices() {
		if (mUpdateCallBack != null) {
			mUpdateCallBack.onPrepare("connectToDevices");
		}
		// A successful connection sends the DFU command; a failure starts the next attempt.
		mBleManager.connect(mMac, new BLEInitCallback() {
			@Override
			public void onSuccess() {
				startDfuModel();
			}

			@Override
			public boolean onFailure(int i) {
				onRetryUpdate();
				return false;
			}
		});
	}

	private void onRetryUpdate() {
		// Each retry bumps the index and reruns the whole flow from the first scan.
		mTryIndex++;
		startUpdate(mTryIndex);
	}

	/**
	 * 发送 dfu模式
	 */
	private void startDfuModel() {
		// On success a second scan looks for the DFU address; on error the next attempt starts.
		mBleManager.addRequest(new XWriteRequest(BongUtil.hexStringToBytes(CMD_DFU), new XResponse() {
			@Override
			public void onError(Exception e) {
				Log.e(TAG, "encodeDfuMode onError: ", e);
				onRetryUpdate();
			}

			@Override
			public void onCommandSuccess() {
				Log.i(TAG, "encodeDfuMode onCommandSuccess: ");
				scanDfuMacToUpdate();
			}
		}));
	}

	/**
	 * 扫描设备是否为dfu模式
	 */
	private void scanDfuMacToUpdate() {
		if (mUpdateCallBack != null) {
			mUpdateCallBack.onPrepare("扫描确认 dfu 设备");
		}
		mFindDevice.set(false);
		// A match during this scan goes through onLeScan, which cancels dfuTimeoutRun and starts
		// DFU itself.
		mBluetoothAdapter.startLeScan(mLeScanCallback);
		//5秒后停止扫描，并去升级；如果扫描到dfuMac的话，就不会进去这个函数了
		Runnable dfuTimeoutRun = new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "run connect after dfu mac find time out");
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
				//马上升级设备
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.i(TAG, "time out: user Mac = " + mDfuMac);
						startDfu(mDfuMac);
					}
				}, 1000);
			}
		};
		mHandler.postDelayed(dfuTimeoutRun, 5000);
	}

	private void startDfu(String address) {
		try {
			if (mUpdateCallBack != null) {
				mUpdateCallBack.onPrepare("开始升级");
			}
			Log.i(TAG, "startDfu: dfu Mac = " + address);
			// The initiator targets the given address with a fixed device name and does not keep
			// the bond.
			final DfuServiceInitiator starter = new DfuServiceInitiator(address)
					.setDeviceName("b3HR")
					.setKeepBond(false);
			// The listener is registered before start so that early events such as
			// onDeviceConnecting reach it.
			DfuServiceListenerHelper.registerProgressListener(mApplication.getApplicationContext(), mDfuListener);
               //升级的路径要自己确认是不是对的
			starter.setZip(upZipAdd);
			starter.start(mApplication.getApplicationContext(), DfuService.class);
			Log.d("BongUpgrade", "startDfu ");
		} catch (Exception e) {
			Log.e("BongUpgrade", "startDfu: ",e );
		}
	}

	private void stopUpdate() {
		DfuServiceListenerHelper.unregisterProgressListener(mApplication.getApplicationContext(), mDfuListener);
	}

	/**
	 * 常规的dfu模式升级，mac地址是设备地址+1
	 */
	private String addMacOne(String mac) {
		// Adds one to the last two hex characters, for example "…:0F" gives 0x0F + 1 = 16, then
		// "10", so the MAC ends "…:10"; "FF" gives "100", whose last two characters "00" are kept
		// with no carry into the previous byte. A non-hex ending throws NumberFormatException.
		String str = String.format("%02X", Integer.parseInt(mac.substring(mac.length() - 2), 16) + 1);
		return mac.substring(0, mac.length() - 2) + str.substring(str.length() - 2);
	}

	/**
	 * onTryTimes receives the zero-based attempt index, onProgress the current and total parts,
	 * and onPrepare a short stage label.
	 */
	public interface UpdateCallBack {
		void onPrepare(String msg);

		void onProgress(int currentPart, int partsTotal);

		void onSuccess();

		void onError(Exception e);

		void onTryTimes(int times);
	}
}
