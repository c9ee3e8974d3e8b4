package com.admob.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the AdMob banner: no ad service is reached, so the view stays gone and tells its
 * listener, on the main thread, that no ad came.
 */
public class AdView extends View {

	public interface AdListener {
		void onReceiveAd(AdView adView);

		void onNewAd();

		void onFailedToReceiveAd(AdView adView);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	public void setListener(final AdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onFailedToReceiveAd(AdView.this);
			}
		});
	}
}
