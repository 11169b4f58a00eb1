/*
 * Shows every stock in the user's watch list from MyStockManager in a list whose extra columns can
 * be dragged sideways. createView inflates the layout and stores the widgets in inherited fields,
 * and initView attaches click listeners to those widgets, so createView must have run first.
 * updateData2 reloads the data, builds or reuses a MyStockAdapter and installs the scroll and tap
 * listeners. loadData rebuilds the shared stock lists while holding the codeInfos lock, and
 * refresh reloads them and lines the title row up with the adapter's scroll offset.
 * initScreenMetrics shows or hides the login button and the open-account layout based on login and
 * session state.
 */
package com.wellebex.newmystock.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.MyStockManager;
import com.wellebex.hs_quote.R;
import com.wellebex.newmystock.model.MyStockInfo;
import com.wellebex.newmystock.view.interfaces.OnDragItemLongClickListener;
import com.wellebex.newmystock.view.interfaces.OnDragLeftClickListener;
import com.wellebex.newmystock.view.interfaces.OnDragRightClickListener;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class AllStockListView extends BaseStockListView {

    private String sortType;

    public AllStockListView(Context context, NewMyStockView view) {
        super(context, view);
    }

    @Override
    public void initView() {
        // One listener instance is kept in clickListener so initScreenMetrics can attach it to
        // actionButton again after clearing it.
        clickListener = new HeaderClickListener();
        headerLayout.setOnClickListener(clickListener);
        bottomView.setOnClickListener(clickListener);
        actionButton.setOnClickListener(clickListener);
    }

    @Override
    protected View createView() {
        // Read fresh from preferences each time the view is created.
        sortType = ConfigManager2.getInstance().getPreferences().getString("mystock_up_down_type");
        rootView = View.inflate(context, R.layout.new_quote_my_stock_all_list, null);
        titleView = (TextView) rootView.findViewById(R.id.my_stock_fixed_item_title);
        // The title padding is in dp and is converted to pixels, as the fixed column width is
        // below.
        titleView.setPadding(CommonUtils.dpToPx(ViewDimens.titlePadding), 0, 0, 0);
        titleContainer = (LinearLayout) rootView.findViewById(R.id.my_stock_drag_item_title_layout);
        // dragColumnWidth is passed as-is, which matches the width the adapters use for each drag
        // column.
        titleLayoutParams = new LinearLayout.LayoutParams(ViewDimens.dragColumnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.my_stock_fixed_title_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dpToPx(ViewDimens.fixedColumnWidth), LinearLayout.LayoutParams.MATCH_PARENT);
        headerLayout.setLayoutParams(params);
        stockListView = (DragToScrollItemListView) rootView.findViewById(R.id.my_stock_list);
        // Hands the title row to the list; refresh later scrolls this same container to the
        // adapter's offset so the headers stay over their columns.
        stockListView.setTitle(titleContainer);
        stockListView.setSelected(true);
        stockListView.setDivider(SkinManager.getDrawable("marketListViewDividerBg"));
        stockListView.setDividerHeight(CommonUtils.dpToPx(0.5f));
        bottomView = rootView.findViewById(R.id.ll_all_empty);
        // The list shows bottomView whenever the adapter count is 0, which includes the case where
        // no stock list has been set yet.
        stockListView.setEmptyView(bottomView);
        // Its visibility and click listener are switched by initScreenMetrics according to login
        // state.
        actionButton = (Button) rootView.findViewById(R.id.btn_login);
        return rootView;
    }

    @Override
    protected void updateData2() {
        // The divider is looked up again from SkinManager on every update rather than reusing the
        // drawable set in createView.
        stockListView.setDivider(SkinManager.getDrawable("marketListViewDividerBg"));
        stockListView.setDividerHeight(CommonUtils.dpToPx(0.5f));
        loadData();
        // Must run after loadData, because loadData has just rebuilt allStocks and the related
        // lists.
        List<MyStockInfo> myStockInfos = getDisplayList();

        // The adapter's column count and title codes are fixed when it is built, so it is rebuilt
        // only when headTitles changes (compared element by element, in order). The title row is
        // then reset to 0 to match the new adapter's starting offset.
        if (stockAdapter == null) {
            stockAdapter = new MyStockAdapter(context, headTitles);
            stockListView.setAdapter(stockAdapter);
        } else if (!stockAdapter.getTitles().equals(headTitles)) {
            stockAdapter = new MyStockAdapter(context, headTitles);
            stockListView.setAdapter(stockAdapter);
            titleContainer.scrollTo(0, 0);
        }
        stockAdapter.setStockInfos(myStockInfos);
        stockAdapter.notifyDataSetChanged();

        // initialized is cleared while the user drags or flings the list and set again once the
        // list is idle; onScroll does nothing.
        stockListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_FLING:
                        initialized = false;
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        initialized = true;
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        initialized = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        stockListView.setOnDragItemLongClickListener(new OnDragItemLongClickListener() {
            @Override
            public void onDragItemLongClickListener(View v, int position) {
                showStockMenu(v, position);
            }
        });
        // A left-side tap shows the info tip when the "is_support_info_tips" preference is on and
        // opens the stock detail otherwise; a right-side tap always opens the detail.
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
        stockListView.setOnDragRightClickListener(new OnDragRightClickListener() {
            @Override
            public void onDragRightClickListener(View v, int position) {
                openStockDetail(position);
            }
        });
    }

    @Override
    protected void loadData() {

        // If either source returns null, the method returns before clearing anything, so the lists
        // from the previous load remain in place.
        if (MyStockManager.getMyStockCodes() == null) {
            return;
        }

        ArrayList<CodeInfo> myStockList = MyStockManager.getMyStockList();
        if (myStockList == null) {
            return;
        }

        // All the shared lists and the sort state are reset under the codeInfos lock, so no other
        // code locking on it sees them half rebuilt.
        synchronized (codeInfos) {

            allStocks.clear();
            sortableStocks.clear();
            unavailableStocks.clear();
            sortColumn = -1;
            sortOrder = 0;
            codeInfos.clear();

            StringBuilder sb = new StringBuilder();
            // allStocks and codeInfos receive one entry per watched stock in the same order, so an
            // index into one refers to the same stock in the other.
            for (int i = 0; i < myStockList.size(); i++) {
                allStocks.add(new MyStockInfo(myStockList.get(i)));
                codeInfos.add(myStockList.get(i));
                if (CommonUtils.isSpecialStockType(myStockList.get(i).getCodeType())) {
                    sb.append(myStockList.get(i).getCode());
                    sb.append(",");
                }
            }

            // If no stock is of a special type, the method returns here and stockCode keeps its
            // value from an earlier load.
            if (CommonUtils.isBlank(sb)) {
                return;
            }

            // Drops the trailing comma; for example, special codes A and B build "A,B," and
            // stockCode becomes "A,B".
            stockCode = sb.substring(0, sb.length() - 1);
        }
    }

    @Override
    public void refresh() {
        // Button state is updated first, then the data is reloaded and the announcements are
        // fetched. stockAdapter is used without a null check, so updateData2 must already have
        // created it.
        super.refresh();
        initScreenMetrics();
        loadData();
        loadStockAnnouncements();
        stockAdapter.setStockInfos(getDisplayList());
        stockAdapter.notifyDataSetChanged();

        if (titleContainer != null) {
            // Scrolls the title row to the offset stored in the adapter, so the headers stay over
            // the columns after the rows are rebuilt.
            int scrollOffset = stockAdapter.getScrollOffset();
            titleContainer.scrollTo(scrollOffset, 0);
        }
        initialized = true;
    }

    @Override
    public IQuoteResponse<List<Realtime>> requestRealtime() {
        // The callback passes data to updateRealtime only when the error number is 0; any other
        // result is dropped without a change.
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
     * Returns true only when the user is logged in and the button was hidden; the button is then
     * shown, its listener is attached again, and the open-account step is skipped. A logged-out
     * user with a visible button gets it hidden and detached. Then the open-account layout is
     * hidden when the user is logged in or a session exists. For example, logged out with no
     * session leaves the layout unchanged, and logged out with a session hides it.
     */
    public boolean initScreenMetrics() {

        if (applySortOrder() && actionButton.getVisibility() == View.GONE) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setOnClickListener(clickListener);
            return true;
        } else if (!applySortOrder() && actionButton.getVisibility() == View.VISIBLE) {
            actionButton.setVisibility(View.GONE);
            actionButton.setOnClickListener(null);
        }

        // applySortOrder is called again here and reads the login state afresh each time.
        if (applySortOrder() || !toggleSortOrder()) {
            View view = rootView.findViewById(R.id.open_account_layout);
            view.setVisibility(View.GONE);
        }

        return false;
    }

    /**
     * 是否没有当前会话
     * @return 没有会话时返回 true
     */
    protected boolean toggleSortOrder() {
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (session == null) {
            return true;
        }
        return false;
    }

    /**
     * 是否已登录
     * @return 已登录时返回 true
     */
    protected boolean applySortOrder() {
        if (ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onViewClick(View v) {
        // The action button navigates only for a logged-in user, and user_active_mode 1 chooses
        // the intent-based call. A tap on the empty view is forwarded to emptyListener only when
        // one is set.
        if (v == actionButton) {
            if (ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
                Intent intent = new Intent();
                if (ConfigManager2.getInstance().getPreferences().getInt("user_active_mode") == 1) {
                    ActivityNavigator.startPageWithIntent(v.getContext(), "", intent);
                } else {
                    ActivityNavigator.startPage(context, "");
                }
            }

        } else if (v == bottomView && emptyListener != null) {
            emptyListener.onEmptyViewClick();
        }
    }
}
