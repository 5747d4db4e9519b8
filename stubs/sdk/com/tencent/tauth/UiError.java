// Stand-in for the QQ SDK (com.tencent.tauth): an error value; contacts nobody.
package com.tencent.tauth;

/**
 * Describes a failed QQ call.
 */
public class UiError {

	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
