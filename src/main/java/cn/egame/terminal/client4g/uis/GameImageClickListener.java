/*
 * Click handler for one screenshot on the game detail screen: it opens EnlargeImageActivity with
 * the clicked index, the game id and the screenshot URL list.
 */
package cn.egame.terminal.client4g.uis;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * 游戏截图被点击后的回调
 * 
 */

class GameImageClickListener implements View.OnClickListener {

	/**
	 * Index of this screenshot in viewImages; the viewer opens on it.
	 */
	private int position = 0;

	final Egame4GGameInfoDetailActivity activity;

	public GameImageClickListener(Egame4GGameInfoDetailActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, EnlargeImageActivity.class);
		intent.putExtra(EnlargeImageActivity.EXTRA_POSITION, position);
		intent.putExtra("gameId", activity.gameId);
		// The cast requires viewImages to actually be an ArrayList.
		intent.putStringArrayListExtra(EnlargeImageActivity.EXTRA_URLS, (ArrayList<String>) activity.gameDetail.viewImages);
		activity.startActivity(intent);
	}

}
