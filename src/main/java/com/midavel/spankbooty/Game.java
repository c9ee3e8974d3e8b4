/*
 * Hosts the slap game: onCreate wires the GameView to this activity and offers the start
 * recommendation. showResultDialog is called from the game thread and its buttons hand control
 * back to the view; submitScore starts Highscore with the score and the view's current level. The
 * options menu changes level, background and hand, picks or clears a face image, saves the choices
 * or opens settings, and mFaceMode is the one piece of state kept here.
 */
package com.midavel.spankbooty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.midavel.android.recommend.MoreDialog;
import com.midavel.android.recommend.RecommendDialog;

/**
 * The game screen: the GameView with both banners, the game's options menu, the result dialog and
 * the recommendation shown at start and when leaving with Back.
 */
public class Game extends AdActivity implements MenuItem.OnMenuItemClickListener {

	/**
	 * Request code that lets onActivityResult tell the face picker's answer from any other.
	 */
	private static final int REQUEST_FACE = 1;

	/**
	 * Ids matched in onMenuItemClick; Menu.NONE as order keeps the items in the order they are
	 * added.
	 */
	private static final int MENU_LEVEL = 1;
	private static final int MENU_BACKGROUND = 2;
	private static final int MENU_HAND = 3;
	private static final int MENU_SELECT_FACE = 4;
	private static final int MENU_CLEAR_FACE = 5;
	private static final int MENU_SAVE = 6;
	private static final int MENU_PREFERENCES = 7;

	private GameView mGameView;
	private RecommendDialog mRecommendDialog;
	/**
	 * Starts false, turns true only when setFacePath accepts a picked file, and goes false again
	 * on Clear face.
	 */
	private boolean mFaceMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		initAdView();
		mGameView = (GameView) findViewById(R.id.gameview);
		mGameView.setGame(this);

		// The recommendation is built with its own more-games dialog and asked to show at start
		// once the view is wired up.
		mRecommendDialog = new RecommendDialog(this, new MoreDialog(this));
		mRecommendDialog.showAtStart();
	}

	public boolean isFaceMode() {
		return mFaceMode;
	}

	/**
	 * Called from the game thread at the end of a round.
	 */
	public void showResultDialog(final int speed) {
		// The caller is on the game thread and dialogs must be shown on the UI thread, hence
		// runOnUiThread; speed is final so the runnable can read it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Not cancelable, so Back cannot close it: the round goes on only through Submit,
				// which calls saveScore, or Cancel, which calls retry.
				new AlertDialog.Builder(Game.this)
						.setTitle(R.string.result)
						.setMessage(speed + " mph")
						.setCancelable(false)
						.setPositiveButton(R.string.submit,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										mGameView.saveScore();
									}
								})
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										mGameView.retry();
									}
								}).show();
			}
		});
	}

	public void submitScore(int score) {
		Intent intent = new Intent(this, Highscore.class);
		intent.putExtra(Static.EXTRA_SCORE, score);
		intent.putExtra(Static.EXTRA_LEVEL, mGameView.getLevel());
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The superclass's menu work runs first and its answer on whether to show the menu is
		// returned unchanged.
		boolean show = super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, MENU_LEVEL, Menu.NONE, R.string.select_level)
				.setOnMenuItemClickListener(this);
		menu.add(Menu.NONE, MENU_BACKGROUND, Menu.NONE, "Background")
				.setOnMenuItemClickListener(this);
		menu.add(Menu.NONE, MENU_HAND, Menu.NONE, R.string.hand)
				.setOnMenuItemClickListener(this);
		menu.add(Menu.NONE, MENU_SELECT_FACE, Menu.NONE, R.string.select_face)
				.setOnMenuItemClickListener(this);
		menu.add(Menu.NONE, MENU_CLEAR_FACE, Menu.NONE, R.string.clear_face)
				.setOnMenuItemClickListener(this);
		menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, R.string.save)
				.setOnMenuItemClickListener(this);
		menu.add(Menu.NONE, MENU_PREFERENCES, Menu.NONE, R.string.game_preferences)
				.setOnMenuItemClickListener(this);
		return show;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_LEVEL:
			mGameView.nextLevel();
			break;
		case MENU_BACKGROUND:
			mGameView.nextBg();
			break;
		case MENU_HAND:
			mGameView.nextHd();
			break;
		case MENU_SELECT_FACE:
			// Any app that returns content of an image type may answer; the result arrives in
			// onActivityResult under REQUEST_FACE.
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
					.setType("image/*"), REQUEST_FACE);
			break;
		case MENU_CLEAR_FACE:
			// Only the flag is cleared; setFacePath is not called again.
			mFaceMode = false;
			break;
		case MENU_SAVE:
			Toast.makeText(this, mGameView.save() ? R.string.save_message_ok
					: R.string.save_message_failed, Toast.LENGTH_SHORT).show();
			break;
		case MENU_PREFERENCES:
			startActivity(new Intent(this, GamePreferences.class));
			break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful answer to the face request with a returned intent goes on; a cancelled
		// picker leaves everything as it was.
		if (requestCode != REQUEST_FACE || resultCode != RESULT_OK || data == null)
			return;
		String path = getFilePath(data.getData());
		// A picked file that is no image leaves the face as it was.
		if (path != null && mGameView.setFacePath(path))
			mFaceMode = true;
	}

	/**
	 * The file behind a file Uri or a media content Uri, null where there is none.
	 */
	private String getFilePath(Uri uri) {
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		// Other Uris are asked for the media DATA column; a null cursor or an empty result gives
		// null, and the cursor is closed in every case.
		Cursor cursor = getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null)
			return null;
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	@Override
	public void onBackPressed() {
		// showAtEnd decides whether the recommendation shows now; if it does not, Back works as
		// usual.
		mRecommendDialog.showAtEnd();
		if (!mRecommendDialog.isShowing()) {
			super.onBackPressed();
			return;
		}
		// The game closes once the recommendation is closed.
		mRecommendDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
	}
}
