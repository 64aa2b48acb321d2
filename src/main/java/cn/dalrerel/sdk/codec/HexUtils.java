/*
 * Converts between hex strings and byte arrays. bytesToHex first spells every byte as eight bit
 * characters, most significant first, then turns each group of four into one lowercase hex digit.
 */
package cn.dalrerel.sdk.codec;

public class HexUtils
{
    private static final String TAG = "a";
    
    public static byte[] hexToBytes(String hex)
    {
        if ((hex == null) || (hex.equals("")))
        {
            return null;
        }
        else
        {
            hex = hex.toUpperCase();
            // A trailing odd character is dropped: "ABC" yields one byte.
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++)
            {
                int pos = i * 2;
                // Each pair is two 4-bit indexes into the digit table: "A5" gives 10 << 4 | 5 =
                // 0xA5.
                bytes[i] = (byte) ("0123456789ABCDEF".indexOf(chars[pos]) << 4 | "0123456789ABCDEF".indexOf(chars[(pos + 1)]));
            }
            return bytes;
        }
    }
    
    public static String bytesToHex(byte[] bytes)
    {
        if (bytes == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        appendBits(bytes, sb);
        return bitsToHex(sb.toString());
    }
    
    private static String bitsToHex(String bin)
    {
        // A zero-length byte array gives an empty bit string, so bytesToHex returns null for it.
        if ((bin == null) || (bin.equals("")) || (bin.length() % 8 != 0))
        {
            return null;
        }
        StringBuffer tmp = new StringBuffer();
        for (int i = 0; i < bin.length(); i += 4)
        {
            int iTmp = 0;
            for (int j = 0; j < 4; j++)
            {
                // Bits weigh 8, 4, 2 and 1: "1010" sums to 10, printed as "a".
                iTmp += (Integer.parseInt(bin.substring(i + j, i + j + 1)) << 4 - j - 1);
            }
            tmp.append(Integer.toHexString(iTmp));
        }
        return tmp.toString();
    }
    
    private static void appendBits(byte[] bytes, StringBuilder sb)
    {
        for (int i = 0; i < bytes.length * 8; i++)
        {
            sb.append(((bytes[(i / 8)] << i % 8 & 0x80) == 0 ? '0' : '1'));
        }
    }
}
