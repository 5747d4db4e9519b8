/*
 * Counts retry attempts for a download and doubles the timeout on each retry call: 5000 ms becomes
 * 10000 after the first call, and the second call throws.
 */
package com.galbeza.sleephelper.download;

public final class RetryPolicy {

    private int attempts;
    private int timeoutMs = 5000;

    public final int getTimeoutMs() {
        return this.timeoutMs;
    }
    
    public final void retry() throws MaxRetriesExceededException {
        this.attempts ++;
        this.timeoutMs += this.timeoutMs * 1.0f;
        boolean isValidate = this.attempts <= 1;

        if (!isValidate) {
            throw new MaxRetriesExceededException();
        }
    }
}
