package com.midavel.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.midavel.spankbooty.Game;
import com.midavel.spankbooty.GameView;
import com.midavel.spankbooty.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of a start: starts the server stand-in, the launcher activity Game in
 * Robolectric and its surface, runs the main looper while the game thread draws, and writes the
 * frame to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launcher.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		StandInServer server = new StandInServer(StandInServer.shippedMoreGames());
		Game game = Robolectric.buildActivity(Game.class).setup().get();
		GameView view = (GameView) game.findViewById(R.id.gameview);
		ShadowGameSurface.FrameHolder holder = ShadowGameSurface.holderOf(view);
		holder.create();
		// 30 rounds of 50 ms looper time, each with 50 ms of real sleep, give the game thread
		// about 1.5 s to draw before the frame is saved.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		File out = new File("target/start.png");
		try (OutputStream stream = new FileOutputStream(out)) {
			synchronized (holder) {
				holder.frame.compress(Bitmap.CompressFormat.PNG, 100, stream);
			}
		}
		holder.destroy();
		server.stop();
		System.out.println("Game started; its frame is in " + out.getAbsolutePath());
	}
}
