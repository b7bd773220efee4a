/*
 * A mutable description of one outgoing request. It holds the target url, request kind, method
 * name, charset and headers, plus a raw param string and an ordered parameter map. It also holds a
 * namespace that starts as a fixed URI and a list of UploadFile entries. Callers fill it through
 * setters and the addFile variants, then read it back through getters, and toString prints every
 * field.
 */
package com.caldelix.retail.http.net;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class NetConfig {
	public static class UploadFile{
		public UploadFile(String name, File file) {
		}
		
	}
	private String url;
	private int code;
	private Net type;
	/**
	 * Held weakly, so the attached object can still be garbage-collected while this config is
	 * alive.
	 */
	private WeakReference<Object> object;
	private String method;
	private String charset;
	private HashMap<String, Object> head;
	private String param;
	private String nameSpace = "http://tempuri.org/";
	/**
	 * A LinkedHashMap keeps the parameters in insertion order when they are iterated.
	 */
	private LinkedHashMap<String, Object> params;
	private ArrayList<UploadFile> files = new ArrayList<UploadFile>();
	public void addFile(File file) {
		// Entries added here get a null name, unlike the entries added by addFile(String, File).
		files.add(new UploadFile(null, file));
	}
	public int getCode() {
		return this.code;
	}
	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}
	public String getMethod() {
		return this.method;
	}
	public void setParam(String param) {
		this.param = param;

	}
	public Object getObject() {
		// Returns null both when setObject was never called and when the referent has already been
		// collected.
		return this.object == null?null:this.object.get();
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getParam() {
		return this.param;
	}
	public LinkedHashMap<String, Object> getParams() {
		return this.params;
	}
	public Net getType() {
		return this.type;
	}
	public String getUrl() {
		return this.url;
	}
	public NetConfig() {
		super();
	}
	@Override
	public String toString() {
		return "NetConfig [url=" + this.url + ", code=" + this.code + ", type=" + this.type + ", object=" + this.object + ", method=" + this.method
				+ ", charset=" + this.charset + ", head=" + this.head + ", param=" + this.param + ", name_space=" + this.nameSpace + ", params=" + this.params
				+ ", files=" + this.files + "]";
	}
	public void addFile(String key, File file) {
		files.add(new UploadFile(key, file));
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public HashMap<String, Object> getHead() {
		return this.head;
	}
	public void addFiles(Map<String,File>filesMap) {
		// Adds one entry per map key, in the map's iteration order; a key mapped to null still
		// adds an entry with a null file.
		for(String str : filesMap.keySet()) {
			files.add(new UploadFile(str, filesMap.get(str)));
		}
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getCharset() {
		return this.charset;
	}
	public void setCharset(String charset) {
		this.charset = charset;
	}
	public void setHead(HashMap<String, Object> head) {
		this.head = head;
	}
	public void setParams(LinkedHashMap<String, Object> params) {
		this.params = params;
	}
	public void setType(Net type) {
		this.type = type;
	}
	public void setObject(Object obj) {
		// Each call replaces the earlier weak reference; passing null gives a reference whose
		// get() returns null.
		this.object = new WeakReference<Object>(obj);
	}
}
