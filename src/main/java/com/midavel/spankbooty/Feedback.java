/*
 * Does its work in onCreate: it builds a send intent with the feedback subject and a body made
 * from the device model, the Android release and the app's name and version, starts it and
 * finishes at once.
 */
package com.midavel.spankbooty;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.midavel.common.Constant;

/**
 * Opens the user's mail app with the feedback subject and the device and app version, then
 * closes.
 */
public class Feedback extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type steers the chooser toward mail apps.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.device_info_fmt,
				Build.MODEL, Build.VERSION.RELEASE, Constant.getAppNameVersion(this)));
		startActivity(intent);
		// Finishing here keeps this screen, which sets no layout, off the back stack.
		finish();
	}
}
