/*
 * Carries the outcome of one request: status, url, body content, cookies, headers, params, a JSON
 * param string, a key and a text field. setContent stores the body. When asked, it also records
 * the body in HttpCache under a key made from the url followed by every parameter name and value.
 */
package com.caldelix.retail.http.net;

import java.io.Serializable;
import java.util.Map;

public class ResponseEntity implements Serializable {
	/**
	 * Starts at -1 so that a status never set can be told apart from a real one.
	 */
	private int status = -1;
	private String url;
	private String content;
	private Map<String, String> cookies;
	private Map<String, Object> headers;
	private Map<String, Object> params;
	private String jsonParams;
	private int key;
	private String text;


	
	/**
	 * @param headers the headers to set
	 */
	public void setHeaders(Map<String, Object> headers) {
		this.headers = headers;
	}


	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}


	/**
	 * @return the headers
	 */
	public Map<String, Object> getHeaders() {
		return this.headers;
	}


	/**
	 * @return the key
	 */
	public int getKey() {
		return this.key;
	}


	/**
	 * @return the text
	 */
	public String getText() {
		return this.text;
	}


	public int getStatus() {
		return this.status;
	}

	@Override
	public String toString() {
		return "ResponseEntity [status=" + this.status + ", url=" + this.url + ", content=" + this.content + ", cookies=" + this.cookies + ", headers="
				+ this.headers + ", params=" + this.params + ",jsonParams=" + this.jsonParams + ", key=" + this.key + "]";
	}

	/**
	 * @param jsonParams the jsonParams to set
	 */
	public void setJsonParams(String jsonParams) {
		this.jsonParams = jsonParams;
	}

	public String getJsonParams() {
		return jsonParams;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getContent() {
		return this.content;
	}

	/**
	 * Returns this so the call can be chained with others.
	 */
	public ResponseEntity setUrl(String url) {
		this.url = url;
		return this;
	}

	public void setContent(String content, boolean isURLCache) {
		this.content = content;
		// When caching, the parameters are appended to url itself, so url stays changed after this
		// call. For example, url "a" with params {p=1} gives url and cache key "ap1". The order
		// follows the params map's iteration order.
		if (isURLCache) {
			if (this.params != null) {
				for (String key : this.params.keySet()) {
					this.url += key + this.params.get(key);
				}
			}
			HttpCache.setUrlCache(content, this.url);
		}
	}

	public void setKey(int key) {
		this.key = key;

	}
}
