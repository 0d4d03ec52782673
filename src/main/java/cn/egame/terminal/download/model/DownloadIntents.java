/*
 * Builds broadcast intents announcing a task's state change, keyed by keyName and tagged with
 * DownloadConfig.getSource(); the path variant adds the file path on top of the same extras.
 */
package cn.egame.terminal.download.model;

import android.content.Intent;

import cn.egame.terminal.download.DownloadConfig;

public class DownloadIntents {

	public static Intent createStateIntent(String keyName, int state) {
		Intent intent = new Intent("cn.egame.terminal.download.statechanged");
		intent.putExtra("extra_changed_key", keyName);
		intent.putExtra("extra_changed_status", state);
		intent.putExtra("extra_source",
				DownloadConfig.getSource());
		return intent;
	}

	public static Intent createStateIntentWithPath(String keyName, int state,
			String path) {
		Intent intent = createStateIntent(keyName, state);
		intent.putExtra("extra_changed_path", path);
		return intent;
	}

}
