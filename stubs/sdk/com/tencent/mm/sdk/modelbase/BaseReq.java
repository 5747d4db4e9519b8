// Stand-in for the WeChat SDK (com.tencent.mm.sdk): base of requests; contacts nobody.
package com.tencent.mm.sdk.modelbase;

/**
 * A request to the WeChat app.
 */
public abstract class BaseReq {
}
