// Stand-in for the WeChat SDK (com.tencent.mm.sdk): base of responses; contacts nobody.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * An answer from the WeChat app. Its fields come from the bundle WeChat puts in the intent.
 */
public abstract class BaseResp {

	/** Values of errCode. */
	public interface ErrCode {
		int ERR_OK = 0;
	}

	public int errCode;

	/** Reads errCode from the key "_wxapi_baseresp_errcode". */
	protected BaseResp(Bundle bundle) {
		errCode = bundle.getInt("_wxapi_baseresp_errcode");
	}
}
