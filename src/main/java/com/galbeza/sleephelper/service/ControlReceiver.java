/*
 * Maps control broadcasts onto MusicPlayService calls. The next and prev actions call next() and
 * previous(), and close stops playback before removing the notification.
 */
package com.galbeza.sleephelper.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the four com.galbeza.sleephelper control actions; any other action is ignored.
 */
final class ControlReceiver extends BroadcastReceiver {
    private MusicPlayService player;

    ControlReceiver(MusicPlayService player) {
        this.player = player;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Toggle reads isPlaying, so a single action works as both pause and play.
        if (action.equals("com.galbeza.sleephelper.toggle")) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.play();
            }
        } else if (action.equals("com.galbeza.sleephelper.next")) {
            player.next();
        } else if (action.equals("com.galbeza.sleephelper.prev")) {
            player.previous();
        } else if (action.equals("com.galbeza.sleephelper.close")) {
            player.stop();
            player.removeNotification();
        }
    }
}
