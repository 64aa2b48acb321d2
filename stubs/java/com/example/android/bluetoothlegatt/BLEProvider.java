/*
 * Connecting and binding touch Bluetooth only to check that the default adapter is on, and the
 * band is looked up in the Nearby list. A bind succeeds unless the band is missing, out of range
 * or charging. Setting the time or the profile only writes to the band object. Every outcome
 * reaches the observer through a main-thread post, which clearProess drops if it has not yet run.
 */
package com.example.android.bluetoothlegatt;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.android.bluetoothlegatt.exception.BLException;
import com.example.android.bluetoothlegatt.proltrol.dto.LPDeviceInfo;

import bandsim.Nearby;
import bandsim.SimBand;

/**
 * Stand-in of the band binding library (bands are devices and are not rebuilt): connects to the chosen band and binds it. A band in range connects; a bind request is
 * taken when the band is off its charger and has to be repeated while it charges; binding writes
 * the wearer's profile to the band. Each step is reported to the observer on the main thread.
 */
public class BLEProvider {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BLEHandler.BLEProviderObserverAdapter observer;
    private String currentMac;
    private BluetoothDevice device;
    private SimBand band;
    private boolean discovered;

    public BLEProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setBleProviderObserver(BLEHandler.BLEProviderObserverAdapter observer) {
        this.observer = observer;
    }

    private interface Step {
        void run(BLEHandler.BLEProviderObserverAdapter o);
    }

    private void report(final Step step) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (observer != null) {
                    step.run(observer);
                }
            }
        });
    }

    public void setCurrentDeviceMac(String mac) {
        currentMac = mac;
    }

    public void setmBluetoothDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void connect() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            report(BLEHandler.BLEProviderObserverAdapter::updateFor_handleNotEnableMsg);
            return;
        }
        band = currentMac == null ? null : Nearby.find(currentMac);
        discovered = band != null;
        if (band == null) {
            report(BLEHandler.BLEProviderObserverAdapter::updateFor_handleConnectFailedMsg);
        } else {
            report(BLEHandler.BLEProviderObserverAdapter::updateFor_handleConnectSuccessMsg);
        }
    }

    public void connect_mac(String mac) throws BLException {
        if (Nearby.find(mac) == null) {
            throw new BLException("no band " + mac + " in range");
        }
        setCurrentDeviceMac(mac);
        connect();
    }

    private void requestBound() {
        if (band == null || !band.inRange) {
            report(BLEHandler.BLEProviderObserverAdapter::updateFor_handleConnectLostMsg);
        } else if (band.charging) {
            report(BLEHandler.BLEProviderObserverAdapter::updateFor_BoundContinue);
        } else {
            report(BLEHandler.BLEProviderObserverAdapter::updateFor_BoundSucess);
        }
    }

    public void requestbound_fit(Activity activity) {
        requestBound();
    }

    public void requestbound_recy(Activity activity) {
        requestBound();
    }

    public void SetDeviceTime(Activity activity) {
        if (band != null) {
            band.display.add("time");
            report(BLEHandler.BLEProviderObserverAdapter::updateFor_notifyForSetClockSucess);
        }
    }

    public void regiesterNew(Activity activity, final LPDeviceInfo info) {
        if (band != null) {
            band.owner = info.userNickname;
            band.ownerAge = info.userAge;
            report(o -> o.updateFor_notifyFor0x13ExecSucess_D(info));
        }
    }

    public boolean isConnectedAndDiscovered() {
        return band != null && band.inRange && discovered;
    }

    public void scanForConnnecteAndDiscovery() {
        if (!isConnectedAndDiscovered() && currentMac != null) {
            connect();
        }
    }

    public void release() {
        band = null;
        discovered = false;
    }

    public void resetDefaultState() {
        release();
        currentMac = null;
        device = null;
    }

    public void clearProess() {
        handler.removeCallbacksAndMessages(null);
    }
}
