package com.melsavia.android_melsavia_ble.bluetooth.task;

import java.util.LinkedList;

/**
 * The bracelet's task queue. getNew hands out the head without removing it, waiting while the
 * queue is empty; a head already handed out is handed out again only after a pause, so a thread
 * polling for a stuck task does not spin. remove takes the head away once it is done.
 */
public class Queue<T> {
    static final long REPEAT_PAUSE_MS = 1000;

    private final LinkedList<T> items = new LinkedList<>();
    private T lastHandedOut;

    public synchronized void add(T item) {
        items.add(item);
        notifyAll();
    }

    public synchronized T getNew() {
        try {
            while (items.isEmpty()) {
                wait();
            }
            if (items.getFirst() == lastHandedOut) {
                wait(REPEAT_PAUSE_MS);
                if (items.isEmpty()) {
                    return null;
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        lastHandedOut = items.getFirst();
        return lastHandedOut;
    }

    public synchronized T remove() {
        T head = items.isEmpty() ? null : items.removeFirst();
        notifyAll();
        return head;
    }

    public synchronized void clear() {
        items.clear();
        notifyAll();
    }

    public synchronized int size() {
        return items.size();
    }
}
