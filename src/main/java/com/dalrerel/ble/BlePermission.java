/*
 * Reports whether the app holds all three permissions checked here: Bluetooth, Bluetooth admin and
 * fine location.
 */
package com.dalrerel.ble;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查蓝牙权限
 */

public class BlePermission {

    /**
     * 检查权限
     */
    public static boolean checkBlePermission(Context context) {
        int checkBlePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.BLUETOOTH);
        int checkBleAdminPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.BLUETOOTH_ADMIN);
        int checkLocationPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Each permission that is not granted is added here, and the result is true only when the
        // list stays empty, so a single missing permission, such as location, makes it false.
        List<String> permissionList = new ArrayList<>();
        if (checkBlePermission != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.BLUETOOTH);
        }
        if (checkBleAdminPermission != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.BLUETOOTH_ADMIN);
        }
        if (checkLocationPermission != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return permissionList.isEmpty();
    }

}
