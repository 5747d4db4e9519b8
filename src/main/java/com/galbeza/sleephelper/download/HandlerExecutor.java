/*
 * Adapts an Android Handler to Executor, so each submitted task runs on the handler's thread
 * through post.
 */
package com.galbeza.sleephelper.download;

import android.os.Handler;

import java.util.concurrent.Executor;

final class HandlerExecutor implements Executor {

    private final Handler handler;
    
    HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable command) {
        handler.post(command);
    }

}
