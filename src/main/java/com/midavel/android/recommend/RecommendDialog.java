/*
 * Shows a semi-transparent card recommending one game from a MoreDialog's lists, through separate
 * start and end entry points. The game is chosen once, in the constructor. It is used only when
 * the first not-installed entry is also the first entry overall; otherwise the dialog never shows.
 * Each showing records the time for its slot and the game shown. The same game is suppressed until
 * the server-provided timeout has passed since that slot's last showing.
 */
package com.midavel.android.recommend;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.midavel.android.common.RemoteImageView;
import com.midavel.common.MidavelData;
import com.midavel.common.Constant;
import com.midavel.common.R;

import java.util.List;

public class RecommendDialog extends Dialog {
	public static final String KEY_RECOMMEND_TIMEOUT = "KEY_RECOMMEND_TIMEOUT";
	/**
	 * One day in seconds, used until MoreDialog has saved a timeout.
	 */
	private static final int DEFAULT_TIMEOUT = 60 * 60 * 24;
	private static final String KEY_RECOMMEND_LASTTIME_START = "KEY_RECOMMEND_LASTTIME_START";
	private static final String KEY_RECOMMEND_LASTTIME_END = "KEY_RECOMMEND_LASTTIME_END";
	private static final String KEY_RECOMMEND_LAST_GAME = "KEY_RECOMMEND_LAST_GAME";

	private final Activity mActivity;
	private final MoreDialog mMoreDialog;

	private Game mGame;
	/**
	 * True when no game qualified in initGame; showAt then does nothing, so mGame is only read
	 * after it has been set.
	 */
	private boolean mIsInstalled;

	public RecommendDialog(Activity activity, MoreDialog moreDialog) {
		super(activity, R.style.popupStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_recommend);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.87f;
		getWindow().setAttributes(lp);

		mActivity = activity;
		mMoreDialog = moreDialog;

		initGame();
	}

	private final Runnable mRunAtStart = new Runnable() {
		@Override
		public void run() {
			showAt(KEY_RECOMMEND_LASTTIME_START);
		}
	};

	private final Runnable mRunAtEnd = new Runnable() {
		@Override
		public void run() {
			showAt(KEY_RECOMMEND_LASTTIME_END);
		}
	};

	/**
	 * runOnUiThread runs the check at once when already on the UI thread and posts it otherwise,
	 * so any thread may call these.
	 */
	public void showAtStart() {
		mActivity.runOnUiThread(mRunAtStart);
	}

	public void showAtEnd() {
		mActivity.runOnUiThread(mRunAtEnd);
	}

	private void showAt(String key) {
		if (!mIsInstalled) {
			long last = MidavelData.get(mActivity, key, 0L);
			// Converts seconds to milliseconds; the product fits an int for stored values up to
			// 2,147,483 seconds.
			int timeout = MidavelData.get(mActivity, KEY_RECOMMEND_TIMEOUT,
					DEFAULT_TIMEOUT) * 1000;
			long now = System.currentTimeMillis();
			String lastGame = MidavelData.get(mActivity, KEY_RECOMMEND_LAST_GAME, "");
			// Example: with the default 86,400,000 ms, the same game last shown at start at time T
			// stays hidden at start until T + 86,400,000. The end slot keeps its own timestamp,
			// and a different game shows at once.
			if(lastGame.equals(mGame.pkg_name) && timeout + last >= now){
				// last shown in timeout.
				return;
			}
			
			MidavelData.put(mActivity, key, now);
			MidavelData.put(mActivity, KEY_RECOMMEND_LAST_GAME, mGame.pkg_name);
			show();
		}
	}

	private void initGame() {
		mIsInstalled = false;

		final List<Game> myNotInstalled = mMoreDialog.mMyNotInstalled;
		final List<Game> myAll = mMoreDialog.mMyAll;

		// Compares by identity. This is true when the first parsed game is not installed, or when
		// both lists hold the built-in games.
		if (myNotInstalled.size() != 0 && myAll.size() != 0
				&& myNotInstalled.get(0) == myAll.get(0)) {
			mGame = myNotInstalled.get(0);
			((RemoteImageView) findViewById(R.id.img_recommend))
					.setBackgroundResource(R.drawable.icon_running);
			TextView titleRecommend = (TextView) findViewById(R.id.title_recommend);
			titleRecommend.setText(mGame.title);
			TextView descRecommend = (TextView) findViewById(R.id.desc_recommend);
			descRecommend.setText(mGame.desc);
			View firstLayout = findViewById(R.id.recommend_layout1);

			firstLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Constant.showApp(mActivity, mGame.pkg_name);
				}
			});

			ImageButton cancelBtn = (ImageButton) findViewById(R.id.recommend_cancel_button);
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel();
				}
			});

			ImageButton downloadBtn = (ImageButton) findViewById(R.id.recommend_download_button);
			downloadBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Constant.showApp(mActivity, mGame.pkg_name);
				}
			});
		} else {
			mIsInstalled = true;
		}
	}

}
