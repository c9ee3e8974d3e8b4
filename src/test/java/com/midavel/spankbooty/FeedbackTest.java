/*
 * Checks that the Feedback menu item leads to a mail intent with the subject, the device model and
 * release and the app's label and version, and that the Feedback activity closes itself.
 */
package com.midavel.spankbooty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedbackTest extends GameTestBase {

	@Test
	public void feedbackOpensAMailWithTheDeviceAndAppVersion() {
		startGame();
		menuItem("Feedback").click();
		Intent started = shadowOf(game).getNextStartedActivity();
		// The activity is built from the very intent the menu started; setup runs onCreate, which
		// starts the mail intent.
		Feedback feedback = Robolectric.buildActivity(Feedback.class, started).setup().get();

		Intent mail = shadowOf(feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Feedback on Spank Booty", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.contains(Build.MODEL) && body.contains(Build.VERSION.RELEASE)
				&& body.contains("Spank Booty 1.0"));
		assertTrue(feedback.isFinishing());
	}
}
