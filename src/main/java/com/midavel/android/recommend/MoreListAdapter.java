/*
 * Backs a list of games: each row is bound from the game at its position, starts that game's icon
 * download into the row's RemoteImageView and, when tapped, hands the game's package name to
 * Constant.showApp.
 */
package com.midavel.android.recommend;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midavel.android.common.RemoteImageView;
import com.midavel.common.Constant;
import com.midavel.common.R;

import java.util.List;

/**
 * Rows of games with icon, title and description; a tap opens the game's store page.
 */
public class MoreListAdapter extends BaseAdapter {
	private final Activity mActivity;
	private final List<Game> mGames;

	public MoreListAdapter(Activity activity, List<Game> games) {
		mActivity = activity;
		mGames = games;
	}

	@Override
	public int getCount() {
		return mGames.size();
	}

	@Override
	public Object getItem(int position) {
		return mGames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A row is inflated only when the list has none to recycle; attachToRoot is false since
		// the list adds the row itself.
		if (view == null)
			view = mActivity.getLayoutInflater().inflate(
					R.layout.dialog_more_item, parent, false);
		final Game game = mGames.get(position);
		((RemoteImageView) view.findViewById(R.id.img_more_item)).loadImage(game);
		((TextView) view.findViewById(R.id.title_more_item)).setText(game.title);
		((TextView) view.findViewById(R.id.desc_more_item)).setText(game.desc);
		// The listener is set again on every bind, so a recycled row opens the game it shows now,
		// not the one it showed before.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Constant.showApp(mActivity, game.pkg_name);
			}
		});
		return view;
	}
}
