/*
 * Static helpers over the platform ConnectivityManager and PackageManager that report whether
 * Wi-Fi or mobile data is connected, whether Wi-Fi is, and the version name of an installed
 * package. Each call queries the system again and keeps no state.
 */
package com.cyviro.traderunion.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceManager {

    /**
     * 判断网络是否可用(包括wifi和移动数据)
     */
    public static boolean isNetworkAvaliable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        boolean wifiConnected;
        boolean mobileConnected;

        // getNetworkInfo returns null for a network type the device lacks, such as mobile on a
        // Wi-Fi-only tablet, and that case counts as not connected.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) {
            NetworkInfo.State wifiState = networkInfo.getState();
            wifiConnected = NetworkInfo.State.CONNECTED == wifiState;
        } else {
            wifiConnected = false;
        }

        networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (networkInfo != null) {
            NetworkInfo.State mobileState = networkInfo.getState();
            mobileConnected = NetworkInfo.State.CONNECTED == mobileState;
        } else {
            mobileConnected = false;
        }

        // Only the CONNECTED state counts, so a network that is still CONNECTING gives false.
        return wifiConnected || mobileConnected;
    }

    /**
     * 判断当前网络是否是wifi
     */
    public static boolean isUsingWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        boolean wifiConnected;
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifiState = networkInfo.getState();
        wifiConnected = NetworkInfo.State.CONNECTED == wifiState;
        return wifiConnected;
    }

    /**
     * 获取指定包名应用的版本名,找不到时返回空字符串
     */
    public static String getVersionName(Context context, String packageName) {
        String versionName = "";
        try {
            // Flags 0 asks for basic package info only; a package that is not installed throws
            // NameNotFoundException, and the catch leaves the empty string to be returned.
            versionName = context.getPackageManager()
                    .getPackageInfo(packageName, 0)
                    .versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }
}
