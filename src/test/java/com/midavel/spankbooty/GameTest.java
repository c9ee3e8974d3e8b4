/*
 * Plays whole rounds through touch events and checks sounds, vibration, the result dialog and the
 * speeds kept in the default preferences, and how the settings screen changes the scream and mutes
 * sounds.
 */
package com.midavel.spankbooty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class GameTest extends GameTestBase {

	/**
	 * Polls the main looper until a result dialog is both present and showing, then returns it.
	 */
	private AlertDialog waitForResult() throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void startDrawsBackgroundBodyHandAndSpeedDialAndReportsAds() throws Exception {
		startGame();
		assertAdsReported();
		int background = pixel(300, 300);
		// Body, hand and speed dial must each differ from the background colour at their spots.
		assertNotEquals(background, pixel(100, 150));
		assertNotEquals(background, pixel(400, 145));
		assertNotEquals(background, pixel(398, 30));
	}

	@Test
	public void fastSlapVibratesScreamsAndShowsTheNewRecord() throws Exception {
		startGame();
		// A single 220-pixel move is the fast slap: sound pa2 and a 200 ms vibration.
		drag(400, 180);
		assertEquals(1, playCount(R.raw.pa2));
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(200, shadowOf(vibrator).getMilliseconds());

		AlertDialog result = waitForResult();
		assertEquals(1, playCount(R.raw.sound_7));
		// The test expects that move to read 440 mph and to become the stored record.
		assertEquals("440 mph", message(result));
		assertEquals(440, prefs().getInt("maxSpeedSaved", 0));

		result.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(100);
		drag(400, 180);
		assertEquals(2, playCount(R.raw.pa2));
	}

	@Test
	public void slowSlapPlaysTheSoftSoundsWithoutVibration() throws Exception {
		startGame();
		// Five 50-pixel moves make a slow slap: the soft sound pa1, no vibration and later
		// sound_1.
		drag(400, 350, 300, 250, 200, 150);
		assertEquals(1, playCount(R.raw.pa1));
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		assertFalse(shadowOf(vibrator).isVibrating());
		waitFor(() -> playCount(R.raw.sound_1) == 1);
	}

	@Test
	public void roundBelowTheRecordRestartsUnlessEveryResultIsShown() throws Exception {
		// The record is stored before the game starts; a round under it plays sound_4 and shows no
		// dialog while submitHigher keeps its default.
		prefs().edit().putInt("maxSpeedSaved", 440).commit();
		startGame();
		drag(400, 250, 180);
		waitFor(() -> prefs().getInt("maxSpeed", 0) == 440);
		idleFor(200);
		assertEquals(1, playCount(R.raw.sound_4));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With submitHigher off, the lower round shows its own 300 mph.
		prefs().edit().putBoolean("submitHigher", false).commit();
		drag(400, 250, 180);
		assertEquals(2, playCount(R.raw.pa2));
		AlertDialog result = waitForResult();
		assertEquals("300 mph", message(result));

		// The record came back with the restart, and it is what submit sends.
		result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(100);
		Intent scores = shadowOf(game).getNextStartedActivity();
		assertEquals(440, scores.getIntExtra(Static.EXTRA_SCORE, 0));
	}

	@Test
	public void settingsScreenChoosesTheScreamAndTurnsSoundsOff() throws Exception {
		startGame();
		menuItem("Settings").click();
		Intent intent = shadowOf(game).getNextStartedActivity();
		GamePreferences settings = Robolectric.buildActivity(GamePreferences.class, intent)
				.setup().get();
		((ListPreference) settings.findPreference("fast_scream")).setValue("10");
		// The surface is destroyed and created again before the slap, as when the game screen is
		// left and reopened.
		holder.destroy();
		holder.create();
		drag(400, 180);
		waitFor(() -> playCount(R.raw.cry) == 1);
		waitForResult().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(100);

		((CheckBoxPreference) settings.findPreference("soundsEnabled")).setChecked(false);
		drag(400, 180);
		// With sounds off, half a second after the slap neither count may have grown.
		Thread.sleep(500);
		assertEquals(1, playCount(R.raw.pa2));
		assertEquals(1, playCount(R.raw.cry));
	}
}
