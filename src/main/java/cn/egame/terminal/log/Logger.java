/*
 * Formats debug lines as colored text and posts them to a static Handler as Messages; with no
 * Handler set, nothing is sent. For example, debug("Net", "ok") posts "D:Net->ok\n" in blue, with
 * what set to messageWhat.
 */
package cn.egame.terminal.log;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

public class Logger {
	private static Handler handler = null;
	private static int messageWhat = -1;

	private static void printLog(int logLevel, String tag, String msg) {
		if (handler == null) {
			return;
		}
		String levelMessage = "";
		int color = Color.WHITE;
		switch (logLevel) {
		case Log.ERROR:
			color = Color.RED;
			levelMessage = "E";
			break;
		case Log.DEBUG:
			color = Color.BLUE;
			levelMessage = "D";
			break;
		case Log.INFO:
			// Opaque green, 0xFF007F00.
			color = (255 << 24) | 0x007F00;
			levelMessage = "I";
			break;
		case Log.WARN:
			// Opaque orange, 0xFFFF7F00; verbose and unknown levels stay white.
			color = (255 << 24) | (255 << 16) | (127 << 8) | 0;
			levelMessage = "W";
			break;
		case Log.VERBOSE:
			levelMessage = "V";
			break;
		default:
			break;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(levelMessage);
		sb.append(":");
		sb.append(tag);
		sb.append("->");
		sb.append(msg);
		sb.append("\n");
		SpannableString spanStr = new SpannableString(sb.toString());
		// The span covers the whole line, trailing newline included.
		spanStr.setSpan(new ForegroundColorSpan(color), 0, sb.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Message message = new Message();
		message.what = messageWhat;
		message.obj = spanStr;
		handler.sendMessage(message);
	}

	/**
	 * send the message to the log Handler, if one is set;
	 * it is wrapping the printLog method.
	 * @param tag   the caller info
	 * @param msg   log message
	 */
	public static void debug(String tag, String msg) {
		// A null tag or message is dropped rather than printed.
		if(tag==null||msg==null){
			return;
		}
		printLog(Log.DEBUG, tag, msg);
	}
}
