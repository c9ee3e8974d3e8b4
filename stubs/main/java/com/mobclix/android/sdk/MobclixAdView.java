package com.mobclix.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Mobclix banner: no ad service is reached, so the view stays gone and getAd
 * tells the listeners added by then, on the main thread, that the load failed.
 */
public class MobclixAdView extends View {
	/** The error code passed for a request that found no ad. */
	private static final int ERROR_NO_AD = -503;

	private final List<MobclixAdViewListener> mListeners = new ArrayList<MobclixAdViewListener>();

	public MobclixAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	public void addMobclixAdViewListener(MobclixAdViewListener listener) {
		mListeners.add(listener);
	}

	public void getAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (MobclixAdViewListener listener : mListeners)
					listener.onFailedLoad(MobclixAdView.this, ERROR_NO_AD);
			}
		});
	}
}
