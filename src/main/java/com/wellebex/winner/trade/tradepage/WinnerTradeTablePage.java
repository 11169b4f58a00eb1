/*
 * Paged table query page: a component named by the page_class_name intent extra (an ITradeList)
 * supplies the request packet, and each onResume resets the PositionPager and asks it for the next
 * page. Replies whose function ID matches the stored requestPacket fill up to six columns, two per
 * header over three title views, while other events go to the component. Tapping a row opens a
 * reused detail dialog for that row of the latest dataSet.
 */
package com.wellebex.winner.trade.tradepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade3.ProdInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.adapter.InfoListAdapter;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.inter.PagedListController;
import com.wellebex.winner.trade.model.PositionPager;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.TradeDetailDialog;
import com.wellebex.winner.trade.views.pulllist.PullToRefreshListView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 用于显示以表格方式展示数据的界面
 *
 */
public class WinnerTradeTablePage extends AbstractTradePage {

	/** 分页处理类 */
	private PagedListController pageController;

    /**
     * List that shows the rows and the current page index.
     */
    protected PullToRefreshListView listView;
    /** 表头显示控件 */
    protected TextView[] titleViews;
    /** 数据集对象 */
    protected ColumnIndexBusiness dataSet;
    /** 需要显示的列下标集合 */
    protected List<Integer> columnIndexes;
    /** 自定义列表适配器 */
    protected InfoListAdapter adapter;
    /** 请求标识 */
    private BizDataPacket requestPacket;

	/** 当前的业务处理类 */
	private ITradeList tradeHandler;

    /** 查询详情对话框 */
    private TradeDetailDialog detailDialog;

    /**
     * A row tap opens the detail dialog for the tapped position of the current dataSet.
     */
    protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			showDetailAt(position);
		}
	};

    @Override
    protected void onWellebexInitPage() {
    	super.onWellebexInitPage();

        // Three header views, each holding two column titles, give the six-title limit in
        // fillTable; the layout must contain these IDs and trade_list.
        titleViews = new TextView[3];
        titleViews[0] = (TextView) findViewById(R.id.trade_list_title1);
        titleViews[1] = (TextView) findViewById(R.id.trade_list_title2);
        titleViews[2] = (TextView) findViewById(R.id.trade_list_title3);

        listView = (PullToRefreshListView) findViewById(R.id.trade_list);

        listView.setOnItemClickListener(itemClickListener);
        listView.setCurrentIndex(1, true, true);
        // Calling getTableModel here creates the pager before any reply can arrive, and the list
        // reports its page changes to it.
        listView.setPageChangListener(getTableModel());

        initQueryViews();
    }

    /**
     * Assigned in initQueryViews together with the button listeners, so sendQuery, reached only
     * through those buttons, finds it set.
     */
    private EditText stockCodeEdit;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.refresh || id == R.id.query) {
                sendQuery();
            }
        }
    };

    /**
     * Sends a product info query for the typed code, with fixed strings in the other fields; its
     * reply reaches the component through dispatchOtherEvent unless its function ID matches
     * requestPacket's.
     */
    private boolean sendQuery() {
        String stockCode = stockCodeEdit.getText().toString();

        ProdInfoQuery packet = new ProdInfoQuery();
        packet.setPositionStr("position_str");
        packet.setProdCode(stockCode);
        packet.setProdtaNo("prodta_no");
        packet.setEnProdStatus("en_prod_status");

        TradeRequests.sendDecorated(packet, messageHandler, true);
        return false;
    }

    private void initQueryViews() {
        ConfigManager2.getInstance().getPreferences().getString("trade_thirdmarket_quote_search");
        LinearLayout serchLinerLayout = (LinearLayout) findViewById(R.id.top_refresh);

        if( !CommonUtils.isConfigValueEmptyH())
            return;

        // The search bar is shown only for this one activity ID and hidden for every other.
        if (getActivityId().equals("1-21-21-1-2")) {
            serchLinerLayout.setVisibility(View.VISIBLE);
        } else {
            serchLinerLayout.setVisibility(View.GONE);
        }
        Button refreshButton = (Button) findViewById(R.id.refresh);
        Button queryButton = (Button) findViewById(R.id.query);
        stockCodeEdit = (EditText) findViewById(R.id.stock_code);
        refreshButton.setOnClickListener(clickListener);
        queryButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup root) {
        // The root argument is not used; the layout from getLayoutId, which subclasses may
        // override, is inflated into the main layout.
        View.inflate(context, getLayoutId(), getMainLayout());
    }

    /**
     * 获取所需的布局文件
     * @return 布局文件ID
     */
    protected int getLayoutId() {
        return R.layout.winner_trade_list_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the page reloads the table with a reset page index.
        refreshData();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData2() {
        Class<ITradeList> interfaceClass = ITradeList.class;
        String className = getIntent().getStringExtra("page_class_name");
        Class<? extends BaseTradeComponent> clazz = TradePageClassResolver.loadPageClass(className);

        // The class must implement ITradeList and have a public constructor taking
        // AbstractTradePage; failures are logged and leave tradeHandler null, so getRequestPacket
        // returns null and refreshData does nothing.
        if (interfaceClass.isAssignableFrom(clazz)) {
            try {
                Constructor<? extends BaseTradeComponent> constructor = clazz.getConstructor(AbstractTradePage.class);
                tradeHandler = (ITradeList) constructor.newInstance(this);
            } catch (Exception e) {
				LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        }
    }

    /**
     * 刷新当前Tab下的数据
     */
    protected void refreshData() {
        BizDataPacket packet = getRequestPacket();
        if (packet != null) {
            // Stored before paging, since loadPage writes the paging fields into this same packet
            // and handleNetworkEvent matches replies by its function ID.
            requestPacket = packet;
            PagedListController tableModel = getTableModel();
            if (tableModel != null) {
                tableModel.resetPageIndex();
                tableModel.loadNextPage();
            } else {
                TradeRequests.sendDecorated(packet, messageHandler, true);
            }
        }
    }

    /**
     * 获取分页表格数据模型
     */
    private PagedListController getTableModel() {
        if (pageController == null) {
            // Created once and reused; loadPage empties the column list, writes startPos and
            // pageSize into requestPacket as position_str and request_num, sends it and moves the
            // list's page marker.
            pageController = new PositionPager() {
                @Override
                protected void loadPage(int pageIndex, String startPos, String pageSize) {
                    fillTable((ColumnIndexBusiness) null); // 清空
                    requestPacket.insertString("position_str", startPos);
                    requestPacket.insertString("request_num", pageSize);
                    TradeRequests.sendDecorated(requestPacket, messageHandler, true);
                    listView.setCurrentIndex(pageIndex, true, true);
                }

                @Override
                protected void onPageBoundary() {
                    // At a boundary no request is sent here; only the list's refresh indicator is
                    // completed.
                    listView.compeleteRefresh();
                }
            };
        }
        return pageController;
    }

    /**
     * 获取BizDataPacket
     *
     * @return BizDataPacket
     */
    protected BizDataPacket getRequestPacket() {
        if (tradeHandler != null)
            return tradeHandler.onCreatePacket();

        return null;
    }

    @Override
    protected void handleNetworkEvent(INetworkEvent event) {
        // A reply counts as the table query only if requestPacket is set and the function IDs
        // match; everything else, including replies before the first refresh, goes to the
        // component.
        if (requestPacket != null && event.getFunctionId() == requestPacket.getFunctionId()) {
            handleQueryResult(event);
            listView.compeleteRefresh();
        } else {
            dispatchOtherEvent(event);
        }
    }

    private void handleQueryResult(INetworkEvent event) {
        dataSet = new ColumnIndexBusiness(event.getMessageBody());
        // pageController is created in onWellebexInitPage, so it is set by the time a reply
        // arrives.
        pageController.handleResult(dataSet);
        // The pager sees the result before the table is redrawn, and the list then returns to its
        // first row.
        fillTable(dataSet);
        listView.setselection(0);
    }

    protected void dispatchOtherEvent(INetworkEvent event) {
        if (tradeHandler != null)
            tradeHandler.handleOtherEvent(event);
    }

    /**
     * 填充表格数据
     *
     * @param data
     *            数据集
     */
    protected void fillTable(ColumnIndexBusiness data) {
        // The column list is reused and emptied on each call; with null data nothing else happens,
        // which is how loadPage clears it.
        if (columnIndexes == null) {
            columnIndexes = new ArrayList<Integer>(6);
        } else {
            columnIndexes.clear();
        }
        if (data != null) {
            // For a negative row count only a toast is shown; headers and adapter stay unchanged.
            if (data.getRowCount() < 0) {
                ToastUtil.showToastById(R.string.hs_trade_no_title);
                return;
            }

            int[] array = data.getFilledRow2Columns();
            if (array != null) {
                List<String> titleNames = new ArrayList<String>(6); // 最多6个表头，每列显示2个
                for (int i = 0; i < array.length; i++) {
                    String title = data.getSecondRowValue(array[i]);
                    if (title != null) {
                        titleNames.add(title.trim());
                        columnIndexes.add(array[i]);

                        // Null titles are skipped, and collection stops at six titles, one pair
                        // for each of the three header views.
                        if (titleNames.size() >= 6) {
                            break;
                        }
                    }
                }

                // 根据第二行表头的信息，显示列表字段。先决条件是第二行的表头数目要为字段数目的2倍
                String text;
                int size = titleNames.size();
                // Titles are paired per header, e.g. five titles A to E give A/B, C/D (each pair
                // on two lines) and E, and views from (5+1)/2 = 3 on are hidden, here none; two
                // titles fill only view 0 and hide views 1 and 2.
                for (int i = 0; i < size; i += 2) {
                    text = titleNames.get(i);
                    if (i + 1 < size) {
                        text += "/\n" + titleNames.get(i + 1);
                    }
                    titleViews[i / 2].setVisibility(View.VISIBLE);
                    titleViews[i / 2].setText(text);
                }

                for (int i = ((titleNames.size() + 1) / 2); i < titleViews.length; i++) {
                    titleViews[i].setVisibility(View.GONE);
                }
            } else {
                ToastUtil.showToastById(R.string.hs_trade_info_return_err);
            }

            // Created on first use; an empty result drops it again, so the next result gets a new
            // adapter.
            if (adapter == null) {
                adapter = createAdapter();
                listView.setAdapter(adapter);
            }

            if (data.getRowCount() == 0) {
                DialogHelper.showMessageDialogWithTitle(this, "提示", getString(R.string.hs_trade_no_record));
                adapter = null;
                listView.setAdapter(null);
                return;
            }

            // Only the selected column indexes are handed to the adapter along with the data.
            adapter.setSixColumns(data, columnIndexes);
            adapter.notifyDataSetChanged();
        }
    }

    private void showDetailAt(int index) {
        showDetailDialog(dataSet, index);
    }

    private void showDetailDialog(ColumnIndexBusiness data, int position) {
        if (adapter == null || data == null) {
            return;
        }
        // One dialog is created lazily and reused for every tap.
        if (detailDialog == null) {
            detailDialog = new TradeDetailDialog(this);
        }
        position = adapter.getDataIndex(position); // 转换行，若有填充行的话
        // A row that maps to a negative data index opens nothing.
        if (position < 0) {
            return;
        }
        // The custom page title plus 详情 is used when set, otherwise the default detail title.
        if (TextUtils.isEmpty(getCustomeTitle())) {
            detailDialog.setTitle(R.string.trade_query_detail_title);
        } else {
            detailDialog.setTitleText(getCustomeTitle() + "详情");
        }
        detailDialog.loadDetail(data, position);

        if(null != getActivityId()){
        	/**判断是否平仓**/
        	if(getActivityId().equals("1-21-24-2-3")){
				// For this activity ID, setPingCangMode gets true only when
				// option_hold_detail_pingcang is exactly "1"; other activity IDs leave the reused
				// dialog's mode as it was.
				String isPingCangMode = ConfigManager2.getInstance().getPreferences().getString("option_hold_detail_pingcang");
				if(isPingCangMode.equals("1")){
					detailDialog.setPingCangMode(true);
				}else{
					detailDialog.setPingCangMode(false);
				}
        	}

        }

        detailDialog.show();
    }

    protected InfoListAdapter createAdapter() {
        return new InfoListAdapter(this);
    }

    /**
     * 获取自定义列表适配器
     *
     * @return 自定义列表适配器
     */
    public InfoListAdapter getAdapter() {
        return adapter;
    }

    /**
     * 根据position获取对应数据
     *
     * @param position
     *            行序号
     * @return 一行数据
     */
    public final ColumnIndexBusiness getDataSet(int position) {
        // Null until a non-empty result creates the adapter, and again after an empty result
        // clears it; otherwise the adapter's item at position.
        if (adapter == null) {
            return null;
        }
        return  (ColumnIndexBusiness) adapter.getItem(position);
    }


}
