/*
 * Parcelable factory behind GameListBean.CREATOR: createFromParcel and newArray hand off to typed
 * helpers that call the package-private Parcel constructor or allocate a GameListBean array.
 */
package cn.egame.terminal.client4g.beans;

import android.os.Parcel;
import android.os.Parcelable;

class GameListBeanCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return parseParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newBeanArray(size);
	}

	public GameListBean parseParcel(Parcel source) {
		return new GameListBean(source);
	}

	public GameListBean[] newBeanArray(int size) {
		return new GameListBean[size];
	}
}
