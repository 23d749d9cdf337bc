/*
 * A process-wide thread pool for background Runnables, created lazily on the first execute. It
 * keeps CPU+1 core threads, can grow to 2*CPU+1, lets extra threads idle for one second, and
 * queues up to 20 tasks. With AbortPolicy, a task arriving when the queue is full and every thread
 * is busy makes execute throw RejectedExecutionException.
 */
package com.torsalio.widget.image;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	/**
	 * With 4 CPUs the core size is 5 and the maximum is 9. Five tasks run, 20 wait in the queue,
	 * and 4 more start extra threads. A 30th concurrent task is rejected.
	 */
	private static final int MAX_POOL_SIZE = 2 * CPU_COUNT + 1;
	private static final int KEEP_ALIVE_TIME = 1;

	private ThreadPoolExecutor executor;
	private static TaskExecutor instance;

	private TaskExecutor() {
	}

	/**
	 * Synchronized on the class, so two threads racing here still get one instance.
	 */
	public synchronized static TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public synchronized void execute(Runnable command) {
		if (executor == null) {
			// The pool is built under the instance lock, so it is created only once even with
			// concurrent calls.
			executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
					new ArrayBlockingQueue<Runnable>(20), Executors.defaultThreadFactory(),
					new ThreadPoolExecutor.AbortPolicy());
		}
		executor.execute(command);
	}

	public synchronized void remove(Runnable command) {
		if (command != null && executor != null) {
			// Only tasks still waiting in the queue are removed. A task that is already running
			// keeps going.
			executor.getQueue().remove(command);
		}
	}

}
