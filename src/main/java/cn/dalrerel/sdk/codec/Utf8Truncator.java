/*
 * Cuts a UTF-8 byte array to a prefix that ends on a character boundary, sizing each character
 * from its lead byte.
 */
package cn.dalrerel.sdk.codec;

import android.util.Log;

import java.util.Arrays;

public class Utf8Truncator
{
    public static final String TAG = "c";
    
    public static byte[] truncateUtf8(byte[] bytes, int limit)
    {
        if (bytes == null)
        {
            throw new IllegalArgumentException("bytes == null");
        }
        if (limit <= 0)
        {
            return new byte[0];
        }
        int nextSize = 0;
        int size = 0;
        do
        {
            size += nextSize;
            if (size >= bytes.length)
            {
                break;
            }
            int c = bytes[size];
            // A 0xxxxxxx byte is one byte long; otherwise bits 5, 4 and 3 are tested in turn, so
            // 110, 1110 and 11110 lead bytes give 2, 3 or 4 bytes.
            if ((c & 0x80) == 0)
            {
                nextSize = 1;
            }
            else if ((c << 2 & 0x80) == 0)
            {
                nextSize = 2;
            }
            else if ((c << 3 & 0x80) == 0)
            {
                nextSize = 3;
            }
            else if ((c << 4 & 0x80) == 0)
            {
                nextSize = 4;
            }
            else
            {
                nextSize = -1;
            }
            Log.d(TAG, "getUtf8OfLimitBytesCount nextSize:" + nextSize);
            // An unrecognised lead byte ends the scan at the bytes counted so far.
            if (nextSize == -1)
            {
                break;
            }
        }
        while (size + nextSize < limit);
        Log.d(TAG, "getUtf8OfLimitBytesCount size:" + size + " bl:" + bytes.length + " l:" + limit);
        return Arrays.copyOfRange(bytes, 0, size);
    }
}
