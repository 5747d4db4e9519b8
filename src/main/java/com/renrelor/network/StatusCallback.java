/*
 * Single-method callback that receives one status value of type T.
 */
package com.renrelor.network;

/**
 * 状态回调
 */
public interface StatusCallback<T> {
    void statusCallback(T status);
}
