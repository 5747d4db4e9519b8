/*
 * When a song finishes, picks the next index from the controller's play mode and asks the
 * controller to play it, reading and writing the controller's index directly.
 */
package com.galbeza.sleephelper.model;

import android.media.MediaPlayer;

/**
 * 播放完成后按播放模式切换歌曲
 */
final class CompletionListener implements MediaPlayer.OnCompletionListener {
    private PlaybackController controller;

    CompletionListener(PlaybackController controller) {
        this.controller = controller;
    }

    private static int[] modeOrdinalMap = null;

    /**
     * Lazily builds a table from PlayMode ordinal to branch number; a constant absent at run time
     * keeps slot 0 and ends in the default branch.
     */
    private static int[] getModeOrdinals() {
        int[] ordinals = modeOrdinalMap;
        if (ordinals == null) {
            ordinals = new int[PlayMode.values().length];
            try {
                ordinals[PlayMode.LISTING_REPEAT.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                ordinals[PlayMode.RANDOM.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                ordinals[PlayMode.SINGLE_REPEAT.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            modeOrdinalMap = ordinals;
        }
        return ordinals;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        switch (getModeOrdinals()[this.controller.mode.ordinal()]) {
            case 1:
                this.controller.index = this.controller.randomIndex();
                break;
            // Single repeat keeps the index, so play() starts the same prepared player again.
            case 2:
                break;
            case 3:
                // List repeat wraps past the end: with 3 songs, index 2 becomes 3 and clampIndex
                // turns it into 0.
                controller.index = controller.index + 1;
                controller.index = controller.clampIndex(controller.index);
                break;
            default:
                return;
        }
        controller.play();
    }

}
