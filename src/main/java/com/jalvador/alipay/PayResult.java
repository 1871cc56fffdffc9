/*
 * Wraps the raw answer of the payment SDK, taking null as empty. parse() must run before the
 * public fields hold anything but "". getResultParams() reads the result field that parse() filled
 * and rebuilds it as an ampersand-joined parameter string with encoded values.
 */
package com.jalvador.alipay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The Alipay SDK's answer: resultStatus={..};memo={..};result={..}.
 */
public class PayResult {
	private final String content;
	public String resultStatus = "";
	public String memo = "";
	public String result = "";

	public PayResult(String rawResult) {
		content = rawResult == null ? "" : rawResult;
	}

	/** Splits the answer into its three fields; a missing or malformed field stays "". */
	public void parse() {
		for (String part : content.split(";")) {
			if (part.startsWith("resultStatus={")) {
				resultStatus = valueOf(part, "resultStatus");
			} else if (part.startsWith("memo={")) {
				memo = valueOf(part, "memo");
			} else if (part.startsWith("result={")) {
				result = valueOf(part, "result");
			}
		}
	}

	private static String valueOf(String part, String key) {
		int end = part.lastIndexOf("}");
		// Skips the key and its "={". For "memo={ok}", key length 4 gives start 6 and end 7, so
		// the value is "ok". A bare "memo={" gives end 5, which is below 6, so the value is "".
		int start = key.length() + 2;
		return end >= start ? part.substring(start, end) : "";
	}

	/** The result as URL parameters: quotes dropped, each value URL-encoded. */
	public String getResultParams() {
		StringBuilder params = new StringBuilder();
		for (String pair : result.replace("\"", "").split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			if (params.length() > 0) {
				params.append("&");
			}
			int eq = pair.indexOf("=");
			if (eq < 0) {
				params.append(pair);
			} else {
				// Only the text after the first "=" is encoded, so "a=b c" becomes "a=b+c" and a
				// pair without "=" is copied unchanged.
				params.append(pair, 0, eq + 1).append(encode(pair.substring(eq + 1)));
			}
		}
		return params.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
