/*
 * Holds a global, mutable debug switch that starts out enabled.
 */
package com.dalrerel.ble;

/**
 * 设置DEBUG模式
 */

public class Debug {
    public static boolean DEBUG = true;
}
