package cn.egame.terminal.client4g.uis;

import android.widget.CompoundButton;

class FlashCheckListener implements CompoundButton.OnCheckedChangeListener {

	final Egame4GFlashActivity activity;

	FlashCheckListener(Egame4GFlashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The box is "don't show again"; the OK button stores its state.
		activity.dontShowAgain = isChecked;
	}

}
