/*
 * Immutable bundle of an Android context, an app id and an app key, all fixed at construction and
 * exposed only through getters.
 */
package com.torvanix.hb.data;

import android.content.Context;

/**
 * Hb context which hold needed parameter
 */
public class HiBidContext {

	private Context context;

	private String appId;

	private String appKey;

	public HiBidContext(Context context,String appId,String appKey){
		this.context = context;
		this.appId = appId;
		this.appKey = appKey;
	}
	public Context getContext() {
		return context;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}
}
