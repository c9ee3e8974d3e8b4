/*
 * Fills an image view with a game's icon from the network: loadImage opens icon_url on a new
 * thread, decodes the stream into a bitmap and posts setImageBitmap back to the main looper. A
 * download that fails with an IOException is only logged, and the view keeps what it showed
 * before.
 */
package com.midavel.android.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.midavel.android.recommend.Game;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An ImageView that shows a game's icon, fetched from its icon_url in the background.
 */
public class RemoteImageView extends ImageView {
	private static final String TAG = "RemoteImageView";

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadImage(final Game game) {
		// Bound to the main looper, so the posted runnable runs on the UI thread, where views may
		// be changed.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(game.icon_url).openStream();
					final Bitmap icon = BitmapFactory.decodeStream(in);
					in.close();
					handler.post(new Runnable() {
						@Override
						public void run() {
							setImageBitmap(icon);
						}
					});
				} catch (IOException e) {
					Log.w(TAG, "no icon from " + game.icon_url, e);
				}
			}
		}.start();
	}
}
