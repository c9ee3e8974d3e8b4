/*
 * Plays a round to its result, submits it and checks the score screen and the rankings the server
 * sends back, which the test expects to be kept per level.
 */
package com.midavel.spankbooty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HighscoreTest extends GameTestBase {

	private ListAdapter submit(Intent intent, String name) throws InterruptedException {
		// Each call builds a new score screen, so its list adapter is null until the answer comes
		// back.
		final Highscore scores = Robolectric.buildActivity(Highscore.class, intent).setup().get();
		((EditText) scores.findViewById(R.id.highscore_player_name)).setText(name);
		scores.findViewById(R.id.highscore_submit).performClick();
		waitFor(() -> scores.getListAdapter() != null);
		return scores.getListAdapter();
	}

	private Intent score(int score, int level) {
		// An intent shaped as Game.submitScore builds it, for scores that never came from a round.
		return new Intent(game, Highscore.class).putExtra(Static.EXTRA_SCORE, score)
				.putExtra(Static.EXTRA_LEVEL, level);
	}

	@Test
	public void submitFromTheResultRanksTheScoreUnderItsLevel() throws Exception {
		startGame();
		assertAdsReported();
		drag(400, 180);
		// The fast slap gives 440 mph, and Submit on the result dialog starts Highscore with it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		idleFor(100);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Highscore.class.getName(), intent.getComponent().getClassName());
		assertEquals(440, intent.getIntExtra(Static.EXTRA_SCORE, 0));

		Highscore screen = Robolectric.buildActivity(Highscore.class, intent).setup().get();
		// The score screen reports its own ads, just as the game did.
		assertAdsReported();
		assertEquals("440 mph", ((TextView) screen.findViewById(R.id.highscore_score)).getText()
				.toString());
		assertEquals("1. Ann  440 mph", submit(intent, "Ann").getItem(0));

		ListAdapter ranking = submit(score(500, 0), "Bob");
		assertEquals(2, ranking.getCount());
		// Bob's 500 goes above Ann's 440 on level 0, and rows are numbered in the server's order.
		assertEquals("1. Bob  500 mph", ranking.getItem(0));
		assertEquals("2. Ann  440 mph", ranking.getItem(1));

		ranking = submit(score(100, 1), "Cid");
		// Level 1 has only Cid, so scores of other levels are not mixed in.
		assertEquals(1, ranking.getCount());
		assertEquals("1. Cid  100 mph", ranking.getItem(0));
	}
}
