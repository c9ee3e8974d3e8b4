/*
 * Takes a score and level from its intent, shows the score and, on each submit tap, sends name,
 * score, level and the app's name and version as a GET query to the score server. The answer comes
 * back through WebRequest's handler on the UI thread, is parsed as JSON and replaces the list with
 * numbered rows.
 */
package com.midavel.spankbooty;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.midavel.common.Constant;
import com.midavel.common.WebRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The score screen: shows the score, sends it with the player's name to the score server and lists
 * the ranking of the level that comes back.
 */
public class Highscore extends AdListActivity {
	private static final String TAG = "Highscore";
	private static final String URL_HIGHSCORE = "http://score.vendor.example/highscore";

	/**
	 * Read once from the intent extras; 0 where an extra is missing.
	 */
	private int mScore;
	private int mLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highscore);
		initAdView();
		mScore = getIntent().getIntExtra(Static.EXTRA_SCORE, 0);
		mLevel = getIntent().getIntExtra(Static.EXTRA_LEVEL, 0);
		((TextView) findViewById(R.id.highscore_score)).setText(mScore + " mph");
		findViewById(R.id.highscore_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String name = ((EditText) findViewById(R.id.highscore_player_name)).getText().toString();
		// A Handler made without a looper binds to the current thread's, here the UI thread's
		// since this runs from a click, so showRanking may touch the list.
		WebRequest request = new WebRequest(URL_HIGHSCORE, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == WebRequest.MSG_RESPONSE)
					showRanking(msg.getData().getString("response"));
			}
		});
		// These become the query, e.g. name=Ann&score=440&level=0 followed by from.
		request.addData("name", name);
		request.addData("score", mScore);
		request.addData("level", mLevel);
		request.addData("from", Constant.getAppNameVersion(this));
		request.get();
	}

	/**
	 * Lists the ranking in the order the server sends it, highest first.
	 */
	private void showRanking(String response) {
		// The answer holds a scores array of objects with name and score; {name: Ann, score: 440}
		// at index 0 gives "1. Ann  440 mph".
		List<String> rows = new ArrayList<String>();
		try {
			JSONArray scores = new JSONObject(response).getJSONArray("scores");
			for (int i = 0; i < scores.length(); i++) {
				JSONObject score = scores.getJSONObject(i);
				rows.add((i + 1) + ". " + score.getString("name") + "  "
						+ score.getInt("score") + " mph");
			}
		} catch (JSONException e) {
			// A malformed answer leaves the list as it was.
			Log.w(TAG, "bad ranking: " + response, e);
			return;
		}
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, rows));
	}
}
