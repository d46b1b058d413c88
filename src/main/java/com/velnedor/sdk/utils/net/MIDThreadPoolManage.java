/*
 * Runs queued work on a shared ThreadPoolExecutor through a lazily created singleton. addTask puts
 * each runnable into an unbounded deque. A dispatcher thread takes them in FIFO order and passes
 * them to the executor, whose rejection handler sends a refused task back through addTask.
 * addDelayTask stamps a delay on an MIDHttpTask, and a retry thread re-executes it after the delay
 * while its retry count is below its maximum.
 */
package com.velnedor.sdk.utils.net;

import com.velnedor.sdk.utils.Log.Logs;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MIDThreadPoolManage {

    /**
     * volatile makes the double-checked getInstance publish a fully constructed instance to other
     * threads.
     */
    private static volatile MIDThreadPoolManage threadPoolManage;

    /**
     * 获得可用的处理器的数量
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * 设置核心池线程数量大小
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    /**
     * 最大线程池数量大小
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * 保持存活的秒数
     */
    private static final int KEEP_ALIVE_SECONDS = 30;

    /**
     * 创建线程工厂
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {

        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "ThreadPool #" + mCount.getAndIncrement());
        }
    };


    /**
     * With capacity Integer.MAX_VALUE, tasks wait here once the core threads are busy; threads
     * beyond the core size start only if this queue fills.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE);

    /**
     * 自定义的重试的队列
     */
    private DelayQueue<MIDHttpTask > mDelayQueue=new DelayQueue<MIDHttpTask>();

    /**
     * 存储任务的队列  ，先进先出 , 双端队列
     */
    private LinkedBlockingDeque<Runnable> mQueue = new LinkedBlockingDeque<Runnable>();

    /**
     * 创建线程机制的线程
     */
    public Runnable createThread=new Runnable() {
        Runnable runnable= null;
        @Override
        public void run() {
            while (true) {
                try {
                    Logs.i("MIDBaseSDKLog", "createThread runrunrun >>>>");
                    runnable = mQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logs.i("MIDBaseSDKLog", "createThread111 runrunrun >>>>");
                mThreadPoolExecutor.execute(runnable);
            }
        }
    };

    /**
     * 重试机制的线程
     */
    public Runnable delayThread =new Runnable() {
        MIDHttpTask ht =null;
        @Override
        public void run() {
            while (true) {
                try {
                    /**
                     * 延迟队列的取值，
                     */
                    ht=mDelayQueue.take();
                    // Starting from a count of 0 with a maximum of 3, the first three takes
                    // resubmit the task and the fourth drops it with only a log line.
                    if(ht.getRetryCount()<ht.getRetryMaxCount()){

                        mThreadPoolExecutor.execute(ht);
                        ht.setRetryCount(ht.getRetryCount()+1);
                        Logs.i("MIDBaseSDKLog", " == 重试机制=== "+ht.getRetryCount()+" "+System.currentTimeMillis());
                    }else{
                        Logs.i("MIDBaseSDKLog", " == 重试机制===  重试次数太多 放弃了 , 在最后一次的时候需要自己处理掉");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }


        }
    };

    /**
     * Worked sizes: with 8 processors the core is max(2, min(7, 4)) = 4 and the maximum 17. With 2
     * processors, min(1, 4) = 1 is raised to 2 and the maximum is 5. Idle threads above the core
     * end after 30 seconds.
     */
    private ThreadPoolExecutor mThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory, new RejectedExecutionHandler() {
        /**
         * 线程池出现意外的时候，从这里抛出来
         */
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

            // A refused task goes back into mQueue, where the dispatcher submits it again.
            Logs.i("MIDBaseSDKLog", "线程池出现意外的时候，从这里抛出来 >>>>");
            Logs.d("MIDBaseSDKLog", ">>>>executor" + executor.toString());

            /**
             * 意外的时候自己重试
             */
            addTask(r);
        }
    });

    private MIDThreadPoolManage(){

            // The loops start in the constructor body, after every field initializer including
            // mThreadPoolExecutor has run, so they never see it unset.
            Logs.i("MIDBaseSDKLog", "ThreadPoolManage >>>>");

            /**
             * 启动任务分发线程和重试线程
             */
            sThreadFactory.newThread(createThread).start();
            // Both loops never return, so they run on their own threads for the life of the process.
            sThreadFactory.newThread(delayThread).start();
    }

    /**
     * 双重锁
     */
    public static MIDThreadPoolManage getInstance(){

        // The unlocked check skips locking once the instance exists. The check inside the lock
        // stops two first callers from each building one and starting duplicate loop threads.
        if (threadPoolManage == null) {
            synchronized (MIDThreadPoolManage.class){
                if (threadPoolManage == null) {
                    threadPoolManage = new MIDThreadPoolManage();
                }
            }
        }
        return threadPoolManage;
    }

    /**
     * 把线程 放入队列中
     */
    public void  addTask(Runnable baseRunnable){

        Logs.i("MIDBaseSDKLog", "addTaskaddTask >>>>");
        /**
         * 放入对列中
         */
        if(baseRunnable!=null){
            try {
                mQueue.put(baseRunnable);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 把线程 放入队列中
     */
    public void  addDelayTask(MIDHttpTask httpTask){
        if(httpTask!=null){
            // DelayQueue releases an element only after its reported delay has run out, so the
            // delay (3*1000L = 3000) is set before offer.
            httpTask.setDelayTime(3*1000L);
            mDelayQueue.offer(httpTask);
        }

    }


}
