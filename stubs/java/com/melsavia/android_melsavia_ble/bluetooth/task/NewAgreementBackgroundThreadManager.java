package com.melsavia.android_melsavia_ble.bluetooth.task;

/**
 * Stand-in of the bracelet link (bands are devices and are not rebuilt): the queue of commands to the bracelet and the BackgroundThread that writes them one by
 * one, started with the first task.
 */
public class NewAgreementBackgroundThreadManager {
    private static final NewAgreementBackgroundThreadManager instance = new NewAgreementBackgroundThreadManager();
    private final Queue<ITask> queue = new Queue<>();
    private BackgroundThread thread;

    public static NewAgreementBackgroundThreadManager getInstance() {
        return instance;
    }

    public synchronized void addTask(ITask task) {
        if (thread == null) {
            thread = new BackgroundThread("bracelet-writer", queue);
            thread.setDaemon(true);
            thread.start();
        }
        queue.add(task);
    }

    public void removeTask() {
        queue.remove();
    }

    public void clearQueue() {
        queue.clear();
    }

    public int pending() {
        return queue.size();
    }
}
