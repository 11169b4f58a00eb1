/*
 * Activity for shareholder network voting that runs in one of two modes, chosen by whether the
 * launching intent carries a "url" extra. With a url, it asks the router system for a service
 * ticket and check string, appends them and session details to the url, and loads the result in a
 * WebView. Without one, it sends a vote query and keeps the returned event id in voteListRequestId
 * or stockVoteRequestId. The single networkHandler routes each reply by function id and that event
 * id, either filling the code spinner or grouping rows into VoteItem objects that are sorted and
 * shown as choice or text rows in voteContainer. The submit button gathers each row's checked text
 * into batchInfo and, after confirmation, sends it with the meeting, code, exchange type and
 * account that earlier replies stored.
 */
package com.wellebex.trade.other.vote;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.request3.ExchangeQueryExtRequest;
import com.wellebex.armo.sdk.common.busi.request3.ExchangeQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.ExchangeSettingV2Request;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 股东网络投票
 */
public class StockNetVote extends AbstractTradeActivity {
	private LinearLayout voteContainer;
	private Button voteButton;
	/**
	 * Holds the last parsed vote reply; both vote parsers replace it and walk its rows by index.
	 */
	private TradeBusiness responseData;
	private WebView webView;
	/**
	 * Filled from the function 840 reply and passed into buildWebUrl.
	 */
	private String servTicketId;
	private String checkString;
	/**
	 * Rebuilt on every submit click and read later by the confirm dialog callback, so it must stay
	 * a field rather than a local.
	 */
	private StringBuffer batchInfo;
	/** 投票代码下拉表 */
	private Spinner codeSpinner;
	/** 投票代码 */
	private LinkedHashMap<String, String> codeMap;
	/** 投票展示项集合 */
	private LinkedHashMap<String, VoteItem> voteMap = new LinkedHashMap<String, VoteItem>();

	/**
	 * 投票类型
	 */
	private String tradeVoteType = "0";
	/**
	 * 会议号
	 */
	private String meetingSeq = "";
	/**
	 * 交易市场
	 */
	private String exchangeType = "";
	/**
	 * 股东账户
	 */
	private String stockAccount = "";

	/**
	 * A non-null value selects web mode; it is read from the intent in both onSetContentView and
	 * onWellebexInitPage.
	 */
	private String url = null;
	private String titleName = null;
	// 由activity_id决定的投票类型
	private String activityVoteType = "1";

	/**
	 * Event ids returned by sendDefault, -1 until a request is sent. The handler compares replies
	 * against them to tell spinner-filling replies (voteListRequestId) from vote-item replies
	 * (stockVoteRequestId).
	 */
	private int voteListRequestId = -1;
	private int stockVoteRequestId = -1;

	/**
	 * Receives every reply sent with this handler, including the quote, router and submit replies,
	 * and dispatches on function id.
	 */
	private NetworkEventHandler networkHandler = new NetworkEventHandler() {

		public void hsHandleMessage(Message m) {

			INetworkEvent event = (INetworkEvent) m.obj;
			byte[] messageBody = ((INetworkEvent) m.obj).getMessageBody();
			// Function 7805 replies either fill the spinner from en_refcode or parse vote items
			// keyed by vote_motion, depending on which request produced them.
			if (event.getFunctionId() == 7805) {
				if (event.getEventId() == voteListRequestId) {
					// 处理返回的投票代码
					handleEnRefcodeEvent(event);
				} else if (event.getEventId() == stockVoteRequestId) {
					handleVoteMotionEvent(event);
				}
			}
			// This is a separate if, so a 7805 event also runs through the chain below without
			// matching any branch.
			if (event.getFunctionId() == 7806) {
				if (event.getEventId() == voteListRequestId) {
					// 投票代码下拉列表初始化
					handleStockCodeEvent(event);
				} else if (event.getEventId() == stockVoteRequestId) {
					handleVoteListEvent(event);
				}
			} else if (event.getFunctionId() == 28558) {
				// For function 28558 the dialog shows error_result when it is non-blank; otherwise
				// error_code "0" gives the success text and any other code gives the failure text.
				TradeBusiness business = new TradeBusiness(event
						.getMessageBody());
				String errorInfo = business.getString("error_result");
				if (CommonUtils.isBlank((CharSequence) errorInfo))
					errorInfo = business.getString("error_code")
							.equals("0") ? "提交成功!" : "提交失败!";
				DialogHelper.showMessage(StockNetVote.this, errorInfo);
			} else if (event.getFunctionId() == 217) {
				// Function 217 replies supply the exchange type and shareholder account used by
				// submitVote.
				handleAccountEvent(event);
			} else if (event.getFunctionId() == 840) {
				// Function 840 matches the packet built in requestRouterSystem; WebView setup is
				// deferred until this reply so the url already carries the ticket and check
				// string.
				BizDataPacket response = new BizDataPacket(messageBody);
				if (response.getRowCount() > 0) {
					checkString = response.getString("check_string");
					servTicketId = response.getString("servticket_id");
					String _url = buildWebUrl(servTicketId, checkString, url);
					// Any SSL certificate error cancels the load instead of continuing.
					webView.setWebViewClient(new WebViewClient() {
						@Override
						public void onReceivedSslError(WebView view,
								SslErrorHandler handler, SslError error) {
							handler.cancel();
						}
					});
					WebSettings settings = webView.getSettings();
					settings.setJavaScriptEnabled(true);
					// Used for pages that do not declare their own encoding.
					settings.setDefaultTextEncodingName("gb2312");
					settings.setDatabaseEnabled(true);
					// Web databases go in the app-private "database" directory.
					settings.setDatabasePath(getDir("database", Context.MODE_PRIVATE).getPath());

					webView.getSettings().setDomStorageEnabled(true);
					//configure the cache size
					webView.getSettings().setAppCacheMaxSize(1024*1024*8);
					// set the cache path, here, we set the cache path to cacheDir
					String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
					webView.getSettings().setAppCachePath(appCachePath);
					//open the file permissions for webView
					webView.getSettings().setAllowFileAccess(true);
					//start the cache
					webView.getSettings().setAppCacheEnabled(true);

					webView.setWebChromeClient(new WebChromeClient() {
						@Override
	                    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
	                                                        long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
	                        // Whenever a page exceeds its database quota, the quota is set to
	                        // 5*1024*1024 = 5,242,880 bytes, whatever size the page estimated.
	                        long quota = 5 * 1024 * 1024;
	                        quotaUpdater.updateQuota(quota);
	                    }
				    });
					
					webView.setOnKeyListener(new View.OnKeyListener() {
						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {
							// Back steps through the WebView history while it can go back;
							// returning false otherwise leaves Back to the activity.
							if (event.getAction() == KeyEvent.ACTION_DOWN) {
								if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
									webView.goBack();
									return true;
								}
							}
							return false;
						}
					});
					webView.loadUrl(_url);
				} else {
					// Zero rows means the router gave no ticket, so the packet's error info is
					// shown and no page is loaded.
					DialogHelper.showMessage(StockNetVote.this, response
							.getErrorInfo());
				}
			}

		}

		public void errorResult() {

		}

	};

	@Override
	public CharSequence getCustomeTitle() {
		// Falls back to the default title when the intent has no "title_name".
		titleName = getIntent().getStringExtra("title_name");
		if (titleName == null) {
			return "网络投票";
		}
		return titleName;
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup container) {
		// The layout choice must agree with onWellebexInitPage: web mode looks up the WebView id,
		// form mode looks up the spinner and vote container.
		url = getIntent().getStringExtra("url");
		if (url != null) {
			// webview直接打开
			View.inflate(context, R.layout.stock_net_vote_activity2, getMainLayout());
		} else {
			View.inflate(context, R.layout.stock_net_vote_activity, getMainLayout());
		}
	}

	@Override
	protected void onWellebexInitPage() {
		// tradeVoteType "0" selects the company-information query path; any other value selects
		// the shareholder-code path.
		super.onWellebexInitPage();
		tradeVoteType = ConfigManager2.getInstance().getPreferences().getString(
				"trade_net_vote_type");

		url = getIntent().getStringExtra("url");
		// 根据activity_id决定投票类型
		String activity_id = getIntent().getStringExtra("activity_id");
		// Only these two activity ids change the type; any other id keeps the default "1".
		if ("1-21-4-37-1".equals(activity_id)) {
			activityVoteType = "1";
		} else if ("1-21-4-37-2".equals(activity_id)) {
			activityVoteType = "2";
		}

		if (url != null) {
			// webView has to be bound before the router request goes out, because the 840 reply
			// configures it.
			applyFontScale();
			requestRouterSystem();
		} else {
			if (tradeVoteType.equals("0")) {
				// 公司信息投票
				initViews(this.getIntent());
				// A "type" extra takes precedence over activityVoteType as the exchange type sent
				// with the query.
				if (getIntent().getStringExtra("type") != null) {
					requestVoteListByExchange(getIntent().getStringExtra("meeting_seq"), getIntent().getStringExtra("type"));
				} else if (activityVoteType != null) {
					requestVoteListByExchange(getIntent().getStringExtra("meeting_seq"), activityVoteType);
				} else {
					requestVoteList(getIntent().getStringExtra("meeting_seq"));
				}
			} else {
				// 股东代码投票
				initViews(this.getIntent());
				if (getIntent().getStringExtra("type") != null) {
					requestVoteByExchange(getIntent().getStringExtra("meeting_seq"), getIntent().getStringExtra("stock_code"), getIntent().getStringExtra("type"));
				} else if (activityVoteType != null) {
					requestVoteByExchange(getIntent().getStringExtra("meeting_seq"), getIntent().getStringExtra("stock_code"), activityVoteType);
				} else {
					requestVoteByCode(getIntent().getStringExtra("meeting_seq"), getIntent().getStringExtra("stock_code"));
				}
			}
		}
	}

	private void applyFontScale() {
		// Binds the field that the 840 reply handler later configures and loads.
		webView = (WebView) findViewById(R.id.stock_net_vote_webview);
		webView.getSettings().setBuiltInZoomControls(true);// 为WebView添加手势功能
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSavePassword(false);
	}

	/**
	 * 初始化控件
	 */
	private void initViews(Intent intent) {
		voteContainer = (LinearLayout) findViewById(R.id.net_vote_linear);
		voteButton = (Button) findViewById(R.id.vote_btn);
		// Submission goes through voteSubmitListener, which validates the rows before confirming.
		voteButton.setOnClickListener(voteSubmitListener);
		TextView voteInfo = (TextView) findViewById(R.id.vote_info);
		TextView voteTime = (TextView) findViewById(R.id.vote_time);

		voteInfo.setText(intent.getStringExtra("meeting_name"));
		voteTime.setText(intent.getStringExtra("time"));

		codeSpinner = (Spinner) findViewById(R.id.net_vote_code_spinner);
		// Setting the spinner adapter normally fires this for the first entry, so a freshly filled
		// spinner loads its first code's votes straight away.
		codeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Cleared so the meeting, exchange type and account of the previous code cannot
				// leak into a submit before the new replies arrive.
				meetingSeq = "";
				exchangeType = "";
				stockAccount = "";
				// 先获取选中的投票代码
				String code = codeSpinner.getSelectedItem().toString();
				// 然后根据代码查询投票列表
				requestVoteByStockCode(
						getIntent().getStringExtra("meeting_seq"), code
								.split(":")[1]);
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * 公司信息投票请求
	 * 
	 * @param meetingSeq
	 *            会议号
	 */
	private void requestVoteList(String meetingSeq) {
		// The reply comes back under voteListRequestId and fills the spinner.
		ExchangeQueryRequest request = new ExchangeQueryRequest();
		request.insertString("meeting_seq", meetingSeq);
		voteListRequestId = TradeRequests.sendDefault(request, networkHandler);
	}

	/**
	 * 根据公司信息投票类型请求
	 * 
	 * @param meetingSeq
	 *            会议号
	 * @param exchange_type
	 *            交易类别
	 */
	private void requestVoteListByExchange(String meetingSeq,
			String exchange_type) {
		// Same spinner query as requestVoteList, narrowed by exchange type.
		ExchangeQueryRequest request = new ExchangeQueryRequest();
		request.insertString("meeting_seq", meetingSeq);
		request.insertString("exchange_type", exchange_type);
		voteListRequestId = TradeRequests.sendDefault(request, networkHandler);
	}

	/**
	 * 根据股东代码查询投票项
	 * 
	 * @param meetingSeq
	 *            会议号
	 * @param stockCode
	 *            股东代码
	 */
	private void requestVoteByStockCode(String meetingSeq, String stockCode) {
		// Old rows are cleared here because addVoteViews only appends.
		voteContainer.removeAllViews();
		ExchangeQueryRequest request = new ExchangeQueryRequest();
		request.insertString("meeting_seq", meetingSeq);
		request.insertString("stock_code", stockCode);
		// Routed to handleVoteMotionEvent (7805) or handleVoteListEvent (7806).
		stockVoteRequestId = TradeRequests.sendDefault(request, networkHandler);
		// 请求行情，目的是获取到选中代码的交易市场
		requestStockQuote(stockCode);
	}

	/**
	 * 初始化请求
	 * 
	 * @param meetingSeq
	 *            会议号
	 * @param stockCode
	 *            股东代码
	 */
	private void requestVoteByCode(String meetingSeq, String stockCode) {
		// Stored as voteListRequestId, so the reply fills the spinner, and picking a code then
		// runs requestVoteByStockCode.
		voteContainer.removeAllViews();
		ExchangeSettingV2Request request = new ExchangeSettingV2Request();
		request.insertString("meeting_seq", meetingSeq);
		request.insertString("stock_code", stockCode);
		voteListRequestId = TradeRequests.sendDefault(request, networkHandler);
		// 请求行情，目的是获取到选中代码的交易市场
		requestStockQuote(stockCode);
	}

	/**
	 * 请求单个股票行情
	 * 
	 * @param stockCode
	 */
	private void requestStockQuote(String stockCode) {
		// A null code sends no quote, so exchangeType and stockAccount stay as they were.
		if (stockCode != null) {
			// The quote reply goes to handleAccountEvent, which stores exchangeType and
			// stockAccount.
			TradeRequests.sendCapitalQuery(networkHandler, 4, stockCode);
		}
	}

	/**
	 * 根据股东代码、交易所类型查询投票项
	 * 
	 * @param meetingSeq
	 *            会议号
	 * @param stockCode
	 *            股东代码
	 * @param exchange_type
	 *            交易类别
	 */
	private void requestVoteByExchange(String meetingSeq, String stockCode,
			String exchange_type) {
		voteContainer.removeAllViews();
		// Same as requestVoteByCode, with exchange_type added to narrow the returned codes.
		ExchangeSettingV2Request request = new ExchangeSettingV2Request();
		request.insertString("meeting_seq", meetingSeq);
		request.insertString("stock_code", stockCode);
		request.insertString("exchange_type", exchange_type);
		voteListRequestId = TradeRequests.sendDefault(request, networkHandler);
		// 请求行情，目的是获取到选中代码的交易市场
		requestStockQuote(stockCode);
	}

	/**
	 * url请求路由系统
	 */
	private void requestRouterSystem() {
		// The router system id comes from configuration; the reply is the function 840 branch of
		// the handler.
		String router_system_id = ConfigManager2.getInstance()
				.getPreferences().getString("trade_net_vote_router_system_id");
		BizDataPacket request = new BizDataPacket(103, 840);
		request.insertString("router_system_id", router_system_id);
		TradeRequests.sendDefault(request, networkHandler);
	}

	/**
	 * 处理股东账号返回
	 * 
	 * @param event
	 */
	private void handleAccountEvent(INetworkEvent event) {
		ExchangeStockQuery query = new ExchangeStockQuery(
				event.getMessageBody());

		if (query.getRowCount() > 0) {
			// exchangeType is stored even when the check below fails and no account is chosen.
			exchangeType = query.getExchangeType();
			if (query.getStockName().trim().length() > 0
					&& exchangeType.trim().length() > 0) {

				// The first account stored for that exchange type becomes stockAccount.
				ArrayList<String> reference = TradeAccountUtils
						.getValuesForKey(exchangeType);

				if (reference.size() > 0) {
					stockAccount = reference.get(0);
				} else {
					DialogHelper.showMessage(StockNetVote.this, "没有对应股东账号,请重新选择投票代码!");
				}
			}
		}
	}

	/**
	 * 构建网络投票的网址
	 * 
	 * @param servTicketId
	 *            服务票据
	 * @param checkString
	 *            校验串
	 * @param url
	 *            网络投票url
	 */
	private String buildWebUrl(String servTicketId, String checkString,
			String url) {
		// Parameters are appended with "&", so the configured url is expected to already hold a
		// query string.
		String _url = url;
		// The MAC address comes from the Wi-Fi connection info.
		String macAddress = ((WifiManager) getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo().getMacAddress();
		_url += "&mac_address=" + macAddress;
		_url += "&servticket_id=" + servTicketId;
		_url += "&check_string=" + checkString;
		_url += "&app_user_id="
				+ ConfigManager2.getInstance().getSessionManager().getCurrentSession()
						.getClientId();
		_url += "&branch_no="
				+ ConfigManager2.getInstance().getSessionManager().getCurrentSession()
						.getBranchNo();
		// The stored user telephone is sent both as auth_op_station and as telphone.
		_url += "&auth_op_station="
				+ ConfigManager2.getInstance().getLocalStorage().getUserTelephone();
		// auth_product_type is always sent with an empty value.
		_url += "&auth_product_type=";
		_url += "&telphone="
				+ ConfigManager2.getInstance().getLocalStorage().getUserTelephone();
		return _url;
	}

	/**
	 * 处理返回的投票代码列表
	 * 
	 * @param event
	 *            网络事件
	 */
	private void handleEnRefcodeEvent(INetworkEvent event) {
		// A new map replaces the old one so each reply fully redefines the spinner contents.
		codeMap = new LinkedHashMap<String, String>();
		TradeBusiness business = new TradeBusiness(event.getMessageBody());
		for (int i = 0; i < business.getRowCount(); i++) {
			business.setIndex(i);
			String stockCodes = business.getString("en_refcode");
			if (!CommonUtils.isBlank((CharSequence) stockCodes)) {
				// The field holds codes separated by "|": "A|B" gives keys A and B with labels
				// "投票代码:A" and "投票代码:B". A repeated code keeps its first position in the
				// LinkedHashMap.
				String[] codeArray = stockCodes.split("\\|");
				for (int j = 0; j < codeArray.length; j++) {
					codeMap.put(codeArray[j], "投票代码:" + codeArray[j]);
				}
			}
		}
		// Spinner updates are posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 设置代码Spinner控件
				if (codeMap != null && codeMap.size() > 0) {
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							StockNetVote.this,
							android.R.layout.simple_spinner_item,
							codeMap.values().toArray(
									new String[codeMap.size()]));
					adapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					codeSpinner.setAdapter(adapter);
					codeSpinner.setEnabled(true);
				} else {
					// With no codes, the spinner is made unclickable but its previous adapter is
					// kept.
					codeSpinner.setClickable(false);
				}
			}
		});
	}

	/**
	 * 处理股东代码列表返回事件
	 * 
	 * @param event
	 *            网络事件
	 */
	private void handleStockCodeEvent(INetworkEvent event) {
		// Same parsing as handleEnRefcodeEvent, but the codes are read from stock_code.
		codeMap = new LinkedHashMap<String, String>();
		TradeBusiness business = new TradeBusiness(event.getMessageBody());
		for (int i = 0; i < business.getRowCount(); i++) {
			business.setIndex(i);
			String stockCodes = business.getString("stock_code");
			if (!CommonUtils.isBlank((CharSequence) stockCodes)) {
				String[] codeArray = stockCodes.split("\\|");
				for (int j = 0; j < codeArray.length; j++) {
					codeMap.put(codeArray[j], "投票代码:" + codeArray[j]);
				}
			}
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 设置代码Spinner控件
				if (codeMap != null && codeMap.size() > 0) {
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							StockNetVote.this,
							android.R.layout.simple_spinner_item,
							codeMap.values().toArray(
									new String[codeMap.size()]));
					adapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					codeSpinner.setEnabled(true);
					codeSpinner.setAdapter(adapter);
				} else {
					// With no codes the spinner is disabled only when
					// CommonUtils.isConfigValueEmptyG() is true; otherwise it is left as it was.
					if (CommonUtils.isConfigValueEmptyG()) {
						codeSpinner.setEnabled(false);
					}
				}
			}
		});
	}

	/**
	 * 处理返回的投票列表
	 * 
	 * @param event
	 */
	private void handleVoteListEvent(INetworkEvent event) {
		// Both vote parsers share voteMap, so each reply replaces the previous set of items.
		voteMap.clear();
		this.responseData = new TradeBusiness(event.getMessageBody());
		for (int i = 0; i < responseData.getRowCount(); i++) {
			responseData.setIndex(i);
			// Overwritten on every row, so the last row's meeting_seq is the one used at submit.
			meetingSeq = responseData.getString("meeting_seq");
			String voteMotion = responseData.getString("stock_code");
			// 过滤无效数据
			if (CommonUtils.isBlank((CharSequence) voteMotion)) {
				continue;
			}
			try {
				// The motion number is parsed as a float and truncated: "3.0" and "3.7" both give
				// 3. Non-numeric text throws and the catch skips that row.
				float voteMotionF = Float.valueOf(voteMotion);
				int voteMotionInt = (int) voteMotionF;
				VoteItem item = new VoteItem();
				item.motionNo = "" + voteMotionInt;// 投票号码
				item.voteMotion = responseData.getString("vote_motion");// 投票标的名称
				item.initDate = responseData.getString("init_date");
				item.voteInfo = responseData.getString("vote_info");// 投票标的说明
				item.voteType = responseData.getString("vote_type");// 投票类型 0 选择投票 其他 文字投票
				item.numControl = responseData.getString("numcontrol");
				item.enRefcode = responseData.getString("en_refcode");// 投票标的
				item.voteRelation = responseData.getString("vote_relation");// 投票关系
				item.meetingSeq = responseData.getString("meeting_seq");// 会议号
				item.meetingName = responseData.getString("meeting_name");
				item.positionStr = responseData.getString("position_str");

				// Rows sharing a motion number become subItems of the first row with that number,
				// so one view shows them all.
				if (voteMap.containsKey("" + voteMotionInt)) {
					VoteItem newItem = voteMap.get("" + voteMotionInt);
					newItem.subItems.add(item);
				} else {
					voteMap.put("" + voteMotionInt, item);
				}
			} catch (Exception e) {
				// ignore
			}
		}
		showVotes(voteMap);
	}

	/**
	 * 处理返回的投票号、投票项列表
	 * 
	 * @param event
	 */
	private void handleVoteMotionEvent(INetworkEvent event) {
		// Same grouping as handleVoteListEvent, except the motion number is read from vote_motion
		// instead of stock_code.
		voteMap.clear();
		this.responseData = new TradeBusiness(event.getMessageBody());
		for (int i = 0; i < responseData.getRowCount(); i++) {
			responseData.setIndex(i);
			meetingSeq = responseData.getString("meeting_seq");
			String voteMotion = responseData.getString("vote_motion");
			// 过滤无效数据
			if (CommonUtils.isBlank((CharSequence) voteMotion)) {
				continue;
			}
			try {
				float voteMotionF = Float.valueOf(voteMotion);
				int voteMotionInt = (int) voteMotionF;
				VoteItem item = new VoteItem();
				item.motionNo = "" + voteMotionInt;// 投票号码
				item.voteMotion = responseData.getString("vote_motion");// 投票标的名称
				item.initDate = responseData.getString("init_date");
				item.voteInfo = responseData.getString("vote_info");// 投票标的说明
				item.voteType = responseData.getString("vote_type");// 投票类型 0 选择投票 其他 文字投票
				item.numControl = responseData.getString("numcontrol");
				item.enRefcode = responseData.getString("en_refcode");// 投票标的
				item.voteRelation = responseData.getString("vote_relation");// 投票关系
				item.meetingSeq = responseData.getString("meeting_seq");// 会议号
				item.meetingName = responseData.getString("meeting_name");
				item.positionStr = responseData.getString("position_str");

				if (voteMap.containsKey("" + voteMotionInt)) {
					VoteItem newItem = voteMap.get("" + voteMotionInt);
					newItem.subItems.add(item);
				} else {
					voteMap.put("" + voteMotionInt, item);
				}
			} catch (Exception e) {
				// ignore
			}
		}
		showVotes(voteMap);
	}

	/**
	 * 对返回的投票按投票号降序排序后展示
	 * 
	 * @param map
	 */
	private void showVotes(LinkedHashMap<String, VoteItem> map) {
		// Entries are copied into a list because a LinkedHashMap keeps only insertion order.
		final List<Map.Entry<String, VoteItem>> entries = new ArrayList<Map.Entry<String, VoteItem>>(
				map.entrySet());
		Collections.sort(entries,
				new Comparator<Map.Entry<String, VoteItem>>() {

					public int compare(Map.Entry<String, VoteItem> o1,
							Map.Entry<String, VoteItem> o2) {
						// Returns 1 when o2 has the larger number, so higher numbers sort first:
						// motions 1, 3, 2 display as 3, 2, 1.
						if (Integer.parseInt(o2.getValue().motionNo)
								- Integer.parseInt(o1.getValue().motionNo) == 0) {
							return 0;
						} else if (Integer.parseInt(o2.getValue().motionNo)
								- Integer.parseInt(o1.getValue().motionNo) > 0) {
							return 1;
						} else {
							return -1;
						}
					}
				});
		// View creation is posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 先添加投票项
				addVoteViews(entries);
			}
		});
	}

	/**
	 * 投票提交监听 在提交之前，对输入项进行校验，如果校验通过，展示提交确认界面
	 */
	private View.OnClickListener voteSubmitListener = new View.OnClickListener() {

		public void onClick(View v) {
			// 组建投票请求包,如果有问题直接对用户进行提示
			batchInfo = new StringBuffer();
			// Children that do not implement StockNetVoteInterface, such as the select-all row,
			// are skipped.
			for (int i = 0; i < voteContainer.getChildCount(); i++) {
				View view = voteContainer.getChildAt(i);
				if (view instanceof StockNetVoteInterface) {
					String infoItem = ((StockNetVoteInterface) view)
							.checkSelectItem();
					// A blank result adds nothing. A result starting with "*" adds the text after
					// the "*" to batchInfo, e.g. "*X" adds "X". Any other text is shown as the
					// validation message and the submit stops.
					if (!CommonUtils.isBlank((CharSequence) infoItem)) {
						if (infoItem.startsWith("*")) {
							batchInfo.append(infoItem.substring(1));
							continue;
						} else {
							DialogHelper.showMessage(StockNetVote.this,
									infoItem);
							return;
						}
					}
				}
			}

			DialogHelper.showSelectDialogTwoButtons(StockNetVote.this, "网络投票",
					"确认提交?", "取消", new CommonSelectDialog.OnDialogClickListener() {
						@Override
						public void onClickListener(CommonSelectDialog dialog) {
							dialog.dismiss();
						}
					}, "确定", new CommonSelectDialog.OnDialogClickListener() {
						@Override
						public void onClickListener(CommonSelectDialog dialog) {
							// Falls back to the intent's meeting_seq when no vote reply has set
							// one, for example right after a spinner change cleared it.
							String _meetingSeq = meetingSeq;
							if (CommonUtils.isBlank((CharSequence) meetingSeq)) {
								_meetingSeq = getIntent().getStringExtra(
										"meeting_seq");
							}
							submitVote(_meetingSeq, batchInfo.toString());
							dialog.dismiss();
						}
					});
		}
	};

	/**
	 * 存储choice项的布局集合 用户存储choice项，对于"全选"功能提供支持
	 */
	private ArrayList<StockNetVoteChoiceGroup> choiceGroups = new ArrayList<StockNetVoteChoiceGroup>();

	/**
	 * 全选按钮的监听方法
	 */
	private View.OnClickListener allChoiceListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Each select-all button applies the same position to every choice group.
			if (v.getId() == R.id.all_r1) {
				for (StockNetVoteChoiceGroup group : choiceGroups) {
					group.selectFirst();
				}
			} else if (v.getId() == R.id.all_r2) {
				for (StockNetVoteChoiceGroup group : choiceGroups) {
					group.selectSecond();
				}
			} else if (v.getId() == R.id.all_r3) {
				for (StockNetVoteChoiceGroup group : choiceGroups) {
					group.selectThird();
				}
			}
		}
	};

	/**
	 * 添加所有的投票项，包含公司信息展示，
	 * 
	 * @param votes
	 */
	private void addVoteViews(List<Map.Entry<String, VoteItem>> votes) {
		// choiceGroups is rebuilt with the rows so select-all only touches the groups currently
		// shown.
		choiceGroups.clear();
		boolean hasChoiceGroup = false;
		for (Map.Entry<String, VoteItem> entry : votes) {
			VoteItem item = entry.getValue();
			// voteType "0" is a choice vote; every other value gets a text-entry row.
			if (item.voteType.equals("0")) {
				StockNetVoteChoiceGroup choiceGroup = new StockNetVoteChoiceGroup(
						this);
				choiceGroup.setData(item);
				voteContainer.addView(choiceGroup);
				choiceGroups.add(choiceGroup);
				hasChoiceGroup = true;
			} else {
				StockNetVoteEditTextGroup editTextGroup = new StockNetVoteEditTextGroup(
						this);
				editTextGroup.setData(item);
				voteContainer.addView(editTextGroup);
			}
		}

		// The select-all row is added after all vote rows, and only when at least one choice group
		// exists.
		if (hasChoiceGroup) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.stock_net_vote_choice_all, null);
			RadioGroup allRadioGroup = (RadioGroup) layout
					.findViewById(R.id.net_vote_radiogroup);
			RadioButton all1 = (RadioButton) layout.findViewById(R.id.all_r1);
			RadioButton all2 = (RadioButton) layout.findViewById(R.id.all_r2);
			RadioButton all3 = (RadioButton) layout.findViewById(R.id.all_r3);
			all1.setOnClickListener(allChoiceListener);
			all2.setOnClickListener(allChoiceListener);
			all3.setOnClickListener(allChoiceListener);

			voteContainer.addView(layout);

			// Each choice group is linked to the select-all RadioGroup through setPGroup.
			for (int i = 0; i < choiceGroups.size(); i++) {
				choiceGroups.get(i).setPGroup(allRadioGroup);
			}
		}
	}

	/**
	 * 提交投票
	 */
	private void submitVote(String meetingSeq, String batchInfo) {
		ExchangeQueryExtRequest request = new ExchangeQueryExtRequest();
		request.insertString("meeting_seq", meetingSeq);
		// The code is taken from the selected spinner label after the ":", matching the label
		// format built by the code handlers.
		if (null != codeSpinner.getSelectedItem()) {
			request.insertString("stock_code", codeSpinner.getSelectedItem()
					.toString().split(":")[1]);
		}
		// exchange_type is first inserted as activityVoteType, then inserted again below with the
		// quote's exchangeType when that is non-blank.
		request.insertString("exchange_type", activityVoteType);
		request.insertString("batch_info", batchInfo);
		if (!CommonUtils.isBlank((CharSequence) exchangeType)) {
			request.insertString("exchange_type", exchangeType);
		}
		// stock_account is only sent when handleAccountEvent found an account for the code's
		// exchange type.
		if (!CommonUtils.isBlank((CharSequence) stockAccount)) {
			request.insertString("stock_account", stockAccount);
		}
		// The reply returns as function 28558, whose handler shows the result dialog.
		TradeRequests.sendDefault(request, networkHandler);
	}
}
