/*
 * Turns curve and block rows into text by concatenating their fields and converting each
 * epoch-seconds time through time().
 */
package cn.dalrerel.sdk.pm;

import cn.dalrerel.sdk.db.DBBongBlock;
import cn.dalrerel.sdk.db.DBCurve;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One-line forms of stored rows for the log.
 */
public class LogUtil {

    private static String time(Long seconds) {
        // A missing time prints as the text null instead of failing on unboxing.
        if (seconds == null) {
            return "null";
        }
        // Seconds are multiplied by 1000 because Date takes milliseconds, and the result uses the
        // default locale and time zone; for example, 60 becomes 60000 ms, one minute after the
        // epoch.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    public static String formatCurve(DBCurve curve) {
        return "curve time:" + time(curve.getTime()) + " steps:" + curve.getSteps()
                + " swings:" + curve.getSwings() + " energy:" + curve.getEnergy();
    }

    public static String formatBongBlock(DBBongBlock block) {
        return "block start:" + time(block.getStart_time()) + " end:" + time(block.getEnd_time())
                + " type:" + block.getPresent_type() + " steps:" + block.getSteps()
                + " distance:" + block.getDistance() + " energy:" + block.getEnergy()
                + " swings:" + block.getSwings() + " cycles:" + block.getCycles();
    }
}
