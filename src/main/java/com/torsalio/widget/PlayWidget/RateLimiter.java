/*
 * Fixed-window limiter: configure sets a cap and a window length, and tryAcquire admits calls
 * until the cap is reached, then refuses them until the window, timed from its first call, has
 * passed.
 */
package com.torsalio.widget.PlayWidget;

public class RateLimiter {
    private int maxCount = 0;

    private int windowSeconds = 0;

    private int count = 0;

    private long windowStart = 0;

    public RateLimiter() {
        super();
    }

    public void configure(int maxCount, int windowSeconds) {
        this.maxCount = maxCount;
        this.windowSeconds = windowSeconds;
        this.count = 0;
        this.windowStart = 0;
    }

    public boolean tryAcquire() {
        boolean checkResult = false;
        long curTime = System.currentTimeMillis();
        // A zero windowStart marks a new or reconfigured limiter, so the first call always opens a
        // window.
        if (windowStart == 0 || (curTime - windowStart) > windowSeconds * 1000) {
            windowStart = curTime;
            count = 0;
        }

        if (count < maxCount) {
            count++;
            checkResult = true;
        }

        return checkResult;
    }
}
