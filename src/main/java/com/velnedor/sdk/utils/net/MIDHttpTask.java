/*
 * Wraps one MIDHttpRequest as a Runnable that is also Delayed, so it can be queued by due time.
 * run executes the request. On a RuntimeException it re-queues itself through MIDThreadPoolManage
 * while retryCount is below retryMaxCount, and otherwise reports onFailure(-1).
 */
package com.velnedor.sdk.utils.net;

import com.velnedor.sdk.utils.Log.Logs;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * One queued request. A failed run (execute throws: a 408/504 while retries remain, or any
 * error) is put back through MIDThreadPoolManage.addDelayTask until the retries are used up;
 * then the listener gets onFailure(-1).
 */
public class MIDHttpTask implements Runnable, Delayed {
    private final MIDHttpRequest mRequest;
    private final MIDICallBackListener mCallBackListener;
    /**
     * Volatile because a re-queued task may run on a different pool thread than the one that set
     * the count.
     */
    private volatile int retryCount = 0;
    private final int retryMaxCount = 3;
    private volatile long triggerTime;

    public MIDHttpTask(String url, String data, MIDHttpRequest request, MIDCallBackListener callBackListener) {
        mRequest = request;
        mCallBackListener = callBackListener;
        mRequest.setUrl(url);
        mRequest.setData(data == null ? null : data.getBytes());
        mRequest.setListener(callBackListener);
    }

    @Override
    public void run() {
        try {
            // The argument is the retries left: 3 - 0 = 3 on the first run.
            mRequest.execute(retryMaxCount - retryCount);
        } catch (RuntimeException e) {
            if (retryCount < retryMaxCount) {
                Logs.i("MIDBaseSDKLog", "MIDHttpTask retry " + retryCount + " e = " + e.getMessage());
                MIDThreadPoolManage.getInstance().addDelayTask(this);
            } else {
                mCallBackListener.onFailure(-1);
            }
        }
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryMaxCount() {
        return retryMaxCount;
    }

    /**
     * The task becomes due delayTime milliseconds from now.
     */
    public void setDelayTime(long delayTime) {
        // Uses wall-clock time, the same clock getDelay measures against.
        this.triggerTime = System.currentTimeMillis() + delayTime;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        // Turns negative once due; a trigger 2500 ms ahead gives 2 in SECONDS, as convert
        // truncates.
        return unit.convert(triggerTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(Delayed other) {
        // Long.compare of the remaining delays puts the earliest-due task first and avoids
        // overflow from subtracting.
        return Long.compare(getDelay(TimeUnit.MILLISECONDS), other.getDelay(TimeUnit.MILLISECONDS));
    }
}
