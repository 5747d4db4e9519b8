package com.renrelor.network;

import com.renrelor.exception.BaseException;

/**
 * 请求发送器
 */
public  interface RequestSender {
    <T> int submit(NetworkRequest<T> request);
    <T> T executeSync(NetworkRequest<T> request) throws BaseException;
}
