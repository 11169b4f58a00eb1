/*
 * Edit screen for the user's saved stock list, where rows can be reordered by dragging, pinned to
 * the top, checked and deleted, and the list can be uploaded to or downloaded from the user's
 * account. loadData reads the comma-separated codes from MyStockManager and asks MyStockPresenter
 * for realtime quotes, and updateQuotes rebuilds the Stock list and a fresh StockAdapter from
 * MyStockManager.getMyStockList. The stocks list and checkedMap are shared by the adapter, the
 * checkbox listeners and deleteSelected, so every Stock shown needs a map entry. Drag events
 * reorder the adapter's rows live, and the drop event writes the new order back into
 * MyStockManager's code string.
 */
package com.wellebex.newmystock.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.common.base.BaseMVPFragment;
import com.wellebex.common.base.BasePresenter;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.MyStockManager;
import com.wellebex.common.utils.g.DialogUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.ListViewInterceptor;
import com.wellebex.hs_quote.R;
import com.wellebex.newmystock.model.MimeFieldHolder;
import com.wellebex.newmystock.presenter.MyStockPresenter;
import com.wellebex.newmystock.view.MyStockMoreViewHolder;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.widget.radapter.OnItemClickListener;
import com.wellebex.widget.radapter.RAdapter;
import com.wellebex.widget.radapter.RAdapterDelegate;
import com.wellebex.widget.radapter.RViewHolder;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自选股 -- 编辑
 */
public class NewEditMyStockFragment extends BaseMVPFragment {
    /** 列表项最小高度 */
    private static final int CHINA_LINE_HEIGHT = 60;
    /** 可拖动排序的股票列表 */
    private ListViewInterceptor stockListView;
    /** 股票集合 */
    private ArrayList<Stock> stocks = new ArrayList<>();
    /** 全选选框 */
    private CheckBox allCheckBox;
    /** 选中股票状态集合 */
    private HashMap<Stock, Boolean> checkedMap = new HashMap<>();
    /**
     * Shows the number of checked stocks as "(n)"; it is hidden whenever that number is zero.
     */
    private TextView delTotalView;



    /**
     * Adapter swaps are posted to the main looper so the ListView is only touched on the UI
     * thread, whatever thread calls loadData, updateQuotes or markVisible.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 列表适配器 */
    private StockAdapter adapter = null;
    /** 更多的弹窗 */
    private PopupWindow morePopupWindow;
    private RecyclerView moreRecyclerView;
    /**
     * Rows of the "more" popup; onMoreItemClick treats index 0 as upload and any other index as
     * download, so the order built in loadData matters.
     */
    private List<MimeFieldHolder> moreItems = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to markInvisible, which builds the MyStockPresenter that the rest of the class
        // casts getPresenter() to.
        return markInvisible();
    }
    protected MyStockPresenter markInvisible() {
        return new MyStockPresenter();
    }
    @Override
    protected void attachPresenter(View contentView) {
        stockListView = (ListViewInterceptor) contentView.findViewById(R.id.edit_mystock_list);
        // 调整顺序，按住拖动
        stockListView.setDropListener(dropListener);
        stockListView.setOnDragListener(dragListener);
        ViewGroup mFooter = (ViewGroup) contentView.findViewById(R.id.delete_layout);
        allCheckBox = (CheckBox) contentView.findViewById(R.id.all_stock_check_box);
        // 全选 删除事件注册
        mFooter.setOnClickListener(bottomBarClickListener);
        allCheckBox.setOnClickListener(bottomBarClickListener);
        // delete element total
        delTotalView = (TextView) contentView.findViewById(R.id.del_total);
        super.attachPresenter(contentView);
    }
    @Override
    protected void loadData() {
        // 本地查询股票集合
        loadLocalStocks();
        // 查询更多的更多选项
        moreItems.clear();
        MimeFieldHolder uploadItem = new MimeFieldHolder();
        uploadItem.setRemark("icon_upload");
        uploadItem.setContent("上传至我的账号");
        moreItems.add(uploadItem);
        MimeFieldHolder downloadItem = new MimeFieldHolder();
        downloadItem.setRemark("icon_download");
        downloadItem.setContent("从我的账号下载");
        moreItems.add(downloadItem);

        // The adapter wraps the same list object that loadLocalStocks just cleared, so it starts
        // empty until updateQuotes replaces both stocks and adapter.
        adapter = new StockAdapter(stocks);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stockListView.setAdapter(adapter);
            }
        });
    }
    /** 加载本地自选股 */
    private void loadLocalStocks() {
        // Codes are stored as one comma-separated string of "type-code" entries, e.g. "17-600000"
        // becomes CodeInfo("600000", (short) 17).
        String localCodes = MyStockManager.getMyStockCodes();
        String[] localCodeArray = localCodes.split(",");

        ArrayList<CodeInfo> realtimeArray = new ArrayList<>();

        // 重置选中
        checkedMap.clear();
        // Clearing both collections here also empties the list the current adapter points at.
        stocks.clear();

        for (String localCode : localCodeArray) {
            if (localCode == null) {
                continue;
            }
            // 判断"-“是否存在，-的index>0
            if (localCode.indexOf('-') > 0) {
                String[] items = localCode.split("-");
                try {
                    // A non-numeric type throws NumberFormatException, and "5-" splits to just
                    // ["5"] so items[1] throws; both are caught and the entry is dropped.
                    // shortValue keeps only the low 16 bits of the parsed int.
                    CodeInfo info = new CodeInfo(items[1], Integer.valueOf(items[0]).shortValue());
                    realtimeArray.add(info);
                } catch (Exception e) {
                    LogUtils2.error("HSEXCEPTION", e.getMessage());
                }
            }
        }
        ((MyStockPresenter) getPresenter()).loadRealtimeQuotes(realtimeArray);
    }
    @Override
    public int getLayoutId() {
        return R.layout.new_edit_my_stock;
    }


    /**
     * 显示更多弹窗
     * @param view
     */
    public void showMore(View view) {
        // Public entry point for the "more" button; it builds a new popup on every call.
        showMorePopup(view);
    }

    /**
     * 列表的适配器
     */
    class StockAdapter extends BaseAdapter {
        /**
         * Holds the list reference given at construction, so moveItem reorders the fragment's
         * stocks list directly while they are the same object.
         */
        private ArrayList<Stock> stockList;

        /**
         * Row currently being dragged, drawn INVISIBLE so only the floating drag image shows;
         * INVALID_POSITION means no row is hidden.
         */
        private int hiddenPosition = GridView.INVALID_POSITION;

        StockAdapter(ArrayList<Stock> list) {
            stockList = list;
        }

        /**
         * 设置拖拽位置
         * @param dragPosition
         * @param dropPosition
         */
        public void moveItem(int dragPosition, int dropPosition) {
            if (stockList.size() <= 0) {
                return;
            }
            // Remove then insert: with [A,B,C,D], dragging 0 to 2 removes A giving [B,C,D], then
            // inserts at 2 giving [B,C,A,D]. Indexes outside the list throw.
            stockList.add(dropPosition, stockList.remove(dragPosition));
        }

        @Override
        public int getCount() {
            return stockList == null ? 0 : stockList.size();
        }

        @Override
        public Object getItem(int position) {
            if (stockList == null || stockList.size() <= position) {
                return null;
            }
            return stockList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so a row's id changes after every reorder.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // No convertView reuse: each call inflates a new row and attaches fresh listeners
            // bound to this position.
            final ItemHolder holder = new ItemHolder();
            // 获取item的布局视图
            View item = layoutInflater.inflate(R.layout.newstock_item_list_element, parent, false);
            // 提取布局视图的控件监听项
            holder.stockNameView = (TextView) item.findViewById(R.id.stock_name);
            holder.stockCodeView = (TextView) item.findViewById(R.id.stock_code);
            holder.topImageView = (ImageView) item.findViewById(R.id.first_top);
            holder.dragImageView = (ImageView) item.findViewById(R.id.dragId);
            holder.checkBox = (CheckBox) item.findViewById(R.id.my_stock_check_box);

            // 重置高度
            item.setMinimumHeight(CHINA_LINE_HEIGHT);
            // 为每一项设置选中事件
            holder.checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = 0;
                    // By the time onClick runs the box has already toggled, so its current state
                    // is what gets stored for the Stock at the captured position.
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(true);
                        checkedMap.put(stocks.get(position), true);
                    } else {
                        holder.checkBox.setChecked(false);
                        checkedMap.put(stocks.get(position), false);
                    }
                    // 设置全部选中状态
                    allCheckBox.setChecked(isAllChecked());

                    // 设置Delete数量
                    for (int i = stocks.size() - 1; i >= 0; i--) {
                        if (checkedMap.get(stocks.get(i))) {
                            count++;
                        }
                    }
                    if (delTotalView != null) {
                        // E.g. two checked rows show "(2)"; none hides the label.
                        if (count == 0) {
                            delTotalView.setVisibility(View.GONE);
                        } else {
                            delTotalView.setVisibility(View.VISIBLE);
                            delTotalView.setText("(" + count + ")");
                        }
                    }
                }
            });

            holder.topImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position was captured when the row was bound, so it is checked against
                    // the current list size before use.
                    if (stocks != null && position < stocks.size()) {
                        Stock s = stocks.get(position);
                        // Removes the entry at this position from MyStockManager, then moves the
                        // Stock object to index 0 of the in-memory list and redraws.
                        MyStockManager.removeMyStockAt(position);
                        // 移到列表顶部
                        stocks.remove(s);
                        stocks.add(0, s);
                        ToastUtil.showShortToast(s.getStockName() + "");
                        notifyDataSetChanged();
                    }
                }
            });

            // 绑定对应的数据源
            bindItem(holder, position);
            // Only the row at hiddenPosition is hidden; all others are inflated visible.
            if (position == hiddenPosition) {
                // 设置隐藏
                item.setVisibility(View.INVISIBLE);

            }
            // Applies the current skin to each newly inflated row.
            SkinManager.getInstance().refreshView(item);
            return item;
        }

        public void setHiddenPosition(int hiddenPosition) {
            this.hiddenPosition = hiddenPosition;
        }

    }

    /** 显示更多 */
    private void showMorePopup(View anchor) {
        // Inflated with a null parent, so the popup is sized from WRAP_CONTENT below rather than
        // layout params from a container.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.new_my_stock_more_layout, null, false);
        SkinManager.getInstance().refreshView(contentView);
        // 更多侧边布局
        moreRecyclerView = (RecyclerView) contentView.findViewById(R.id.more_rv);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        moreRecyclerView.setLayoutManager(llm);
        RAdapterDelegate delegate = new RAdapterDelegate() {
            @Override
            public Class<? extends RViewHolder> getViewHolderClass(int viewType) {
                return MyStockMoreViewHolder.class;
            }
        };
        // RAdapter shows moreItems using MyStockMoreViewHolder for every view type.
        RAdapter adapter = new RAdapter(getContext(), moreItems, delegate);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Maps the clicked index back to its MimeFieldHolder, which decides upload versus
                // download.
                onMoreItemClick(position, moreItems.get(position));
            }
        });
        moreRecyclerView.setAdapter(adapter);

        // 创建 PopupWindow 对象
        morePopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        morePopupWindow.setBackgroundDrawable(new ColorDrawable());
        morePopupWindow.setOutsideTouchable(true);

        // 需要先测量PopupWindow还未弹出时的宽高，这里对这个进行测量
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // anchor即：相对哪个视图显示
        PopupWindowCompat.showAsDropDown(morePopupWindow, anchor, 0, CommonUtils.dpToPx(12.0F), Gravity.CENTER);
    }

    /** 更多item点击 */
    private void onMoreItemClick(int position, MimeFieldHolder item) {
        // Both actions need a logged-in user; otherwise the same navigation intent with the
        // "next_activity_id" extra is started instead.
        if (position == 0) {
            if (ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
                showUploadDialog();
            } else {
                Intent loginIntent = new Intent();
                loginIntent.putExtra("next_activity_id", "1-7-2");
                ActivityNavigator.startPageWithIntent(getContext(), "", loginIntent);
            }
        } else {
            if (ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
                showDownloadDialog();
            } else {
                Intent regieterIntent = new Intent();
                regieterIntent.putExtra("next_activity_id", "1-7-2");
                ActivityNavigator.startPageWithIntent(getContext(), "",
                        regieterIntent);
            }
        }
    }

    /** 显示下载的弹窗 */
    private void showDownloadDialog() {
        // Confirming dismisses the dialog and asks the presenter for the account's stocks by user
        // id; onOperationResult handles what == 2 as the download result.
        final AlertDialog infoTipDialog = new AlertDialog.Builder(getActivity()).create();
        DialogUtils.buildTextDialogView(getActivity(), infoTipDialog, R.layout.common_alert_dialog_default,
                getString(R.string.new_hs_mstock_download_local), getString(R.string.new_hs_mstock_local_stock_change),
                false).findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        infoTipDialog.dismiss();
                        ((MyStockPresenter) getPresenter()).queryMyStocks(ConfigManager2.getInstance().getLocalStorage().getUserId());
                    }
                });

    }
    /** 显示上传的弹窗 */
    private void showUploadDialog() {
        final AlertDialog infoTipDialog = new AlertDialog.Builder(getActivity()).create();
        DialogUtils.buildTextDialogView(getActivity(), infoTipDialog, R.layout.common_alert_dialog_default,
                getString(R.string.new_hs_mstock_is_stock_to_server), getString(R.string.new_hs_mstock_server_stock_change), false)
                .findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        infoTipDialog.dismiss();
                        // Reads the current code string at confirm time; a blank list shows a
                        // toast but, with no return, is still passed to uploadMyStocks.
                        String localStocks = MyStockManager.getMyStockCodes();
                        if (CommonUtils.isBlank(localStocks)) {
                            ToastUtil.showShortToast(getString(R.string.new_hs_mstock_stock_clear));
                        }
                        ((MyStockPresenter) getPresenter()).uploadMyStocks(localStocks, ConfigManager2.getInstance()
                                .getLocalStorage().getUserId());
                    }
                });
    }

    /** 删除股票 */
    private void deleteSelected() {
        // First pass only checks whether anything is selected, so an empty selection gets a toast
        // without opening the dialog.
        boolean noSelect = true;
        for (int i = stocks.size() - 1; i >= 0; i--) {
            if (checkedMap.get(stocks.get(i))) {
                noSelect = false;
            }
        }
        if (noSelect) {
            ToastUtil.showShortToast(getString(R.string.new_hs_mstock_delet_stock));
            return;
        }
        // Deletion happens only after the user confirms in this dialog.
        final AlertDialog infoTipDialog = new AlertDialog.Builder(getActivity()).create();
        DialogUtils.buildTextDialogView(getActivity(), infoTipDialog, R.layout.common_alert_dialog_default,
                getString(R.string.new_hs_mstock_isdelete_selfstock), null, false).findViewById(R.id.btn_ok)
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        infoTipDialog.dismiss();
                        // 删除
                        boolean noSelect = true;
                        // Walks backwards so stocks.remove(i) only shifts entries already visited;
                        // e.g. with B and D checked in [A,B,C,D], index 3 goes first, then 1,
                        // leaving [A,C].
                        for (int i = stocks.size() - 1; i >= 0; i--) {
                            Boolean b = checkedMap.get(stocks.get(i));

                            if (b) {
                                // Stock is assignable to CodeInfo, so each checked Stock is
                                // removed from MyStockManager as its CodeInfo.
                                CodeInfo ci = stocks.get(i);
                                MyStockManager.removeMyStock(ci);
                                stocks.remove(i);
                                // 已删除选中的股票
                                noSelect = false;
                            }
                        }
                        // Selection is checked again because it may have changed while the dialog
                        // was open.
                        if (noSelect) {
                            ToastUtil.showShortToast(getString(R.string.new_hs_mstock_delet_stock));
                        } else {
                            // 重置选中框状态
                            if (delTotalView != null) {
                                delTotalView.setVisibility(View.GONE);
                            }
                            // After deletion no remaining row is treated as checked by the bottom
                            // bar, so the count and select-all box are reset.
                            allCheckBox.setChecked(false);

                            // 刷新自选股列表
                            adapter.notifyDataSetChanged();
                            ToastUtil.showShortToast(getString(R.string.newmystock_del_suc_info));
                        }
                    }
                });
    }
    /**
     * 判断是否全部选中
     * @return
     */
    private boolean isAllChecked() {
        // Returns true for an empty list, and unboxes each entry, so every stock needs a map
        // entry.
        for (int i = 0; i < stocks.size(); i++) {
            if (!checkedMap.get(stocks.get(i))) {
                return false;
            }
        }
        return true;
    }
    /** 绑定list里的数据 */
    private void bindItem(ItemHolder holder, final int position) {
        // A stock with no entry or a null entry in checkedMap is shown unchecked.
        if (position < stocks.size()) {
            holder.stockCodeView.setText(stocks.get(position).getCode());

            Stock key = stocks.get(position);
            if (checkedMap.containsKey(key)) {
                Boolean checked = checkedMap.get(key);
                if (checked != null) {
                    holder.checkBox.setChecked(checked);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                holder.checkBox.setChecked(false);
            }
        }

        if (position < stocks.size()) {
            // Blank names, such as stocks that got no quote in updateQuotes, are shown as an empty
            // string.
            String stockName = CommonUtils.isBlank(stocks.get(position).getStockName()) ? "" : stocks.get(position)
                    .getStockName();
            holder.stockNameView.setText(stockName);
        }
    }
    /** 全选和删除的监听项 */
    private OnClickListener bottomBarClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The select-all box has already toggled when this runs, so its new state is copied to
            // every stock and the count becomes the list size, e.g. 5 stocks show "(5)".
            if (id == R.id.all_stock_check_box) {
                if (allCheckBox.isChecked()) {
                    // 给全部checkbox设置选中状态
                    for (int i = 0; i < stocks.size(); i++) {
                        checkedMap.put(stocks.get(i), true);
                    }
                    if (delTotalView != null) {
                        if (stocks.size() == 0) {
                            delTotalView.setVisibility(View.GONE);
                        } else {
                            delTotalView.setVisibility(View.VISIBLE);
                            delTotalView.setText("(" + stocks.size() + ")");
                        }
                    }
                } else {
                    // 给全部checkbox设置不选中状态
                    for (int i = 0; i < stocks.size(); i++) {
                        checkedMap.put(stocks.get(i), false);
                    }
                    // 设置Delete数量
                    if (delTotalView != null) {
                        delTotalView.setVisibility(View.GONE);
                    }
                }
                // 刷新
                adapter.notifyDataSetChanged();
            } else if (id == R.id.delete_layout) {
                deleteSelected();
            }
        }
    };
    /** 更新股票集合 */
    public void updateQuotes(QuoteResult<List<Realtime>> result) {
        // 更新adapter
        List<Realtime> realtimes = result.getData();
        // Local list shadows the field; it replaces the field only after it is fully built.
        ArrayList<Stock> stocks = new ArrayList<>();
        // Order follows MyStockManager.getMyStockList, not the order of the quote results.
        for (CodeInfo info : MyStockManager.getMyStockList()) {
            Stock stock = new Stock();
            stock.setCode(info.getCode());
            stock.setCodeType(info.getCodeType());

            // Matching uses List.indexOf, i.e. equals between each Realtime and the CodeInfo.
            int index = realtimes.indexOf(info);
            if (index != -1) {
                stock.setStockName(realtimes.get(index).getStockName());
                stocks.add(stock);
            } else {
                // Stocks without a matching quote are still listed, just without a name.
                stocks.add(stock);
            }

            // New entries take the select-all box's current state, which keeps checkedMap filled
            // for every listed stock.
            checkedMap.put(stock, allCheckBox.isChecked());
        }
        this.stocks = stocks;
        this.adapter = new StockAdapter(stocks);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stockListView.setAdapter(adapter);
                // Forces a redraw after the new adapter is set.
                stockListView.postInvalidate();
            }
        });
    }
    /** 视图容器 */
    private static class ItemHolder {
        /** 股票名称 */
        TextView stockNameView;
        /** 股票代码 */
        TextView stockCodeView;
        /** 置顶按钮 */
        ImageView topImageView;
        /** 股票移动 */
        ImageView dragImageView;
        /** 选中框 */
        CheckBox checkBox;
    }
    /** 拖动的监听事件 */
    private ListViewInterceptor.DropListener dropListener = new ListViewInterceptor.DropListener() {
        @Override
        public void drop(int from, int to) {
            if (adapter == null) {
                return;
            }
            // The drag listener already moved the row in memory; here the hidden row is shown
            // again and the order is written back.
            adapter.setHiddenPosition(GridView.INVALID_POSITION);
            adapter.notifyDataSetChanged();
            moveStock(from, to);
        }
    };
    /** 拖动交换数值 */
    private void moveStock(int from, int to) {
        // Assumes the stored code string lists stocks in the same order as the displayed rows, so
        // from and to index both.
        String localStocks = MyStockManager.getMyStockCodes();
        String[] array = localStocks.split(",");

        // Shifts the range between the two indexes and drops the moved entry at to: [a,b,c,d] with
        // 3 to 0 gives [d,a,b,c]; with 1 to 3 it gives [a,c,d,b].
        if (from > to) {
            String tempItem = array[from];
            for (int i = from; i > to; i--) {
                array[i] = array[i - 1];
            }
            array[to] = tempItem;
        } else {
            String tempItem = array[from];
            for (int i = from; i < to; i++) {
                array[i] = array[i + 1];
            }
            array[to] = tempItem;
        }
        // Rejoins the entries with commas and strips the trailing one before saving.
        StringBuilder newStocks = new StringBuilder();
        for (String item : array) {
            newStocks.append(item + ",");
        }
        String saveStocks = newStocks.toString();
        if (saveStocks.endsWith(",")) {
            saveStocks = saveStocks.substring(0, saveStocks.length() - 1);
        }
        MyStockManager.saveMyStocks(saveStocks);

    }
    /** 拖动的监听事件 */
    private ListViewInterceptor.OnDragListener dragListener = new ListViewInterceptor.OnDragListener() {
        @Override
        public void drag(int from, int to) {
            if (adapter == null) {
                return;
            }
            // Called on each step of a drag: the row moves to the new index and that index is
            // hidden while dragging continues.
            adapter.moveItem(from, to);
            adapter.setHiddenPosition(to);
            adapter.notifyDataSetChanged();

        }
    };

    /**
     * what is 1 for upload and 2 for download; success closes the popup if it is open, and failure
     * shows a dialog with errorInfo appended to the message.
     */
    public void onOperationResult(int what, boolean isSuccess, String errorInfo) {
        // 上传: 1 下载: 2
        if (what == 1) {
            if (isSuccess) {
                if (morePopupWindow != null && morePopupWindow.isShowing()) {
                    morePopupWindow.dismiss();
                }
                ToastUtil.showShortToast(getString(R.string.new_hs_mstock_upload_sus));
            } else {
                CommonUtils.showMessageDialog(getActivity(), getString(R.string.new_hs_mstock_upload_fail) + errorInfo);
            }
        } else if (what == 2) {
            if (isSuccess) {
                ToastUtil.showShortToast(getString(R.string.new_hs_mstock_download_selfstock_finish));
                // 初始化
                allCheckBox.setChecked(false);
                delTotalView.setVisibility(View.GONE);
                if (morePopupWindow != null && morePopupWindow.isShowing()) {
                    morePopupWindow.dismiss();
                }
                markVisible();
            } else {
                CommonUtils.showMessageDialog(getActivity(), getString(R.string.new_hs_mstock_download_selfstock_fail) + errorInfo);
            }
        }
    }

    /**
     * Reloads the local codes and requests their quotes, and sets a new adapter over the cleared
     * list until updateQuotes fills it.
     */
    public void markVisible(){
        // 本地查询股票集合
       loadLocalStocks();
       adapter = new StockAdapter(stocks);
       mainHandler.post(new Runnable() {
           @Override
           public void run() {
               stockListView.setAdapter(adapter);
           }
       });
    }
}
