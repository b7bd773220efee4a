package com.caldelix.retail.http.net;

import com.caldelix.retail.util.ComSharedPreferences;

/**
 * Keeps response bodies by request URL in the "HttpCache" preferences file.
 */
public class HttpCache {
	public static void setUrlCache(String content, String url) {
		ComSharedPreferences.putPreference("HttpCache", url, content);
	}
}
