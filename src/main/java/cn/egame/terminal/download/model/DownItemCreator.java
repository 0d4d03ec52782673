/*
 * Parcelable.Creator for DownItem: the Object-typed interface methods forward to typed helpers
 * that call the package-private Parcel constructor or allocate an empty array.
 */
package cn.egame.terminal.download.model;

import android.os.Parcel;
import android.os.Parcelable;

class DownItemCreator implements Parcelable.Creator {

	public DownItem newItem(Parcel in) {
		return new DownItem(in);
	}

	public DownItem[] newItemArray(int size) {
		return new DownItem[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return newItem(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newItemArray(size);
	}

}
