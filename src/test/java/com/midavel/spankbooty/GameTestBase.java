/*
 * Shared setup for the game tests: each test gets a fresh StandInServer, startGame builds the Game
 * activity and creates its surface, and helpers feed touches, read drawn pixels, count sound
 * plays, find menu items and run the main looper. Waits poll the looper in 25 ms steps.
 */
package com.midavel.spankbooty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.midavel.host.ShadowGameSurface;
import com.midavel.host.StandInServer;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game as the launcher does: the server stand-in, the Game activity and its surface.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
	protected StandInServer server;
	protected Game game;
	protected GameView view;
	protected ShadowGameSurface.FrameHolder holder;

	@Before
	public void startServer() throws Exception {
		server = new StandInServer(StandInServer.shippedMoreGames());
	}

	@After
	public void stop() {
		// A test that never started the game has no holder.
		if (holder != null)
			holder.destroy();
		server.stop();
	}

	protected void restartServer(String moreGamesJson) throws Exception {
		server.stop();
		server = new StandInServer(moreGamesJson);
	}

	protected Game startGame() {
		// A second call destroys the previous game's surface before the new activity is built, as
		// the restart test needs.
		if (holder != null)
			holder.destroy();
		game = Robolectric.buildActivity(Game.class).setup().get();
		view = (GameView) game.findViewById(R.id.gameview);
		holder = ShadowGameSurface.holderOf(view);
		holder.create();
		return game;
	}

	/** Waits for a screen's ad reports, one for each network that found no ad, then clears them. */
	protected void assertAdsReported() throws InterruptedException {
		// Two reports are expected, one for each ad network; they are compared as a set, so order
		// does not matter, then cleared so the next screen's reports can be checked the same way.
		waitFor(() -> server.adReports.size() >= 2);
		assertEquals(Set.of(Map.of("from", "Spank Booty 1.0", "adadmob", "failed"),
				Map.of("from", "Spank Booty 1.0", "admobclix", "failed")),
				new HashSet<Map<String, String>>(server.adReports));
		server.adReports.clear();
	}

	/** Puts a finger down at (xs[0], 150) and moves it to each later x in one move event. */
	protected void drag(float... xs) {
		dragAt(150, xs);
	}

	protected void dragAt(float y, float... xs) {
		// All events share one time stamp, so only positions change between them; the last x is
		// repeated for the up event.
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, xs[0], y, 0));
		for (int i = 1; i < xs.length; i++)
			view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, xs[i], y, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
	}

	/** A pixel of a frame drawn after this call. */
	protected int pixel(int x, int y) throws InterruptedException {
		// 150 ms covers about three 40 ms frames of the game thread, so the frame read was drawn
		// after the caller's last change.
		Thread.sleep(150);
		synchronized (holder) {
			return holder.frame.getPixel(x, y);
		}
	}

	protected int playCount(int rawId) {
		// The view's private SoundPool is read by reflection; its shadow lists every play of each
		// raw resource.
		SoundPool pool = ReflectionHelpers.getField(view, "mSoundPool");
		return shadowOf(pool).getResourcePlaybacks(rawId).size();
	}

	protected RoboMenuItem menuItem(String title) {
		// A fresh menu each call, filled by the game's own onCreateOptionsMenu, so titles match
		// what a user sees.
		RoboMenu menu = new RoboMenu(game);
		game.onCreateOptionsMenu(menu);
		return menu.findMenuItem(title);
	}

	protected SharedPreferences prefs() {
		// The game's keys such as maxSpeedSaved and submitHigher live in the default preferences.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper until the condition holds, for 10 seconds at most. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 400 rounds of 25 ms, about 10 seconds; the final assert fails the test if the
		// condition never held.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Runs the main looper for a while, for answers that should change nothing. */
	protected static void idleFor(long millis) throws InterruptedException {
		// 100 ms gives four idle rounds of 25 ms.
		for (long i = 0; i < millis; i += 25) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}
}
