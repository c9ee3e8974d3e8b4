/*
 * A touch-driven game drawn on a SurfaceView. Dragging moves a hand sprite, and each move's
 * distance sets a speed. When the hand's centre enters a region over the body sprite, the body
 * plays a frame animation, sounds and vibration. When the surface is created, saved level,
 * background and hand choices are restored, every bitmap is sized from the surface frame, and a
 * GameThread is started with this view. update advances the body's frame counter, and on the last
 * frame showResult records the best speed in shared preferences and then either restarts or asks
 * the Game to show a result.
 */
package com.midavel.spankbooty;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.midavel.common.Constant;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = "GameView";

	/**
	 * Lower bound in pixels for each side of a face image loaded by setFacePath; a smaller result
	 * is forced to 32x32.
	 */
	private static final int MIN_FACE_WIDTH = 32;

	class Face {
		public float x;
		public float y;

		public Face() {
			// Integer arithmetic multiplies before dividing, so a 480x320 canvas gives (50, 10)
			// and an 800-wide canvas gives x = 83.
			x = _canvasW * 50 / 480;
			y = _canvasH * 10 / 320;
		}

		public void doDraw(Canvas canvas) {
			canvas.drawBitmap(_faceImage, x, y, null);
		}

	}

	/**
	 * x and y are the top-left corner of the hand bitmap; initHand sets them and onTouchEvent
	 * moves them.
	 */
	class Hand {
		public float x;
		public float y;

		public void doDraw(Canvas canvas) {
			canvas.drawBitmap(_handImage, x, y, null);
		}
	}

	/**
	 * States only move forward: WAIT to SPANK in spanked(), then SPANK to OVER in update. A fresh
	 * Body replaces this one to play again.
	 */
	class Body {
		public static final int ST_WAIT = 0;
		public static final int ST_SPANK = 1;
		public static final int ST_OVER = 2;

		public int curentFrame = 0;
		public int status = ST_WAIT;

		/**
		 * Column where drawing stops advancing: above 120 mph it is _highFrames - 1 (24 on level
		 * 1), otherwise _lowframes (22). The counter keeps running to _maxFrames while the picture
		 * stays on this frame.
		 */
		public int getScoreFrame() {
			if (_currentMaxSpeed > 120)
				return _highFrames - 1;

			return _lowframes;
		}

		public void update() {
			switch (status) {
			case ST_SPANK:
				curentFrame++;
				// On the fourth frame the hand returns to its start position and a scream is
				// chosen by speed: below 200 slow, below 400 normal, otherwise fast. The ids are
				// indexes into mSoundIds read in initLevel.
				if (curentFrame == 4) {
					initHand();
					int id = _sndSlow;
					if (_currentMaxSpeed < 200)
						id = _sndSlow;
					else if (_currentMaxSpeed < 400)
						id = _sndNormal;
					else if (_currentMaxSpeed >= 400)
						id = _sndFast;
					playSound(id);
				}
				System.gc();
				// The counter starts at 0 and rises by one, so equality is met exactly once;
				// showResult may call retry, which replaces _body.
				if (curentFrame == _maxFrames) {
					status = ST_OVER;
					showResult();
				}
				break;
			}
		}

		public void doDraw(Canvas canvas) {
			// Picks one column of a horizontal sprite sheet. On level 0 with frame 3, left = 603
			// and right = 804. The destination is the fixed _dstBody.
			int left = curentFrame >= getScoreFrame() ? _bodyRW
					* (getScoreFrame()) : _bodyRW * curentFrame;
			int right = left + _bodyRW;
			_srcBody.set(left, -5, right, _bodyRH);
			canvas.drawBitmap(_bodyImage, _srcBody, _dstBody, null);
		}

		public void spanked() {
			status = ST_SPANK;
			vibratePhone();
			// Sound index 12 (pa1) below 200 mph, 13 (pa2) from 200 up; vibration uses the same
			// current peak.
			int id = 12;
			if (_currentMaxSpeed >= 200)
				id = 13;
			playSound(id);
		}

		/**
		 * Only a waiting body can be hit. With a 320-high canvas the hand centre must lie left of
		 * 87% of _bodyW and have cy between 73.6 and 278.4.
		 */
		public boolean isHit() {
			if (status != ST_WAIT)
				return false;
			float cx = _hand.x + _handW / 2;
			float cy = _hand.y + _handH / 2;
			if (cx < _bodyW * 0.87 && cy < _canvasH * 0.87
					&& cy > _canvasH * 0.23)
				return true;
			return false;
		}

		public boolean isSpank() {
			return status == ST_SPANK;
		}

		public boolean isWait() {
			return status == ST_WAIT;
		}

		public boolean isOver() {
			return status == ST_OVER;
		}
	}

	/**
	 * Indexes appended to resource names "body_", "background_" and "hand_"; restore and save keep
	 * them in preferences.
	 */
	private int _level = 0;
	private int _bg = 0;
	private int _hd = 0;

	private Bitmap _backgroundImage;
	private Bitmap _handImage;
	private Bitmap _faceImage;
	private Bitmap _bodyImage;

	private float _touchX;
	private float _touchY;
	/**
	 * _speed is the last move's speed and _currentMaxSpeed the peak for the current body, reset
	 * with each new body. _maxSpeed is the best across rounds, seeded from "maxSpeedSaved".
	 */
	private float _speed = 0;
	private float _currentMaxSpeed = 0;
	private int _maxSpeed = 0;

	private Hand _hand;
	private Face _face;
	private Body _body;

	private Paint _textPaint;

	private Vibrator mVibrator;

	private SharedPreferences mPrefs;
	private Game mGame;
	private final Context _context;
	private GameThread mThread;
	private SoundPool mSoundPool;
	private AudioManager mAudioManager;
	private int[] mSoundIds;
	/**
	 * Indexes into mSoundIds, not SoundPool ids.
	 */
	private int _sndSlow;
	private int _sndNormal;
	private int _sndFast;

	private int _canvasW;
	private int _canvasH;
	private float _handW;
	private float _handH;
	private int _faceW;
	private int _faceH;
	private float _bodyW;
	/**
	 * Size in pixels of one frame of the body sprite sheet.
	 */
	private int _bodyRW;
	private int _bodyRH;

	public Rect _srcBody;
	public RectF _dstBody;
	private Bitmap _dashboard;
	private float _dashboardW;
	private float _dashboardH;
	private Bitmap _pin;
	private float _pinX1;
	private float _pinX2;
	private int _pinW;
	private int _pinH;
	private float _pinY;
	private Matrix _pinM;

	private final SurfaceHolder mSurfaceHolder;
	/**
	 * Set while nextLevel rebuilds level data so doDraw skips a frame instead of drawing
	 * half-updated values.
	 */
	private volatile boolean _changing = false;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;

		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);

		setFocusable(true);
		// Also builds the sound pool, so sounds exist before the surface does; the vibrator is
		// only fetched when "vibrateEnabled" is on.
		loadPreferences();

	}

	private void loadPreferences() {
		mPrefs = PreferenceManager.getDefaultSharedPreferences(_context);
		if (mPrefs.getBoolean("vibrateEnabled", true))
			mVibrator = (Vibrator) _context
					.getSystemService(Context.VIBRATOR_SERVICE);
		_maxSpeed = mPrefs.getInt("maxSpeedSaved", 0);
		initSoundPool(_context);
	}

	private Bitmap createScaledBitmap(Resources res, int resId, float w, float h) {
		Bitmap b = BitmapFactory.decodeResource(res, resId);
		// Target sizes are truncated to whole pixels.
		return Bitmap.createScaledBitmap(b, (int) w, (int) h, true);
	}

	private void initResources() {
		Rect frame = mSurfaceHolder.getSurfaceFrame();
		_canvasW = frame.right;
		_canvasH = frame.bottom;

		// Must come before the bitmaps below, since it computes _handW, _handH and the dashboard
		// and pin sizes.
		initLevel();

		// 1. Background image
		Resources res = getResources();
		int resId = Constant.getResId(_context, "background_" + _bg, "drawable");
		_backgroundImage = createScaledBitmap(res, resId, _canvasW, _canvasH);

		// 2. Hand image
		resId = Constant.getResId(_context, "hand_" + _hd, "drawable");
		_handImage = createScaledBitmap(res, resId, _handW, _handH);

		// 3. Dashboard image
		_dashboard = createScaledBitmap(getResources(), R.drawable.dashboard,
				_dashboardW, _dashboardH);

		// 4. Pin image
		_pin = createScaledBitmap(getResources(), R.drawable.pin, _pinW, _pinH);

		_textPaint = new Paint();
		_textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		_textPaint.setTextSize(17);
	}

	private void initLevel() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(_context);
		// Preference strings are parsed as ints, so a non-numeric value throws
		// NumberFormatException. Levels 1 and 3 have different default screams from levels 0 and
		// 2.
		_sndSlow = Integer.parseInt(prefs.getString("slow_scream", "1"));
		if (_level == 1 || _level == 3) {
			_sndNormal = Integer.parseInt(prefs.getString("normal_scream", "9"));
			_sndFast = Integer.parseInt(prefs.getString("fast_scream", "5"));
		} else {
			_sndNormal = Integer.parseInt(prefs.getString("normal_scream", "4"));
			_sndFast = Integer.parseInt(prefs.getString("fast_scream", "7"));
		}

		if (_level == 1) {
			_maxFrames = 36;
			_highFrames = 25;
			_lowframes = 22;
			_bodyRW = 164;
			_bodyRH = 310;
		} else if (_level == 3) {
			_maxFrames = 22;
			_highFrames = 11;
			_lowframes = 10;
			_bodyRW = 137;
			_bodyRH = 309;
		} else {
			_maxFrames = 22;
			_highFrames = 11;
			_lowframes = 10;
			_bodyRW = 201;
			_bodyRH = 300;
		}

		// Integer multiply then divide: on a 320-high canvas at level 0, 320 * 201 / 300 = 214.
		_bodyW = _canvasH * _bodyRW / _bodyRH;
		// Integer division, then aspect 83:68: a 480-wide canvas gives a hand of 80 by about 97.6.
		_handW = _canvasW / 6;
		_handH = _handW * 83 / 68;

		_srcBody = new Rect();
		_dstBody = new RectF(0, 0, _bodyRW, _bodyRH);

		// On 480 wide: dashboard 76.8 x 38.4, pin 34 x 4 after truncation.
		_dashboardW = _canvasW / 5 * 0.8f;
		_dashboardH = _dashboardW / 2;

		_pinW = (int) (_dashboardW / 2.2f);
		_pinH = _pinW / 7;

		_faceW = _canvasW * 67 / 480;
		_faceH = _faceW;

		// Needle anchors on 480 wide: _pinX1 = 282.8, _pinX2 = 402.8, _pinY = 56.4.
		_pinX1 = _canvasW * 2 / 4 + _dashboardW - _pinW;
		_pinX2 = _canvasW * 3 / 4 + _dashboardW - _pinW;
		_pinY = 18 + _dashboardH;
		_pinM = new Matrix();

		Resources res = getResources();
		int resId = Constant.getResId(_context, "body_" + _level, "drawable");
		// Not scaled to the canvas, because _srcBody addresses it in frame units of _bodyRW x
		// _bodyRH.
		_bodyImage = BitmapFactory.decodeResource(res, resId);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x;
		float y;
		float dx;
		float dy;
		float distance;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			_touchX = event.getX();
			_touchY = event.getY();
			// A body that is OVER is kept; only a missing or spanking body is replaced on
			// touch-down.
			if (_body == null || _body.isSpank()) {
				_body = new Body();
				_currentMaxSpeed = 0;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			x = event.getX();
			y = event.getY();

			// Deltas are measured from the previous event, not from touch-down.
			dx = x - _touchX;
			dy = y - _touchY;
			if (mGame.isFaceMode() && _face.x < x && x < _face.x + _faceW
					&& _face.y < y && y < _face.y + _faceH) {
				_face.x += dx;
				_face.y += dy;
				limitFace();
			} else {
				_hand.x = _hand.x + dx;
				_hand.y = _hand.y + dy;
				limitHand();

				// Speed is twice the distance of one move event: 30 px right and 40 down gives 50,
				// so 100 mph. It therefore depends on how often move events arrive.
				distance = (float) Math.sqrt(dx * dx + dy * dy);
				_speed = distance * 2;
				_currentMaxSpeed = Math.max(_speed, _currentMaxSpeed);
				_maxSpeed = Math.max(_maxSpeed, (int) _currentMaxSpeed);
			}
			_touchX = x;
			_touchY = y;

			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		// Runs after every action; spanked leaves WAIT, so one body is spanked once.
		if (_body.isHit())
			_body.spanked();
		return true;
	}

	private void limitHand() {
		// Clamps so the whole bitmap stays on the canvas.
		_hand.x = Math.max(0, _hand.x);
		_hand.x = Math.min(_canvasW - _handW, _hand.x);
		_hand.y = Math.max(0, _hand.y);
		_hand.y = Math.min(_canvasH - _handH, _hand.y);
	}

	private void limitFace() {
		_face.x = Math.max(0, _face.x);
		_face.x = Math.min(_canvasW - _faceW, _face.x);
		_face.y = Math.max(0, _face.y);
		_face.y = Math.min(_canvasH - _faceH, _face.y);
	}

	public void setGame(Game game) {
		this.mGame = game;
	}

	public int getLevel() {
		return _level;
	}

	public void startGame() {
		_currentMaxSpeed = 0;
		_body = new Body();
		// initHand and initFace only allocate once; the face keeps its dragged position across
		// rounds.
		initHand();
		initFace();
	}

	public void initHand() {
		if (_hand == null)
			_hand = new Hand();
		_hand.x = _canvasW * 3 / 4;
		_hand.y = _canvasH * 0.3f;
	}

	public void initFace() {
		if (_face == null)
			_face = new Face();
	}

	public void showResult() {
		SharedPreferences.Editor editor = mPrefs.edit();
		// maxSpeedSaved is read before commit, so the comparison uses the old record.
		editor.putInt("maxSpeed", _maxSpeed);

		int maxSpeedSaved = mPrefs.getInt("maxSpeedSaved", 0);
		if (maxSpeedSaved < _maxSpeed)
			editor.putInt("maxSpeedSaved", _maxSpeed);
		editor.commit();
		boolean saveScore = mPrefs.getBoolean("submitHigher", true);
		// With "submitHigher" on (default), a round that beats no record restarts at once and a
		// new record opens the dialog with _maxSpeed; with it off, the dialog gets this round's
		// peak.
		if (saveScore) {
			if (maxSpeedSaved >= _maxSpeed)
				retry();
			else
				mGame.showResultDialog(_maxSpeed);
		} else {
			mGame.showResultDialog((int) _currentMaxSpeed);
		}
	}

	public void update() {
		_body.update();
	}

	public void doDraw(Canvas canvas) {
		if (_changing)
			return;
		// Painter's order: background, body, hand, dashboard, then the face on top.
		canvas.drawBitmap(_backgroundImage, 0.0f, 0.0f, null);
		_body.doDraw(canvas);
		_hand.doDraw(canvas);
		drawStatus(canvas);
		if (mGame.isFaceMode())
			_face.doDraw(canvas);
	}

	private int _lowframes;
	private int _highFrames;
	private int _maxFrames;

	private void drawStatus(Canvas canvas) {
		canvas.drawBitmap(_dashboard, _canvasW * 3 / 4, 15, null);
		drawString(canvas, "Max", _pinX1 + _pinW / 4, 37);

		// The Max reading is only text; the needle is drawn just at _pinX2, for the current peak.
		drawString(canvas, _maxSpeed + " mph", _pinX1 - _pinW / 5,
				_pinH * 4 + 37);

		// The matrix is rebuilt each frame; preRotate turns the pin about its own origin before
		// the translation places it.
		_pinM.reset();
		_pinM.postTranslate(_pinX2, _pinY);
		_pinM.preRotate(getDegree(_currentMaxSpeed));
		canvas.drawBitmap(_pin, _pinM, null);

		drawString(canvas, "Current", _pinX2 - _pinW / 1.5f, _pinY + _pinH * 3);
		drawString(canvas, (int) _currentMaxSpeed + " mph", _pinX2 - _pinW
				/ 1.5f, _pinY + _pinH * 7);
	}

	/**
	 * Under 1 mph gives 180 degrees. Below 400 it gives 170 + s/4, so 200 gives 220. From 400 it
	 * gives 270 + (s - 400)/20, so 600 gives 280. Both branches meet at 270.
	 */
	private float getDegree(float speed) {
		if (speed < 1)
			return 180;
		return speed < 400 ? (170 + speed / 4) : (270 + (speed - 400) / 20);

	}

	private void drawString(Canvas canvas, String cs, float x, float y) {
		canvas.drawText(cs, x, y, _textPaint);
	}

	private void initSoundPool(Context c) {
		// 14 slots: 0 thank_you, 1-9 numbered screams, 10 cry, 11 gasp, 12-13 slaps. playSound
		// indexes must stay within 0..13.
		final int MAX = 14;
		mSoundPool = new SoundPool(MAX, AudioManager.STREAM_MUSIC, 100);

		mSoundIds = new int[MAX];
		mSoundIds[0] = mSoundPool.load(c, R.raw.thank_you, 1);
		mSoundIds[1] = mSoundPool.load(c, R.raw.sound_1, 1);
		mSoundIds[2] = mSoundPool.load(c, R.raw.sound_2, 1);
		mSoundIds[3] = mSoundPool.load(c, R.raw.sound_3, 1);
		mSoundIds[4] = mSoundPool.load(c, R.raw.sound_4, 1);
		mSoundIds[5] = mSoundPool.load(c, R.raw.sound_5, 1);
		mSoundIds[6] = mSoundPool.load(c, R.raw.sound_6, 1);
		mSoundIds[7] = mSoundPool.load(c, R.raw.sound_7, 1);
		mSoundIds[8] = mSoundPool.load(c, R.raw.sound_8, 1);
		mSoundIds[9] = mSoundPool.load(c, R.raw.sound_9, 1);
		mSoundIds[10] = mSoundPool.load(c, R.raw.cry, 1);
		mSoundIds[11] = mSoundPool.load(c, R.raw.gasp, 1);
		mSoundIds[12] = mSoundPool.load(c, R.raw.pa1, 1);
		mSoundIds[13] = mSoundPool.load(c, R.raw.pa2, 1);
		mAudioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
	}

	private void playSound(int soundId) {
		// The "soundsEnabled" setting is read on each call, so a change applies without reloading.
		if (mSoundPool != null && mPrefs.getBoolean("soundsEnabled", true)) {
			int volume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			mSoundPool
					.play(mSoundIds[soundId], volume, volume, 1, 0, 1.0f);
		}

	}

	private void vibratePhone() {
		if (mVibrator != null)
			mVibrator.vibrate(getVibrateTime());
	}

	/**
	 * A speed of 200 already gives 87 + 240 = 327, which is capped, so the result is only ever 0
	 * or 200 ms.
	 */
	private long getVibrateTime() {
		if (_currentMaxSpeed < 200)
			return 0;

		int val = 87 + (int) ((_currentMaxSpeed - 120f) * 3);

		if (val > 0)
			return val > 200 ? 200 : val;

		return 0;
	}

	public void retry() {
		startGame();
	}

	public void saveScore() {
		// The thread is told to stop before the record goes to the Game.
		mThread.setRunning(false);
		mGame.submitScore(_maxSpeed);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// restore must precede initResources so the restored level and images are the ones loaded.
		// A new thread is made for every surface.
		restore();
		initResources();
		mThread = new GameThread(this);
		mThread.doStart();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// stop the thread
		mThread.setRunning(false);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Releasing here frees the loaded samples once the view leaves its window.
		super.onDetachedFromWindow();
		// The window is gone with its activity; a new activity builds a new view and sound pool.
		mSoundPool.release();
	}

	/**
	 * Cycles the level 0 to 3. The current body is kept and continues with the new level's frame
	 * counts.
	 */
	public void nextLevel() {
		_changing = true;
		_level++;
		_level %= 4;
		initLevel();
		_changing = false;
	}

	public void nextBg() {
		_bg++;
		int resId = Constant.getResId(_context, "background_" + _bg, "drawable");
		// A zero id is treated as no such drawable and wraps back to index 0.
		if (resId == 0) {
			_bg = 0;
			resId = Constant
					.getResId(_context, "background_" + _bg, "drawable");
		}
		_backgroundImage = createScaledBitmap(getResources(), resId, _canvasW,
				_canvasH);
	}

	public void nextHd() {
		_hd++;
		int resId = Constant.getResId(_context, "hand_" + _hd, "drawable");
		// Same wrap-around as nextBg, for hand images.
		if (resId == 0) {
			_hd = 0;
			resId = Constant.getResId(_context, "hand_" + _hd, "drawable");
		}
		_handImage = createScaledBitmap(getResources(), resId, _handW, _handH);
	}

	/**
	 * Returns whether the commit succeeded.
	 */
	public boolean save() {
		mPrefs = PreferenceManager.getDefaultSharedPreferences(_context);
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putInt("prefs_hd", _hd);
		editor.putInt("prefs_bg", _bg);
		editor.putInt("prefs_level", _level);
		return editor.commit();
	}

	public void restore() {
		mPrefs = PreferenceManager.getDefaultSharedPreferences(_context);
		// Current values act as defaults when nothing is stored.
		_hd = mPrefs.getInt("prefs_hd", _hd);
		_bg = mPrefs.getInt("prefs_bg", _bg);
		_level = mPrefs.getInt("prefs_level", _level);
	}

	public boolean setFacePath(String filePath) {
		BitmapFactory.Options ops = new BitmapFactory.Options();
		// First pass reads only the bounds; an outWidth of -1 means the file could not be decoded.
		ops.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, ops);

		if (ops.outWidth == -1) {
			Log.d(TAG, "invailable filepath = " + filePath);
			return false;
		}

		int oWidth = ops.outWidth;
		int oHeight = ops.outHeight;
		boolean withinBounds = oWidth <= _faceW && oHeight <= _faceH;

		BitmapFactory.Options ops2 = new BitmapFactory.Options();
		if (withinBounds)
			ops2.inSampleSize = 1;
		else
			ops2.inSampleSize = (int) (oWidth / (float) _faceW);

		Bitmap bitmap = BitmapFactory.decodeFile(filePath, ops2);

		int nWidth = _faceW;
		// Keeps the aspect ratio at the face width: 640x480 becomes 67x50.
		int nHeight = (int) (oHeight * _faceW * 1.0f / oWidth);
		if (nWidth < MIN_FACE_WIDTH || nHeight < MIN_FACE_WIDTH)
			_faceW = nWidth = nHeight = MIN_FACE_WIDTH;

		bitmap = Bitmap.createScaledBitmap(bitmap, nWidth, nHeight, false);

		_faceImage = bitmap;
		_faceH = nHeight;
		// A new Face resets the position to the default spot.
		_face = new Face();
		return true;
	}

}
