/*
 * Shows the user's full watch list of stocks in a pull-to-refresh list, keeping already loaded
 * quote data when the saved list changes. createView inflates the layout and binds the header,
 * sort and button fields, and it must run before onInit and onCreate, which use them. onInit
 * creates the shared click listener and the refresh and touch handlers, so it should run before
 * onCreate, which attaches that listener. onCreate rebuilds the list from the saved codes, may
 * request account data, and may start a server download when the "mystock_up_down_type" preference
 * is "1". Network replies arrive through handler, and quote replies through the callback from
 * requestRealtime, which updates the rows and then sorts or redraws them.
 */
package com.wellebex.mystock.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.option.ExerciseInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.CodeInfoParser;
import com.wellebex.common.utils.business.MyStockManager;
import com.wellebex.common.utils.business.MyStockServerApi;
import com.wellebex.hs_quote.R;
import com.wellebex.mystock.center.MyStockProductInfoView;
import com.wellebex.mystock.quote.QuoteRequests;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.winner.carih.CarihActionProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 自选股全部列表
 */
public class MyStockAllView extends MyStockListBase {

    /** 自选股同步方式配置 */
    private String upDownType;
    /** 消息处理Handler */
    private Handler handler = new NetworkEventHandler() {
	
	// Message 825 is the one the pull-to-refresh listener schedules (200 * 4 + 25), so it ends the
	// refresh animation; every other message goes to the base NetworkEventHandler.
	public void handleMessage(Message msg) {
	    // 设置更新完成
	    if (msg.what == 825) {
		listView.onRefreshComplete();
	    } else {
		super.handleMessage(msg);
	    }
	};
	
	// Replies with a null payload are ignored, and parsing is posted back onto this handler's own
	// thread; only function ids 403 and 9123 are parsed, both as column-indexed data handed to
	// loadCodes.
	public void hsHandleMessage(Message msg) {
	    if (msg.obj == null) {
		return;
	    }
	    // 接受请求返回的数据并解析
	    if (msg.obj instanceof INetworkEvent) {
		final INetworkEvent networkEvent = (INetworkEvent) msg.obj;
		post(new Runnable() {
		    public void run() {
			int functionId = networkEvent.getFunctionId();
			if (functionId == 403 || functionId == 9123) {
			    ColumnIndexBusiness bizData = new ColumnIndexBusiness(networkEvent.getMessageBody());
			    loadCodes(bizData);
			}
		    }
		});
	    }
	};
	
	// Failed requests and error results change nothing in this list; the rows keep their previous
	// data.
	public void error(INetworkEvent error) {
	};
	
	public void errorResult() {
	};
    };
    
    public MyStockAllView(Context context, MyStockView stockView) {
	super(context, stockView);
    }

    @Override
    void initViews() {
	// stocks is not cleared here, so a caller must clear it first, as onCreate does; when the
	// parser returns null the list is left unchanged. Each new Stock gets its position as seq, so
	// the third code gets seq 2.
	codeInfos = CodeInfoParser.parseCodeInfoList(MyStockManager.getMyStockCodes());
	if (codeInfos == null) {
	    return;
	}
	for (int i = 0; i < codeInfos.size(); i++) {
	    Stock stock = new Stock(codeInfos.get(i));
	    stock.setSeq(i);
	    stocks.add(stock);
	}
    }

    @Override
    public View createView() {
	// Read again on every createView; onCreate and the refresh listener compare it with "1" to
	// decide whether to download the list from the server.
	upDownType = ConfigManager2.getInstance().getPreferences().getString("mystock_up_down_type");
	rootView = View.inflate(context, R.layout.quote_my_stock_all_list, null);
	listView = (PullToRefreshListView) findView(R.id.mystock_listView);
	
	// An empty full-width footer is added below the last row.
	View view = new View(context);
	view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
	listView.getRefreshableView().addFooterView(view);
	
	headerLabel = (TextView) findView(R.id.tv_title_name);
	refreshButton = findView(R.id.ll_title_name);
	nameSortText = (TextView) findView(R.id.title_newPrice);
	priceTab = findView(R.id.ll_title_newPrice);
	priceSortText = (TextView) findView(R.id.title_change);
	nameTab = findView(R.id.ll_title_change);
	priceSortArrow = (ImageView) findView(R.id.iv_change_state);
	nameSortArrow = (ImageView) findView(R.id.iv_newPrice_state);
	editButton = (Button) findView(R.id.btn_login);
	moreButton = findView(R.id.ll_all_empty);
	productInfoView = (MyStockProductInfoView) findView(R.id.iv_my_stock_financial_product);
	
	// moreButton is shown in place of the list whenever the adapter has no rows.
	listView.setEmptyView(moreButton);
	adapter = new StockListAdapter();
	listView.setAdapter(adapter);
	return rootView;
    }
    
    /**
     * 加载自选股数据
     */
 	public void onCreate() {
	// selectedIndex is reset, and isEditMode is called only so that it shows or hides the edit
	// button and sets the margins; its return value is not used here.
	super.onCreate();
	selectedIndex = 0;
	isEditMode();
	// The current Stock objects are indexed by themselves as CodeInfo keys, so that lookups below
	// depend on CodeInfo equality; this keeps the quote data they already hold.
	ArrayMap<CodeInfo, Stock> stock = new ArrayMap<CodeInfo, Stock>();
	// 将实时行情数据缓存到内存中
	for (int i = 0; i < stocks.size(); i++) {
	    stock.put(stocks.get(i), stocks.get(i));
	}
	stocks.clear();
	
	// initViews appends fresh Stock objects in the newly saved order.
	initViews();
	// 重新的数据更新到内存中
	for (int j = 0; j < stocks.size(); j++) {
	    // A code that was already shown gets its old Stock back, with the new seq. Example: old
	    // list [A, B] and saved list [B, C]: B's old object takes slot 0 with seq 0, C stays a
	    // fresh object with seq 1, and A is dropped.
	    if (stock.containsKey(stocks.get(j))) {
		CodeInfo codeInfo = stocks.get(j);
		stock.get(codeInfo).setSeq(stocks.get(j).getSeq());
		stocks.set(j, stock.get(codeInfo));
	    }
	}
	if (adapter != null) {
	    adapter.notifyDataSetChanged();
	}
	
	if (codeInfos == null || codeInfos.size() == 0) {
	    // 没有自选股
	    moreButton.setOnClickListener(clickListener);
	    listView.setEmptyView(moreButton);
	}
	
	// Account data is requested only when a session exists and its data list is null or empty.
	ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
	if (clientSession != null) {
	    List dataList = clientSession.getDataList();
	    if (dataList == null || dataList.size() < 1) {
		// 请求账号信息
		requestAccountData(clientSession);
	    }
	}
	// The download runs only while no earlier download has succeeded. A reply of true refreshes
	// the whole page, and the sync notification is shown after either reply; onError shows
	// nothing.
	if ("1".equals(upDownType) && !MyStockManager.isDownloadSuccess()) {
	    MyStockServerApi.downloadMyStock(new MyStockServerApi.MyStockDownloadCallback() {
		
		@Override
		public void onError(String info) {
		}
		
		@Override
		public void onDownloadSuccess(boolean success) {
		    if (success) {
			stockView.refreshPage();
		    }
		    showSyncNotification();
		}
	    });
	}
    }
    
    /**
     * Margin and special accounts send a stock request with the margin flag, and option accounts
     * send an exercise-info query; any other session type sends nothing. Replies come back to
     * handler.
     */
    private void requestAccountData(ClientSession clientSession) {
	if (clientSession.isMargin() || clientSession.isSpecialAccount()) {
	    QuoteRequests.sendStockRequest(handler, null, clientSession.isMargin());
	} else if (clientSession.isOption()) {
	    RequestHelper.sendRequestWithOptions(new ExerciseInfoQuery(), handler, true);
	}
    }
    
    
    @Override
    public void onDataChanged() {
	super.onDataChanged();
    }
    
    @Override
    public boolean isEditMode() {
	// When logged in, this shows the edit button with its listener and sets a 25 dp bottom margin
	// on the product view; when logged out, it hides the button and sets 55 dp. The visibility
	// checks make repeated calls leave the layout alone, and the result is the login state.
	if (isLoggedIn()) {
	    if (editButton.getVisibility() == View.GONE) {
		editButton.setVisibility(View.VISIBLE);
		editButton.setOnClickListener(clickListener);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) productInfoView.getLayoutParams();
		// 设置间距
		lp.setMargins(0, 0, 0, CommonUtils.dpToPx(25.0F));
	    }
	    return true;
	} else {
	    if (editButton.getVisibility() == View.VISIBLE) {
		editButton.setVisibility(View.GONE);
		editButton.setOnClickListener(null);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) productInfoView.getLayoutParams();
		// 设置间距
		lp.setMargins(0, 0, 0, CommonUtils.dpToPx(55.0F));
	    }
	    // 已有会话时隐藏开户入口
	    if (!closeOpenSwipe()) {
		findView(R.id.open_account_layout).setVisibility(View.GONE);
	    }
	    return false;
	}
    }
    
    /**
     * Returns true only when the session manager has no current session.
     */
    protected boolean closeOpenSwipe() {
	return ConfigManager2.getInstance().getSessionManager().getCurrentSession() == null;
    }

    @Override
    public Handler getHandler() {
	return handler;
    }
    
    /**
     * Login state comes from the local storage flag, not from the session manager.
     */
    protected boolean isLoggedIn() {
	if (ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
	    return true;
	}
	return false;
    }
    
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onInit() {
	// onCreate and isEditMode attach this listener, so it must exist before they run or those
	// clicks go unhandled.
	clickListener = new ViewClickListener();
	listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	    
	    @Override
	    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if ("1".equals(upDownType)) {
		    MyStockServerApi.downloadMyStock(new MyStockServerApi.MyStockDownloadCallback() {
			
			@Override
			public void onError(String info) {
			}

			@Override
			public void onDownloadSuccess(boolean success) {
			    if (success) {
				stockView.refreshPage();
			    }
			    showSyncNotification();
			}
		    });
		}
		// Message 825 is sent after 700 ms (200 * 3 + 100) whether or not a download was started,
		// so the refresh indicator stops after a fixed time and not when the download finishes.
		handler.sendEmptyMessageDelayed(200 * 4 + 25, 200 * 3 + 100);
	    }
	});
	
	refreshButton.setOnClickListener(clickListener);
	priceTab.setOnClickListener(clickListener);
	nameTab.setOnClickListener(clickListener);
	moreButton.setOnClickListener(clickListener);
	// A touch on the list first closes any open swipe row; the result of closeSwipeIfOpen decides
	// whether the touch is consumed.
	listView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
	    
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
		return closeSwipeIfOpen();
	    }
	});

	// The screen width is read once here. Presses left of 60 % of it go to account opening and
	// presses right of it go to login or account pages; with a width of 1080 px the split is at
	// 648 px, and a press at exactly 648 matches neither branch.
	WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
	@SuppressWarnings("deprecation") final int width = wm.getDefaultDisplay().getWidth();
	findView(R.id.open_account_layout).setOnTouchListener(new View.OnTouchListener() {
	    
	    @Override
	    public boolean onTouch(View v, MotionEvent e) {
		// 点击左边去开户
		if (e.getAction() == MotionEvent.ACTION_DOWN && e.getX() < width * 0.6) {
		    CarihActionProxy.getInstance().forwardOpenAccount(context);
		    return false;
		}
		// 点击右边去登陆
		if (e.getAction() == MotionEvent.ACTION_DOWN && e.getX() > width * 0.6) {
		    // A logged-in user is sent to a page chosen by the "user_active_mode" preference and
		    // the handler returns, so the extras below are built only for users who are not logged
		    // in.
		    if (ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
			Intent i = new Intent();
			if (ConfigManager2.getInstance().getPreferences().getInt("user_active_mode") == 1) {
			    ActivityNavigator.startPageWithIntent(v.getContext(),
				    "", i);
			    
			} else {
			    ActivityNavigator.startPage(context, "");
			    
			}
			return false;
		    }
		    Intent i = new Intent();
		    i.putExtra("isAccountEnable", true);
		    i.putExtra("my_hold_page", true);
		    if (ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
			i.putExtra("next_activity_id", "1-21-1");
			if (ConfigManager2.getInstance().getPreferences().getInt("user_active_mode") == 1) {
			    // 转型
			    ActivityNavigator.startPageWithIntent(v.getContext(),
				    "", i);
			} else {
			    // 传统
			    ActivityNavigator.startPageWithIntent(v.getContext(),
				    "", i);
			}
			return false;
		    }
		    ActivityNavigator.startPageWithIntent(context, "", i);
		}
		// Every branch returns false, so the touch is never consumed here.
		return false;
	    }
	});
    }
    
    /**
     * The edit button navigates only when logged in; moreButton forwards to emptyListener when one
     * is set, and other views do nothing.
     */
    protected void onItemButtonClick(View view) {
	if (view == editButton) {
	    if (ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
		Intent i = new Intent();
		if (ConfigManager2.getInstance().getPreferences().getInt("user_active_mode") == 1) {
		    // 转型
		    ActivityNavigator.startPageWithIntent(view.getContext(),
			    "", i);
		} else {
		    // 传统
		    ActivityNavigator.startPage(context, "");
		}
		return;
	    }
	} else if (view == moreButton) {
	    if (emptyListener != null) {
		emptyListener.onEmptyViewClick();
	    }
	    return;
	}
    }
    
    /**
     * 同步完成时显示Notification
     *
     */
    private void showSyncNotification() {
	// Shows notification 0 with the sync-success text followed by the formatted current time, and
	// cancels it 2 seconds later on handler; nothing is cancelled when showNotification returns
	// null.
	int notificationIndex = 0;
	int imageId = R.drawable.my_stock_window_notice;
	Date date = new Date();
	SimpleDateFormat format = new SimpleDateFormat("");
	String text = context.getString(R.string.hs_mstock_self_syn_sus) + format.format(date);
	final NotificationManager notificationManager = CommonUtils.showNotification(context, notificationIndex, "mystock_update",
		"", imageId, text);
	if (notificationManager != null) {
	    handler.postDelayed(new Runnable() {
		
		@Override
		public void run() {
		    notificationManager.cancel(0);
		}
	    }, 1000 * 2);
	}
    };
    
    /**
     * Returns the result of removing the entry at index from the saved watch list.
     */
    public boolean isItemEnabled(int index) {
	return MyStockManager.removeMyStockAt(index);
    }
    
    @Override
    public IQuoteResponse<List<Realtime>> requestRealtime() {
	// On a nonzero error number the rows are only redrawn with their old data. On success the rows
	// are updated, then sorted when both sortColumn and sortOrder are nonzero, otherwise redrawn.
	// context is cast to Activity, so it must be one.
	return new IQuoteResponse<List<Realtime>>() {
	    
	    @Override
	    public void onResponse(QuoteResult<List<Realtime>> result) {
		if (result.getErrorNo() != 0) {
		    final Activity activity = (Activity) context;
		    activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
			    adapter.notifyDataSetChanged();
			}
		    });
		    return;
		}
		updateRealtime(result.getData());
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
	};
    }

	/**
	 * An empty list needs no extra handling in this view.
	 */
	@Override
	public void onDataChangedEmpty() {
	}
}
