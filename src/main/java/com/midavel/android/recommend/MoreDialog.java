/*
 * Shows a full-screen list of recommended games that are not installed, with the first one
 * featured at the top. The constructor collects installed package names, sends a web request, and
 * fills both game lists right away from JSON cached by an earlier run. It falls back to the
 * built-in games when there is no cache or the cache fails to parse. When the request returns an
 * "ok" result, the response replaces the cache and the lists and views are rebuilt.
 * RecommendDialog reads the two public lists, and parsing also stores the server's timeout for it.
 */
package com.midavel.android.recommend;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.midavel.android.common.RemoteImageView;
import com.midavel.common.MidavelData;
import com.midavel.common.Constant;
import com.midavel.common.R;
import com.midavel.common.WebRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreDialog extends Dialog {
	private static final String KEY_RUN_COUNT = "KEY_RUN_COUNT";
	private static final String KEY_MORE_GAMES = "KEY_MORE_GAMES";
	private static final String URL_MORE = "http://t3.games.example/more";

	/**
	 * Fallback catalogue for when nothing is cached, parsing fails, or a parsed list ends up
	 * empty. Both lists copy these same Game objects, so their first entries are then the same
	 * reference.
	 */
	private static final List<Game> DEFAULT_GAMES = new ArrayList<Game>(4);
	static {
		{
			Game obj = new Game();
			obj.pkg_name = "com.midavel.fish";
			obj.title = "Dodging Fish";
			obj.desc = "Eating Food, Dodging Fish! One touch arcade game!";
			obj.icon_url = "http://m.games.example/static/game.icon/fish.png";
			DEFAULT_GAMES.add(obj);
		}
		{
			Game obj = new Game();
			obj.pkg_name = "com.midavel.tunnel";
			obj.title = "Free Running 3D - Tunnel Trap";
			obj.desc = "Tunnel Trap in Free Running 3D series!";
			obj.icon_url = "http://m.games.example/static/game.icon/tunnel.png";
			DEFAULT_GAMES.add(obj);
		}
		{
			Game obj = new Game();
			obj.pkg_name = "com.midavel.run3d";
			obj.title = "Free Running 3D - Glow Ball";
			obj.desc = "Feel speedy in this 3D running game!";
			obj.icon_url = "http://m.games.example/static/game.icon/run3d.png";
			DEFAULT_GAMES.add(obj);
		}
		{
			Game obj = new Game();
			obj.pkg_name = "com.midavel.shootapple_girl";
			obj.title = "aShootApple Girl Edition";
			obj.desc = "Shoot the apple on the hot girl's head.";
			obj.icon_url = "http://market.android.com/publish/images/PAAAADkLiRaWEHsKEwr1kZNFuXso0DQ2evpWnzAgB2tKR9DSXeOJMyqXRz54BwiqPz027R6dqQlv80cDl5dK1b6zho4AzfqVaYy00C04jyiUxHSpcdAcXMve-ZN3.png";
			DEFAULT_GAMES.add(obj);
		}
		{
			Game obj = new Game();
			obj.pkg_name = "com.midavel.freerunning";
			obj.title = "Free Running";
			obj.desc = "Simple and addictive STICK MAN Free Running game.";
			obj.icon_url = "http://market.android.com/publish/images/PAAAACrftbNmiXYcPawkw0JlUsBWhqL1si5Y2LQnO7uZnPKHUJkoH85qEo6rYsVICsRTOJuRIA_p8kVIQcBjgCcR7SMAzfqVaQAHxCeYVb737YwR_H_6UrMwUf_Y.png";
			DEFAULT_GAMES.add(obj);
		}
	}

	/**
	 * Package names of the apps installed when the dialog was built; parseGames filters against
	 * this set, so it must be filled first.
	 */
	private final HashSet<String> mPkgNameSet = new HashSet<String>();

	/**
	 * Not-installed games in server order, shown in the list and the featured slot; mMyAll holds
	 * every parsed game.
	 */
	public final List<Game> mMyNotInstalled = new ArrayList<Game>();
	public final List<Game> mMyAll = new ArrayList<Game>();

	private final Activity mActivity;

	public MoreDialog(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_more);
		mActivity = activity;

		// initPkgNameSet must run before parseGames, which reads the set. The views are first
		// built from cached data, and a successful response rebuilds them through the handler.
		initPkgNameSet();
		reloadGames();
		parseGames();
		initListGame();
		initFirstGame();
	}

	private final void reloadGames() {
		final WebRequest request = new WebRequest(URL_MORE, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == WebRequest.MSG_RESPONSE) {
					String response = msg.getData().getString("response");
					JSONObject obj;
					try {
						obj = new JSONObject(response);
						// Only a reply whose result is "ok" is cached and applied; a malformed
						// reply is caught and leaves the previous cache and lists as they were.
						if ("ok".equals(obj.getString("result"))) {
							MidavelData.put(mActivity, KEY_MORE_GAMES, response);
							parseGames();
							initListGame();
							initFirstGame();
						}
					} catch (JSONException e) {
					}
				}
				super.handleMessage(msg);
			}
		});

		// Each construction increments the stored run count before sending it, so the first
		// request reports 1.
		int run_count = MidavelData.get(mActivity, KEY_RUN_COUNT, 0) + 1;
		MidavelData.put(mActivity, KEY_RUN_COUNT, run_count);

		request.addData("from", Constant.getAppNameVersion(mActivity));
		request.addData("pkgname", mActivity.getPackageName());
		request.addData("version", Constant.getVersionNumber(mActivity));
		request.addData("run_count", run_count);

		request.get();
	}

	private final void parseGames() {
		String json = MidavelData.get(mActivity, KEY_MORE_GAMES, "");
		if (TextUtils.isEmpty(json)) {
			mMyNotInstalled.clear();
			mMyNotInstalled.addAll(DEFAULT_GAMES);
			mMyAll.clear();
			mMyAll.addAll(DEFAULT_GAMES);
			return;
		}

		try {
			final JSONObject obj = new JSONObject(json);
			if ("ok".equals(obj.getString("result"))) {
				// The server's timeout, in seconds, is saved for RecommendDialog's repeat check.
				MidavelData.put(mActivity,
						RecommendDialog.KEY_RECOMMEND_TIMEOUT,
						obj.getInt("timeout"));
				final JSONArray jsonGames = obj.getJSONArray("games");
				mMyNotInstalled.clear();
				mMyAll.clear();
				for (int i = 0; i < jsonGames.length(); i++) {
					final JSONObject jsonGame = jsonGames.getJSONObject(i);
					final String pkg_name = jsonGame.getString("pkg_name");
					final Game game = new Game();
					game.pkg_name = pkg_name;
					game.title = jsonGame.getString("title");
					game.desc = jsonGame.getString("desc");
					game.icon_url = jsonGame.getString("icon_url");
					mMyAll.add(game);
					// Example: games A (installed) and B give mMyAll [A, B] and mMyNotInstalled
					// [B].
					if (!mPkgNameSet.contains(pkg_name)) {
						mMyNotInstalled.add(game);
					}
				}
				// If every parsed game is installed, the built-in games fill the not-installed
				// list without being filtered.
				if (mMyNotInstalled.size() == 0) {
					mMyNotInstalled.addAll(DEFAULT_GAMES);
				}
				if (mMyAll.size() == 0) {
					mMyAll.addAll(DEFAULT_GAMES);
				}
				return;
			}
		} catch (JSONException e) {
			// A missing field or a bad value resets both lists to the built-in games and discards
			// entries parsed before the failure.
			mMyNotInstalled.clear();
			mMyNotInstalled.addAll(DEFAULT_GAMES);
			mMyAll.clear();
			mMyAll.addAll(DEFAULT_GAMES);
		}
	}

	private void initFirstGame() {
		// With an empty list, the featured slot keeps its layout contents and gets no click
		// handler.
		if (mMyNotInstalled.size() != 0) {
			final Game game = mMyNotInstalled.get(0);
			final RemoteImageView imgFirst = (RemoteImageView) findViewById(R.id.img_first);
			imgFirst.loadImage(game);
			((TextView) findViewById(R.id.title_first)).setText(game.title);
			((TextView) findViewById(R.id.desc_first)).setText(game.desc);
			findViewById(R.id.first_layout).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Constant.showApp(mActivity, game.pkg_name);
						}
					});
		}
	}

	private void initListGame() {
		final ListView list = (ListView) findViewById(R.id.list_more);
		// Each call sets a fresh adapter, so a refresh replaces the rows instead of appending to
		// them.
		list.setAdapter(new MoreListAdapter(mActivity, mMyNotInstalled));
	}

	private final void initPkgNameSet() {
		final List<PackageInfo> allPkgs = mActivity.getPackageManager()
				.getInstalledPackages(0);
		mPkgNameSet.clear();
		for (int i = 0; i < allPkgs.size(); i++) {
			PackageInfo pkgInfo = allPkgs.get(i);
			mPkgNameSet.add(pkgInfo.packageName);
		}
	}
}
