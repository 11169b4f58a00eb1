/*
 * Shows the holdings of the logged-in trading account as a stock list, with lastAccount used to
 * notice when the account has changed. initViews picks one of three states from the login status
 * and lastAccount, and it clears the list, requests holdings, or does both. A holdings reply
 * (function 403 or 9123) goes through loadCodes and parseHoldResponse, which keeps the codes that
 * have an exchange type and sends a 669 query for their code types. The 669 reply fills in those
 * types, drops the codes it could not resolve, rebuilds stocks and asks stockView to renew its
 * push registration. Realtime quote replies from requestRealtime are applied on the handler thread
 * and then sorted or redrawn.
 */
package com.wellebex.mystock.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.option.ExerciseInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.AccountConfig;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.hs_quote.R;
import com.wellebex.mystock.center.MyStockProductInfoView;
import com.wellebex.mystock.model.ExCodeInfo;
import com.wellebex.mystock.quote.QuoteRequests;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;

import java.util.Iterator;
import java.util.List;

/**
 * 自选股持仓列表
 */
public class MyStockHoldView extends MyStockListBase {
    /** 最后登陆的账号id 用户切换账户的判断 */
    private String lastAccount;
    /**
     * Holds the message shown in the empty view; initViews sets its text for each login state.
     */
    private TextView emptyText;
    /** 消息处理Handler */
    private Handler handler = new NetworkEventHandler() {
	
	public void handleMessage(Message msg) {
	    // 200 * 4 + 25 is 825, the message the refresh listener schedules to end the refresh
	    // animation.
	    if (msg.what == 200 * 4 + 25) {
		listView.onRefreshComplete();
	    } else {
		super.handleMessage(msg);
	    }
	};
    	/** 请求错误信息 */
	
	public void error(INetworkEvent error) {
	    // Request errors are only logged; the list keeps whatever it showed.
	    LogUtils2.logError(error.getErrorInfo());
	};
	
	public void hsHandleMessage(Message msg) {
	    // Any exception while parsing is logged and swallowed, which leaves codeInfos and stocks
	    // as far as the parse had got.
	    try {
		
		if (msg.obj == null) {
		    return;
		}
		
		// 接受请求返回的数据并解析
		if (msg.obj instanceof INetworkEvent) {
		    INetworkEvent networkEvent = (INetworkEvent) msg.obj;
		    int functionId = networkEvent.getFunctionId();
		    switch (functionId) {
		    case 403:
		    case 9123:
			// loadCodes sees the reply first; parseHoldResponse then clears and refills codeInfos
			// from the same reply.
			ColumnIndexBusiness columnData = new ColumnIndexBusiness(networkEvent.getMessageBody());
			loadCodes(columnData);
			parseHoldResponse(columnData);
			break;
		    case 669:
			BizDataPacket bizDataPacket = new BizDataPacket(networkEvent.getMessageBody());
			bizDataPacket.beforeFirst();
			// The rows are matched against codeInfos in one forward pass, so they must arrive in
			// the same order. With codes [A, B, C] and rows [A, C], A matches at 0, the search for
			// C starts at 1, skips B and matches at 2. With rows [C, A], A is never found. Each
			// entry is cast to ExCodeInfo, which is what parseHoldResponse stores.
			int index = 0;
			int size = codeInfos.size();
			CodeInfo codeInfo;
			while (bizDataPacket.moveNext()) {
			    for (; index < size; index++) {
				codeInfo = (ExCodeInfo) codeInfos.get(index);
				if (codeInfo.getCode().equals(bizDataPacket.getString("code"))) {
				    try {
					// A code type that cannot be parsed is ignored, and the entry keeps type 0.
					codeInfo.setCodeType(Short.valueOf(bizDataPacket.getString("codeType")));
				    } catch (Exception e) {
				    }
				    index += 1;
				    break;
				}
			    }
			}
			// Iterator.remove lets entries be dropped during the walk without a
			// ConcurrentModificationException.
			Iterator<CodeInfo> i = codeInfos.iterator();
			while (i.hasNext()) {
			    codeInfo = i.next();
			    if (codeInfo.getCodeType() == 0) {
				// 去除未查到类型的代码
				i.remove();
			    }
			}
			// stocks is rebuilt only from the codes that are left, so a code without a type never
			// reaches the list.
			rebuildStockList();
			
			final Activity activity = (Activity) context;
			activity.runOnUiThread(new Runnable() {
			    
			    @Override
			    public void run() {
				// Push registration is renewed on the UI thread after the list has changed.
				stockView.refreshPushRegistration();
			    }
			});
			
			break;
		    }
		}
	    }
	    catch (Exception e)
	    {
		LogUtils2.logException("HSEXCEPTION", e.getMessage());
	    }
	};
	
	public void errorResult() {
	};
    };
    
    /**
     * Does nothing when refresh is false or there is no session. Otherwise the request depends on
     * the session type, and the fund account is recorded even when no request was sent, so
     * getAccountStatus returns 3 next time.
     */
    public void refreshHoldings(boolean refresh) {
	if (!refresh) {
	    return;
	}
	ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
	if (clientSession == null) {
	    return;
	}
	if (clientSession.isMargin() || clientSession.isSpecialAccount()) {
	    QuoteRequests.sendStockRequest(handler, null, clientSession.isMargin());
	} else if (clientSession.isOption()) {
	    RequestHelper.sendRequestWithOptions(new ExerciseInfoQuery(), handler, true);
	}
	
	lastAccount = clientSession.getFundAccount();
    }
    
    /**
     * 构造函数
     * 
     * @param context
     *            上下文
     * @param stockView
     */
    public MyStockHoldView(Context context, MyStockView stockView) {
	super(context, stockView);
    }

    @Override
    public View createView() {
	// 加载自选股模块内容
	rootView = View.inflate(context, R.layout.quote_my_stock_hold_list, null);
	// The list view, header and empty view are bound as in the full list, but from the holdings
	// layout, and the header label is cleared.
	listView = (PullToRefreshListView) findView(R.id.myhold_listView);
	
	View view = new View(context);
	view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
	listView.getRefreshableView().addFooterView(view);
	
	headerLabel = (TextView) findView(R.id.tv_title_name);
	refreshButton = findView(R.id.ll_title_name);
	headerLabel.setText("");
	nameSortText = (TextView) findView(R.id.title_newPrice);
	priceTab = findView(R.id.ll_title_newPrice);
	priceSortText = (TextView) findView(R.id.title_change);
	nameTab = findView(R.id.ll_title_change);
	priceSortArrow = (ImageView) findView(R.id.iv_change_state);
	nameSortArrow = (ImageView) findView(R.id.iv_newPrice_state);
	moreButton = findView(R.id.ll_hold_empty);
	productInfoView = (MyStockProductInfoView) findView(R.id.iv_my_stock_financial_product);
	
	emptyText = (TextView) findView(R.id.tv_empty);
	listView.setEmptyView(moreButton);
	adapter = new StockListAdapter();
	listView.setAdapter(adapter);
	return rootView;
    }
    
    @Override
    @SuppressLint("ClickableViewAccessibility")
	public void onInit() {
	// The base initialisation runs before this view's listeners are attached.
	super.onInit();
	clickListener = new ViewClickListener();
	listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	    
	    @Override
	    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshHoldings(true);
		// Message 825 stops the refresh indicator after a fixed 700 ms (200 * 3 + 100), whether or
		// not the holdings reply has arrived.
		handler.sendEmptyMessageDelayed(200 * 4 + 25, 200 * 3 + 100);
	    }
	});
	
	refreshButton.setOnClickListener(clickListener);
	/**
	 * 点击价格排序
	 */
	priceTab.setOnClickListener(clickListener);
	/**
	 * 点击涨跌排序
	 */
	nameTab.setOnClickListener(clickListener);
	/**
	 * 点击登录按钮或去添加
	 */
	moreButton.setOnClickListener(clickListener);
	listView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
	    
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
		return closeSwipeIfOpen();
	    }
	});

    }
    
    /**
     * Only moreButton is handled. It opens a page with the holdings extras, and a logged-in user
     * also gets "next_activity_id".
     */
    protected void onItemButtonClick(View view) {
	if (view == moreButton) {
	    Intent i = new Intent();
	    i.putExtra("isAccountEnable", true);
	    i.putExtra("my_hold_page", true);
	    if (ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
		i.putExtra("next_activity_id", "1-21-1");
		if (ConfigManager2.getInstance().getPreferences().getInt("user_active_mode") == 1) {
		    // 转型
		    ActivityNavigator
			    .startPageWithIntent(view.getContext(), "", i);
		} else {
		    // 传统
		    ActivityNavigator
			    .startPageWithIntent(view.getContext(), "", i);
		}
		return;
	    }
	    ActivityNavigator.startPageWithIntent(context, "", i);
	}
    }


    @Override
    public Handler getHandler() {
	return handler;
    }
    
    /**
     * Status 1 empties the list, makes moreButton clickable and redraws on the UI thread. Status 2
     * empties the list and requests holdings. Status 3 keeps the current rows while requesting
     * fresh holdings.
     */
    @Override
    void initViews() {
	// 根据账号状态设置空页面
	int status = getAccountStatus();
	if (status == 1) {
	    // 未登录
	    clearHoldData();
	    emptyText.setText("");
	    moreButton.setOnClickListener(clickListener);
	    final Activity activity = (Activity) context;
	    activity.runOnUiThread(new Runnable() {
		
		@Override
		public void run() {
		    adapter.notifyDataSetChanged();
		    listView.setEmptyView(moreButton);
		}
	    });
	    
	} else if (2 == status) {
	    // 第一次进入或者切换了帐号
	    clearHoldData();
	    emptyText.setText("");
	    moreButton.setOnClickListener(null);
	    refreshHoldings(true);
	} else if (3 == status) {
	    // 未切换账号
	    emptyText.setText(stocks.size() > 0 ? "" : "");
	    moreButton.setOnClickListener(null);
	    refreshHoldings(true);
	}
    }
    
    /**
     * Resetting lastAccount to null makes the next getAccountStatus return 2 while the user is
     * logged in.
     */
    private void clearHoldData() {
	stocks.clear();
	codeInfos.clear();
	lastAccount = null;
    }
    
    /**
     * 得到用户状态
     * 
     * @return 1 未登录，2 第一次进入或者切换了帐号，3 未切换账号
     */
    private int getAccountStatus() {
	// Login is checked through the session manager, and a logged-in state is expected to have a
	// current session. If lastAccount is "X" and the current fund account is "Y", the result is 2;
	// if both are "X", it is 3.
	AccountConfig accountConfig = ConfigManager2.getInstance().getSessionManager();
	if (!accountConfig.isLoggedIn()) {
	    // 未登录
	    return 1;
	}
	
	if (lastAccount == null || !lastAccount.equals(accountConfig.getCurrentSession().getFundAccount())) {
	    // 第一次进入或者切换了帐号
	    return 2;
	}
	
	// 未切换账号
	return 3;
    }
    
    /**
     * Plain CodeInfo copies are used for the rows, each with seq equal to its index.
     */
    private void rebuildStockList() {
	stocks.clear();
	for (int i = 0; i < codeInfos.size(); i++) {
	    Stock stock = new Stock(new CodeInfo(codeInfos.get(i).getCode(), codeInfos.get(i).getCodeType()));
	    stock.setSeq(i);
	    stocks.add(stock);
	}
    }
    
    /**
     * codeInfos is cleared and refilled with type-0 placeholders for each row with a non-blank
     * exchange type. Codes and exchange types are joined with trailing commas, such as "A,B," and
     * their matching list. The type query is sent only when at least one code was added, since a
     * single code "A," already has length 2, and its reply returns to handler as function 669.
     */
    private void parseHoldResponse(ColumnIndexBusiness biz) {
	if (biz == null) {
	    return;
	}
	StringBuilder codeList = new StringBuilder();
	StringBuilder exchangeTypes = new StringBuilder();
	codeInfos.clear();
	biz.beforeFirst();
	while (biz.moveNext()) {
	    String date = biz.getStockCode();
	    String exchangeType = biz.getDataset().getString("exchange_type");
	    if (!(CommonUtils.isBlank(exchangeType))) {
		ExCodeInfo exCode = new ExCodeInfo(date, 0, exchangeType);
		codeInfos.add(exCode);
		codeList.append(date).append(",");
		exchangeTypes.append(exchangeType).append(",");
	    }
	}
	String codeListStr = codeList.toString();
	if (codeListStr.length() > 1) {
	    // 查询持仓代码的类型
	    BizDataPacket bizDataPacket = new BizDataPacket(104, 669);
	    bizDataPacket.insertString("codeList", codeListStr);
	    bizDataPacket.insertString("exchangeTypeList", exchangeTypes.toString());
	    NetworkClient.sendBizPacket(bizDataPacket, handler);
	}
    }
    
    @Override
    public void onCreate() {
	super.onCreate();
	// The selection is reset before initViews decides, from the account state, what to show.
	selectedIndex = 0;
	initViews();
	
    }
    
    @Override
    public void onDataChanged() {
	super.onDataChanged();
	
    }

    @Override
    public void onFlagChanged(Boolean hideCode) {
	// The hide-code flag is stored first so that the redraw on the UI thread uses it.
	this.hideCode = hideCode;
	final Activity activity = (Activity) context;
	activity.runOnUiThread(new Runnable() {
	    
	    @Override
	    public void run() {
		adapter.notifyDataSetChanged();
	    }
	});
    }

	@Override
	public void onDataChangedEmpty() {
	}
    
    /**
     * Moves the code at index to the front of codeInfos and always returns true; stocks is not
     * reordered here.
     */
    @Override
    public boolean isItemEnabled(int index) {
	// 将选中的代码移到首位
	CodeInfo info = codeInfos.remove(index);
	codeInfos.add(0, info);
	return true;
    }
    
    @Override
    public IQuoteResponse<List<Realtime>> requestRealtime() {
	// Errors are dropped without a redraw. Successful data is applied on the handler's thread,
	// then sorted when both sortColumn and sortOrder are nonzero, otherwise redrawn on the UI
	// thread.
	return new IQuoteResponse<List<Realtime>>() {
	    
	    @Override
	    public void onResponse(QuoteResult<List<Realtime>> result) {
		if (result.getErrorNo() != 0) {
		    return;
		}
		final List<Realtime> realtimes = result.getData();
		handler.post(new Runnable() {
		    
		    @Override
		    public void run() {
			updateRealtime(realtimes);
			if (sortColumn != 0 && sortOrder != 0) {
			    sortAndRefresh();
			} else {
			    final Activity activity = (Activity) context;
			    activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
				    // ListView刷新
				    adapter.notifyDataSetChanged();
				}
			    });
			}
		    }
		});
	    }
	};
    }
}
