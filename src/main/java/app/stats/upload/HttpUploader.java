/*
 * Sends a gzipped POST of a text payload and returns the response text, or null on any failure. It
 * enforces a per-month byte budget measured in gzipped bytes. All of this runs while holding the
 * StatsDatabase instance's lock, so concurrent uploads check and update the monthly usage one at a
 * time. On a 2G/3G connection it applies the proxy from the preferred APN before sending.
 */
package app.stats.upload;

import app.stats.model.MonthlyUsage;
import app.stats.db.StatsDatabase;
import app.stats.util.DeviceInfo;
import app.stats.report.StatsReporter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;

public final class HttpUploader {

	private static final String USER_AGENT = "Mozilla/5.0 (Windows; U; Windows NT 6.1; zh-CN; rv:1.9.2.16) Gecko/20110319 Firefox/3.6.16";
	private static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

	/**
	 * Compresses the bytes in memory only to measure the size that will be sent; returns 0 if
	 * compression fails.
	 */
	private static int gzipLength(byte[] bytes) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream zos = new GZIPOutputStream(bos);
			zos.write(bytes);
			zos.flush();
			zos.close();
			return bos.toByteArray().length;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String upload(Context context, String url, String content) {
		String response = null;
		try {
			StatsDatabase helper = StatsDatabase.getInstance(context);
			synchronized (helper) {
				// check data len and monthly flow
				byte[] bytes = content.getBytes(Base64Encoder.charsetName);
				int gzipLen = gzipLength(bytes);
				// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
				int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
				MonthlyUsage monthlyUsage = helper.getMonthlyUsage();
				// The first usage row is saved with bytesUsed 0, so the first upload is not
				// checked against the limit.
				if (monthlyUsage == null) {
					monthlyUsage = new MonthlyUsage();
					monthlyUsage.month = month;

					helper.saveMonthlyUsage(monthlyUsage);
				} else {
					// For example, a limit of 2097152 with 2090000 bytes used and an 8000-byte
					// payload gives 2098000, which exceeds the limit, so null is returned without
					// sending.
					if (monthlyUsage.month == month) {
						if (gzipLen + monthlyUsage.bytesUsed > StatsReporter.session.flowLimit)
							return null;
					} else {
						// A new month resets the count in memory; it is persisted only after a
						// successful send below.
						monthlyUsage.month = month;
						monthlyUsage.bytesUsed = 0;
					}
				}

				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);

				// 设置2g、3g用户代理
				if ("2G/3G".equals(DeviceInfo.getNetworkType(context))) {
					Cursor cursor = null;
					try {
						cursor = context.getContentResolver().query(preferApnUri, null, null, null, null);

						if (cursor != null) {
							cursor.moveToFirst();
							// The preferred APN row is read only when its proxy column is
							// non-empty; any error while reading it is ignored and the request
							// goes out without the proxy.
							if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("proxy")))) {
								Properties props = System.getProperties();
								// These system properties are process-wide and stay set after this
								// call.
								System.getProperties().put("proxySet", "true");
								props.setProperty("http.proxyHost", cursor.getString(cursor.getColumnIndex("proxy")));
								props.setProperty("http.proxyPort", cursor.getString(cursor.getColumnIndex("port")));
								connection.setRequestProperty(
										"Proxy-Authorization",
										" Basic "
												+ Base64Encoder.encode(cursor.getString(cursor.getColumnIndex("user"))
														+ ":" + cursor.getString(cursor.getColumnIndex("password"))));
							}
						}
					} catch (Exception e) {
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
				}

				connection.setRequestProperty("User-Agent", USER_AGENT);
				connection.setRequestProperty("Connection", "Keep-Alive");
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");

				// The body is the gzip of the same UTF-8 bytes whose compressed length was checked
				// against the budget.
				GZIPOutputStream gos = new GZIPOutputStream(connection.getOutputStream());
				gos.write(bytes);
				gos.flush();
				gos.close();

				// Usage is added only after the response has been read. Any exception before this
				// point leaves the count unchanged and returns null.
				response = readStream(connection.getInputStream(), Base64Encoder.charsetName);
				monthlyUsage.bytesUsed += gzipLen;
				helper.updateMonthlyUsage(monthlyUsage);
			}
		} catch (Exception ignored) {
		}
		return response;
	}

	/**
	 * Reads the whole stream in 1024-byte chunks, then decodes it with the given charset; a null
	 * stream gives null.
	 */
	private static String readStream(InputStream is, String charsetName) throws IOException {
		if (is != null) {
			ByteArrayOutputStream boutput = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len;
			while ((len = is.read(b)) != -1) {
				boutput.write(b, 0, len);
			}
			String str = new String(boutput.toByteArray(), charsetName);

			is.close();
			boutput.close();

			return str;
		}

		return null;
	}

}
