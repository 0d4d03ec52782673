/*
 * Validates input strings against fixed patterns and measures strings in display width, counting
 * any char at or above 0x80 as two units. checkInput picks a validator from a type code; the other
 * checks can also be called directly.
 */
package cn.egame.terminal.client4g.utils;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则表达式验证工具类
 * 
 * 
 */
public class RegexChk {
	private static boolean isAscii(char c) {
		int k = 0x80;
		// Integer division by 0x80 is zero only for chars 0 to 127, so this is true exactly for
		// ASCII.
		return c / k == 0 ? true : false;
	}

	/**
	 * 得到字符串长度，一个字母或者数字占1个长度，一个汉字占2个长度
	 */
	public static int strlength(String s) {
		if (s == null)
			return 0;
		char[] c = s.toCharArray();
		int len = 0;
		for (int i = 0; i < c.length; i++) {
			len++;
			if (!isAscii(c[i])) {
				len++;
			}
		}
		// For example, "ab中" gives 1 + 1 + 2 = 4.
		return len;
	}

	/**
	 * 分割字符串时候用
	 */
	public static int strlength(String s, int num) {

		if (s == null)
			return 0;
		char[] c = s.toCharArray();
		int len = 0;
		int width = 0;
		for (int i = 0; i < c.length; i++) {
			width++;
			len++;
			if (!isAscii(c[i])) {
				width++;

			}
			// Stops at the first char that would push the width past num and returns how many
			// chars fit, not their width: "ab中文" with num 3 gives 2.
			if (width > num) {
				len--;
				break;
			}
		}
		return len;

	}

	private static boolean startCheck(String regex, String input) {
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(input);
		// matches() requires the whole input to match; a null input makes Pattern.matcher throw
		// NullPointerException.
		return m.matches();
	}

	public static boolean checkCellPhone(String phoneNo) {
		// Requires a non-empty string of exactly 11 chars, starting with "1", that
		// PhoneNumberUtils accepts as a global number.
		if (!TextUtils.isEmpty(phoneNo) && PhoneNumberUtils.isGlobalPhoneNumber(phoneNo)
				&& phoneNo.startsWith("1") && phoneNo.length() == 11) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 验证昵称
	 * 
	 * @return
	 */
	public static boolean checkNickname(String nickname) {
		return startCheck("[\u4e00-\u9fa5]{2,8}", nickname);
	}

	public static boolean checkEmailWithSuffix(String emailWithSuffix) {
		return startCheck("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*", emailWithSuffix);
	}

	public static boolean checkCompany(String company) {
		return startCheck("^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{1,20}$", company);
	}

	public static boolean checkPlatitude(String platitude) {
		return startCheck("^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{1,40}$", platitude);
	}

	public static boolean checkUsername(String username) {
		Pattern usernameReg = Pattern.compile("[0-9A-Za-z_]{5,24}");
		// Accepts either 5 to 24 letters, digits or underscores, or an email form 6 to 50 chars
		// long whose domain ends in one or two parts of 2 to 3 chars.
		Pattern emailReg = Pattern.compile("(?=^[\\w.@]{6,50}$)\\w+@\\w+(?:\\.[\\w]{2,3}){1,2}");

		return usernameReg.matcher(username).matches() || emailReg.matcher(username).matches();
	}

	public static boolean checkPw(String pw) {
		return startCheck("[0-9A-Za-z]{6,20}", pw);
	}

	public static boolean checkInput(final String type, String inputString) {
		boolean flag = true;
		if ("1".equals(type)) {
			// Type "1" checks width first: "张三" is 4 units and passes, while "abc" is 3 and fails.
			if (RegexChk.strlength(inputString) < 4 || RegexChk.strlength(inputString) > 16) {
				return false;
			} else {
				return Pattern.compile("^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{1,16}$").matcher(inputString).matches();
			}
		} else if ("2".equals(type)) {
			return checkCellPhone(inputString);
		} else if ("3".equals(type)) {
			return checkEmailWithSuffix(inputString);
		} else if ("4".equals(type)) {
			return checkCompany(inputString);
		} else if ("5".equals(type)) {
			return checkPlatitude(inputString);
		} else {
			// Unknown or null type codes accept any input.
			return flag;
		}

	}

	/**
	 * 验证手机号码结果接口
	 */
	public interface CheckPhoneNumListener {
		public void onResultFalse();

		public void onResultTrue();
	}
}
