/*
 * Bounded in-memory buffer of log lines that is drained in batches. addLog appends a line, and
 * getLogInfo removes up to 50 of the oldest entries and joins them into one string. Both methods
 * lock on the instance. startTimeTask runs a caller-supplied TimerTask periodically on a single
 * timer, replacing any earlier one.
 */
package com.meltatec.omgbase.log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MLogMessageQueue {

    public BlockingQueue<String> messageQueue = new LinkedBlockingQueue<>();
    /**
     * Guards lazy creation of the shared instance in getInstance.
     */
    public static Object lock = new Object();

    public Timer timer;

    public static MLogMessageQueue instance;

    public static MLogMessageQueue getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new MLogMessageQueue();
            }
            return instance;
        }
    }

    public synchronized void addLog(String log) {
        // Through addLog the queue never exceeds 1001 entries: at 1001, the oldest is polled
        // before the put.
        if (messageQueue.size() > 1000) {
            messageQueue.poll();
        }
        try {
            messageQueue.put(log);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public synchronized String getLogInfo() {

        List<String> list = new ArrayList<>();
        int i = 0;
        String a;
        // Stops after 50 entries or once the queue is empty; an empty queue makes the method
        // return null, not an empty string.
        while (i < 50 && ((a = messageQueue.poll()) != null)) {
            list.add(a);
            i++;
        }
        if (list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                // Every entry, the last one included, is followed by a newline and a line-break
                // tag.
                sb.append("\n </br>");
            }
            return sb.toString();
        }
        return null;
    }


    /**
     * First run after 3000 ms, then every 10 s. Each call needs a fresh TimerTask, since a Timer
     * rejects a task that was already scheduled.
     */
    public void startTimeTask(TimerTask task) {
        // Cancelling the previous timer leaves only the latest task scheduled.
        if (timer != null) {
            timer.cancel();
        }
        // 创建定时调度的计时器
        timer = new Timer();
        // 启用调度周期
        timer.schedule(task, 3000, 10 * 1000);
    }
}
