/*
 * Base class for a watchlist screen that shows a shared `stocks` list in a pull-to-refresh list,
 * with sortable column headers, swipeable rows and quick buy and sell buttons. A subclass supplies
 * the root view, the header views, the adapter, a Handler and the realtime request. The
 * constructor calls createView and then onInit. Quote data arrives through updateRealtime and
 * updatePushData, which change `stocks` in place. changeSort, applySort and sortAndRefresh reorder
 * the list on BackgroundExecutor and post the adapter refresh back through getHandler(). The
 * fields sortColumn, sortOrder and changeMode are read both by StockComparator and by the header
 * drawing in the adapter, so any change to them affects both the row order and the header look.
 */
package com.wellebex.mystock.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.config.AccountConfig;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.DetailItem;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.MyStockManager;
import com.wellebex.common.utils.business.StockMarkerLabels;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.hs_quote.R;
import com.wellebex.mystock.center.MyStockProductInfoView;
import com.wellebex.mystock.tools.BackgroundExecutor;
import com.wellebex.mystock.tools.StockViewHelper;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The header fields (priceSortText, nameSortText, both arrows) and adapter are dereferenced here
 * without null checks, so a subclass must assign them before the first row is bound or a sort is
 * requested.
 */
public abstract class MyStockListBase {
	protected Context context;
	protected View rootView;
	protected DetailItem currentInfo;
    protected MyStockView stockView;
    protected MyStockProductInfoView productInfoView;
    protected boolean hideCode;
    /**
     * The change cell's click handler cycles this value 0→1→2→0. The value also indexes sortTitles
     * and selects the comparator key when sortColumn is 2.
     */
    private int changeMode; // 0:涨幅    1:涨跌    2：市值
    PullToRefreshListView listView;
    protected BaseAdapter adapter;

    View refreshButton, moreButton;
    Button editButton;
    TextView headerLabel;

    protected EmptyViewListener emptyListener;

    View priceTab, nameTab;
    TextView priceSortText, nameSortText;
    ImageView priceSortArrow, nameSortArrow;
    /**
     * 0 means the list is in seq order. -1 and 1 multiply Float.compare in StockComparator, so -1
     * puts larger values first and 1 puts smaller values first.
     */
    byte sortOrder;
    /**
     * 0 is seq order, 1 compares newest price and 2 compares the key chosen by changeMode.
     * changeSort and applySort change this only together with sortOrder.
     */
    int sortColumn;
    int selectedIndex = 0;

    /**
     * The single row whose swipe panel is known to be open. Each row's swipe listener sets or
     * clears it, and closing through closeOpenSwipe or closeSwipeIfOpen resets it to null.
     */
    private HorizontalSwipeView openSwipeView;
    
    /**
     * Receives a "url" extra taken from the DetailItem when productInfoView is clicked.
     */
    protected Intent jumpIntent = new Intent();
    /**
     * Backing list for StockListAdapter and the target of every sort. Sorting mutates it in place
     * on the executor thread, while removals and quote updates happen on the caller's thread.
     */
    List<Stock> stocks = new ArrayList<Stock>();
    List<CodeInfo> codeInfos = new ArrayList<CodeInfo>();
    /**
     * The comparator reads sortOrder, sortColumn and changeMode at compare time, so they must be
     * set before a sort is started.
     */
    private StockComparator sortComparator = new StockComparator();
    /**
     * Three entries, one per changeMode value; updateSortHeader reads the entry for the current
     * mode into priceSortText.
     */
    private String[] sortTitles = {"", "" ,""};
    /**
     * Set to true by a price-tab click and false by a name-tab click. updateSortHeader uses it to
     * decide which header text gets recoloured.
     */
    private boolean priceTabSelected = true;
    
    /**
     * Forwards every click to onViewClick, so one instance can serve the headers, buttons and
     * product info view.
     */
    protected class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onViewClick(v);
        }
    }

    protected ViewClickListener clickListener;

    /**
     * createView runs before onInit, so rootView and findView are ready inside onInit. Both run
     * inside this constructor, so a subclass's own field initialisers have not run yet when they
     * are called.
     */
    public MyStockListBase(Context context, MyStockView stockView) {
        this.context = context;
        this.stockView = stockView;
        rootView = createView();
        onInit();
    }

    protected abstract View createView();

    public View getRootView() {
        return rootView;
    }

    /**
     * Valid only after createView has returned a non-null rootView.
     */
    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Hook called once from the constructor, after rootView exists; empty here.
     */
    public void onInit() {
    }

    public void onCreate() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * Empty hook for subclasses.
     */
    public void onFlagChanged(Boolean hide) {

    }

    abstract void initViews();

    /** The shown list changed (loaded, sorted, edited); an empty list goes on to onDataChangedEmpty. */
    protected void onDataChanged() {
        if (stocks.isEmpty()) {
            onDataChangedEmpty();
        }
    }

    /**
     * Reached from onDataChanged only when `stocks` is empty; empty here.
     */
    public void onDataChangedEmpty() {
    }

    /**
     * The base class is never in edit mode; subclasses may override this.
     */
    public boolean isEditMode() {
        return false;
    }

    public abstract IQuoteResponse<List<Realtime>> requestRealtime();

    /**
     * Sorted results are posted through this Handler to call notifyDataSetChanged, so it should
     * deliver on the thread that owns the list view.
     */
    public abstract Handler getHandler();

    /**
     * Reads the outer `stocks` list directly, so any change to that list must be followed by
     * notifyDataSetChanged before the list view lays out again.
     */
    class StockListAdapter extends BaseAdapter {
        StockListAdapter() {
        }

        @Override
        public Object getItem(int position) {
            return getStock(position);
        }

        @Override
        public int getCount() {
            return stocks.size();
        }

        public Stock getStock(int position) {
            return stocks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row gets a ViewHolder stored as its tag; a recycled row reuses that tag. Listeners
         * and content are rebound on every call because a recycled row can now stand for a
         * different position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = createItemView(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Row listeners capture this position, so they must be reattached each time the row is
            // reused, or a click would act on the stock the row showed before.
            bindListeners(convertView, position);
            bindItem(position, holder);
            SkinManager.getInstance().refreshView(convertView);
            return convertView;
        }

        /**
         * Inflates one row and caches its child views in the holder. Every row layout must contain
         * all these ids, and its root must be a HorizontalSwipeView because bindListeners casts
         * it.
         */
        private View createItemView(ViewHolder holder) {
        	int resID = R.layout.quote_mystock_list_item; 
            View view = LayoutInflater.from(context).inflate(resID, null);
            holder.content = view.findViewById(R.id.ll_mystock_list_item_content);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.code = (TextView) view.findViewById(R.id.code);
            holder.newPrice = (TextView) view.findViewById(R.id.newPrice);
            holder.change = (TextView) view.findViewById(R.id.list_change);
            holder.changeContainer = (FrameLayout) view.findViewById(R.id.fl_list_change);
            holder.stockMarket = (TextView) view.findViewById(R.id.stock_market);
            holder.stockMarket2 = (TextView) view.findViewById(R.id.stock_market2);
            holder.stockMarket3 = (TextView) view.findViewById(R.id.stock_market3);
            holder.swipeMarket = (TextView) view.findViewById(R.id.tv_swipe_stock_market);
            holder.swipeMarket2 = (TextView) view.findViewById(R.id.tv_swipe_stock_market2);
            holder.swipeMarket3 = (TextView) view.findViewById(R.id.tv_swipe_stock_market3);
            holder.rightRoot = view.findViewById(R.id.RL_right_root);
            holder.swipeName = (TextView) view.findViewById(R.id.tv_swipe_name);
            holder.swipeNewPrice = (TextView) view.findViewById(R.id.tv_swipe_new_price);
            holder.swipeChange = (TextView) view.findViewById(R.id.tv_swipe_change);
            holder.buyButton = (TextView) view.findViewById(R.id.tv_buy);
            holder.sellButton = (TextView) view.findViewById(R.id.tv_sell);
            holder.firstTopIcon = (ImageView) view.findViewById(R.id.iv_first_top);
            holder.deleteIcon = (ImageView) view.findViewById(R.id.iv_delete_my_stock);
            // Rows in the MyStockHoldView subclass hide the delete icon and free its space.
            if(MyStockListBase.this instanceof MyStockHoldView){
            	holder.deleteIcon.setVisibility(View.GONE);
            }
            view.setTag(holder);
            return view;
        }

        public void bindItem(int position, ViewHolder holder) {
            // Runs once per bound row. While sortOrder is 0 it also calls onDataChanged, so the
            // empty-list hook can fire during binding as well.
            updateSortHeader();
            Stock stock = stocks.get(position);
            bindStockView(holder, stock);
        }

        /**
         * The arrow icon follows sortOrder: -1 gives the down icon, 1 the up icon and 0 the normal
         * icon. sortColumn then decides which arrow gets that icon and which header text gets
         * which colour.
         */
        private void updateSortHeader() {
            int arrowResID = R.drawable.mystock_normal;
            // Tells the owning MyStockView whether a sort is active; in the unsorted case the
            // data-changed check runs as well.
            if (sortOrder != 0) {
            	stockView.notifySort(true);

            } else {
            	stockView.notifySort(false);
            	onDataChanged();
            }
            if (sortOrder == -1){
                arrowResID = R.drawable.mystock_down;
            } else if (sortOrder == 1){
                arrowResID = R.drawable.mystock_up;
            }

            // In seq order both arrows show the same icon. Only the tab that was not tapped last
            // is greyed, using a separate grey for the "night" skin.
            if (sortColumn == 0) {
                nameSortText.setText("");
                nameSortArrow.setImageResource(arrowResID);
                priceSortArrow.setImageResource(arrowResID);
                priceSortText.setText(sortTitles[changeMode]);
                if(priceTabSelected){
                	if(SkinManager.getInstance().isCurrentSkin("night")){
                    	nameSortText.setTextColor(context.getResources().getColor(R.color.common_999999));
                    }else{
                    	nameSortText.setTextColor(context.getResources().getColor(R.color.common_tab_line_no_select));
                    }
                }else{
                	if(SkinManager.getInstance().isCurrentSkin("night")){
                    	priceSortText.setTextColor(context.getResources().getColor(R.color.common_999999));
                    }else{
                    	priceSortText.setTextColor(context.getResources().getColor(R.color.common_tab_line_no_select));
                    }
                }
            } else if (sortColumn == 1) {
                nameSortText.setText("");
                nameSortArrow.setImageResource(arrowResID);
                priceSortText.setText(sortTitles[changeMode]);
                if(priceTabSelected){
                	nameSortText.setTextColor(context.getResources().getColor(
                			R.color.common_tab_line_red));
                }else{
                	priceSortText.setTextColor(context.getResources().getColor(
                			R.color.common_tab_line_red));
                }
            } else {
                nameSortText.setText("");
                priceSortText.setText(sortTitles[changeMode]);
                priceSortArrow.setImageResource(arrowResID);
                if(priceTabSelected){
                	nameSortText.setTextColor(context.getResources().getColor(
                			R.color.common_tab_line_red));
                }else{
                	priceSortText.setTextColor(context.getResources().getColor(
                			R.color.common_tab_line_red));
                }
            }
        }

		/**
		 * 跳转交易，按当前账号类型选择普通或融资交易
		 * 
		 * @param stock
		 * @param isBuy
		 */
		public void jumpToTrade(Stock stock, boolean isBuy) {

			// accountConfig
			AccountConfig accountConfig = ConfigManager2.getInstance()
					.getSessionManager();

			// 当前账号
			ClientSession currentClientSession = accountConfig.getCurrentSession();

			// 当前账号的session为空
			if (currentClientSession == null) {
				// 使用第一个账号
				if (accountConfig.getSessions().size() > 0) {
					// With no current session, the first stored session is made current so later
					// calls see it. With no sessions at all, the null session leads to the simple
					// path below.
					currentClientSession = accountConfig.getSessions().get(0);
					accountConfig.setCurrentSession(currentClientSession);

				}
			}

			// A null session, a special account or a connect-market stock each lead to a simple
			// trade event, after storing trade type "1" in preferences.
			if (currentClientSession == null
					|| currentClientSession.isSpecialAccount()
					|| CommonUtils.isHkConnectStock(stock)) { // 普通

				ConfigManager2
						.getInstance()
						.getPreferences()
						.putString("hs_setting_default_trade_type",
								String.valueOf(1));
				sendTradeEvent(stock, true, isBuy, null);
				return;

			} else {
				// A current margin session sends a non-simple trade and stores type "3". The
				// "rong"="true" parameter is added only when the stock has the D marker flag;
				// otherwise params stays null.
				if (currentClientSession.isMargin()) { // 当前是融资的情况
					// 是否融资融券标的
					HashMap<String, String> params = null;
					if (StockMarkerLabels.isMarkerFlagD(stock.getSpecialMarker())) {
						params = new HashMap<String, String>();
						params.put("rong", "true");
					}

					// 普通与融资
					ConfigManager2
							.getInstance()
							.getPreferences()
							.putString("hs_setting_default_trade_type",
									String.valueOf(3));
					sendTradeEvent(stock, false, isBuy, params);
				} else {

					List<ClientSession> sessions = ConfigManager2
							.getInstance().getSessionManager().getSessions();

					// A non-margin current session that is the only session sends a simple trade
					// and leaves the stored trade type unchanged.
					if (sessions.size() == 1) {
						sendTradeEvent(stock, true, isBuy, null);
					} else { // 有两个或者两个以上账号session
						int marginSessionIndex = -1;
						// Checks every other session. The first special account found becomes
						// current and ends the call with a simple trade. Otherwise the loop keeps
						// the index of the last margin session, so for sessions [current, marginA,
						// marginB] the index ends at 2.
						for (int i = 0; i < sessions.size(); i++) {

							// Identity comparison, so the current session object itself is
							// skipped.
							if (currentClientSession == sessions.get(i)) { // 是同一个对象

							} else {

								if (sessions.get(i).isSpecialAccount()) {

									// 如果是特殊账号

									ConfigManager2
											.getInstance()
											.getPreferences()
											.putString("hs_setting_default_trade_type",
													String.valueOf(1));

									ConfigManager2.getInstance()
											.getSessionManager()
											.setCurrentSession(sessions.get(i));

									sendTradeEvent(stock, true, isBuy, null);
									return;
								}

								if (sessions.get(i).isMargin()) {
									marginSessionIndex = i;
								}
							}

						}

						// 有融资账号
						if (marginSessionIndex != -1) {

							// 是否融资融券标的
							HashMap<String, String> params = null;
							// Switches to the margin session that was found and sends a non-simple
							// trade with type "3", building the same "rong" parameter rule as the
							// margin branch above.
							if (StockMarkerLabels.isMarkerFlagD(stock.getSpecialMarker())) {
								params = new HashMap<String, String>();
								params.put("rong", "true");
							}

							// 普通与融资
							ConfigManager2
									.getInstance()
									.getPreferences()
									.putString("hs_setting_default_trade_type",
											String.valueOf(3));

							ConfigManager2.getInstance().getSessionManager()
									.setCurrentSession(sessions.get(marginSessionIndex));

							sendTradeEvent(stock, false, isBuy, params);
						} else {
							// No special or margin account among the other sessions: a non-simple
							// trade is sent with no params, and the stored type is left unchanged.
							sendTradeEvent(stock, false, isBuy, null);
						}

					}

				}

			}

		}

		private void bindListeners(View convertView, final int position) {
            // The holder tag is set in createItemView, so it is present for both new and recycled
            // rows.
            ViewHolder minorHolder = (ViewHolder) convertView.getTag();
            minorHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("tradeType", 1);
                    
                    // The stock is looked up when the button is clicked, using the position
                    // captured at bind time.
                    Stock stock = stocks.get(position);
                    
                    jumpToTrade(stock, true);
                }
            });
            minorHolder.sellButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("tradeType", 1);
                    
                    Stock stock = stocks.get(position);
                    
                    jumpToTrade(stock, false);
                }
            });

            minorHolder.firstTopIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isItemEnabled(position);
                    // Gives the tapped row a seq one below the current first row's seq, then
                    // returns to seq order. For example, if the first row has seq 5, the tapped
                    // row gets 4 and moves to the top.
                    int firstSeq = stocks.get(0).getSeq() - 1;
                    stocks.get(position).setSeq(firstSeq);

                    changeSort(0, true);
                    closeOpenSwipe();
                }
            });

            minorHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds a confirmation dialog. The stock removal runs only from the dialog's
                    // OK button.
                    final AlertDialog dialog = new AlertDialog.Builder(context).create();
                    final CodeInfo stock = stocks.get(position);
                    String message = context.getString(R.string.hs_mstock_is_delete_this_stock);
                    View dv = StockViewHelper.createDialogView(context, dialog, R.layout.common_alert_dialog_default, message, null, false);

                    View ok = dv.findViewById(R.id.btn_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the stock through MyStockManager first and then drops the
                            // local row. Nothing else updates `stocks`, so both calls are needed
                            // to keep the two lists in step.
                            MyStockManager.removeMyStock(stock);
                            stocks.remove(position);
                            // When the last row is removed and a sort is active, applySort returns
                            // to seq order and resets the header. If the list is already unsorted,
                            // applySort does nothing.
                            if (stocks.size() == 0) {
                                applySort();
                            }

                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The refresh goes through the Activity's UI thread. The cast
                                    // requires the context passed to the constructor to be an
                                    // Activity.
                                    adapter.notifyDataSetChanged();
                                }
                            });

                            dialog.dismiss();
                        }
                    });
                    closeOpenSwipe();

                }
            });

            minorHolder.changeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cycles the third column 0→1→2→0. changeSort(2, false) re-sorts only when
                    // sortColumn is 2, because only that column's key depends on changeMode;
                    // otherwise it just redraws the rows.
                    if (changeMode == 2) {
                        changeMode = 0;
                    } else {
                        changeMode++;
                    }
                    changeSort(2, false);
                }
            });
            // Tapping the row's right-hand area closes whatever swipe panel is open.
            minorHolder.rightRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeOpenSwipe();
				}
			});
            minorHolder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against an empty list and against a position that is past the end
                    // because rows were removed after this row was bound.
                    if (stocks == null || stocks.size() <= 0) {
                        return;
                    }

                    if(position >= stocks.size()){
                        return;
                    }
                    Stock stock = stocks.get(position);

                    // Rows that lack a stock, a name or a code do not open the detail page.
                    if(stock == null || CommonUtils.isEmpty(stock.getStockName()) || CommonUtils.isEmpty(stock.getCode())){
                        return;
                    }

                    // The whole list, in its current order, is stored in ConfigManager2 before the
                    // detail page opens.
                    ConfigManager2.getInstance().setStockList(stocks);

                    Intent intent = new Intent();
                    intent.putExtra("stock_key", stock);
                    ActivityNavigator.startPageWithIntent(context, "", intent);

                }
            });
            // This cast only works because each row layout's root is a HorizontalSwipeView.
            HorizontalSwipeView swipeView = (HorizontalSwipeView) convertView;
            // An opening row becomes the tracked open view. A closing row clears the record only
            // if it is the tracked one, so another row's close event leaves the record alone.
            swipeView.setOnSwipeListener(new HorizontalSwipeView.OnSwipeListener() {
                @Override
                public void onSwipeChanged(HorizontalSwipeView swipeView, boolean isOpen) {
                    if (isOpen) {
                        openSwipeView = swipeView;
                    } else if (openSwipeView == swipeView) {
                        openSwipeView = null;
                    }
                }
            });
            // Pressing any row first closes an open panel. The listener returns true only when a
            // panel was actually closed.
            swipeView.setOnDownListener(new HorizontalSwipeView.OnDownListener() {
                @Override
                public Boolean onDownListener(HorizontalSwipeView view) {
                    return closeSwipeIfOpen();
                }
            });

        }
    }

    /**
     * Public entry for owners, such as on a page change, to close any open row panel.
     */
    public void resetSwipe() {
        closeOpenSwipe();
    }

    private void closeOpenSwipe() {
        if (openSwipeView != null && openSwipeView.isOpened()) {
            openSwipeView.close();
            openSwipeView = null;
        }
    }

    /**
     * Fills both the main row and the swipe panel from one Stock, then applies the change colours
     * and the market labels. A null name shows as empty text.
     */
    protected void bindStockView(ViewHolder holder, Stock stock) {

        String stockName = stock.getStockName() == null ? "" : stock.getStockName().trim();
        String code = stock.getCode();
        // Masking keeps only the last character of each value; for example, a name "ABC" and code
        // "123456" show as "****C" and "****6".
        if (hideCode) {
            // 取最后一位代码显示即可
            String noStockName = stockName.substring(stockName.length() - 1);
            String noCode = code.substring(code.length() - 1);

            stockName = "****" + noStockName;
            code = "****" + noCode;
        }

        holder.name.setText(stockName);
        holder.swipeName.setText(stockName);
        holder.code.setText(code);
        String moneyString = stock.getNewPriceStr();

        holder.newPrice.setText(moneyString);
        holder.swipeNewPrice.setText(moneyString);

        // In every changeMode, a stop flag of 1 or 2 blanks the change cell. In mode 0, a positive
        // upDown adds a "+" before the percent text, and zero or negative values show the text as
        // it is.
        if (changeMode == 0) {
            if (stock.getStopFlag() == 1 || stock.getStopFlag() == 2) {
                holder.change.setText("");
                holder.swipeChange.setText("");
            } else {
                moneyString = stock.getAnyPersent();
                if (stock.getUpDown() > 0) {
                    moneyString = "+" + moneyString;
                    holder.change.setText(moneyString);
                    holder.swipeChange.setText(moneyString);
                } else {
                    holder.change.setText(moneyString);
                    holder.swipeChange.setText(moneyString);
                }
            }
        } else if (changeMode == 1) { //涨跌额
            if (stock.getStopFlag() == 1 || stock.getStopFlag() == 2) {
                holder.change.setText("");
                holder.swipeChange.setText("");
            } else {
                moneyString = stock.getUpDownStr();
                if (stock.getUpDown() > 0) {
                    moneyString = "+" + moneyString;
                    holder.change.setText(moneyString);
                    holder.swipeChange.setText(moneyString);
                } else {
                    holder.change.setText(moneyString);
                    holder.swipeChange.setText(moneyString);
                }
            }
        } else { // 市值
            if (stock.getStopFlag() == 1 || stock.getStopFlag() == 2) {
                holder.change.setText("");
                holder.swipeChange.setText("");
            } else {
                moneyString = stock.getShizhiStr();
                holder.change.setText(moneyString);
                holder.swipeChange.setText(moneyString);
            }
        }

        // Code types that cannot be traded hide both quick-trade buttons; all others show them,
        // which also resets recycled rows.
        if (CommonUtils.isUntradableCodeType(stock.getCodeType())) {
            holder.buyButton.setVisibility(View.GONE);
            holder.sellButton.setVisibility(View.GONE);
        } else {
            holder.buyButton.setVisibility(View.VISIBLE);
            holder.sellButton.setVisibility(View.VISIBLE);
        }
        // updateMarkers runs next and first sets slot 2 back to INVISIBLE, so this visibility
        // lasts only until a label is placed there.
        if(!QuoteManager.getTool().isHK(stock)){
            holder.stockMarket2.setVisibility(View.VISIBLE);
            holder.swipeMarket2.setVisibility(View.VISIBLE);
        }
        updateChangeStyle(holder, stock);
        updateMarkers(holder, stock);
    }

    /**
     * Label slot 1 is stockMarket, slot 2 is stockMarket2 and slot 3 is stockMarket3, each
     * mirrored in the swipe panel. The checks run in order and later ones write over earlier text
     * in the same slot. hasVisible records whether a margin, lending, pledge or non-pledge label
     * has been placed, and that decides where the later type labels go.
     */
    private void updateMarkers(ViewHolder holder, Stock stock) {
        long specialMarker = stock.getSpecialMarker();
        // Every slot is reset on each bind because rows are recycled. Slot 1 starts visible and
        // the others start invisible.
        holder.stockMarket.setVisibility(View.VISIBLE);
        holder.swipeMarket.setVisibility(View.INVISIBLE);
        holder.stockMarket2.setVisibility(View.INVISIBLE);
        holder.swipeMarket2.setVisibility(View.INVISIBLE);
        holder.stockMarket3.setVisibility(View.INVISIBLE);
        holder.swipeMarket3.setVisibility(View.INVISIBLE);
        // Slot 3 appears only for a B or C marker. The flag passed to setExtraMarker is true for a
        // C marker and false for a B-only marker.
        if (!StockMarkerLabels.isMarkerTypeB(specialMarker)
                && !StockMarkerLabels.isMarkerTypeC(specialMarker)) {
            holder.stockMarket3.setVisibility(View.INVISIBLE);
            holder.swipeMarket3.setVisibility(View.INVISIBLE);
        } else {
            boolean isTypeB = StockMarkerLabels.isMarkerTypeC(specialMarker);
            StockViewHelper.setExtraMarker(isTypeB, holder.stockMarket3);
            StockViewHelper.setExtraMarker(isTypeB, holder.swipeMarket3);
            holder.stockMarket3.setVisibility(View.VISIBLE);
            holder.swipeMarket3.setVisibility(View.VISIBLE);

        }
        boolean hasVisible = false;
        if(StockMarkerLabels.isMarkerFlagD(specialMarker)){  // 融资融券标的
        	StockViewHelper.setMarginLabel(stock,holder.stockMarket);
        	StockViewHelper.setMarginLabel(stock,holder.swipeMarket);
        	holder.stockMarket.setVisibility(View.VISIBLE);
            holder.swipeMarket.setVisibility(View.VISIBLE);
            hasVisible =true;
        }
        
        // A lending label takes slot 1 unless a margin label already holds it, in which case it
        // moves to slot 2.
        if(stock.isMarginStock()){  //  可转融券
        	if(!hasVisible) {
        		StockViewHelper.setLendingLabel(stock,holder.stockMarket);
        		StockViewHelper.setLendingLabel(stock,holder.swipeMarket);
        		holder.stockMarket.setVisibility(View.VISIBLE);
        		holder.swipeMarket.setVisibility(View.VISIBLE);
                hasVisible = true;
        	}else{
        		StockViewHelper.setLendingLabel(stock,holder.stockMarket2);
        		StockViewHelper.setLendingLabel(stock,holder.swipeMarket2);
        		holder.stockMarket2.setVisibility(View.VISIBLE);
        		holder.swipeMarket2.setVisibility(View.VISIBLE);
        	}
        }
        
        // A pledge label always uses slot 2 and writes over a lending label placed there.
        if(StockViewHelper.isPledgeMarker(specialMarker)){   //可质押
        	StockViewHelper.setPledgeLabel(stock,holder.stockMarket2);
        	StockViewHelper.setPledgeLabel(stock,holder.swipeMarket2);
        	holder.stockMarket2.setVisibility(View.VISIBLE);
            holder.swipeMarket2.setVisibility(View.VISIBLE);
            hasVisible =true;
        }
        
        // A K-type label writes over slot 1 but does not change hasVisible.
        if(StockMarkerLabels.isMarkerTypeK(specialMarker)){
        	StockViewHelper.setSpecialTagLabel(stock,holder.stockMarket);
        	StockViewHelper.setSpecialTagLabel(stock,holder.swipeMarket);
        	holder.stockMarket.setVisibility(View.VISIBLE);
            holder.swipeMarket.setVisibility(View.VISIBLE);
        }
        //非质押
        if(StockViewHelper.isNonPledgeMarker(specialMarker)){
	       	// A non-pledge label also writes over slot 1 and sets hasVisible.
	       	StockViewHelper.setNonPledgeLabel(stock,holder.stockMarket);
	       	StockViewHelper.setNonPledgeLabel(stock,holder.swipeMarket);
	       	holder.stockMarket.setVisibility(View.VISIBLE);
	           holder.swipeMarket.setVisibility(View.VISIBLE);
	           hasVisible =true;
        }
        // 科创板
        if (CommonUtils.isCode4358Info(stock)) {
            // Star-market stocks get their label in slot 2, written over whatever is there.
            StockViewHelper.setStarMarketLabel(stock, holder.stockMarket2);
            StockViewHelper.setStarMarketLabel(stock, holder.swipeMarket2);
            holder.stockMarket2.setVisibility(View.VISIBLE);
            holder.swipeMarket2.setVisibility(View.VISIBLE);
        }

        // This whole block runs only without the D flag. Connect-market stocks get labels on the
        // HK background colour; other stocks get a type label in the first free slot.
        if (!StockMarkerLabels.isMarkerFlagD(specialMarker)) { // 取消掉融资融券标签
            if (CommonUtils.isHkConnectStock(stock)) {
                // When the preference equals "1", slot 1 gets the HK background and one of three
                // texts chosen by code type. Otherwise the F and H flags decide slots 1 and 2
                // separately.
                String showHKAllCode = ConfigManager2.getInstance().getPreferences().getString("show_all_hkcode");
                if ("1".equals(showHKAllCode)) {
                    String containHkMarketContent;

                    if (CommonUtils.isType9728(stock.getCodeType())) { // 沪港通
                        containHkMarketContent = "";
                    } else if (CommonUtils.isType9984(stock.getCodeType())) { // 深港通
                        containHkMarketContent = "";
                    } else { // 个股通
                        containHkMarketContent = "";
                    }
                    holder.stockMarket.setBackgroundResource(R.color.common_stock_hk);
                    holder.swipeMarket.setBackgroundResource(R.color.common_stock_hk);
                    holder.stockMarket.setText(containHkMarketContent);
                    holder.swipeMarket.setText(containHkMarketContent);
                    holder.stockMarket.setVisibility(View.VISIBLE);
                    holder.swipeMarket.setVisibility(View.VISIBLE);
                } else {
                    // 沪股通
                    if (StockMarkerLabels.isMarkerFlagF(stock.getSpecialMarker())) {
                        holder.stockMarket.setBackgroundResource(R.color.common_stock_hk);
                        holder.swipeMarket.setBackgroundResource(R.color.common_stock_hk);
                        String hkLabel = "";
                        holder.stockMarket.setText(hkLabel);
                        holder.swipeMarket.setText(hkLabel);
                        holder.stockMarket.setVisibility(View.VISIBLE);
                        holder.swipeMarket.setVisibility(View.VISIBLE);
                    }
                    // 深股通
                    if (StockMarkerLabels.isMarkerTypeH(stock.getSpecialMarker())) {
                        holder.stockMarket2.setBackgroundResource(R.color.common_stock_hk);
                        holder.swipeMarket2.setBackgroundResource(R.color.common_stock_hk);

                        String hkLabel = "";
                        holder.stockMarket2.setText(hkLabel);
                        holder.swipeMarket2.setText(hkLabel);
                        holder.stockMarket2.setVisibility(View.VISIBLE);
                        holder.swipeMarket2.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // A type label goes into slot 1 when no earlier label set hasVisible. Otherwise
                // slot 2 takes the pledge label, if the pledge marker is set, or the type label.
                if (!hasVisible) {
                    StockMarkerLabels.applyStockTypeLabel(stock, holder.stockMarket);
                    StockMarkerLabels.applyStockTypeLabel(stock, holder.swipeMarket);
                    holder.stockMarket.setVisibility(View.VISIBLE);
                    holder.swipeMarket.setVisibility(View.VISIBLE);
                } else {
                    if (StockViewHelper.isPledgeMarker(specialMarker)) {
                        StockViewHelper.setPledgeLabel(stock, holder.stockMarket2);
                        StockViewHelper.setPledgeLabel(stock, holder.swipeMarket2);
                        holder.stockMarket2.setVisibility(View.VISIBLE);
                        holder.swipeMarket2.setVisibility(View.VISIBLE);
                    } else {
                        StockMarkerLabels.applyStockTypeLabel(stock, holder.stockMarket2);
                        StockMarkerLabels.applyStockTypeLabel(stock, holder.swipeMarket2);
                        holder.stockMarket2.setVisibility(View.VISIBLE);
                        holder.swipeMarket2.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // When slot 3 is showing but slot 2 stayed invisible, slot 2 becomes GONE so it takes no
        // space in the row.
        if (holder.stockMarket3.getVisibility() == View.VISIBLE) {
            if (holder.stockMarket2.getVisibility() == View.INVISIBLE) {
                holder.stockMarket2.setVisibility(View.GONE);
                holder.swipeMarket2.setVisibility(View.GONE);
            }
        }

    }
    
    /**
     * A zero newest price always gets the neutral background and grey swipe text and returns
     * early. Otherwise the sign of upDown picks the up, down or balance background, together with
     * the matching swipe text colour.
     */
    private void updateChangeStyle(ViewHolder holder, Stock stock) {
        float newPrice = stock.getNewPrice();
        int swipeBackground;
        int swipeTextColor = 0xFF9B9B9C;
        if (newPrice == 0) {
            holder.change.setBackgroundResource(R.drawable.btn_mystock_balance);
            holder.swipeChange.setTextColor(swipeTextColor);
            return;
        }

        if (stock.getUpDown() == 0) {
            swipeBackground = R.drawable.btn_mystock_balance;
        } else if (stock.getUpDown() > 0) {
            swipeBackground = R.drawable.btn_mystock_up;
            swipeTextColor = 0xFFF24957;
        } else {
            swipeBackground = R.drawable.btn_mystock_down;
            swipeTextColor = 0xFF07A75A;
        }
        holder.change.setBackgroundResource(swipeBackground);
        holder.swipeChange.setTextColor(swipeTextColor);
    }

    /**
     * Returns true only when a panel was actually closed. onViewClick and the row press listener
     * use this to treat that touch as only a close.
     */
    public boolean closeSwipeIfOpen() {
        if (openSwipeView != null && openSwipeView.isOpened()) {
            openSwipeView.close();
            openSwipeView = null;
            return true;
        }
        return false;
    }

    /**
     * Returns to seq order when a sort is active and returns true; returns false with no change
     * when the list is already unsorted. For a non-empty list it re-sorts on the executor, then
     * notifies the adapter and runs onDataChanged on the handler.
     */
    public boolean applySort() {
        // 未排序的情况
        if (sortOrder != 0) {
            sortColumn = 0;
            sortOrder = 0;
            // sortColumn was just set to 0, so for an empty list this path resets the name
            // header's colour and arrow.
            if (stocks.size() == 0) {
                if (sortColumn == 2) {
                	if(SkinManager.getInstance().isCurrentSkin("night")){
                    	priceSortText.setTextColor(context.getResources().getColor(R.color.common_999999));
                    }else{
                    	priceSortText.setTextColor(context.getResources().getColor(R.color.common_tab_line_no_select));
                    }
                    priceSortArrow.setImageResource(R.drawable.mystock_normal);
                } else {
                	if(SkinManager.getInstance().isCurrentSkin("night")){
                    	nameSortText.setTextColor(context.getResources().getColor(R.color.common_999999));
                    }else{
                    	nameSortText.setTextColor(context.getResources().getColor(R.color.common_tab_line_no_select));
                    }
                    nameSortArrow.setImageResource(R.drawable.mystock_normal);
                }
            } else {
                // Sorting runs off the UI thread, and only the adapter refresh is posted back
                // through getHandler().
                BackgroundExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        Collections.sort(stocks, sortComparator);
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                                onDataChanged();
                            }
                        });
                    }
                });
            }
            return true;
        }
        return false;
    }

    /**
     * A stock counts as invalid for sorting only when its newest price is zero and it does not
     * fall back to its previous close.
     */
    private boolean isInvalidStock(Stock stock) {
        return !CommonUtils.usesPrevClosePrice(stock) && CommonUtils.isZeroPrice(stock.getNewPrice());
    }

    /**
     * Tapping column 0 forces seq order. Tapping another column while in seq order, or switching
     * columns, starts at -1. Repeated taps on the same column go -1 → 1 → seq order. For example,
     * price, price, price gives -1, then 1, then column 0 with order 0.
     */
    private void changeSort(int column, boolean changeSortOrder) {
        if (changeSortOrder) {

            if (column == 0) {
                sortColumn = column;
                sortOrder = 0;
            } else if (sortColumn == 0) {
                sortColumn = column;
                sortOrder = -1;
            } else if (sortColumn == column) {
                if (sortOrder == -1) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortColumn = 0;
                    sortOrder = 0;
                } else {
                    sortOrder = -1;
                }
            } else {
                sortColumn = column;
                sortOrder = -1;
            }

        } else {

            // Without a direction change, a re-sort is needed only when sortColumn is 2. Any other
            // column only redraws, and the redraw goes through the Activity's UI thread.
            if (sortColumn != 2) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
                return;
            }
        }

        sortAndRefresh();
    }

    /**
     * 更新推送数据
     *
     * @param pushDatas
     */
    public void updatePushData(List<QuotePushDataModel> pushDatas) {
        // List.indexOf calls pushData.equals(element), so matching depends on QuotePushDataModel's
        // equals accepting a Stock. Pushes that match no row are skipped.
        for (QuotePushDataModel pushData : pushDatas) {
            int index = stocks.indexOf(pushData);
            if (index == -1) {
                continue;
            }
            Stock stock = stocks.get(index);
            stock.setNewPrice(pushData.getNewPrice());
            stock.setAnyPersent(null);	
            stock.setShizhi(pushData.getNewPrice());
        }
        // Only the rows are redrawn; the list is not re-sorted, so the order can lag behind pushed
        // prices until the next sort.
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新行情消息
     *
     * @param realtimes
     */
    protected void updateRealtime(List<Realtime> realtimes) {

        // 如果获取不到数据,默认没有数据,跳过
        if (realtimes == null || realtimes.size() == 0) {
            // A null or empty batch changes nothing.
            return;
        }
        for (int i = 0; i < realtimes.size(); i++) {
            Realtime realtime = realtimes.get(i);

            // The owning view sees every realtime record, including ones for stocks that are not
            // in the list.
            stockView.onRealtimeUpdate(realtime);

            int index = stocks.indexOf(realtime);
            if (index == -1) {
                continue;
            }
            // A record with an empty name removes its row. The loop index walks `realtimes`, so
            // removing from `stocks` skips no records. The adapter is not notified here, so
            // callers must refresh it.
            if (CommonUtils.isEmpty(realtime.getStockName())) {
                stocks.remove(index);
                continue;
            }
            Stock stock = stocks.get(index);
            stock.setStockName(realtime.getStockName());
            stock.setStockNameLong(realtime.getCodeNameLong());
            stock.setStopFlag(realtime.getStopFlag());
            stock.setSpecialMarker(realtime.getSpecialMarker());
            try {
                // Futures and settlement code types store the previous settlement price, and the
                // others the previous close. StockComparator uses the same bases when it computes
                // percent change.
                if (CommonUtils.isFutures(stocks.get(index).getCodeType()) || CommonUtils.isSettlementCodeType(stocks.get(index).getCodeType())) {
                    stock.setPrevSettlementPrice(realtime.getPrevSettlementPrice());
                } else {
                    stock.setPrevClosePrice(realtime.getPrevClosePrice());
                }
                float newPrice = realtime.getNewPrice();
                stock.setNewPrice(newPrice);
                // A zero newest price falls back to the previous close for stocks that use it.
                // isInvalidStock never marks those stocks invalid.
                if (CommonUtils.isZeroPrice(newPrice) && CommonUtils.usesPrevClosePrice(stock)) {
                    stock.setNewPrice(stock.getPrevClosePrice());
                }
                float shizhi = realtime.getCapitalizationTotal();
                stocks.get(index).setCapitalizationTotal(shizhi);
            } catch (Exception e) {
               // A failure in price handling is logged and the loop goes on with the next record.
               // Name, flag and marker updates made before the failure stay in place.
               LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        }
    }

    /**
     * Only stores the listener; nothing in this class calls it.
     */
    public void setEmptyViewListener(EmptyViewListener listener) {

        this.emptyListener = listener;

    }

    protected void onViewClick(View v) {
        // While a row panel is open, any tap on these views only closes the panel.
        if (closeSwipeIfOpen()) {
            return;
        }

        // The price tab sorts by newest price (column 1) and the name tab by the changeMode key
        // (column 2). Each click then greys its own tab and resets its arrow to the normal icon
        // until updateSortHeader redraws them.
        if (v == priceTab) {
        	priceTabSelected = true;
            changeSort(1, true);
            if(SkinManager.getInstance().isCurrentSkin("night")){
            	priceSortText.setTextColor(context.getResources().getColor(R.color.common_999999));
            }else{
            	priceSortText.setTextColor(context.getResources().getColor(R.color.common_tab_line_no_select));
            }
            priceSortArrow.setImageResource(R.drawable.mystock_normal);
        } else if (v == nameTab) {
            changeSort(2, true);
            if(SkinManager.getInstance().isCurrentSkin("night")){
            	nameSortText.setTextColor(context.getResources().getColor(R.color.common_999999));
            }else{
            	nameSortText.setTextColor(context.getResources().getColor(R.color.common_tab_line_no_select));
            }
            nameSortArrow.setImageResource(R.drawable.mystock_normal);
            priceTabSelected = false;
        } else if (v == refreshButton) {
        	stockView.switchPage();
        } else if (v == editButton) {
        	onItemButtonClick(v);
        } else if (v == moreButton) {
        	onItemButtonClick(v);
        } else if (v == productInfoView) {
        	// The product info view carries its DetailItem as its tag; a null tag leaves
        	// jumpIntent unchanged.
        	currentInfo = (DetailItem) v.getTag();
        	if(currentInfo != null){
					jumpIntent.putExtra("url", currentInfo.getDesc()); 
        	}
        	
        }
    }

    /**
     * Called for the edit and more buttons; empty here so subclasses can handle them.
     */
    protected void onItemButtonClick(View v) {
        // 子类覆盖
    }

    /**
     * Like the sort in applySort but without onDataChanged, and it leaves sortColumn and sortOrder
     * as they are.
     */
    protected void sortAndRefresh() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Collections.sort(stocks, sortComparator);
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        });
    }

    /**
     * Caches one row's views. Each main field has a twin in the swipe panel, and bindStockView
     * always writes both.
     */
    class ViewHolder {
        View content;
        TextView name, code;
        TextView newPrice, change;
        FrameLayout changeContainer;
        TextView stockMarket, stockMarket2, stockMarket3;
        View rightRoot;

        TextView swipeName, swipeNewPrice, swipeChange;
        TextView swipeMarket, swipeMarket2, swipeMarket3;
        TextView buyButton, sellButton;
        ImageView firstTopIcon, deleteIcon;

        @Override
        public String toString() {
            return name.getText() + " = " + code.getText() + '\n';
        }
    }

    /**
     * Compares seq ascending when sortOrder is 0, whatever the column. Otherwise invalid stocks go
     * last and the rest compare by the key for sortColumn and changeMode, multiplied by sortOrder.
     * Null elements compare as equal.
     */
    class StockComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            if (o1 == null || o2 == null) {
                return 0;
            }

            Stock s1 = (Stock) o1;
            Stock s2 = (Stock) o2;
            if (sortOrder == 0) {
                return new Integer(s1.getSeq()).compareTo(new Integer(s2.getSeq()));
            }
            float d1;
            float d2;
            if (CommonUtils.isFutures(s1.getCodeType()) || CommonUtils.isSettlementCodeType(s1.getCodeType())) {
                // Percent change from the base price; for example, newest 11 and previous close 10
                // give (11-10)*100/10 = 10.0. A zero base makes float division give Infinity or
                // NaN instead of throwing.
                d1 = (s1.getNewPrice() - s1.getPrevSettlementPrice()) * 100
                        / s1.getPrevSettlementPrice();
            } else {
                d1 = (s1.getNewPrice() - s1.getPrevClosePrice()) * 100
                        / s1.getPrevClosePrice();
            }
            if (CommonUtils.isFutures(s2.getCodeType()) || CommonUtils.isSettlementCodeType(s2.getCodeType())) {
                d2 = (s2.getNewPrice() - s2.getPrevSettlementPrice()) * 100
                        / s2.getPrevSettlementPrice();
            } else {
                d2 = (s2.getNewPrice() - s2.getPrevClosePrice()) * 100
                        / s2.getPrevClosePrice();
            }

            // 无效价格的排在后面
            if (isInvalidStock(s1) && isInvalidStock(s2)) {
                return 0;
            }
            if (isInvalidStock(s1)) {
                return 1;
            }
            if (isInvalidStock(s2)) {
                return -1;
            }
            
            // Column 1 always compares newest price. Any other column uses changeMode: percent
            // change, change amount or market value, and an unknown mode compares as equal.
            if (sortColumn == 1) {
                return sortOrder * Float.compare(s1.getNewPrice(), s2.getNewPrice());
            } else if(changeMode == 0){
            	return sortOrder * Float.compare(d1, d2);
            } else if(changeMode == 1){
                return sortOrder * Float.compare(s1.getUpDown(), s2.getUpDown());
            } else if(changeMode == 2){
            	return sortOrder * Float.compare(s1.getShizhi(), s2.getShizhi());
            } else {
            	return 0;
            }
        }

    }

    /**
     * Posts the trade request on the default EventBus with the stock, buy or sell, and params that
     * may be null. isSimple gives tradeType 3, otherwise 1.
     */
    private void sendTradeEvent(Stock stock, boolean isSimple, boolean isBuy, HashMap<String, String> otherParams) {
        EventMessage eventMessage = new EventMessage("trade_module", "quick_forward_trade");
        Intent intent = new Intent();
        intent.putExtra("stock", stock);
        intent.putExtra("tradeType", isSimple ? 3 : 1);
        intent.putExtra("is_buy", isBuy);
        intent.putExtra("params", otherParams);
        eventMessage.setData(intent);
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<CodeInfo> getCodeInfos() {
        return codeInfos;
    }


    /**
     * Walks the response from its start, since beforeFirst comes before the first moveNext, and
     * stores the collected codes on the current session. An empty result, a null response or no
     * current session leaves the session's list unchanged.
     */
    protected void loadCodes(ColumnIndexBusiness response) {
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (response != null && session != null) {
            ArrayList<String> codes = new ArrayList<String>();
            response.beforeFirst();
            while (response.moveNext()) {
                codes.add(response.getStockCode());
            }
            if(codes.size()>0){
                session.setDataList(codes);
            }
        }
    }

    /**
     * The base class treats every position as enabled; subclasses may override this.
     */
    public boolean isItemEnabled(int i) {
        return true;
    }
}
