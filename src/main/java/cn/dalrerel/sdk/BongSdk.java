package cn.dalrerel.sdk;

import cn.dalrerel.sdk.bong.BongBlockLoader;
import cn.dalrerel.sdk.db.DBCurve;
import cn.dalrerel.sdk.db.DBCurveDao;
import cn.dalrerel.sdk.db.DBHeart;
import cn.dalrerel.sdk.db.DBHeartDao;
import cn.dalrerel.sdk.model.BongBlock;

import java.util.List;

/**
 * Queries over what the syncs stored. Times are epoch seconds; blocks come oldest first and lie
 * wholly inside the span, curve points and heart readings have their time inside it.
 */
public class BongSdk {

    public static List<BongBlock> getBongBlockByTime(long start, long end) {
        return BongBlockLoader.loadBlocksFromDb(start, end);
    }

    public static List<DBCurve> getCurveByTime(long start, long end) {
        return DaoManager.getCurveDao().queryBuilder()
                .where(DBCurveDao.Properties.Time.ge(start), DBCurveDao.Properties.Time.le(end))
                .orderAsc(DBCurveDao.Properties.Time).build().forCurrentThread().list();
    }

    public static List<DBHeart> getHeartByTime(long start, long end) {
        return DaoManager.getHeartDao().queryBuilder()
                .where(DBHeartDao.Properties.Timestamp.ge(start), DBHeartDao.Properties.Timestamp.le(end))
                .orderAsc(DBHeartDao.Properties.Timestamp).build().forCurrentThread().list();
    }
}
