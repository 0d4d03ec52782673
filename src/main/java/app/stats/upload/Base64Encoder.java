/*
 * Base64 encoder that turns a string's UTF-8 bytes into Base64 text in 76-character lines. It
 * zero-pads the input to a multiple of three bytes, maps each 24-bit group to four alphabet
 * characters, then swaps the characters that come from padding for "=".
 */
package app.stats.upload;

public class Base64Encoder {

	public static final String charsetName = "UTF-8";
	private static final String base64Chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	public static String encode(String originString) {
		String str = "";
		byte[] data = null;
		try {
			data = originString.getBytes(charsetName);
		} catch (Exception e) {
			// Falls back to the platform default charset if the UTF-8 lookup throws.
			data = originString.getBytes();
		}

		int b;
		// Zero bytes needed to reach a multiple of 3: 4 bytes need 2, 5 need 1, and 3 need 0.
		final int paddingCount = (3 - (data.length % 3)) % 3;
		data = padBytes(data.length + paddingCount, data);
		for (int i = 0; i < data.length; i += 3) {
			// The masks strip sign extension from negative bytes, so each byte adds exactly 8 bits
			// to the 24-bit group.
			b = ((data[i] << 16) & 0x00ff0000) + ((data[i + 1] << 8) & 0x0000ff00) + (data[i + 2] & 0x000000ff);
			str += base64Chars.charAt((b >> 18) & 0x3f);
			str += base64Chars.charAt((b >> 12) & 0x3f);
			str += base64Chars.charAt((b >> 6) & 0x3f);
			str += base64Chars.charAt(b & 0x3f);
		}

		// For "ab" the padded bytes give "YWIA"; one padding byte drops the final "A" and adds one
		// "=", giving "YWI=".
		str = str.substring(0, str.length() - paddingCount) + "==".substring(0, paddingCount);

		// trim removes the trailing CRLF that insertLineBreaks adds after the last line.
		return insertLineBreaks(str).trim();
	}

	/**
	 * Returns a copy of b of the given length, with the extra positions left as zero bytes.
	 */
	public static byte[] padBytes(int length, byte[] b) {
		byte[] bts = new byte[length];
		System.arraycopy(b, 0, bts, 0, b.length);
		return bts;
	}

	/**
	 * Splits the text into lines of at most 76 characters, each followed by CRLF; an empty string
	 * yields "".
	 */
	public static String insertLineBreaks(String str) {
		final int maxLength = 76;

		String returnStr = "";
		for (int i = 0; i < str.length(); i += maxLength) {
			returnStr += str.substring(i, Math.min(str.length(), i + maxLength));
			returnStr += "\r\n";
		}

		return returnStr;
	}

}
