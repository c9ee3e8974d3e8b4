package com.midavel.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the device's display surface: Robolectric's holder has no frame to draw into and
 * never reports a surface, so this one gives each SurfaceView a 480x320 Bitmap and tells its
 * callbacks when the host says the surface is there.
 */
@Implements(SurfaceView.class)
public class ShadowGameSurface extends ShadowSurfaceView {
	public static final int WIDTH = 480;
	public static final int HEIGHT = 320;

	private final FrameHolder holder = new FrameHolder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** The holder of a view built under this shadow. */
	public static FrameHolder holderOf(SurfaceView view) {
		return (FrameHolder) view.getHolder();
	}

	public static class FrameHolder extends FakeSurfaceHolder {
		public final Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);

		/** Tells the callbacks that the surface was created and has its size. */
		public void create() {
			for (SurfaceHolder.Callback callback : getCallbacks())
				callback.surfaceCreated(this);
			emitSurfaceChanged(PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		}

		/** Tells the callbacks that the surface is gone. */
		public void destroy() {
			for (SurfaceHolder.Callback callback : getCallbacks())
				callback.surfaceDestroyed(this);
		}

		/**
		 * Every call wraps the same frame, so drawing lands in it at once and stays between
		 * frames, whereas a device surface does not keep its content between unlock and the next
		 * lock.
		 */
		@Override
		public Canvas lockCanvas() {
			return new Canvas(frame);
		}

		/**
		 * Always 480x320, whatever size the view has, where a device reports the surface's actual
		 * size.
		 */
		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, WIDTH, HEIGHT);
		}
	}
}
