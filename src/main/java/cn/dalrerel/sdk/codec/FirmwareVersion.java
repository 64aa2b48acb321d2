/*
 * Reads a major.minor version from bytes 6 and 7 of a device reply of at least 14 bytes.
 */
package cn.dalrerel.sdk.codec;

import android.text.TextUtils;

public final class FirmwareVersion
{
    public static String parseVersion(byte[] bytes)
    {
        String hex = HexUtils.bytesToHex(bytes);
        if ((TextUtils.isEmpty(hex)) || (hex.length() < 28))
        {
            return null;
        }
        try
        {
            // Hex digits 12 to 15 are bytes 6 and 7, each printed in decimal: 0x01 0x0A gives
            // "1.10".
            return Integer.parseInt(hex.substring(12, 14), 16) + "." + Integer.parseInt(hex.substring(14, 16), 16);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
