/*
 * Lists the request kinds that a NetConfig can carry in its type field.
 */
package com.caldelix.retail.http.net;

/**
 * 请求方式
 */
public enum Net {
	NONE(0x000), GET(0x001),POST(0x002),WEB(0x003),FORM(0x004),PUT(0x005)
	,NEWGET(0x006),NEWPOST(0x007);

	private Net(int key){
		
	}
	
}
