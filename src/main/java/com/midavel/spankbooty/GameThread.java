/*
 * A render loop on its own thread for one GameView: doStart starts the game and then the thread,
 * and each pass updates and draws under the holder's lock until mRunning is false or the thread is
 * interrupted.
 */
package com.midavel.spankbooty;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws the game: each frame locks the surface's canvas, updates the body and draws the view, at
 * a steady frame rate until setRunning(false).
 */
public class GameThread extends Thread {
	/** 25 frames a second. */
	private static final long FRAME_MS = 40;

	private final GameView mGameView;
	private final SurfaceHolder mSurfaceHolder;
	/**
	 * Volatile so a false written from another thread is seen by the loop at its next pass.
	 */
	private volatile boolean mRunning;

	public GameThread(GameView gameView) {
		mGameView = gameView;
		mSurfaceHolder = gameView.getHolder();
	}

	public void doStart() {
		mGameView.startGame();
		mRunning = true;
		start();
	}

	public void setRunning(boolean running) {
		mRunning = running;
	}

	@Override
	public void run() {
		while (mRunning) {
			long start = System.currentTimeMillis();
			// lockCanvas gives null while the surface does not exist; that pass draws nothing but
			// still waits out its frame.
			Canvas canvas = mSurfaceHolder.lockCanvas();
			if (canvas != null) {
				try {
					synchronized (mSurfaceHolder) {
						mGameView.update();
						mGameView.doDraw(canvas);
					}
				} finally {
					mSurfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			// The time left in the 40 ms frame: a pass that took 15 ms sleeps 25 ms, one that took
			// 50 ms does not sleep.
			long wait = FRAME_MS - (System.currentTimeMillis() - start);
			if (wait > 0) {
				try {
					sleep(wait);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
