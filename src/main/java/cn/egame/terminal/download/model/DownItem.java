/*
 * Parcelable record of one download task: identity, URL, file location, byte counts, checksum and
 * state. The Parcel constructor reads fields in exactly the order writeToParcel writes them, and
 * DownItemCreator calls that constructor when unparceling. Adding or reordering a field therefore
 * means changing both methods together. toString joins every field with spaces for logging.
 */
package cn.egame.terminal.download.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DownItem implements Parcelable {

	/**
	 * Raw Creator whose implementation needs the package-private Parcel constructor, so it lives
	 * in this package.
	 */
	public static final Parcelable.Creator CREATOR = new DownItemCreator();

	public long id;

	public String name;

	public String keyName;

	public String suffix;

	public String sort;

	public String mimeType;

	public String iconPath;

	public String downUrl;

	/**
	 * Defaults to 1; DownItemFactory.createFull sets it to 2 when a non-empty store path is given.
	 */
	public int lcCode = 1;

	public String storePath;

	public String source;

	/**
	 * Both byte counters default to 0; fromCursor and createFull are what fill in real values.
	 */
	public long sizeDone = 0;

	public long sizeTotal = 0;

	public String md5;

	public int state;

	public int method = 0;

	public int errorCode;

	public String backup;

	public DownItem() {

	}

	/**
	 * Reads must mirror writeToParcel field by field and type by type; one mismatch shifts every
	 * later value.
	 */
	DownItem(Parcel p) {
		this.id = p.readLong();
		this.name = p.readString();
		this.keyName = p.readString();
		this.suffix = p.readString();
		this.sort = p.readString();
		this.mimeType = p.readString();
		this.iconPath = p.readString();
		this.downUrl = p.readString();
		this.lcCode = p.readInt();
		this.storePath = p.readString();
		this.source = p.readString();
		this.sizeDone = p.readLong();
		this.sizeTotal = p.readLong();
		this.md5 = p.readString();
		this.state = p.readInt();
		this.method = p.readInt();
		this.errorCode = p.readInt();
		this.backup = p.readString();
	}

	/**
	 * No file descriptors are written, so no special content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(id);
		sb.append(" ");
		sb.append(name);
		sb.append(" ");
		sb.append(keyName);
		sb.append(" ");
		sb.append(suffix);
		sb.append(" ");
		sb.append(sort);
		sb.append(" ");
		sb.append(mimeType);
		sb.append(" ");
		sb.append(iconPath);
		sb.append(" ");
		sb.append(downUrl);
		sb.append(" ");
		sb.append(lcCode);
		sb.append(" ");
		sb.append(storePath);
		sb.append(" ");
		sb.append(source);
		sb.append(" ");
		sb.append(sizeDone);
		sb.append(" ");
		sb.append(sizeTotal);
		sb.append(" ");
		sb.append(md5);
		sb.append(" ");
		sb.append(state);
		sb.append(" ");
		sb.append(method);
		sb.append(" ");
		sb.append(errorCode);
		sb.append(" ");
		sb.append(backup);
		sb.append(" ");
		return sb.toString();
	}

	/**
	 * flags is ignored; this write order is the contract the Parcel constructor reads back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeString(keyName);
		dest.writeString(suffix);
		dest.writeString(sort);
		dest.writeString(mimeType);
		dest.writeString(iconPath);
		dest.writeString(downUrl);
		dest.writeInt(lcCode);
		dest.writeString(storePath);
		dest.writeString(source);
		dest.writeLong(sizeDone);
		dest.writeLong(sizeTotal);
		dest.writeString(md5);
		dest.writeInt(state);
		dest.writeInt(method);
		dest.writeInt(errorCode);
		dest.writeString(backup);
	}

}
