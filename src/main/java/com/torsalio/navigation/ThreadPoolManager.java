/*
 * Wraps a ThreadPoolExecutor that is built lazily on the first submit, execute or remove. It is
 * rebuilt whenever the previous pool is shut down or terminated. Each rebuild reuses the
 * constructor's sizes, an unbounded queue and a policy that silently drops rejected tasks.
 */
package com.torsalio.navigation;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 管理线程执行
 */

public class ThreadPoolManager {


    /**
     * Declared volatile so the unlocked check in ensureExecutor sees a pool published by another
     * thread.
     */
    volatile ThreadPoolExecutor executor;

    /** 核心池的大小（即线程池中的线程数目大于这个参数时，就可以将任务放入队列中缓存排队了） */
    private int corePoolSize;
    /** 线程池最大数量 */
    private int maxPoolSize;
    /** 线程活动保持时间 */
    private long keepAliveTime;

    /**
     * 初始化线程池管理者，给这个管理者定义核心线程数等
     *
     * @param corePoolSize 核心线程数量
     * @param maxPoolSize 最大线程数量
     * @param keepAliveTime 线程活动保持时间（毫秒）
     */
    public ThreadPoolManager(int corePoolSize, int maxPoolSize, long keepAliveTime) {
        // The values are only stored here; ThreadPoolExecutor validates them on first use, so
        // invalid sizes throw IllegalArgumentException from submit or execute.
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.keepAliveTime = keepAliveTime;
    }

    /**
     * 确保线程池一定存在中，防止因为调用者没有主动创建线程池或者线程池意外关闭后，导致任务不可执行
     */
    private void ensureExecutor() {
        if (null == executor || executor.isShutdown() || executor.isTerminated()) {
            // Locks on the class, so every manager shares one lock; the repeated check keeps two
            // threads from each building a pool.
            synchronized (ThreadPoolManager.class) {
                if (null == executor || executor.isShutdown() || executor.isTerminated()) {
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    // With an unbounded queue, ThreadPoolExecutor queues tasks once corePoolSize
                    // threads are busy and never starts more, so maxPoolSize does not raise the
                    // thread count.
                    LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>();
                    ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();
                    ThreadPoolExecutor.DiscardPolicy discardPolicy= new ThreadPoolExecutor.DiscardPolicy();
                    executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime,
                            unit, linkedBlockingQueue, defaultThreadFactory, discardPolicy);
                }
            }
        }
    }

    /**
     * 提交任务
     */
    public Future<?> submit(Runnable r) {
        ensureExecutor();
        return executor.submit(r);
    }

    /**
     * 执行任务
     */
    public void execute(Runnable r) {
        ensureExecutor();
        executor.execute(r);
    }

    /**
     * 移除任务，这里有可能移除不成功，这里不处理，因为读取到的状态一直在变化着
     */
    public void remove(Runnable task) {
        ensureExecutor();
        // Removes a task only if it is still queued and equal to the argument; submit queues a
        // FutureTask wrapper, so only tasks given to execute match.
        executor.remove(task);
    }

    public long getTaskCount() {
        // Returns -1 before any pool exists; unlike the other methods, this one does not create a
        // pool.
        return executor != null ? executor.getTaskCount() : -1;
    }
}
