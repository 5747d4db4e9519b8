package com.galbeza.sleephelper.model;

/**
 * 音乐播放模式
 */
public enum PlayMode {

    /**
     * 随机播放
     */
    RANDOM,
    /**
     * 单曲循环
     */
    SINGLE_REPEAT,
    /**
     * 列表循环
     */
    LISTING_REPEAT,
}
