/*
 * Runs an endless worker loop over a shared Queue of ITask objects. Each task is cast to
 * WriteOneDataTask and run, and its data and run time are remembered. If the queue hands back a
 * task with the same data, it is skipped; once 6 seconds have passed since the last run,
 * removeTask is called on the manager.
 */
package com.melsavia.android_melsavia_ble.bluetooth.task;

import com.melsavia.android_melsavia_ble.utils.LogUtil;

public class BackgroundThread extends Thread{
	private static final String LOG_TAG = BackgroundThread.class.getSimpleName();

	/**
	 * 后台线程 队列
	 * @param name
	 * @param queue2
	 */
	public BackgroundThread(String name, Queue<ITask> queue2) {
		super(name);
		this.queue = queue2;
	}
	int index;
	private Queue<ITask> queue;
	private long timeTask,timeContinue;
	private byte[] datas = new byte[0]; 
	@Override
	public void run() {
		WriteOneDataTask task;
		while(true){
			if(!Thread.interrupted()){
				task = (WriteOneDataTask) this.queue.getNew();
				// the same task is still pending; drop it once it has been waiting too long
				if (datas != null && task!=null && datas.equals(task.getDatas())) {
					// Arrays compare by reference, so this branch fires only when getDatas returns
					// the very array object of the last run task. timeTask stays 0 until a first
					// task runs.
					timeContinue = System.currentTimeMillis();
					if (timeContinue - timeTask >= 6000L) {
						NewAgreementBackgroundThreadManager.getInstance().removeTask();
					}
					continue;
				}
				if(task!=null){
					LogUtil.d(LOG_TAG, getName()+": task.task()");
					datas = task.getDatas();
					task.task();
					timeTask = System.currentTimeMillis();
				}else{
					LogUtil.w(LOG_TAG, getName()+": task is null.");
				}
			}
		}
	}
}
