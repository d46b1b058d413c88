/*
 * Shares one set of executors across the app: one background thread for disk work, three pooled
 * threads for network work, and a main-thread executor that can delay tasks. Callers reach it
 * through getInstance.
 */
package com.meltatec.omgbase.executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class OMAppExecutors {
  public static Object lock = new Object();
  public Executor diskIOExecutor;
  public Executor networkIOExecutor;
  public MainThreadExecutor mainThreadExecutor;
  public static OMAppExecutors instance;

  public static OMAppExecutors getInstance() {
    // Locking on the static lock keeps two threads from each creating an instance on first use.
    synchronized (lock) {
      if (instance == null) {
        instance = new OMAppExecutors();
      }
      return instance;
    }
  }

  public OMAppExecutors() {
    this.diskIOExecutor = Executors.newSingleThreadExecutor();
    this.networkIOExecutor = Executors.newFixedThreadPool(3);
    this.mainThreadExecutor = new MainThreadExecutor();
  }

  public Executor diskIO() {
    return diskIOExecutor;
  }

  public MainThreadExecutor mainThread(){
    return mainThreadExecutor;
  }

  public Executor networkIO() {
    return networkIOExecutor;
  }

  public class MainThreadExecutor implements Executor {
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
      handler.post(command);
    }
    /**
     * The delay is in milliseconds, as Handler.postDelayed expects, counted from this call.
     */
    public void execute(Runnable command,long runDelayed) {
      handler.postDelayed(command, runDelayed);
    }
  }
}
