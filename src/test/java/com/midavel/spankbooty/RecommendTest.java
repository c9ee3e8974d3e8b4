package com.midavel.spankbooty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.midavel.android.recommend.Game;
import com.midavel.android.recommend.MoreDialog;
import com.midavel.android.recommend.RecommendDialog;
import com.midavel.common.MidavelData;
import com.midavel.host.StandInServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class RecommendTest extends GameTestBase {

	/**
	 * Clicks the More menu item and takes the newest dialog, so it needs a started game; each call
	 * opens a fresh dialog.
	 */
	private ListAdapter openMore() {
		menuItem("More").click();
		MoreDialog more = (MoreDialog) ShadowDialog.getLatestDialog();
		assertTrue(more.isShowing());
		return ((ListView) more.findViewById(R.id.list_more)).getAdapter();
	}

	private String storePage() {
		// Robolectric removes the intent it returns, so each call reads the store page of one
		// click only.
		return shadowOf(game).getNextStartedActivity().getDataString();
	}

	@Test
	public void moreListsBuiltInsThenTheServersUninstalledGamesAndKeepsThemOnABadAnswer() throws Exception {
		// A "busy" result is not a usable answer, and the list then holds the 5 built-in entries.
		restartServer("{\"result\":\"busy\",\"games\":[]}");
		startGame();
		idleFor(300);
		assertEquals(5, openMore().getCount());

		restartServer(StandInServer.shippedMoreGames());
		// The list fills in only after the server answers, so this polls until the shipped answer
		// has turned into 2 entries.
		waitFor(() -> openMore().getCount() == 2);
		ListAdapter games = openMore();
		assertEquals("com.midavel.tunnel", ((Game) games.getItem(0)).pkg_name);
		assertEquals("com.midavel.fish", ((Game) games.getItem(1)).pkg_name);
		games.getView(1, null, null).performClick();
		assertEquals("market://details?id=com.midavel.fish", storePage());

		// After another bad answer, both the adapter opened before the idle and a newly opened one
		// still hold the 2 games from the last good answer.
		restartServer("{\"result\":\"busy\",\"games\":[]}");
		startGame();
		games = openMore();
		idleFor(500);
		assertEquals(2, games.getCount());
		assertEquals(2, openMore().getCount());
	}

	private RecommendDialog recommendation() {
		return ReflectionHelpers.getField(game, "mRecommendDialog");
	}

	@Test
	public void recommendationShowsOncePerTimeoutAtStartAndAgainAtTheEnd() throws Exception {
		// This answer has no games array at all, yet the recommendation still names a game.
		restartServer("{\"result\":\"busy\"}");
		startGame();
		RecommendDialog shown = recommendation();
		assertTrue(shown.isShowing());
		assertEquals("Dodging Fish",
				((TextView) shown.findViewById(R.id.title_recommend)).getText().toString());
		shown.findViewById(R.id.recommend_download_button).performClick();
		assertEquals("market://details?id=com.midavel.fish", storePage());
		shown.findViewById(R.id.recommend_cancel_button).performClick();
		assertFalse(shown.isShowing());

		// A second start within the timeout leaves the recommendation hidden.
		startGame();
		assertFalse(recommendation().isShowing());
		MidavelData.put(game, RecommendDialog.KEY_RECOMMEND_TIMEOUT, 0);
		Thread.sleep(5);
		startGame();
		assertTrue(recommendation().isShowing());
		// Dismissing it this way leaves the activity running, so the back press below is what
		// brings it back.
		recommendation().cancel();

		// Back shows the recommendation instead of finishing, and only its cancel button lets the
		// activity finish once the looper has run.
		game.onBackPressed();
		assertTrue(recommendation().isShowing());
		assertFalse(game.isFinishing());
		recommendation().findViewById(R.id.recommend_cancel_button).performClick();
		idleFor(100);
		assertTrue(game.isFinishing());
	}
}
