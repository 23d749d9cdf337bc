/*
 * Lazily creates two shared ThreadPoolManager instances on first request, built with arguments 5,
 * 5, 3000L and 10, 10, 3000L.
 */
package com.torsalio.executor;

import com.torsalio.navigation.ThreadPoolManager;

public class ExecutorHolder {
    static volatile ThreadPoolManager smallPool;
    static volatile ThreadPoolManager largePool;

    public static ThreadPoolManager getSmallPool(){
        // Double-checked locking: volatile stops another thread from seeing a partly built pool,
        // and both getters share the class lock.
        if (smallPool == null) {
            synchronized (ExecutorHolder.class) {
                if (smallPool == null) {
                    smallPool = new ThreadPoolManager(5, 5, 3000L);
                }
            }
        }
        return smallPool;
    }

    public static ThreadPoolManager getLargePool(){
        if (largePool == null) {
            synchronized (ExecutorHolder.class) {
                if (largePool == null) {
                    largePool = new ThreadPoolManager(10, 10, 3000L);
                }
            }
        }
        return largePool;
    }
}
