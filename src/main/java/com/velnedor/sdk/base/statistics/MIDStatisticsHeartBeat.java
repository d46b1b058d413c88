/*
 * Sends a heartbeat statistics log again and again on a timer. CreateStatisticsHeartBeat reads the
 * period from MIDStatisticsData and schedules this Runnable on a scheduled thread pool, which it
 * keeps between calls. Each timer tick runs run(), which hands the actual send over to the main
 * thread. Calling CreateStatisticsHeartBeat again cancels the current schedule and starts a new
 * one. DestroyStatisticsHeartBeat shuts the pool down.
 */
package com.velnedor.sdk.base.statistics;

import android.os.Handler;
import android.os.Looper;

import com.velnedor.sdk.utils.Log.Logs;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 
 * ClassName MIDStatisticsHeartBeat
 * Description 发送心跳日志
 *
 */
public class MIDStatisticsHeartBeat implements Runnable {
    private ScheduledFuture<?> mSchedule;

    private ScheduledExecutorService service;

    private boolean run = false;
    
    /**
     * Period in seconds; stays at 300 when reading the configured period throws.
     */
    private int mTime = 300;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void run() {
        Logs.i("MIDStatisticsLog", " MIDStatisticsHeartBeat run... ");
        try {
            // run() fires on a pool thread, so the send is posted to the main looper and
            // MIDStatisticsMode.sendHeartBeatLog runs there.
            mHandler.post(new Runnable() {
    	        public void run() {
    	            new MIDStatisticsMode().sendHeartBeatLog();
    	        }
    	    });
        } catch (Exception e) {
            Logs.i("MIDStatisticsLog", " is error, e = " + e);
        }
    }

    public void CreateStatisticsHeartBeat(){
    	Logs.i("MIDStatisticsLog", " MIDStatisticsHeartBeat CreateStatisticsHeartBeat ");
        try {
        	// A period of 0 or -5 becomes 300 seconds, while 60 stays 60.
        	mTime = (MIDStatisticsData.getLogPeriod() <= 0 ? 300 : MIDStatisticsData.getLogPeriod());
        } catch (Exception e) {
        	Logs.f("MIDStatisticsLog", " time error, e = " + e);
        }
        if (service == null) {
            service = Executors.newScheduledThreadPool(10);

            if (mTime > 0) {
            	// The first heartbeat comes 1 second after scheduling, then each later one mTime
            	// seconds after the previous run finishes.
            	mSchedule = service.scheduleWithFixedDelay(this, 1, mTime, TimeUnit.SECONDS);
            }

        } else {
            if (!service.isShutdown() && !service.isTerminated()) {
                // Cancelling first keeps only one periodic heartbeat alive; true interrupts a run
                // in progress.
                mSchedule.cancel(true);
                Logs.i("MIDStatisticsLog", " MIDStatisticsHeartBeat CreateStatisticsHeartBeat  重新开始发送一次 ");
                if (mTime > 0) {
                	mSchedule = service.scheduleWithFixedDelay(this, 1,
                            mTime, TimeUnit.SECONDS);
                }
            } else {
                if (mTime > 0) {
                	mSchedule = service.scheduleWithFixedDelay(this, 1,
                			mTime, TimeUnit.SECONDS);
                }
            }
        }
    }

    public void DestroyStatisticsHeartBeat() {
        Logs.i("MIDStatisticsLog", " onDestroy... ");
        if (service != null) {
            service.shutdown();
            // Setting the field to null makes the next CreateStatisticsHeartBeat build a fresh
            // pool.
            service = null;
        }
    }

}
