/*
 * Checked exception raised once the retry limit is passed.
 */
package com.galbeza.sleephelper.download;

public final class MaxRetriesExceededException extends Exception {

    public MaxRetriesExceededException() {
        super("Maximum retry exceeded");
    }
}
