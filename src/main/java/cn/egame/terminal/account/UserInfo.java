package cn.egame.terminal.account;

public class UserInfo {
	/** the user's id */
	public int id;

	/** the user's status */
	public int status;

	/** the user's mobile number */
	public String phone;

	/** the user's nick name */
	public String nickname;
	{
		// These are the same defaults parseUserInfo falls back to.
		id = -1;
		status = -1;
		phone = "";
		nickname = "";
	}
}
