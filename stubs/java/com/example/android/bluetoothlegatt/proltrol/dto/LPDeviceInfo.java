package com.example.android.bluetoothlegatt.proltrol.dto;

/**
 * Stand-in of the band binding library (bands are devices and are not rebuilt): the wearer's profile written to a band when it is bound.
 */
public class LPDeviceInfo {
    public String userNickname;
    public int userGender;
    public int userAge;
    public int userHeight;
    public int userWeight;
    public int userId;
}
