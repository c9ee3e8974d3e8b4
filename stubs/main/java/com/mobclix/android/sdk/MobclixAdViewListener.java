package com.mobclix.android.sdk;

/**
 * Stand-in for the Mobclix banner listener, with the callbacks the app implements.
 */
public interface MobclixAdViewListener {
	String keywords();

	void onCustomAdTouchThrough(MobclixAdView view, String string);

	void onFailedLoad(MobclixAdView view, int errorCode);

	String query();

	void onSuccessfulLoad(MobclixAdView view);
}
