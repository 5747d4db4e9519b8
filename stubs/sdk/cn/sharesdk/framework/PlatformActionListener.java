// Stand-in for ShareSDK (cn.sharesdk): callback interface only; contacts nobody.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Receives the outcome of a platform action.
 */
public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> result);

	void onError(Platform platform, int action, Throwable throwable);

	void onCancel(Platform platform, int action);
}
