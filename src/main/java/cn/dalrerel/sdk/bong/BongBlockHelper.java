/*
 * Stores a batch of blocks so that no kept block overlaps another or any stored row. The batch is
 * sorted by start time, and each block that starts before the previously kept one ends is dropped.
 * Then every stored row from the batch's first start onward is deleted, and the batch is written
 * in one transaction.
 */
package cn.dalrerel.sdk.bong;

import android.util.Log;

import cn.dalrerel.sdk.DaoManager;
import cn.dalrerel.sdk.db.DBBongBlock;
import cn.dalrerel.sdk.db.DBBongBlockDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class BongBlockHelper {
	public static void replaceBlocks(List<DBBongBlock> blocks) {
		if (blocks.size() == 0) {
			return;
		}
		// sort by ascending start_time
		Collections.sort(blocks, new Comparator<DBBongBlock>() {
			@Override
			public int compare(DBBongBlock lhs, DBBongBlock rhs) {
				return (int) (lhs.getStart_time() - rhs.getStart_time());
			}
		});

		if (blocks.size() > 0) {
			ArrayList<DBBongBlock> arrayList = new ArrayList<DBBongBlock>(blocks.size());
			DBBongBlock dbBongBlock = blocks.get(0);
			arrayList.add(dbBongBlock);
			for (int i = 1; i < blocks.size(); i++) {
				DBBongBlock cur = blocks.get(i);
				long diff = cur.getStart_time() - dbBongBlock.getEnd_time();
				// A block may start exactly when the previous kept one ends. After [100,200], the
				// block [150,250] is dropped and [200,300] is kept.
				if (diff >= 0) {
					arrayList.add(cur);
					dbBongBlock = cur;
				} else {
					Log.e("BongBlockHelper", "drop block " + cur.toString());
				}
			}
			blocks = arrayList;
		}

		long start = blocks.get(0).getStart_time();

		// Rows ending after the first start are deleted too, so a stored block that straddles that
		// start is removed rather than left overlapping.
		DaoManager.getDao().queryBuilder().whereOr(DBBongBlockDao.Properties.startTime.ge(start), DBBongBlockDao.Properties.endTime.gt(start)).buildDelete().forCurrentThread()
				.executeDeleteWithoutDetachingEntities();
		DaoManager.getDao().insertOrReplaceInTx(blocks);
	}
}
