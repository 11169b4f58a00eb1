/*
 * Answers a web page's request for trade session data. handleAction loads the configured page for
 * one activity id. stockPriceInteract fills interactParams with account, device and terminal
 * fields, encrypting the account content and password with TripleDesCipher. A timeStamp is then
 * added, either from a network packet (subsystem 104, function 203) or from an HTTP GET to
 * get_current_time_url, and callJsCallback passes the whole object to the page's appCallBack
 * function. interactParams is one object kept across calls, so each call overwrites the same keys.
 */
package com.wellebex.trade.other.stockprice;

import android.os.Message;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.macs.TimeStampPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigKeys;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.crypto.TripleDesCipher;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.webview.deprecated.DeWinnerWebInterface;

import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class StockPricePresenter implements DeWinnerWebInterface {
	private WebHomeTradeActivity activity;

	public StockPricePresenter(WebHomeTradeActivity activity) {
		this.activity = activity;
	}
	

	public void handleAction(String activityId) {
		// Only this activity id loads a page; any other id does nothing, and activityId must be
		// non-null.
		if (activityId.equals("1-21-55-1")) {
			String stockUrl = ConfigManager2.getInstance().getPreferences().getString("pre_stock_price_url");
			activity.loadUrl(stockUrl);
		} 
	}
	
	private JSONObject interactParams = new JSONObject();
	
	private void callJsCallback() {
		// Posted through responseHandler with a 100 ms delay rather than run in place, so loadUrl
		// runs on that handler's thread and not on the HTTP thread.
		responseHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
					// The object's JSON text becomes the script argument, for example
					// appCallBack({"branch_no":...}).
					activity.loadUrl("javascript:appCallBack("+interactParams+")");
			}
		}, 100);
	}
	
	@Override
	public void stockPriceInteract() {
		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		ConfigKeys configKeys = ConfigManager2.getInstance().getPreferences();
		TripleDesCipher des = new TripleDesCipher();
		try {
			interactParams.put("account_content", des.encryptString(session.getAccountContent()));
			interactParams.put("op_entrust_way", configKeys.getString("entrust_way_secu"));
			interactParams.put("content_type", session.getInfo().get("content_type"));
			interactParams.put("client_ver", "7.0.0.1");
			interactParams.put("mobile_uuid", ConfigManager2.getInstance().getLocalStorage().getDeviceUuid());
			interactParams.put("password", des.encryptString(session.getPassword()));
			interactParams.put("op_station", ConfigManager2.getInstance().getLocalStorage().getOpStation());
			interactParams.put("terminal_way", ConfigManager2.getInstance().getPreferences().getString("terminal_way"));
			interactParams.put("entrust_safety", session.getInfo().get("entrust_safety"));
			interactParams.put("input_content", session.getInfo().get("input_content"));
			interactParams.put("mac_addr", session.getLastMacAddr());
			interactParams.put("branch_no", session.getBranchNo());
			interactParams.put("terminal_os", configKeys.getString("terminal_way"));
			interactParams.put("internal_ip", CommonUtils.getLocalIpAddress(activity));
			interactParams.put("ymd_channel", "tzyjysb");
			interactParams.put("user_impType", "android");
			interactParams.put("comp_id", "YOUR_COMP_ID");
	        String currentTimeUrl = configKeys.getString("get_current_time_url");
			// Without a time URL the timestamp is requested as a network packet, and the reply is
			// handled in responseHandler.
			if (currentTimeUrl == null) {
				BizDataPacket packet = new BizDataPacket(104, 203);
				NetworkClient.sendBizPacket(packet, responseHandler);
			} else {
				// The GET runs on its own thread so the network wait stays off the caller's
				// thread.
				new Thread(new Runnable(){
		             @Override
		             public void run() {
		                 HttpClient httpClient = new DefaultHttpClient();
		                 try {
	                		 String url = currentTimeUrl;
		                     HttpGet httpRequest = new HttpGet(url);
		                     HttpResponse httpResponse = httpClient.execute(httpRequest);
		                     if(httpResponse.getStatusLine().getStatusCode() == 200){
		                    	 String result = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
		                    	 JSONObject resultJSON = new JSONObject(result);
		                    	 Iterator<String> keys = resultJSON.keys();
		                    	 // Only the first key of the reply is read, whatever its name. For
		                    	 // example {"t":"123"} stores "123" as a string, while the packet
		                    	 // path stores a Long.
		                    	 if(keys.hasNext()){
		                    		 String key = keys.next();
		                    		 interactParams.put("timeStamp", resultJSON.getString(key));
		                    	 }
		                    	 LogUtils2.log("HttpGet方式请求成功，返回数据如下：");
		                    	 callJsCallback();
		                     }else{
		                    	 // A non-200 status only logs, and no callback follows.
		                    	 LogUtils2.log("HttpGet方式请求失败");
		                     }
		                 } catch(Exception e) {
		                	 LogUtils2.logError("HSEXCEPTION", e.getMessage());
		                	 // After an exception the page is still called back, with whatever
		                	 // timeStamp the object already holds, or none.
		                	 callJsCallback();
		                 } finally {
		                	 // The client's connections are shut down on every outcome.
		                	 httpClient.getConnectionManager().shutdown();
		                 }
		             }
		         }).start();
			}
			
		} catch (JSONException e) {
			LogUtils2.logError("HSEXCEPTION", e.getMessage());
		} 
	}
	
	private NetworkEventHandler responseHandler = new NetworkEventHandler() {
		@Override
		public void errorResult() {
		}

		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent e = (INetworkEvent) msg.obj;
			// Only subsystem 104, function 203 is handled; its timestamp text is parsed to a Long
			// before it is stored and the page is called back.
			if(e.getSubSystemNo()==104){
				switch (e.getFunctionId()) {
				case 203:
					TimeStampPacket packet = new TimeStampPacket(e.getMessageBody());
					Long time = Long.parseLong(packet.getTimeStamp());
					try {
						interactParams.put("timeStamp", time);
					} catch (JSONException e1) {
						LogUtils2.logError("HSEXCEPTION", e1.getMessage());
					}
					callJsCallback();
					break;
				}
			}
		}
	};
}
