/*
 * Builds an ampersand-separated query string of name=value pairs, URL-encoding them unless the
 * builder was created with false. addParam filters out placeholder values, while appendParam
 * always adds.
 */
package cn.egame.terminal.log;

import android.text.TextUtils;

import java.net.URLEncoder;

public class QueryBuilder {
	private StringBuilder builder = null;
	private boolean encodeValues = true;

	public QueryBuilder() {
		this(true);
	}

	public QueryBuilder(boolean encodeValues) {
		this.builder = new StringBuilder();
		this.encodeValues = encodeValues;
	}

	public QueryBuilder copy() {
		// The copy starts from this text as it is and encodes later additions, whatever this
		// builder's setting.
		QueryBuilder copy = new QueryBuilder();
		copy.builder = new StringBuilder(this.toString());
		return copy;
	}

	public QueryBuilder addParam(String name, String value) {
		// Skips empty names and values, "null" in any case, and exactly "-1"; for example, a="x y"
		// then b="-1" gives "a=x+y".
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)
				&& !"null".equalsIgnoreCase(value) && !"-1".equals(value)) {
			appendParam(name, value);
		}
		return this;
	}

	public QueryBuilder appendParam(String name, String value) {
		if (this.builder.length() > 0) {
			this.builder.append("&");
		}
		if (this.encodeValues) {
			this.builder.append(URLEncoder.encode(name) + "="
					+ URLEncoder.encode(value));
		} else {
			this.builder.append(name + "=" + value);
		}
		return this;
	}

	@Override
	public String toString() {
		return this.builder.toString();
	}
}
