/*
 * Keeps one shared worker that takes the current BLE provider from Bleservice, resets it, installs
 * its own observer on it and reconnects to the device address saved in shared preferences under
 * "address". The inner adapter handles connection events itself (a lost link triggers a reconnect,
 * a failed connect tears everything down) and then passes each event on to an optional outside
 * observer. init must finish before connect_to_mac can run, since it sets both provider and sp.
 */
package com.cyviro.traderunion.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.example.android.bluetoothlegatt.BLEHandler;
import com.example.android.bluetoothlegatt.BLEProvider;
import com.example.android.bluetoothlegatt.exception.BLException;
import com.example.android.bluetoothlegatt.proltrol.dto.LPDeviceInfo;
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.service.Bleservice;

public class BleserviceWorker {

	private boolean isToCheck = true;
	public static final int REFRESH = 0x123;
	public static final int sendcount_MAX = 15;
	public static final int sendcount_time = 2000;
	private int sendcount = 0;
	/**
	 * Optional outside listener that receives every event after the worker has handled it; when
	 * null, events are only handled internally.
	 */
	private BLEHandler.BLEProviderObserverAdapter bleWorkerObserver;
	public BLEProvider provider;

	private SharedPreferences sp;

	/**
	 * Kept so that resetProviderObserver can put this worker's adapter back after other code
	 * installs a different observer on the shared provider.
	 */
	private BLEHandler.BLEProviderObserverAdapter bleProviderObserver;
	private static BleserviceWorker instance ;

	/**
	 * Releases the provider and clears its MAC and device, so the connect below starts from a
	 * clean state; sp has to be assigned before connect_to_mac, which reads the stored address
	 * from it.
	 */
	private void init() {

		provider = Bleservice.getInstance(null).getCurrentHandlerProvider();
		provider.release();
		provider.setCurrentDeviceMac(null);
		provider.setmBluetoothDevice(null);

		provider.resetDefaultState();
		provider.clearProess();

		bleProviderObserver = new BLEProviderObserverAdapterImpl();
		provider.setBleProviderObserver(bleProviderObserver);

		sp = MyApplication.getInstance().getSp();

		connect_to_mac();
	}

	/**
	 * Puts this worker's adapter back on the provider and tries to reconnect at once.
	 */
	public void resetProviderObserver() {
		provider.setBleProviderObserver(bleProviderObserver);
		connect_to_mac();
	}

	/**
	 * The first call builds the instance and runs init, which also starts a connect; later calls
	 * return the same object.
	 */
	public static BleserviceWorker getBleserviceWorker() {
		if (instance == null) {
			instance = new BleserviceWorker();
			instance.init();
		}
		return instance;
	}

	private BleserviceWorker() {
	}

	public void setBleWorkerObserver(
			BLEHandler.BLEProviderObserverAdapter bleWorkerObserver) {
		this.bleWorkerObserver = bleWorkerObserver;
	}

	public BLEHandler.BLEProviderObserverAdapter getBleWorkerObserver() {

		return bleWorkerObserver;
	}

	/**
	 * Each override runs its own handling where needed and then forwards the event to
	 * bleWorkerObserver if one is set.
	 */
	public class BLEProviderObserverAdapterImpl extends
			BLEHandler.BLEProviderObserverAdapter {

		@Override
		protected Activity getActivity() {
			return null;
		}

		@Override
		public void updateFor_notifyFor0x13ExecSucess_D(
				LPDeviceInfo lpDeviceInfo) {
			super.updateFor_notifyFor0x13ExecSucess_D(lpDeviceInfo);
			if (bleWorkerObserver != null) {
				bleWorkerObserver.updateFor_notifyFor0x13ExecSucess_D(lpDeviceInfo);
			}
		}

		@Override
		public void updateFor_handleDataEnd() {
			super.updateFor_handleDataEnd();
			if (bleWorkerObserver != null) {
				bleWorkerObserver.updateFor_handleDataEnd();
			}
		}

		@Override
		public void updateFor_notifyForSetClockSucess() {
			super.updateFor_notifyForSetClockSucess();
			if (bleWorkerObserver != null) {
				bleWorkerObserver.updateFor_notifyForSetClockSucess();
			}
		}

		/**
		 * Clears the MAC, the device and the state without releasing the provider, reconnects to
		 * the stored address, and only then notifies the outside observer.
		 */
		@Override
		public void updateFor_handleConnectLostMsg() {
			Log.i("handleConnectLostMsg", "updateFor_handleConnectLostMsg");
			provider.setCurrentDeviceMac(null);
			provider.setmBluetoothDevice(null);
			provider.resetDefaultState();

			connect_to_mac();
			if (bleWorkerObserver != null) {
				bleWorkerObserver.updateFor_handleConnectLostMsg();
			}
		}

		/**
		 * Fully releases the provider and the service's BLE; unlike a lost connection, no
		 * reconnect is started here.
		 */
		@Override
		public void updateFor_handleConnectFailedMsg() {
			Log.i("handleConnectFailedMsg", "handleConnectFailedMsg");
			super.updateFor_handleConnectFailedMsg();
			provider.release();
			provider.setCurrentDeviceMac(null);
			provider.setmBluetoothDevice(null);
			provider.resetDefaultState();
			provider.clearProess();

			Bleservice.getInstance(null).releaseBLE();
			if (bleWorkerObserver != null) {
				bleWorkerObserver.updateFor_handleConnectFailedMsg();
			}
			
		}

		@Override
		public void updateFor_handleConnectSuccessMsg() {
			Log.i("BLEListActivity", "连接成功");
			if (bleWorkerObserver != null) {
				bleWorkerObserver.updateFor_handleConnectSuccessMsg();
			}
		}

	}

	/**
	 * Returns at once if the link is already connected and discovered, and does nothing when no
	 * address is stored; otherwise it scans, sets the stored MAC and connects to it.
	 */
	public void connect_to_mac() {
		if (provider.isConnectedAndDiscovered()) {
			return;
		}
		if (!Tools.isEmptyString(sp.getString("address", ""))) {
			provider.scanForConnnecteAndDiscovery();
			// 重新连接，清空掉连接状态
			provider.setmBluetoothDevice(null);
			provider.setCurrentDeviceMac(sp
					.getString("address",
							""));
			// A BLException from connect_mac is caught here, so callers of this method never
			// receive it.
			try {
				provider.connect_mac(sp.getString(
						"address", ""));
			} catch (BLException e) {
			}
		}

	}
}
