/*
 * Bundles an Android context, an integer code and a JSON object, all set by the three-argument
 * constructor and left null or zero by the empty one.
 */
package com.wellebex.common.model;

import android.content.Context;

import com.wellebex.common.json.JSONObject;

public class ResultHolder 
{
	private Context context;
	private int code;
	private JSONObject json;
	
	public ResultHolder() {}
	
	public ResultHolder(Context context, int code, JSONObject json) {
		super();
		this.context = context;
		this.code = code;
		this.json = json;
	}
}
