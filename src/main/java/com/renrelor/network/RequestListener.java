/*
 * Each callback receives the request itself along with its outcome, so one listener can serve
 * several requests and tell them apart.
 */
package com.renrelor.network;

import com.renrelor.exception.BaseException;

/**
 * 请求监听器2<br>
 * 用以处理请求完成后的回调
 */
public  interface RequestListener {
     /**
      * Exactly one of these two methods reports how the request ended. The result is untyped.
      */
     void onComplete(NetworkRequest request, Object result);
     void onFailure(NetworkRequest request, BaseException exception);
}
