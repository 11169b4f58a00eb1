/*
 * Base for server queries and their decoded replies. An object built from a module and an action
 * gathers parameters and renders itself as a URL in toString. An object built from a ResponseBody
 * reads the text and hands it to the overridable parseBody, turning parse failures into error
 * codes. setServerAddress must run before any query object is built.
 */
package com.wellebex.winner.f10.model;

import android.text.TextUtils;

import com.wellebex.winner.f10.R;
import com.wellebex.winner.f10.activity.F10Application;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.ResponseBody;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

public class BaseRequest {
	private static String serverAddress;
	
	private String action;
	private String module;
	private Map<String, String> params;
	private int errorCode;
	private String errorMessage;

	/**
	 * Fails at construction when no server address is set, because toString could not build a URL.
	 */
	public BaseRequest(String module, String action) {
		if (serverAddress==null) {
			throw new NullPointerException(F10Application.getInstance().getString(R.string.hs_f10_sever_addr_null));
		}
		this.module = module;
		this.action = action;
		params = new HashMap<String, String>();
	}
	
	/**
	 * Failures map to -3 for malformed JSON, -4 for mapping to classes and -5 for other I/O. The
	 * specific catches come first because both Jackson exceptions extend IOException. errorCode
	 * stays 0 on success or an empty body.
	 */
	public BaseRequest(ResponseBody body) {
		try {
			String data = body.string();
			if (!TextUtils.isEmpty(data)) {
				parseBody(data);
			}
		} catch (JsonParseException e) {
			errorCode = -3;
			errorMessage = "jackson parse json string--- exception!!!";
		} catch (JsonMappingException e) {
			errorCode = -4;
			errorMessage = "jackson mapping json to bean--- exception!!!";
		} catch (IOException e) {
			errorCode = -5;
			errorMessage = "jackson other io handle---exception!!!";
		}
	}
	/**
	 * Only objects built by the module/action constructor have a parameter map.
	 */
	public void putParam(String key, String value) {
		params.put(key, value);
	}
	
	@Override
	public String toString() {
		// Example: address S, module f10, action stockInfo/query and param stock_code=600000 give
		// S/f10/stockInfo/query?stock_code=600000. Further params follow with &, in HashMap order
		// rather than insertion order.
		StringBuffer buffer = new StringBuffer(serverAddress);
		if (!TextUtils.isEmpty(module)) {
			buffer.append("/");
			buffer.append(module);
		} 
		if (!TextUtils.isEmpty(action)) {
			buffer.append("/");
			buffer.append(action);
		}
		if (params!=null&&params.size()>0) {
			Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
			if (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				buffer.append("?"+entry.getKey()+"="+entry.getValue());
			}
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				buffer.append("&"+entry.getKey()+"="+entry.getValue());
			}
		}
		return buffer.toString();
	}
	
	public static void setServerAddress(String address) {
		serverAddress = address;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	protected void parseBody(String data) throws IOException {
		
	}
}
