/*
 * Runs the start-up network steps behind the splash screen and reports their outcomes to
 * SplashPresenter. initQuote, requestParamUpdate and most branches of checkClientCert send
 * requests whose replies come back through the shared messageHandler, which dispatches on function
 * id: 300 for parameters, 210 and 831000 for certificate login, and 203 for the client IP. Results
 * go into ConfigManager2 preferences and local storage. The certificate paths mark step one and
 * quote setup marks step two, each before calling view.enterAdIfAllowed. requestPboxAccountType
 * and the HTTP branch of checkClientCert use okhttp callbacks instead of the handler.
 */
package com.wellebex.winner.splash.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.account.EntrustRequest;
import com.wellebex.armo.sdk.common.busi.macs.ClientCertificate;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.network.center.AbstractFormTask;
import com.wellebex.common.network.center.AbstractJsonResponse;
import com.wellebex.common.network.center.JsonResponse;
import com.wellebex.common.utils.Callback;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.MyStockManager;
import com.wellebex.common.utils.business.MyStockServerApi;
import com.wellebex.common.utils.business.PboxConfig;
import com.wellebex.common.utils.upload.ResourceUtils;
import com.wellebex.common.utils.crypto.TripleDesCipher;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.PreferenceHelper;
import com.wellebex.winner.splash.activity.SplashPresenter;
import com.wellebex.winner.splash.helper.SplashUtils;
import com.wellebex.quote.base.QuoteData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SplashBusinessImpl implements ISplashBusiness {

	private SplashPresenter view;
	private Context context;

	public SplashBusinessImpl(Context context,
			SplashPresenter view) {
		this.context = context;
		this.view = view;
	}

	/**
	 * Starts the quote SDK and at the same time sends packet 104/203; its reply is stored by the
	 * 203 branch of messageHandler.
	 */
	@Override
	public void initQuote() {
		QuoteData.get().initQuote(context, new Callback() {
			@Override
			public void onCallback(Object data) {
				onInitResult((Integer) data);
			}
			public void onInitResult(Integer result) {
				// Whether the quote setup succeeded (1) or not, step two is marked done and the
				// start moves on with goNext.
				ConfigManager2.getInstance().markStepTwoDone();
				view.enterAdIfAllowed();
			}
		});
		//查询客户端ip
		NetworkClient.sendBizPacket(new BizDataPacket(104, 203),messageHandler );
	}

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * creates this object and runs handleMessage there. Every request in this class that passes
	 * messageHandler replies here, and msg.obj is cast to INetworkEvent.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			INetworkEvent messageEvent = (INetworkEvent) msg.obj;
			// The handler loads the event into the preferences first, because every value read
			// below (menu, file URL, calendar URLs, cloud settings) is taken from them.
			if (messageEvent.getFunctionId() == 300) {
				/*
				 * 参数更新
				 */
				ConfigManager2
						.getInstance()
						.getPreferences()
						.handleEvent(
								messageEvent);
				// the quote "more" menu (market tab), read once the parameters are in
				ConfigManager2.getInstance().reloadMenu();

				// When the parameters name this file URL, it is fetched as a string, and that
				// reply also comes back to this handler.
				String cpscCertFileName = PreferenceHelper.getInstance(context)
						.getValue("url_cpsc_home_file");
				if (!TextUtils.isEmpty(cpscCertFileName)) {
					RequestHelper.sendStringRequest(cpscCertFileName, messageHandler);
				}

				// The bond calendar base URL is the first comma-separated entry, so "a,b" gives
				// "a". The length check matters because split drops trailing empties: "," yields
				// an empty array.
				String[] bondItemUrl = ConfigManager2.getInstance().getPreferences()
						.getString("new_bond_calendar_quote_url").split(",");
				if (bondItemUrl.length > 0) {
					JsonResponse.baseUrl = bondItemUrl[0];
				}

				// The value is expected as "formUrl,jsonUrl". With fewer than two parts, such as
				// "x" or "x,", both base URLs are set to "".
				String newStockUrl = ConfigManager2.getInstance().getPreferences()
						.getString("new_stock_calendar_quote_url");
				String [] urlArray = newStockUrl.split(",");
				if(urlArray.length < 2){
					AbstractFormTask.setBaseUrl("");
					AbstractJsonResponse.setBaseUrl("");
				}else if(CommonUtils.isConfigValueEmptyG()){
					try {
						String param = "channel=htm5xsd&prod=newstock&uid="+ DtkConfig.getInstance().getClientUnique()+"&uidtype=imei&os=android";
						String encryptString = urlArray[0] + "&_jm=" + URLEncoder.encode(ResourceUtils.encrypt(param,"YOUR_SECRET_KEY_"),"utf-8");
						LogUtils2.debug("HS","encryptString:"+encryptString);
						AbstractFormTask.setBaseUrl(encryptString);
						AbstractJsonResponse.setBaseUrl(newStockUrl.split(",")[1]);
					} catch (UnsupportedEncodingException e) {
						LogUtils2.error("HSEXCEPTION", e.getMessage());
					}
				}else{
					// Both entries are used exactly as configured.
					AbstractFormTask.setBaseUrl(newStockUrl.split(",")[0]);
					AbstractJsonResponse.setBaseUrl(newStockUrl.split(",")[1]);
				}

				// These run last, after the new parameters and URLs have been applied.
				ConfigManager2.getInstance().getCloudManager().update();
				view.checkUpdate();
			}
			else if (messageEvent.getFunctionId() == 210) {
				// Step one is marked done before the error test, so a failed and a passed
				// certificate both finish the step. Only the passed case records is_registed as
				// "true" and continues.
				ClientCertificate certificate = new ClientCertificate(
						messageEvent.getMessageBody());
				ConfigManager2.getInstance()
						.markStepOneDone();
				if (SplashUtils.isError(certificate.getErrorNo())) {
					view.handleCertFailed();
				} else {
					ConfigManager2
							.getInstance()
							.getLocalStorage()
							.putString("is_registed",
									"true");
					view.enterAdIfAllowed();
				}
			}else if (messageEvent.getFunctionId() == 831000) {
				//交易客户端凭证登录
				ConfigManager2.getInstance()
						.markStepOneDone();
				// Unlike 210, this reply's body is never inspected: any 831000 reply marks the
				// user as registered and lets the splash continue.
				ConfigManager2
						.getInstance()
						.getLocalStorage()
						.putString("is_registed",
								"true");
				view.enterAdIfAllowed();
			}
			else if (messageEvent.getFunctionId() == 203) {
				// Reply to the 104/203 packet that initQuote sends.
				BizDataPacket packet = new BizDataPacket(
						messageEvent.getMessageBody());
				String ip = packet.getString("remote_address");

				// The address may carry a port, and everything from the first ':' is cut, so
				// "abc:443" becomes "abc". A blank value is stored unchanged.
				if (!CommonUtils.isBlank(ip) && ip.contains(":")) {
					ip = ip.substring(0, ip.indexOf(":"));
				}
				ConfigManager2.getInstance().getLocalStorage()
						.putString("ip", ip);
			}
		};
	};

	/**
	 * Runs only when a phone number is stored. A successful, non-empty reply is parsed as JSON and
	 * its pbox_type is saved to local storage and PboxConfig. Malformed JSON is dropped without a
	 * trace, and nothing here reports to the presenter.
	 */
	@Override
	public void requestPboxAccountType() {
		String mobileTel = ConfigManager2.getInstance().getLocalStorage().getString("user_telephone");
		if (!TextUtils.isEmpty(mobileTel)){
			HttpClient2.getWithParam(UrlHelper.buildUcUrl("/client/pbox/get"), "mobile_tel", mobileTel, new ErrorHandlingCallback() {

				@Override
				public void onFailure(Call call, IOException e) {
					super.onFailure(call, e);
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (response.isSuccessful()){
						String result = response.body().string();
						if (!TextUtils.isEmpty(result)){
							try {
								JSONObject jsonObj = new JSONObject(result);
								String resultPboxType = JSONUtils.optString(jsonObj, "pbox_type");
								ConfigManager2.getInstance().getLocalStorage().putString("pbox_account_type", resultPboxType);
								PboxConfig.saveUserParams(resultPboxType);
							}catch (JSONException je){
							}
						}
					}
					super.onResponse(call, response);
				}
			});
		}
	}

	@Override
	public void requestParamUpdate() {
		String updateCode = PreferenceHelper.getInstance(context)
				.getCode(3);
		String commCode = PreferenceHelper.getInstance(
				context).getCode(
				4);
		String flag = "";
		String riskCategory = ConfigManager2.getInstance().getAppInfo().getAppType();
		if (riskCategory.contains("stock")) {
			flag += "s";
		}
		if (riskCategory.contains("future")) {
			flag += "f";
		}
		if (flag.length() == 0) {
			flag = "s";
		}
		if(SplashUtils.compareVersion("7.0.0.1", PreferenceManager.getDefaultSharedPreferences(context).getString("clientversion", "0"))>0){
			ConfigManager2.getInstance().getPreferences().putString("is_show_my_stock_guide", "true");
			RequestHelper.sendLogin("0", "0", commCode, flag, messageHandler);
		}else{
			RequestHelper.sendLogin(ConfigManager2
					.getInstance().getPreferences().getString(
							"version"), updateCode, commCode, flag, messageHandler);
		}
		
	}
	

	/**
	 * Without both a stored phone number and a certificate, the user is recorded as unregistered,
	 * step one is marked done and the splash continues at once. Otherwise exactly one path runs:
	 * HTTP registration when user_active_mode is 1, an EntrustRequest when reg_support is "7", or
	 * a ClientCertificate packet. Only the HTTP path marks step one itself; the other two leave
	 * that to messageHandler.
	 */
	@Override
	public void checkClientCert() {
		final String telephone = ConfigManager2
				.getInstance().getLocalStorage().getString(
						"user_telephone");
		String cert = ConfigManager2.getInstance().getLocalStorage().getString("user_cert");
		ConfigManager2.getInstance().getLocalStorage().getString("access_token");
		ConfigManager2.getInstance().getLocalStorage().getString("client_id");

		if (CommonUtils.isBlank((CharSequence) telephone) || CommonUtils.isBlank((CharSequence) cert)) {
			ConfigManager2.getInstance().markStepOneDone();
			ConfigManager2
					.getInstance()
					.getLocalStorage()
					.putString("is_registed", "false");
			view.enterAdIfAllowed();
			return;
		}
		if (ConfigManager2.getInstance().getPreferences().getInt("user_active_mode") == 1){
			HashMap<String, String > requestParam = new HashMap<>();
			TripleDesCipher.INSTANCE.encryptString(telephone);
			requestParam.put("action_in", "3");
			requestParam.put("mobile_tel", telephone);
			requestParam.put("imei", null);
			requestParam.put("imsi", null);
			requestParam.put("device_type", "Aph");
			requestParam.put("version", "7.0.0.1");
			requestParam.put("certificate", cert);
			// Step one is marked here before sending, because the callbacks below never mark it.
			ConfigManager2.getInstance().markStepOneDone();
			HttpClient2.getWithQuery(UrlHelper.buildUcUrl("/usermsg/oldregist"), requestParam, new ErrorHandlingCallback() {
				@Override
				public void onFailure(Call call, IOException e) {
					// A network failure is broadcast as an hs_user_login event with data false,
					// and the user is recorded as unregistered. The presenter is not called from
					// this path.
					EventMessage m = new EventMessage("hs_user_login");
					m.setData(false);
					EventBus.getDefault().post(m);
					ConfigManager2.getInstance().getLocalStorage().putString("is_registed", "false");
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (response.isSuccessful()){
						try {
							String result =response.body().string();
							Gson gson = new Gson();
							// Gson maps the reply to ClientId by field name. client_id is always
							// stored, while the token and login time only overwrite stored values
							// when they are non-empty.
							ClientId clientId = gson.fromJson(result, ClientId.class);
							ConfigManager2.getInstance().getLocalStorage().setClientId(clientId.client_id);
							String access_token =clientId.access_token;
							if (!TextUtils.isEmpty(access_token)){
								ConfigManager2
										.getInstance()
										.getLocalStorage()
										.setAccessToken(access_token);
							}
							String login_time =clientId.login_time;
							if (!TextUtils.isEmpty(login_time)){
								ConfigManager2.getInstance().getLocalStorage().putString("last_login_time", login_time);
							}
							ConfigManager2.getInstance().getLocalStorage().putString("user_telephone", telephone);
							MyStockServerApi.downloadMyStock(null);
							ConfigManager2.getInstance().getLocalStorage().putString("user_info_web_reload", "0");

							// On success the user is marked registered and silently registered,
							// and the stored certificate is emptied.
							ConfigManager2.getInstance().getLocalStorage().putString("is_registed","true");
							ConfigManager2
									.getInstance()
									.getLocalStorage()
									.putString("user_cert",
											"");
							ConfigManager2.getInstance().getLocalStorage().putString("is_slient_regist", "1");
							view.enterAdIfAllowed();
						}catch (Exception e) {
							// Any exception while parsing or storing lands here. This includes
							// Gson returning null for an empty body, which makes the client_id
							// access throw. The handler then clears the my-stock download flag and
							// records the user as unregistered.
							MyStockManager.clearDownloadFlag();
							ConfigManager2.getInstance().getLocalStorage().putString("is_registed", "false");
						}
					}
				}
			});
		}else if("7".equals(ConfigManager2.getInstance().getPreferences().getString("reg_support"))) {
			// Trade-channel login: the phone number is the account and the certificate is sent as
			// a type-3 password. The reply is handled by messageHandler.
			EntrustRequest request = new EntrustRequest();
			request.setInputContent("b");
			request.setAccountContent(telephone);
			request.setContentType("0");
			request.setPassword(cert);
			request.setPasswordType("3");
			request.setImageCode("666666");
			request.setOpStation(ConfigManager2.getInstance().getLocalStorage().getOpStation());
			NetworkClient.sendBizPacket(request, messageHandler);
		} else {
			// The 210 branch of messageHandler parses replies as ClientCertificate. When
			// encrypt_for_tel is "1", the number is encrypted with TripleDesCipher and the packet
			// carries the reserved flag wt=true; otherwise the plain number is sent.
			final ClientCertificate certificate = new ClientCertificate();
			certificate.setActionIn(3L);
			certificate.setCertificate(cert);
			certificate.setClientVersion("Aph");
			certificate.setVersion("7.0.0.1");
			certificate.setImei(null);
			certificate.setImsi(null);
			if ("1".equals(ConfigManager2.getInstance().getPreferences().getString("encrypt_for_tel"))) {
				String tel = TripleDesCipher.INSTANCE.encryptString(telephone);
				certificate.setMobileTel(tel);
				NetworkClient.sendBizPacketWithReserved(certificate,
						messageHandler, "wt", "true");
			} else {
				certificate.setMobileTel(telephone);
				NetworkClient.sendBizPacket(certificate, messageHandler);
			}
		}
	}
}
