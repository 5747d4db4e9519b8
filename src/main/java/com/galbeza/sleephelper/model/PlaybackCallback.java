/*
 * Events a PlaybackController reports to its owner, plus canPlay, which gates play().
 */
package com.galbeza.sleephelper.model;

/**
 * 播放器回调
 */
public interface PlaybackCallback {

    void onStopped();

    void onPlaybackError();

    void onSongStarted(Song song);

    void onPaused();

    boolean canPlay();

    void onSongLoading(Song song);

}
