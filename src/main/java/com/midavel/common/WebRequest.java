/*
 * Builds a GET URL from a base and query values, then fetches it on a new thread, reads the whole
 * body into memory and hands it as text to the handler's thread. Every addData call must come
 * before get, since get fixes the URL at that moment.
 */
package com.midavel.common;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An HTTP GET whose added values go in the URL's query. The answer comes back to the handler as
 * message 101, its text under "response", unless the handler is null; a request that fails sends
 * nothing.
 */
public class WebRequest {
	private static final String TAG = "WebRequest";
	public static final int MSG_RESPONSE = 101;

	private final Uri.Builder mUri;
	private final Handler mHandler;

	public WebRequest(String url, Handler handler) {
		mUri = Uri.parse(url).buildUpon();
		mHandler = handler;
	}

	public void addData(String key, Object value) {
		// Each value becomes text through String.valueOf and is encoded into the query, so
		// addData("score", 440) adds score=440; the same key added twice is sent twice.
		mUri.appendQueryParameter(key, String.valueOf(value));
	}

	/**
	 * Sends the request on a background thread.
	 */
	public void get() {
		// Built on the calling thread before the new thread starts, so later addData calls never
		// change a request already sent.
		final String url = mUri.build().toString();
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;)
						out.write(buf, 0, n);
					in.close();
					if (mHandler == null)
						return;
					// obtainMessage takes a pooled Message aimed at this handler; sendMessage runs
					// handleMessage on the handler's own looper thread.
					Message msg = mHandler.obtainMessage(MSG_RESPONSE);
					Bundle data = new Bundle();
					data.putString("response", out.toString("UTF-8"));
					msg.setData(data);
					mHandler.sendMessage(msg);
				} catch (IOException e) {
					Log.w(TAG, "request failed: " + url, e);
				}
			}
		}.start();
	}
}
