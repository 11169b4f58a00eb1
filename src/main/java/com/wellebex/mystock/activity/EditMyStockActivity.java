/*
 * A screen for editing the user's watch list. It shows the stocks from MyStockManager in a
 * draggable list with a check box on each row and a select-all box. From it the user can delete
 * checked rows, pin a row to the top, reorder rows by dragging, and, once logged in, upload the
 * list to or download it from the server. loadStocks rebuilds stocks and checkedMap on a worker
 * thread. When the quote reply arrives, it replaces stocks and the adapter with entries that carry
 * names; both refreshList and onResume start it. Drag callbacks reorder the adapter's list, and
 * the drop callback saves the same move through moveStock. Download replies arrive in handler,
 * which stores the codes and reloads the list.
 */
package com.wellebex.mystock.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.macs.ExchangeCodePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.g.DialogUtils;
import com.wellebex.common.utils.business.MyStockManager;
import com.wellebex.common.utils.business.MyStockServerApi;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.common.widget.ListViewInterceptor;
import com.wellebex.hs_quote.R;
import com.wellebex.mystock.quote.QuoteRequests;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class EditMyStockActivity extends AbstractBaseActivity {

    private ListViewInterceptor stockList;// 列表
    private Map<String, Boolean> stockStates = new HashMap<String, Boolean>();
    private StockListAdapter adapter = null;
    private ArrayList<Stock> stocks = new ArrayList<Stock>();// 自选集合
    /**
     * Keyed by Stock instance. loadStocks fills it with one entry per stock, and the row check
     * boxes and the select-all box update it.
     */
    private HashMap<Stock, Boolean> checkedMap = new HashMap<Stock, Boolean>();// 自选股选中状态
    private String upDownType = "1";// 同步、导入按钮显示类型，2表示隐藏上传、下载按钮
    private PopupWindow popupWindow;
    /**
     * The loading thread holds the write lock while it rebuilds stocks and checkedMap;
     * deleteSelected takes the read lock while it scans them.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private CheckBox allCheckBox;// 全部选择

    @Override
    protected void onWellebexInitPage() {
        stockList = (ListViewInterceptor) findViewById(R.id.edit_mystock_list);
        // Dragging is split across two listeners: the drag listener moves rows in the adapter as
        // the gesture goes on, and the drop listener ends the drag and saves the final order.
        stockList.setDropListener(dropListener);
        stockList.setOnDragListener(dragListener);

        ViewGroup deleteLayout = (ViewGroup) findViewById(R.id.delete_layout);
        allCheckBox = (CheckBox) findViewById(R.id.all_stock_check_box);
        deleteLayout.setOnClickListener(clickListener);
        allCheckBox.setOnClickListener(clickListener);
        // Only the value "2" hides the upload and download layouts; any other value leaves them
        // visible.
        upDownType = ConfigManager2.getInstance().getPreferences().getString("mystock_up_down_type");

        if ("2".equals(upDownType)) {
            View upLoadLayout = findViewById(R.id.up_load_layout);
            upLoadLayout.setVisibility(View.GONE);
            upLoadLayout.setOnClickListener(clickListener);

            View downLoadLayout = findViewById(R.id.down_load_layout);
            downLoadLayout.setVisibility(View.GONE);
            downLoadLayout.setOnClickListener(clickListener);
        }
        // Builds the first adapter and starts the background load.
        refreshList();
    }

    /**
     * Receives the network reply to the packet sent in downloadStocks. The progress dialog is
     * dismissed for every message, including ones that are then ignored because they have no
     * object or a function id other than 227.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            if (msg.obj == null)
                return;

            if (msg.obj instanceof INetworkEvent) {
                INetworkEvent event = ((INetworkEvent) msg.obj);
                if (event.getFunctionId() == 227) {
                    ExchangeCodePacket packet = new ExchangeCodePacket(
                            event.getMessageBody());
                    if (packet.getErrorNo() == 0) {
                        packet.beforeFirst();
                        String s = "";
                        // Rows are joined as exchangeType-code pairs separated by commas; for
                        // example, types A and B with codes 001 and 002 give A-001,B-002 once the
                        // trailing comma is trimmed.
                        while (packet.moveNext()) {
                            s += packet.getVcExchangeType() + "-"
                                    + packet.getVcCode() + ",";
                        }

                        if (s.length() > 0 && s.endsWith(","))
                            s = s.substring(0, s.length() - 1);

                        // Replaces the stored my_stocks list with the server's copy as a whole,
                        // then reloads so the list shows the downloaded codes.
                        ConfigManager2.getInstance().getLocalStorage()
                                .setValue("my_stocks", s);
                        ToastUtil.showShortToast(getString(R.string.hs_mstock_download_selfstock_finish));
                        stockStates.clear();

                        refreshList();
                    } else {
                        String msgInfo = event.getErrorInfo();
                        CommonUtils.showMessageDialog(
                                EditMyStockActivity.this,
                                getString(R.string.hs_mstock_download_selfstock_fail)
                                        + (msgInfo == null ? "" : msgInfo));
                    }
                }
            }
        }
    };

    /**
     * One listener serves the popup's upload and download items, the bottom upload and download
     * layouts, the select-all box and the delete bar, and it tells them apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.up_load_layout || id == R.id.upload_my_stock) {
                // A logged-out user is routed through ActivityNavigator with a next_activity_id
                // extra instead of syncing; in either case the popup closes if it is open.
                if (!ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
                    // 未登录
                    Intent intent = new Intent();
                    intent.putExtra("next_activity_id", "1-7-1");
                    ActivityNavigator.startPageWithIntent(EditMyStockActivity.this, "", intent);
                } else {
                    uploadStocks();
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            } else if (id == R.id.down_load_layout || id == R.id.down_my_stock) {
                if (!ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
                    // 未登录
                    Intent intent = new Intent();
                    intent.putExtra("next_activity_id", "1-7-1");
                    ActivityNavigator.startPageWithIntent(EditMyStockActivity.this, "", intent);
                } else {
                    downloadStocks();
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            } else if (id == R.id.all_stock_check_box) {
                // Select-all writes the box's new state for every stock currently in stocks, and
                // the rows are then redrawn from checkedMap.
                boolean checked = allCheckBox.isChecked();
                if (checked) {
                    for (int i = 0; i < stocks.size(); i++) {
                        checkedMap.put(stocks.get(i), true);
                    }
                } else {
                    for (int i = 0; i < stocks.size(); i++) {
                        checkedMap.put(stocks.get(i), false);
                    }
                }
                adapter.notifyDataSetChanged();
            } else if (id == R.id.delete_layout) {
                deleteSelected();
            }
        }
    };

    private ListViewInterceptor.DropListener dropListener = new ListViewInterceptor.DropListener() {

        @Override
        public void drop(int from, int to) {
            if (adapter == null) {
                return;
            }
            // Resetting dragPosition to -1 lets getView draw every row again. The adapter's list
            // already holds the order built up by the drag callbacks, and moveStock applies
            // from-to to the stored code string.
            adapter.setDragPosition(-1);// 结束拖拽
            adapter.notifyDataSetChanged();
            moveStock(from, to);
        }
    };

    private ListViewInterceptor.OnDragListener dragListener = new ListViewInterceptor.OnDragListener() {

        @Override
        public void drag(int from, int to) {
            if (adapter == null) {
                return;
            }
            // Each drag step moves the item inside the adapter's list and marks the target
            // position, so getView draws that row invisible until the drop.
            adapter.moveItem(from, to);
            adapter.setDragPosition(to);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * 删除自选股
     */
    private void deleteSelected() {

        // The first pass only checks whether anything is selected, so with nothing checked the
        // user gets a toast and no confirmation dialog.
        lock.readLock().lock();

        int size = stocks.size();
        boolean isNoChecked = true;
        for (int i = size - 1; i >= 0; i--) {
            if (checkedMap.get(stocks.get(i))) {
                isNoChecked = false;
            }
        }
        lock.readLock().unlock();

        if (isNoChecked) {
            ToastUtil.showShortToast(getString(R.string.hs_mstock_delet_stock));
            return;
        }

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = DialogUtils.buildTextDialogView(this, dialog, R.layout.common_alert_dialog_default,
                getString(R.string.hs_mstock_isdelete_selfstock), null, false);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                boolean isNoChecked = true;
                lock.readLock().lock();

                int size = stocks.size();
                // Walking from the end means removing index i does not shift the indices still to
                // be visited. Each checked stock is removed from MyStockManager and from the local
                // list.
                for (int i = size - 1; i >= 0; i--) {
                    if (checkedMap.get(stocks.get(i))) {
                        MyStockManager.removeMyStock(stocks.get(i));
                        stocks.remove(i);
                        isNoChecked = false;
                    }
                }
                lock.readLock().unlock();

                if (isNoChecked) {
                    ToastUtil.showShortToast(getString(R.string.hs_mstock_delet_stock));
                } else {
                    // After a deletion the select-all box is cleared, so it does not stay ticked
                    // over the rows that remain.
                    allCheckBox.setChecked(false);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 上传自选股到服务器
     */
    private void uploadStocks() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = DialogUtils.buildTextDialogView(this, dialog, R.layout.common_alert_dialog_default,
                getString(R.string.hs_mstock_is_stock_to_server),
                getString(R.string.hs_mstock_server_stock_change), false);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String str = MyStockManager.getMyStockCodes();
                // A blank list only raises a toast; the upload still goes ahead with that blank
                // string.
                if (CommonUtils.isBlank(str)) {
                    ToastUtil.showShortToast(getString(R.string.hs_mstock_stock_clear));
                }
                MyStockServerApi.uploadMyStock(
                        str,
                        ConfigManager2.getInstance().getLocalStorage()
                                .getCustomerNo(),
                        new MyStockServerApi.MyStockUploadCallback() {

                            @Override
                            public void onUploadSuccess() {
                                ToastUtil.showShortToast(getString(R.string.hs_mstock_upload_sus));
                                stockStates.clear();
                            }

                            @Override
                            public void onError(String result) {
                                // onError shows its dialog through handler.post, so it runs on the
                                // thread that created handler; onUploadSuccess shows its toast
                                // directly from the callback.
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        CommonUtils
                                                .showMessageDialog(
                                                        EditMyStockActivity.this,
                                                        getString(R.string.hs_mstock_upload_fail)
                                                                + result);
                                    }
                                });
                            }

                        });
            }
        });

    }

    /**
     * 下载本地服务器自选股
     */
    private void downloadStocks() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = DialogUtils.buildTextDialogView(this, dialog, R.layout.common_alert_dialog_default,
                getString(R.string.hs_mstock_download_local),
                getString(R.string.hs_mstock_local_stock_change), false);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The request carries only the customer number. The reply goes to handler, which
                // stores the returned codes and reloads the list.
                ExchangeCodePacket packet = new ExchangeCodePacket();
                packet.setVcCustomerNo(ConfigManager2.getInstance().getLocalStorage()
                        .getCustomerNo());
                NetworkClient.sendBizPacket(packet, handler);
            }
        });
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        // Registering with SkinManager here pairs with the unregister in onDestroy; the edit
        // layout is inflated into the base activity's content area.
        SkinManager.getInstance().register(this);
        View.inflate(context, R.layout.quote_mystock_edit, mLayout.getContent());
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        loadStocks();
        // loadStocks runs on a background thread, so this adapter wraps the same stocks list that
        // the thread clears and refills; the quote reply later swaps in a new list and a new
        // adapter.
        adapter = new StockListAdapter(stocks);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                stockList.setAdapter(adapter);
            }
        });
    }

    /**
     * 加载自选股
     */
    private void loadStocks() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Under the write lock, the list and the check map are rebuilt from
                // MyStockManager, and each new row starts with the select-all box's current state.
                lock.writeLock().lock();
                checkedMap.clear();
                stocks.clear();
                List<CodeInfo> infos = MyStockManager.getMyStockList();
                for (CodeInfo codeInfo : infos) {
                    Stock stock = new Stock(codeInfo);
                    checkedMap.put(stock, allCheckBox.isChecked());
                    stocks.add(stock);
                }
                lock.writeLock().unlock();

                // 查询自选股信息
                QuoteRequests.sendQuoteField3(infos, new int[]{},
                        new IQuoteResponse<List<Realtime>>() {
                            @Override
                            public void onResponse(QuoteResult<List<Realtime>> result) {
                                if (result.getErrorNo() != 0)
                                    return;
                                List<Realtime> fields = result.getData();
                                ArrayList<Stock> arrayList = new ArrayList<Stock>();
                                // The reply is matched against a fresh read of MyStockManager, not
                                // the infos that were sent. List.indexOf calls CodeInfo's equals
                                // on each Realtime, so a match depends on that equals accepting a
                                // Realtime.
                                List<CodeInfo> infoList = MyStockManager.getMyStockList();
                                for (CodeInfo myStockCode : infoList) {
                                    Stock stock = new Stock(myStockCode);
                                    int index = fields.indexOf(myStockCode);
                                    // A code with no matching quote entry is still kept in the
                                    // list, just without names.
                                    if (index != -1) {
                                        stock.setStockName(fields
                                                .get(index).getStockName());
                                        stock.setStockNameLong(fields
                                                .get(index).getCodeNameLong());
                                        arrayList.add(stock);
                                    } else {
                                        arrayList.add(stock);
                                    }
                                }
                                // Replaces stocks and the adapter; checkedMap keeps the entries
                                // built earlier in this run.
                                stocks = arrayList;
                                adapter = new StockListAdapter(stocks);
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // setAdapter touches views, so it is posted to the UI
                                        // thread from the quote callback.
                                        stockList.setAdapter(adapter);
                                        stockList.postInvalidate();
                                    }
                                });
                            }
                        });

            }
        }).start();

    }


    /**
     * 是否所有自选股都已选中
     */
    private boolean isAllChecked() {
        // A stock with no entry in checkedMap counts as unchecked, and an empty list returns true.
        for (int i = 0; i < stocks.size(); i++) {
            Boolean checked = checkedMap.get(stocks.get(i));
            if (checked == null || !checked)
                return false;
        }
        return true;
    }

    /**
     * 绑定视图
     */
    private void bindView(final ViewHolder viewHolder, final int position) {
        // Positions outside stocks are left unbound; a missing or null map entry shows the row as
        // unchecked.
        if (position < stocks.size()) {
            viewHolder.codeView.setText(stocks.get(position).getCode());
            Stock stockTmp = stocks.get(position);
            if (checkedMap.containsKey(stockTmp)) {
                Boolean isCheck = checkedMap.get(stockTmp);
                if (isCheck != null) {
                    viewHolder.checkBox.setChecked(isCheck);
                } else {
                    viewHolder.checkBox.setChecked(false);
                }
            } else {
                viewHolder.checkBox.setChecked(false);
            }
        }

        if (position < stocks.size()) {

            String showStock = CommonUtils.getStockDisplayName(stocks.get(position));

            viewHolder.nameView.setText(showStock);

        }
    }

    /**
     * Holds the list it is given by reference, not a copy, so moveItem reorders that same list,
     * which is stocks whenever the adapter was built from it.
     */
    class StockListAdapter extends BaseAdapter {

        private ArrayList<Stock> items;
        /**
         * -1 means no row is being dragged; any other value is the position that getView draws
         * invisible.
         */
        private int dragPosition = -1;

        StockListAdapter(ArrayList<Stock> items) {
            super();
            this.items = items;
        }

        public void moveItem(int from, int to) {
            if (items.size() <= 0)
                return;

            // Remove, then insert: moving 1 to 3 in [a,b,c,d] removes b to give [a,c,d], then
            // inserts it at 3 to give [a,c,d,b].
            items.add(to, items.remove(from));
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            if (items != null && items.size() >= i) {
                return (items.get(i));
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new view and holder are inflated on every call, without reuse of the passed view,
            // so each row's listeners capture this call's position.
            final ViewHolder holder = new ViewHolder();

            view = getLayoutInflater().inflate(R.layout.item_list_element,
                    viewGroup, false);

            holder.nameView = (TextView) view.findViewById(R.id.stock_name);
            holder.codeView = (TextView) view.findViewById(R.id.stock_code);
            holder.firstTopView = (ImageView) view.findViewById(R.id.first_top);
            holder.dragHandleView = (ImageView) view.findViewById(R.id.dragId);
            holder.checkBox = (CheckBox) view
                    .findViewById(R.id.my_stock_check_box);
            view.setMinimumHeight(60);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // By the time this runs the click has already toggled the box. The setChecked
                    // calls restate its state, the map is updated to match, and the select-all box
                    // is then brought back in line.
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(true);
                        checkedMap.put(stocks.get(position), true);
                    } else {
                        holder.checkBox.setChecked(false);
                        checkedMap.put(stocks.get(position), false);
                    }
                    // 如果所有都已选中，那么全选按钮变成已选中状态，否则是未选中状态
                    allCheckBox.setChecked(isAllChecked());

                }
            });

            holder.firstTopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Moves the row's stock to the front: MyStockManager.removeMyStockAt gets the
                    // row position, and the local list removes the stock object and inserts it at
                    // index 0 before the redraw.
                    if (stocks == null || position >= stocks.size()) {
                        return;
                    }
                    Stock stock = stocks.get(position);
                    MyStockManager.removeMyStockAt(position);
                    stocks.remove(stock);
                    stocks.add(0, stock);
                    ToastUtil.showShortToast(CommonUtils.getStockDisplayName(stock) + getString(R.string.hs_mstock_hasTop));
                    notifyDataSetChanged();
                }
            });

            bindView(holder, position);

            // The row being dragged is drawn invisible, which leaves an empty slot where it will
            // land.
            if (position == dragPosition) {
                view.setVisibility(View.INVISIBLE);
            }

            SkinManager.getInstance().applySkin(view);

            return view;
        }

        /**
         * 拖动时候的位置
         */
        public void setDragPosition(int dragPosition) {
            this.dragPosition = dragPosition;
        }
    }

    /**
     * 移动自选股
     */
    private void moveStock(int from, int to) {
        // Applies the move to the stored comma-separated codes. The code at from is lifted out,
        // the ones in between shift one place toward from, and it lands at to. For example,
        // A,B,C,D with from 0 and to 2 gives B,C,A,D, the same result moveItem gives. When from
        // equals to, nothing changes.
        String str = MyStockManager.getMyStockCodes();
        String[] s = str.split(",");
        if (from > to) {
            String temp = s[from];
            for (int i = from; i > to; i--) {
                s[i] = s[i - 1];
            }
            s[to] = temp;
        } else {
            String temp = s[from];
            for (int i = from; i < to; i++) {
                s[i] = s[i + 1];
            }
            s[to] = temp;

        }

        // Rejoins the codes with commas and trims the last comma before saving.
        String endStr = "";
        for (String code : s) {
            endStr += code + ",";
        }
        if (endStr.endsWith(",")) {
            endStr = endStr.substring(0, endStr.length() - 1);
        }
        MyStockManager.saveMyStocks(endStr);
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        mHeaderView.setTitle("");
        // The tag gives SkinManager the key and attribute to restyle the header background.
        mHeaderView.setTag(R.id.skin_tag_id, "skin:skin_bg_head_view:background");
        HeaderTypeName headerTypeName = new HeaderTypeName("upload_mystock", "");
        // Adds one header button named upload_mystock; onHeaderClick matches this name to open the
        // sync popup.
        mHeaderView.setButtons(1, headerTypeName);
    }

    @Override
    public void onHeaderClick(String headerTypeName) {
        super.onHeaderClick(headerTypeName);

        if (headerTypeName.equals("upload_mystock")) {
            // Anchors the popup to the header button, which is found by its view tag.
            showUploadPopup(mHeaderView.findViewWithTag("upload_mystock_button"));
        }
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "";
    }

    private void showUploadPopup(View targetView) {
        View view = LayoutInflater.from(EditMyStockActivity.this).inflate(
                R.layout.my_stock_upload_layout, null, false);
        SkinManager.getInstance().applySkin(view);
        view.findViewById(R.id.upload_my_stock).setOnClickListener(
                clickListener);
        view.findViewById(R.id.down_my_stock).setOnClickListener(
                clickListener);
        // Measuring with unspecified specs sizes the content before the popup is created at
        // wrap_content.
        view.measure(0, 0);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        PopupWindowCompat.showAsDropDown(popupWindow, targetView, 0, 0, Gravity.CENTER);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen comes back to the foreground, so changes made
        // elsewhere to the stored list are shown.
        loadStocks();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private static class ViewHolder {
        TextView nameView;
        TextView codeView;
        ImageView firstTopView;
        ImageView dragHandleView;
        CheckBox checkBox;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().unregister(this);
    }

}
