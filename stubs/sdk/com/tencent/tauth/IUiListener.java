// Stand-in for the QQ SDK (com.tencent.tauth): callback interface only; contacts nobody.
package com.tencent.tauth;

/**
 * Receives the outcome of a QQ call.
 */
public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
