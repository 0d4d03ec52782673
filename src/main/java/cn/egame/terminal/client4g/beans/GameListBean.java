/*
 * Represents one game in a list, built from JSON or from just a name, and passed between Android
 * components as a Parcelable. The JSON constructor fills the base and list fields, reformats
 * labels and splits the name for display. With a Context, it then sets downloadState from the
 * download provider or from an installed-package check. writeToParcel and the Parcel constructor
 * must keep the same field order; only the fields they list survive the trip, and every other
 * field comes back at its default.
 */
package cn.egame.terminal.client4g.beans;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.egame.terminal.common.ActivityNavigator;
import cn.egame.terminal.common.FileSizeUtils;
import cn.egame.terminal.client4g.utils.DownUtils;

import org.json.JSONObject;

public class GameListBean extends GameBaseBean implements Parcelable {
	public String className;
	public int networkType;
	public int gameType;
	public String labelText;
	public String recommendWord;
	public String version;
	public int downloadCount;
	public String versionCode;
	public int isGameAdaptation;
	public int isCharged;
	public int price;
	public String tag = "";
	public String gameCode;
	// 游戏名首字母
	public String nameFirstChar;
	// 游戏名称剩余字符串
	public String nameTail;
	// 列表显示的标签、图标、说明和排行信息
	public String displayLabel;
	public String displayIcon;
	public String displayInfo;
	public String rankInfo;

	public int downloadState = DownUtils.DEFAULT_STATUS;
	// 付费状态: 1 once DownloadHandler has the paid notice
	public int pauseState;

	/**
	 * Placeholder bean carrying only a name; the base constructor sets the other strings empty and
	 * formats a size of 0.
	 */
	public GameListBean(Context context, String name) {
		super(context, 0, "", "", "", "", "", 0);
		gameName = name;
	}

	public GameListBean(Context context, JSONObject json) {
		// The empty base constructor runs here, so each base field, including context, is assigned
		// by hand.
		this.context = context;
		gameId = json.optInt("game_id");
		iconUrl = json.optString("game_icon");
		downloadUrl = json.optString("game_download_url");
		gameName = json.optString("game_name");
		packageName = json.optString("package_name");
		detailUrl = json.optString("game_detail_url");
		sizeBytes = json.optInt("game_size");
		sizeText = FileSizeUtils.formatSize(context, sizeBytes);
		className = json.optString("class_name");
		gameType = json.optInt("game_type");
		labelText = json.optString("game_label");
		// Commas become a spaced separator, e.g. "RPG,Online" becomes "RPG | Online".
		if (!TextUtils.isEmpty(labelText) && labelText.contains(",")) {
			labelText = labelText.replaceAll(",", " | ");
		}
		recommendWord = json.optString("game_recommend_word");
		downloadCount = json.optInt("game_download_count");
		versionCode = json.optString("version_code");
		networkType = json.optInt("network_type");
		version = json.optString("version");
		isGameAdaptation = json.optInt("is_game_adaptation");
		isCharged = json.optInt("is_charged");
		gameCode = json.optString("game_code");
		price = json.optInt("price");

		// The name is split into its first character and the rest, e.g. "Tetris" gives "T" and
		// "etris"; an empty name falls back to the two characters of the Chinese word for unknown.
		if (!TextUtils.isEmpty(gameName)) {
			nameFirstChar = gameName.substring(0, 1);
			nameTail = gameName.substring(1);
		} else {
			nameFirstChar = "未";
			nameTail = "知";
		}

		// Without a Context the download lookup is skipped and downloadState stays DEFAULT_STATUS.
		if (context == null)
			return;

		Cursor cursor = null;

		try {
			cursor = context.getContentResolver().query(DownUtils.CONTENT_URI,
					null, "k_name=?", new String[] { packageName }, null);
			// A download row for the package sets downloadState from its state column; only
			// without a row does an installed package set INSTALLED.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				downloadState = cursor.getInt(cursor.getColumnIndex("state"));
			} else {
				if (ActivityNavigator.isInstalled(context, packageName))
					downloadState = DownUtils.INSTALLED;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor exactly; a new field has to be added
		// at the same position in both.
		dest.writeInt(networkType);
		dest.writeString(className);
		dest.writeInt(gameId);
		dest.writeString(iconUrl);
		dest.writeString(downloadUrl);
		dest.writeString(gameName);
		dest.writeString(packageName);
		dest.writeString(detailUrl);
		dest.writeLong(sizeBytes);
		dest.writeString(version);
		dest.writeInt(downloadCount);
		dest.writeString(sizeText);
		dest.writeInt(isGameAdaptation);
	}

	/**
	 * Android finds this static field by name when it rebuilds beans from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new GameListBeanCreator();

	/**
	 * Reads values back in the order writeToParcel wrote them; unwritten fields such as
	 * versionCode, tag and downloadState keep their initial values, and context stays null.
	 */
	GameListBean(Parcel dest) {
		networkType = dest.readInt();
		className = dest.readString();
		gameId = dest.readInt();
		iconUrl = dest.readString();
		downloadUrl = dest.readString();
		gameName = dest.readString();
		packageName = dest.readString();
		detailUrl = dest.readString();
		sizeBytes = dest.readLong();
		version = dest.readString();
		downloadCount = dest.readInt();
		sizeText = dest.readString();
		isGameAdaptation = dest.readInt();
	}
}
