package com.galbeza.sleephelper.model;

import android.media.MediaPlayer;

/**
 * 音乐播放器,扩展播放状态属性
 *
 */
public final class SongPlayer extends MediaPlayer {

    /**
     * 当前播放的音乐
     */
    public Song song;

    /**
     * 媒体是否准备就绪
     */
    public boolean prepared = false;

    /**
     * 缓冲状况,为true就代表缓冲结束
     */
    public boolean buffered = false;

    /**
     * 在准备状态跳转成播放
     */
    public boolean startWhenPrepared = false;

}
