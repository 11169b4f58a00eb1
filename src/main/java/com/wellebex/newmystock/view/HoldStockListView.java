/*
 * Shows the stocks held in the current trading account, loaded through a two-step network
 * exchange. onVisibilityChanged sends a holdings query chosen by account kind, and networkHandler
 * parses the reply (function id 403 or 9123), stores the codes in the session and requests code
 * types with a packet whose function id is 669. The 669 reply fills in each code type, drops
 * entries that stay at type 0, rebuilds allStocks through applySortOrder and updates the adapter
 * on the UI thread. loadData uses toggleSortOrder to decide whether to clear the shown data before
 * querying again, and accountId records which fund account the data was loaded for. The closeEyes
 * flag from onSelectedChanged is passed to the adapter.
 */
package com.wellebex.newmystock.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.option.ExerciseInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.AccountConfig;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.hs_quote.R;
import com.wellebex.newmystock.request.QuoteRequests;
import com.wellebex.newmystock.model.MyStockInfo;
import com.wellebex.newmystock.model.NewExCodeInfo;
import com.wellebex.newmystock.view.interfaces.OnDragItemLongClickListener;
import com.wellebex.newmystock.view.interfaces.OnDragLeftClickListener;
import com.wellebex.newmystock.view.interfaces.OnDragRightClickListener;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 持仓股票页面
 */
public class HoldStockListView extends BaseStockListView {

    /**
     * Last value passed to onSelectedChanged; it is applied to each adapter that updateData2
     * builds.
     */
    private boolean closeEyes;
    /**
     * Fund account of the session at the last query. initScreenMetrics clears it, and
     * toggleSortOrder compares it with the current session.
     */
    private String accountId;
    /**
     * Text view inside the empty view, reset by loadData on each branch.
     */
    private TextView emptyText;

    /**
     * 网络事件处理句柄
     */
    private Handler networkHandler = new NetworkEventHandler() {

        // Anything that is not an INetworkEvent, or has a function id other than those listed,
        // falls through and does nothing. Any exception stops handling and is logged under the
        // "HSEXCEPTION" tag.
        @Override
        public void hsHandleMessage(Message msg) {

            try {

                if (msg.obj == null) {
                    return;
                }

                if (msg.obj instanceof INetworkEvent) {
                    final INetworkEvent event = (INetworkEvent) msg.obj;
                    switch (event.getFunctionId()) {
                        // Both reply ids are parsed the same way. saveStockCodes and
                        // requestExchangeInfo each call beforeFirst, so both can walk the same
                        // rows in turn.
                        case 403:
                        case 9123:

                            ColumnIndexBusiness columnIndexFinanceData = new ColumnIndexBusiness(event.getMessageBody());
                            saveStockCodes(columnIndexFinanceData);
                            requestExchangeInfo(columnIndexFinanceData);

                            break;
                        case 669:

                            // i is not reset between reply rows, so each search picks up after the
                            // last match; this assumes the rows arrive in codeInfos order. For
                            // example, with codeInfos A,B,C and rows A then C: A matches at 0 and
                            // i becomes 1, then C is found at 2. If the rows came as C then A, A's
                            // search would start past the end, so A keeps type 0 and is removed
                            // below.
                            BizDataPacket packet3 = new BizDataPacket(event.getMessageBody());
                            packet3.beforeFirst();
                            int i = 0, count = codeInfos.size();
                            while (packet3.moveNext()) {

                                for (; i < count; i++) {

                                    // The cast holds because requestExchangeInfo fills codeInfos
                                    // only with NewExCodeInfo objects.
                                    NewExCodeInfo codeInfo = (NewExCodeInfo) codeInfos.get(i);
                                    if (codeInfo.getCode().equals(packet3.getString("code"))) {
                                        try {
                                            // A codeType that cannot be parsed is ignored, which
                                            // leaves the entry at type 0.
                                            codeInfo.setCodeType(Short.valueOf(packet3.getString("codeType")));
                                        } catch (Exception ex) {
                                        }
                                        i++;
                                        break;
                                    }
                                }
                            }

                            // Entries still at type 0 got no usable type from the reply and are
                            // removed through the iterator, which is allowed while iterating.
                            Iterator<CodeInfo> iterator = codeInfos.iterator();
                            while (iterator.hasNext()) {
                                CodeInfo codeInfo = iterator.next();
                                if (codeInfo.getCodeType() == 0) {
                                    iterator.remove();
                                }
                            }

                            // Rebuilds allStocks and stockCode from the entries that remain.
                            applySortOrder();
                            ((Activity) context).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // Runs on the UI thread, because it touches the adapter and
                                    // the parent view; the context must be an Activity for the
                                    // cast to work.
                                    stockAdapter.setStockInfos(getDisplayList());
                                    parentView.notifyDataChanged();
                                    loadStockAnnouncements();
                                }
                            });

                            break;
                    }

                }
            } catch (Exception e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        }

        @Override
        public void errorResult() {

        }
    };

    @Override
    public void initView() {
        // Unlike the full watch list, no action button is wired here; only the header and the
        // empty view get the listener.
        clickListener = new HeaderClickListener();
        headerLayout.setOnClickListener(clickListener);
        bottomView.setOnClickListener(clickListener);
    }

    public HoldStockListView(Context context, NewMyStockView view) {
        super(context, view);
    }

    @Override
    protected View createView() {
        rootView = View.inflate(context, R.layout.new_quote_my_stock_hold_list, null);
        titleView = (TextView) rootView.findViewById(R.id.my_stock_fixed_item_title);
        titleView.setPadding(CommonUtils.dpToPx(ViewDimens.titlePadding), 0, 0, 0);
        titleView.setText("");
        titleContainer = (LinearLayout) rootView.findViewById(R.id.my_stock_drag_item_title_layout);
        titleLayoutParams = new LinearLayout.LayoutParams(ViewDimens.dragColumnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.my_stock_fixed_title_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dpToPx(ViewDimens.fixedColumnWidth), LinearLayout.LayoutParams.MATCH_PARENT);
        headerLayout.setLayoutParams(params);
        stockListView = (DragToScrollItemListView) rootView.findViewById(R.id.my_stock_list);
        stockListView.setTitle(titleContainer);
        stockListView.setSelected(true);
        stockListView.setDivider(SkinManager.getDrawable("marketListViewDividerBg"));
        stockListView.setDividerHeight(CommonUtils.dpToPx(0.5f));
        bottomView = rootView.findViewById(R.id.ll_hold_empty);
        stockListView.setEmptyView(bottomView);
        // Label inside the empty view; loadData resets its text on every branch.
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty);
        return rootView;
    }

    @Override
    public void refresh() {
        // Reloading goes through loadData, so an account change since the last load is detected
        // and the old holdings are cleared.
        super.refresh();
        //重新拉取持仓进行展示
        loadData();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Nothing is sent while the view is hidden or when no session exists. Margin and special
        // accounts use a stock query with the margin flag, and option accounts use
        // ExerciseInfoQuery. Any other account sends nothing but still has its fund account
        // recorded.
        if (!visible) {
            return;
        }

        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (session == null) {
            return;
        }
        if (session.isMargin() || session.isSpecialAccount()) {
            QuoteRequests.sendStockQuery(networkHandler, null, session.isMargin());
        } else if (session.isOption()) {
            RequestHelper.sendRequestWithOptions(new ExerciseInfoQuery(),networkHandler,true);
        }

        // Recorded after the query is sent, so the next toggleSortOrder call returns 3 while the
        // same account stays current.
        accountId = session.getFundAccount();
    }


    /**
     * 清空排序和数据
     */
    private void initScreenMetrics() {

        // Also clears accountId, so a later toggleSortOrder call returns 2 rather than 3 until
        // onVisibilityChanged records the account again.
        sortableStocks.clear();
        unavailableStocks.clear();
        codeInfos.clear();
        allStocks.clear();
        sortColumn = -1;
        sortOrder = 0;
        accountId = null;
    }

    /**
     * 获取显示策略 1：未登录 2：不同账号 3：同一账号
     * @return 显示策略
     */
    private int toggleSortOrder() {
        // For example, accountId "A" with current fund account "A" gives 3. A switch to account
        // "B", or accountId null after a clear, gives 2. This relies on a current session existing
        // whenever isLoggedIn is true.
        AccountConfig sessionManager = ConfigManager2.getInstance().getSessionManager();
        if (!sessionManager.isLoggedIn()) {
            return 1;
        }
        if (accountId != null && accountId.equals(sessionManager.getCurrentSession().getFundAccount())) {
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    protected void loadData() {

        // Case 1 clears everything and makes the empty view clickable. Case 2 clears everything,
        // then queries the new account again. Case 3 keeps the current rows and queries again to
        // refresh them. In cases 2 and 3 the empty view is not clickable.
        int screenMetrics = toggleSortOrder();

        if (screenMetrics == 1) { // 未登录

            initScreenMetrics();
            emptyText.setText("");
            bottomView.setOnClickListener(clickListener);
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Posted to the UI thread; stockAdapter must already exist, so updateData2 has
                    // to have run first.
                    stockAdapter.notifyDataSetChanged();
                    stockListView.setEmptyView(bottomView);
                }
            });
        } else if (screenMetrics == 2) { // 不同账号

            initScreenMetrics();
            emptyText.setText("");
            bottomView.setOnClickListener(null);
            // onVisibilityChanged(true) sends the holdings query and records accountId again.
            onVisibilityChanged(true);
            
        } else if (screenMetrics == 3) { // 同一账号

            if (allStocks.size() > 0) {
                emptyText.setText("");
            } else {
                emptyText.setText("");
            }
            bottomView.setOnClickListener(null);
            onVisibilityChanged(true);
        }

    }

    @Override
    public IQuoteResponse<List<Realtime>> requestRealtime() {
        return new IQuoteResponse<List<Realtime>>() {

            @Override
            public void onResponse(QuoteResult<List<Realtime>> qResult) {
                if (qResult.getErrorNo() != 0 ) {
                    return;
                }
                updateRealtime(qResult.getData());
            }
        };
    }

    /**
     * 创建列表适配器并设置点击事件
     */
    @Override
    protected void updateData2() {

        // Unlike the full watch list, a new adapter is built on every call. Its stock list is not
        // set here, so it shows 0 rows until the 669 reply sets them.
        stockAdapter = new MyStockAdapter(context, headTitles);
        stockListView.setDivider(SkinManager.getDrawable("marketListViewDividerBg"));
        stockListView.setDividerHeight(CommonUtils.dpToPx(0.5f));
        // Applied before the adapter is attached, so the first rows drawn already use the current
        // flag.
        stockAdapter.setCloseEyes(closeEyes);
        stockListView.setAdapter(stockAdapter);
        // Same gestures as the full watch list: a long press opens the stock menu, a right-side
        // tap opens the detail, and a left-side tap depends on the "is_support_info_tips"
        // preference.
        stockListView.setOnDragItemLongClickListener(new OnDragItemLongClickListener() {

            @Override
            public void onDragItemLongClickListener(View v, int position) {
                showStockMenu(v, position);
            }
        });

        stockListView.setOnDragRightClickListener(new OnDragRightClickListener() {

            @Override
            public void onDragRightClickListener(View v, int position) {
                openStockDetail(position);
            }
        });

        stockListView.setOnDragLeftClickListener(new OnDragLeftClickListener() {

            @Override
            public void onDragLeftClickListener(View v, int position) {
                if (ConfigManager2.getInstance().getPreferences().getBoolean("is_support_info_tips")) {
                    onInfoMimeClicked(v, position);
                } else {
                    openStockDetail(position);
                }
            }
        });
    }

    @Override
    protected void onViewClick(View v) {

        // Only the empty view is handled. Every tap sends the account-selectable and hold-page
        // flags, and a logged-in user also gets the next_activity_id extra.
        if (v == bottomView) {
            Intent intent = new Intent();
            intent.putExtra("isAccountEnable", true); // 账号可选
            intent.putExtra("my_hold_page", true);
            if (ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
                intent.putExtra("next_activity_id", "1-21-1");
                if (ConfigManager2.getInstance().getPreferences().getInt("user_active_mode") == 1) {
                    ActivityNavigator.startPageWithIntent(v.getContext(), "", intent);
                } else {
                    ActivityNavigator.startPageWithIntent(v.getContext(), "", intent);
                }
            } else {
                ActivityNavigator.startPageWithIntent(context, "", intent);
            }
        }
    }

    /**
     * 根据代码信息重建股票列表
     */
    private void applySortOrder() {

        // Each stock gets a new CodeInfo built from the code and code type, so allStocks entries
        // do not share the NewExCodeInfo objects held in codeInfos.
        allStocks.clear();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < codeInfos.size(); i++) {
            CodeInfo codeInfo = new CodeInfo(codeInfos.get(i).getCode(), codeInfos.get(i).getCodeType());
            MyStockInfo stockInfo = new MyStockInfo(codeInfo);
            allStocks.add(stockInfo);
            if (CommonUtils.isSpecialStockType(codeInfos.get(i).getCodeType())) {
                sb.append(codeInfos.get(i).getCode());
                sb.append(",");
            }
        }

        // If no stock is of a special type, stockCode keeps its earlier value; otherwise its
        // trailing comma is dropped, so "A,B," becomes "A,B".
        if (CommonUtils.isBlank(sb)) {
            return;
        }

        stockCode = sb.substring(0, sb.length() - 1);
    }

    /**
     * 保存股票代码
     * @param columnIndexBusiness 持仓数据
     */
    private void saveStockCodes(ColumnIndexBusiness columnIndexBusiness) {

        // The session's list is replaced only when the reply has at least one code, so an empty
        // reply leaves the previous list in place.
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (columnIndexBusiness != null && session != null) {
            ArrayList<String> codes = new ArrayList<String>();
            columnIndexBusiness.beforeFirst();
            while (columnIndexBusiness.moveNext()) {
                codes.add(columnIndexBusiness.getStockCode());
            }

            if (codes.size() > 0) {
                session.setDataList(codes);
            }
        }
    }

    /**
     * 获取代码信息
     * @param columnIndexBusiness 持仓数据
     */
    private void requestExchangeInfo(ColumnIndexBusiness columnIndexBusiness) {

        // Rows with a blank exchange_type are skipped entirely. Each kept row gets codeType 0
        // until the 669 reply sets it. The code list and the exchange list are built in matching
        // order, each ending with a comma; for example, codes A and B give "A,B,".
        if (columnIndexBusiness != null) {

            StringBuilder bizCode = new StringBuilder();
            StringBuilder exchType = new StringBuilder();
            codeInfos.clear();
            columnIndexBusiness.beforeFirst();
            while (columnIndexBusiness.moveNext()) {

                String code = columnIndexBusiness.getStockCode();
                String exchangeType = columnIndexBusiness.getDataset().getString("exchange_type");
                if (!CommonUtils.isBlank(exchangeType)) {
                    NewExCodeInfo codeInfo = new NewExCodeInfo(code, 0, exchangeType);
                    codeInfos.add(codeInfo);
                    bizCode.append(code + ",");
                    exchType.append(exchangeType + ",");
                }
            }

            String bizCodeStr = bizCode.toString();
            // The shortest non-empty list is one character plus a comma, so a length over 1 means
            // at least one row was kept. The packet uses function id 669, so its reply is handled
            // by the 669 case in networkHandler.
            if (bizCodeStr.length() > 1) {
                BizDataPacket bizDataPacket = new BizDataPacket(104, 669);

                bizDataPacket.insertString("codeList", bizCodeStr);
                bizDataPacket.insertString("exchangeTypeList", exchType.toString());
                NetworkClient.sendBizPacket(bizDataPacket, networkHandler);
            }
        }
    }

    @Override
    public void onSelectedChanged(boolean isSelected) {
        // The flag is stored for adapters built later and applied to the current adapter on the UI
        // thread; stockAdapter must already exist.
        closeEyes = isSelected;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stockAdapter.setCloseEyes(closeEyes);
                stockAdapter.notifyDataSetChanged();
            }
        });
    }
}
