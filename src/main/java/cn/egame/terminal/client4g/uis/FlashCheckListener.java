package cn.egame.terminal.client4g.uis;

import android.widget.CompoundButton;

class FlashCheckListener implements CompoundButton.OnCheckedChangeListener {

	final Egame4GFlashActivity activity;

	FlashCheckListener(Egame4GFlashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The activity can start only while the box is checked.
		activity.canStart = isChecked;
	}

}
