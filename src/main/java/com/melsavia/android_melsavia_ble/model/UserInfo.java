package com.melsavia.android_melsavia_ble.model;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.Arrays;

/**
 * The wearer as the bracelet stores it (command 33): gender, age, height in cm and weight in kg.
 */
public class UserInfo extends Result {

    private static final long serialVersionUID = 1L;
    private int gender;
    private int age;
    private int height;
    private int weight;

    /**
     * Reads the fields from a frame whose byte 0 is the command.
     */
    public static UserInfo parse(byte[] datas) {
        UserInfo m = new UserInfo();
        m.gender = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 1, 2));
        m.age = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 2, 3));
        m.height = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 3, 4));
        m.weight = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 4, 5));
        return m;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
