/*
 * Loads the stored blocks around one calendar day and turns them into that day's sessions.
 * loadDayBlocks picks a query window in epoch seconds. loadBlocksFromDb fetches the rows lying
 * wholly inside it and copies each into a BongBlock model. BongSessionBuilder then cuts out the
 * day and groups it into sessions.
 */
package cn.dalrerel.sdk.bong;

import cn.dalrerel.sdk.AppLogger;
import cn.dalrerel.sdk.DaoManager;
import cn.dalrerel.sdk.db.DBBongBlock;
import cn.dalrerel.sdk.db.DBBongBlockDao;
import cn.dalrerel.sdk.model.BongBlock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BongBlockLoader {

	public static final String TAG = "c";

	/**
	 * start and end are epoch seconds. A row comes back only if it begins at or after start and
	 * ends at or before end, so blocks crossing either edge are left out.
	 */
	public static List<BongBlock> loadBlocksFromDb(long start, long end) {
		AppLogger.w(TAG, "loadBlockFromDB start:" + new Date(start * 1000) + " end:" + new Date(end * 1000));
		List<DBBongBlock> queryBlocks = DaoManager.getDao().queryBuilder().where(DBBongBlockDao.Properties.startTime.ge(start), DBBongBlockDao.Properties.endTime.le(end)).build().forCurrentThread()
				.list();
		return toBongBlocks(queryBlocks);
	}

	public static List<BongBlock> toBongBlocks(List<DBBongBlock> dbBlock) {
		List<BongBlock> blocks = new ArrayList<BongBlock>(dbBlock.size());
		BongBlock cb = null;
		for (DBBongBlock b : dbBlock) {
			cb = new BongBlock();
			cb.CloneFrom(b);
			blocks.add(cb);
		}
		return blocks;
	}

	public static List<BongBlock> loadDayBlocks(long currentTimeMills) {
		long st, et;
		Calendar instance = Calendar.getInstance();
		// For a time on day D, st becomes D-1 at 10:00 and et becomes D+2 at 00:00. This covers a
		// sleep starting from 16:00 the evening before, and the next day's opening blocks that
		// getBongDayBlocks also looks for.
		instance.setTimeInMillis(currentTimeMills - TimeUnit.DAYS.toMillis(1));
		instance.set(Calendar.HOUR_OF_DAY, 10);
		instance.set(Calendar.MINUTE, 0);
		instance.set(Calendar.SECOND, 0);
		st = instance.getTimeInMillis() / 1000;
		AppLogger.i(TAG, "prepareBongBlock start " + instance.getTime());
		instance.add(Calendar.DAY_OF_MONTH, 3);
		instance.set(Calendar.HOUR_OF_DAY, 0);
		instance.set(Calendar.MINUTE, 0);
		instance.set(Calendar.SECOND, 0);
		et = instance.getTimeInMillis() / 1000;
		AppLogger.i(TAG, "prepareBongBlock end " + instance.getTime());

		List<BongBlock> blocks2 = loadBlocksFromDb(st, et);
		// the database gives them oldest first; the day and session builders take newest first
		Collections.reverse(blocks2);
		AppLogger.d(TAG, "load block from db pos:" + currentTimeMills + " t:" + Thread.currentThread().getName());
		Calendar instance2 = Calendar.getInstance();
		instance2.setTimeInMillis(currentTimeMills);
		List<BongBlock> blocks = BongSessionBuilder.getBongDayBlocks(blocks2, instance2);
		AppLogger.d(TAG, "get bong currentTimeMills currentTimeMills:" + currentTimeMills + " t:" + Thread.currentThread().getName());
		// null rather than an empty list is returned when no day could be cut out.
		if (blocks == null || blocks.size() == 0) {
			return null;
		}
		List<BongBlock> session = BongSessionBuilder.getSessions(blocks);
		AppLogger.d(TAG, "get session currentTimeMills:" + currentTimeMills + " t:" + Thread.currentThread().getName());
		return session;
	}
}
