package com.example.android.bluetoothlegatt;

import android.app.Activity;

import com.example.android.bluetoothlegatt.proltrol.dto.LPDeviceInfo;

/**
 * Stand-in of the band binding library (bands are devices and are not rebuilt): what happens while connecting to and binding a band; the observer's methods do nothing
 * unless overridden.
 */
public class BLEHandler {

    public abstract static class BLEProviderObserverAdapter {
        protected abstract Activity getActivity();

        public void updateFor_handleNotEnableMsg() {
        }

        public void updateFor_handleSendDataError() {
        }

        public void updateFor_BoundNoCharge() {
        }

        public void updateFor_handleConnectLostMsg() {
        }

        public void updateFor_handleConnectFailedMsg() {
        }

        public void updateFor_handleConnectSuccessMsg() {
        }

        public void updateFor_BoundContinue() {
        }

        public void updateFor_BoundSucess() {
        }

        public void updateFor_boundInfoSyncToServerFinish(Object data) {
        }

        public void updateFor_BoundFail() {
        }

        public void updateFor_notifyFor0x13ExecSucess_D(LPDeviceInfo info) {
        }

        public void updateFor_handleDataEnd() {
        }

        public void updateFor_notifyForSetClockSucess() {
        }
    }
}
