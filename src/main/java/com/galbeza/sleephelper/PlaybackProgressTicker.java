package com.galbeza.sleephelper;

/**
 * Refreshes the playback position once per second while the screen is visible.
 */
final class PlaybackProgressTicker implements Runnable {
    private MusicPlayActivity activity;

    PlaybackProgressTicker(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Ends the loop while the user drags the seek bar or the screen is stopped. The loop has
        // to be restarted from outside.
        if (this.activity.paused || this.activity.userSeeking) {
            return;
        }
        activity.updateProgress();
        activity.progressHandler.postDelayed(this, 1000L);
    }
}
