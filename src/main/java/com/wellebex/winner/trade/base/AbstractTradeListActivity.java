/*
 * Base screen for trade query lists. Subclasses send queries, and replies arriving through
 * networkHandler are moved to the UI thread by handleMessage2. processResponse parses them into a
 * ColumnIndexBusiness, and bindResponse shows that as a three-label header plus a
 * DataSetTableAdapter list. Tapping a row opens a reused TradeDetailDialog for that row. The
 * scroll, touch and key listeners share scrollDown, loadingMore and currentOffset, and each ends
 * in the loadPage or loadPrevPage hooks, which do nothing here. onWellebexInitPage must run first,
 * because setListAdapter ignores adapters until listView has been found.
 */
package com.wellebex.winner.trade.base;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.adapter.DataSetTableAdapter;
import com.wellebex.winner.trade.adapter.GroupedAdapter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.TradeDetailDialog;
import com.wellebex.winner.trade.views.item.DataSetTableView;
import com.wellebex.winner.trade.views.item.SixInfoViewBsName;
import com.wellebex.winner.trade.views.item.SixTradeButtonView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTradeListActivity extends AbstractTradeActivity {

	/**
	 * 显示结果的listview
	 */
	protected ListView listView;
	protected ListAdapter listAdapter;

	/**
	 * 数据为空时的提示信息
	 */
	protected String emptyMessage = "";

	protected boolean showButtons = false;

	/**
	 * 是否使用按钮列表
	 */
	protected boolean useButtonView = false;
	protected String groupKey;

	protected int rowCount = 0;
	protected short pageSize = 5;
	/**
	 * Step used when moving back one page; for example, from currentOffset 40 the previous page
	 * starts at 40 - 20 = 20.
	 */
	protected short pageCount = 20;
	/**
	 * Row offset of the first loaded row; onPageScrolled overwrites it with pageStart after every
	 * paging decision.
	 */
	private int currentOffset = 0;
	/**
	 * Paging direction: true when the finger moved up on the list or the D-pad down key was
	 * pressed.
	 */
	private boolean scrollDown = true;
	private int unusedOffset = 0;
	protected int selectedIndex = -1;
	protected ColumnIndexBusiness lastResponse;
	protected TradeDetailDialog detailDialog;
	/**
	 * While true, reaching the last row in onPageScrolled loads the next page; while false it only
	 * shows the edge toast.
	 */
	private boolean pageEdgeReached = true;
	private boolean isInitialized = false;
	protected List<Stock> stockList = new ArrayList<>();
	protected TextView[] tableHeaderLabels;
	private LinearLayout[] tableHeaderLayouts;
	protected int functionId;

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		View Empty = this.mLayout.findViewById(android.R.id.empty);

		listView = (ListView) this.mLayout.findViewById(android.R.id.list);

		// Ensure that the ListView must have a ListView or a HListView whose id
		// attribute is 'android.R.id.list' or 'R.id.HList'
		if (listView == null) {
			// Fails fast, because every listener and adapter call below relies on the list view;
			// only android.R.id.list is looked up here.
			throw new RuntimeException(
					"Your content must have a ListView or a HListView whose id attribute is "
							+ "'android.R.id.list' or 'R.id.HList'");
		}

		listView.setOnCreateContextMenuListener(this);
		listView.setTextFilterEnabled(false);
		listView.requestFocus();
		listView.requestFocusFromTouch();
		listView.setScrollingCacheEnabled(true);
		listView.setScrollContainer(true);

		// Header slots are looked up on the activity rather than on mLayout; fillHeader and
		// hideColumns index these arrays 0 to 2, and hideColumns checks each layout slot for null.
		tableHeaderLabels = new TextView[3];
		tableHeaderLabels[0] = (TextView) findViewById(R.id.tablethlabel1);
		tableHeaderLabels[1] = (TextView) findViewById(R.id.tablethlabel2);
		tableHeaderLabels[2] = (TextView) findViewById(R.id.tablethlabel3);
		tableHeaderLayouts = new LinearLayout[3];
		tableHeaderLayouts[0] = (LinearLayout) findViewById(R.id.tablethlayout1);
		tableHeaderLayouts[1] = (LinearLayout) findViewById(R.id.tablethlayout2);
		tableHeaderLayouts[2] = (LinearLayout) findViewById(R.id.tablethlayout3);

		if (Empty != null && listView != null) {
			listView.setEmptyView(Empty);
		}
		if (listView != null) {
			listView.setOnItemClickListener(this.itemClickListener);
		}

		// Scroll paging is attached only while the subclass keeps isPagingEnabled true; the touch
		// and key listeners are only built when their getters are called.
		if (isPagingEnabled() && listView != null) {
			listView.setOnScrollListener(getScrollListener());
		}
		// On a repeated initialisation, the adapter kept from the earlier run is put onto the
		// newly found ListView so the old rows stay visible.
		if (this.isInitialized && listView != null) {
			setListAdapter(listAdapter);
		}
		// Posted so that focusableViewAvailable runs after the current message, once the view
		// setup above has finished.
		networkHandler.post(focusRunnable);
		this.isInitialized = true;
	}

	/**
	 * The parent applies the font scale first; the subclass's requestData then sends a fresh
	 * query, so each return to the screen refreshes the list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		requestData();
	}

	private Runnable focusRunnable = new Runnable() {

		@Override
		public void run() {
			if (listView != null) {
				listView.focusableViewAvailable(listView);
			}

		}
	};

	/**
	 * Returns s1 unchanged when s2 is null or blank, s2 when only s1 is null, and otherwise s1
	 * followed by s2; a null result makes fillHeader hide that label.
	 */
	protected String joinText(String s1, String s2) {
		if (s1 == null) {
			s1 = null;
		}
		if (s2 == null || s2.trim().isEmpty()) {
			return s1;
		}
		if (s1 != null) {
			s1 += "";
			s1 += s2;
		} else {
			s1 = s2;
		}
		return s1;
	}

	/**
	 * Reads up to six values from the response's second row at the column indexes from
	 * getFilledRow2Columns and joins them in pairs, 0+1, 2+3 and 4+5, into the three header
	 * labels.
	 */
	protected void fillHeader(ColumnIndexBusiness dataSet) {
		if (dataSet == null) {
			return;
		}
		String[] values = { "", "", "", "", "", "" };
		int[] xs = dataSet.getFilledRow2Columns();
		// A response without column indexes gets an error toast and leaves the header as it was.
		if (xs == null) {
			ToastUtil.showShortToast(getString(R.string.hs_trade_info_return_err));
			return;
		}
		// Stops at whichever array is shorter, so indexes beyond six are ignored and missing ones
		// leave their slots at the initial values.
		for (int i = 0; i < xs.length && i < values.length; i++) {
			values[i] = dataSet.getSecondRowValue(xs[i]);
		}

		String h1 = joinText(values[0], values[1]);
		String h2 = joinText(values[2], values[3]);
		String h3 = joinText(values[4], values[5]);
		if (h1 == null) {
			tableHeaderLabels[0].setVisibility(View.GONE);
		} else {
			tableHeaderLabels[0].setText(h1);
		}
		if (h2 == null) {
			tableHeaderLabels[1].setVisibility(View.GONE);
		} else {
			tableHeaderLabels[1].setText(h2);
		}
		if (h3 == null) {
			tableHeaderLabels[2].setVisibility(View.GONE);
		} else {
			tableHeaderLabels[2].setText(h3);

		}

		// Once a label's text reads empty, that label's parent and the parents of every later
		// label are hidden, so the header collapses from the first empty slot onward; the flag is
		// never cleared inside the loop.
		boolean oneLineFlag = false;

		for (TextView tv : tableHeaderLabels) {
			if (!oneLineFlag) {
				String tvStr = tv.getText().toString();
				// 去除末尾的分隔字符
				if (tvStr.length() != 0
						&& tvStr.length() - 1 == tvStr.indexOf("")) {
					tv.setText(tvStr.substring(0, tvStr.indexOf("")));
				}
				// text为空后,隐藏其后各标题的父视图
			}
			if ("".equals(tv.getText().toString())) {
				oneLineFlag = true;
			}
			if (oneLineFlag) {
				ViewParent parentView = tv.getParent();
				if (parentView != null && parentView instanceof View) {
					((View) parentView).setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * size 1 or 2 keeps only the first column, 3 or 4 keeps two, and above 4 keeps all three; for
	 * example, size 3 hides only the third layout.
	 */
	protected void hideColumns(int size) {
		if (size <= 2) {
			if (tableHeaderLayouts[1] != null) {
				tableHeaderLayouts[1].setVisibility(View.GONE);
			}
			if (tableHeaderLayouts[2] != null) {
				tableHeaderLayouts[2].setVisibility(View.GONE);
			}
		} else if (size <= 4) {
			if (tableHeaderLayouts[2] != null)
				tableHeaderLayouts[2].setVisibility(View.GONE);
		}
	}

	/**
	 * Progress is dismissed on a reply and on errorResult; error delegates to handleError, which
	 * also dismisses it.
	 */
	protected NetworkEventHandler networkHandler = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message message) {
			dismissProgressDialog();
			handleMessage2(message);
		}

		@Override
		public void error(INetworkEvent event) {
			AbstractTradeListActivity.this.handleError(event);
		}

		@Override
		public void errorResult() {
			dismissProgressDialog();
		}
	};

	/**
	 * The tip dialog is shown on the UI thread only when the event carries non-blank error text;
	 * otherwise the failure just closes the progress dialog.
	 */
	protected void handleError(final INetworkEvent event) {
		dismissProgressDialog();
		if (!CommonUtils.isBlank(event.getErrorInfo())) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogHelper.showTipDialog(AbstractTradeListActivity.this,
							event.getErrorInfo());

				}
			});
		}
	}

	/**
	 * message.obj is cast to INetworkEvent, and a reply with a null body is dropped. Replies for
	 * this screen's functionId or the fixed id 28903 are parsed as table data; every other id goes
	 * to onDataReceived.
	 */
	protected void handleMessage2(Message message) {
		final INetworkEvent event = (INetworkEvent) message.obj;
		final int functionId = event.getFunctionId();
		final byte[] body = event.getMessageBody();
		if (body != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (functionId == AbstractTradeListActivity.this.functionId) {
						processResponse(body, functionId);
					} else if (functionId == 28903) {
						processResponse(body, functionId);
					} else {
						onDataReceived(body, functionId);
					}
				}
			});
		}

	}
	
	/**
	 * Empty by default; receives, on the UI thread, the raw bodies of replies that processResponse
	 * does not handle.
	 */
	protected void onDataReceived(byte body[] , int function) {
	}

	/**
	 * The parsed reply stays in lastResponse for subclasses; a reply without a raw dataset is
	 * ignored.
	 */
	protected void processResponse(byte[] response, int functionId2) {
		lastResponse = new ColumnIndexBusiness(response);
		lastResponse.setFunctionId(functionId2);
		if (lastResponse == null || lastResponse.getDatasetRaw() == null) {
			return;
		}

		// A blank error number counts as success, so the data is bound even with zero rows, and
		// emptyMessage is then toasted if set.
		if (CommonUtils.isBlank(lastResponse.getErrorNo())
				|| "".equals(lastResponse.getErrorNo())) {
			bindResponse(lastResponse);
			if (lastResponse.getRowCount() == 0) {
				if (!CommonUtils.isBlank(emptyMessage)) {
					ToastUtil.showShortToast(emptyMessage);
				}
			}
		} else {
			// On failure the server's error text is preferred, with emptyMessage as the fallback
			// toast, and both are logged under the function id.
			if (!TextUtils.isEmpty(lastResponse.getErrorInfo())) {
				ToastUtil.showShortToast(lastResponse.getErrorInfo());
			} else {
				ToastUtil.showShortToast(emptyMessage);
			}
			LogUtils2.info(lastResponse.getFunctionId() + "", lastResponse.getErrorInfo() + ""
					+ emptyMessage );
		}
	}

	/**
	 * Each bind builds a new adapter instead of updating the old one. With useButtonView, rows get
	 * buttons wired to getListener and getButtonName; otherwise rows are info views without those
	 * hooks.
	 */
	protected void bindResponse(ColumnIndexBusiness dataSet) {
		fillHeader(dataSet);
		if (this.useButtonView) {
			DataSetTableAdapter adapter2 = new DataSetTableAdapter(
					this.getApplicationContext(), SixTradeButtonView.class);
			adapter2.setDataSetWithClick(dataSet, getListener(),
					getButtonName());
			setListAdapter(adapter2);
		} else {
			DataSetTableAdapter adapter = new DataSetTableAdapter(
					this.getApplicationContext(), SixInfoViewBsName.class);
			adapter.setDataSet2(dataSet);
			setListAdapter(adapter);
		}
	}

	/**
	 * Override hooks read by the button-row branch of bindResponse; here they return null.
	 */
	protected String getButtonName() {
		return null;
	}

	protected View.OnClickListener getListener() {
		return null;
	}

	protected CompoundButton.OnCheckedChangeListener getCheckLinstener() {
		return null;

	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			onItemClick2((ListView) parent, view, position, id);
		}
	};

	/**
	 * Only an enabled DataSetTableView row opens the detail dialog; any other view is ignored.
	 */
	protected void onItemClick2(ListView parent, View view, int position,
			long id) {
		if (view == null || !view.isEnabled()) {
			return;
		}
		if (!(view instanceof DataSetTableView)) {
			return;
		}
		DataSetTableView tableView = (DataSetTableView) view;
		// Created on the first tap and reused afterward.
		if (detailDialog == null) {
			detailDialog = new TradeDetailDialog(AbstractTradeListActivity.this);
		}

		// With a GroupedAdapter the list position is mapped to the row's index in the dataset; if
		// the mapping throws, the raw position is used.
		int dataSetPosition = position;
		try {
			if (parent.getAdapter() instanceof GroupedAdapter) {
				GroupedAdapter adapter = (GroupedAdapter) parent.getAdapter();
				dataSetPosition = adapter.getDataPosition(position);
			}
		} catch (Exception ex) {
		}

		// The dialog title follows getCustomeTitle, with a fixed string resource when that is
		// blank.
		if (CommonUtils.isBlank(getCustomeTitle())) {
			detailDialog.setTitle(R.string.trade_query_detail_title);
		} else {
			detailDialog.setTitleText(getCustomeTitle() + "");
		}
		// The dataset comes from the tapped row view, so each row opens the data it was bound
		// with.
		ColumnIndexBusiness dataSet = (ColumnIndexBusiness) tableView.getDataSet();
		detailDialog.loadDetail(dataSet, dataSetPosition);
		detailDialog.show();
	}

	/**
	 * A non-null enabled caption for this activity id is returned even when empty; only null falls
	 * back to the intent-extra and app-name chain of the parent.
	 */
	@Override
	public CharSequence getCustomeTitle() {
		String title = ConfigManager2.getInstance().getTradeSysConfig().getEnabledCaption(getActivityId());
		if(title!= null) {
			return title;
		}
		return super.getCustomeTitle();
	}

	public void activityToViewRequest() {
		requestData();
	}

	/**
	 * Synchronized on the activity; the adapter is stored only when listView exists, so an adapter
	 * set earlier is not kept.
	 */
	protected void setListAdapter(ListAdapter adapter) {
		synchronized (this) {
			if (listView != null) {
				listAdapter = adapter;
				listView.setAdapter(adapter);
			}
		}
	}

	public void setSelection(int position) {
		if (listView != null) {
			listView.setSelection(position);
		}
	}

	protected ListView getListView() {
		return listView;
	}

	public Adapter getListAdapter() {
		if (listView != null) {
			return listAdapter;
		}
		return null;
	}

	private int touchStartY = 0;

	private boolean loadingMore = false;

	/**
	 * Does nothing by default and returns false; subclasses send their query here. It is called
	 * from onResume and activityToViewRequest.
	 */
	protected boolean requestData() {
		return false;
	};

	private View.OnTouchListener touchListener;

	/**
	 * Built once and reused; onTouch returns false, so the ListView still handles every touch.
	 */
	protected View.OnTouchListener getTouchListener() {

		if (touchListener == null) {
			touchListener = new View.OnTouchListener() {
				// Top of the second-to-last visible child, recorded once on the first move while
				// not every row fits; later moves compare the last child against it.
				int lastChildTop = -1;
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Start Y of the gesture; a later Y smaller than this means the finger
						// moved up, so scrollDown becomes true.
						touchStartY = (int) event.getY();
						break;
					case MotionEvent.ACTION_UP:
						// Releasing the finger clears loadingMore so the next gesture can trigger
						// paging again.
						if (loadingMore) {
							unusedOffset = 0;
						}
						loadingMore = false;
						scrollDown = (event.getY() < touchStartY) ? true : false;
						break;
					case MotionEvent.ACTION_MOVE:
						ListView lv = AbstractTradeListActivity.this.getListView();
						int totalCount = lv.getCount();
						int lastVisiblePosition = lv.getLastVisiblePosition();
						int fvp = lv.getFirstVisiblePosition();
						int childCount = lv.getChildCount();
						scrollDown = (event.getY() < touchStartY) ? true : false;
						// Paging is considered only while the list has more rows than visible
						// children.
						if (childCount != totalCount) {
							if (lastChildTop == -1) {
								if (lv.getChildAt(lastVisiblePosition - fvp - 1) != null) {
									lastChildTop = lv.getChildAt(lastVisiblePosition - fvp - 1).getTop();
								}

							}
							// Dragging down while the first child sits more than 50 pixels below
							// the list top asks for the previous page.
							if (!scrollDown && lv.getChildAt(0) != null && lv.getChildAt(0).getTop() > 50
									&& !loadingMore) {
								loadingMore = true;
								onPageScrolled(fvp, lastVisiblePosition, childCount, totalCount);

							} else if (scrollDown && (totalCount - 1 == lastVisiblePosition)) {
								// At the last row while dragging up, the last child must have
								// risen above lastChildTop; loadingMore limits this to one trigger
								// per gesture.
								if (lv.getChildAt(lastVisiblePosition - fvp) != null && lv.getChildAt(lastVisiblePosition - fvp).getTop() < lastChildTop) {
									if (!loadingMore) {
										loadingMore = true;
										onPageScrolled(fvp, lastVisiblePosition, childCount, totalCount);
									}
								}
							}
						}
					default:
						break;
					}
					return false;
				}
			};
		}

		return touchListener;
	}

	private View.OnKeyListener keyListener;

	protected View.OnKeyListener getKeyListener() {
		if (keyListener == null) {
			keyListener = new View.OnKeyListener() {
				private int childCount = 0;
				private int count = 0, selected = 0;

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {

					// Key repeats and key-up events are ignored, so one press triggers at most one
					// page change.
					if (event.getRepeatCount() != 0) {
						return false;
					}
					if (event.getAction() == KeyEvent.ACTION_UP) {
						return false;
					}
					switch (keyCode) {
					// <Down Key>
					case KeyEvent.KEYCODE_DPAD_DOWN:
						childCount = AbstractTradeListActivity.this.getListView()
								.getChildCount();
						count = AbstractTradeListActivity.this.getListView().getCount();
						scrollDown = true;
						selected = AbstractTradeListActivity.this.getListView()
								.getSelectedItemPosition();
						// At the last item the next page starts after the rows shown; with
						// currentOffset 20 and 20 rows, pageStart becomes 40.
						if (selected == count - 1) {
							if (AbstractTradeListActivity.this.currentOffset + count == getTotalCount()) {// 这一页是最后一页
								showPageEdgeToast(scrollDown);
								return true;
							}
							AbstractTradeListActivity.this.pageStart = (short) (AbstractTradeListActivity.this.currentOffset + count);
							loadPage(AbstractTradeListActivity.this.pageStart, childCount);
						}
						break;

					// <Up Key>
					case KeyEvent.KEYCODE_DPAD_UP:
						childCount = AbstractTradeListActivity.this.getListView()
								.getChildCount();
						scrollDown = false;
						selected = AbstractTradeListActivity.this.getListView()
								.getSelectedItemPosition();
						if (selected == 0) {
							if (AbstractTradeListActivity.this.currentOffset == 0) {// 这一页已经是第一页了
								showPageEdgeToast(scrollDown);
								return false;
							}
							// At the first item the previous page starts one pageCount earlier;
							// from currentOffset 10 the result is negative, so it is clamped to 0
							// and nothing is loaded.
							AbstractTradeListActivity.this.pageStart = (short) (AbstractTradeListActivity.this.currentOffset - pageCount);
							if (AbstractTradeListActivity.this.pageStart < 0) {
								AbstractTradeListActivity.this.pageStart = 0;
								return false;
							}

							loadPrevPage(AbstractTradeListActivity.this.pageStart, childCount);
						}
						break;
					default:
						break;
					}
					return false;
				}
			};
		}
		return keyListener;
	}



	/**
	 * 滑动监听,滑动触发分页
	 */
	private AbsListView.OnScrollListener scrollListener;
	/**
	 * Triggers paging when a scroll ends with the edge child at the same screen Y as when the
	 * touch scroll began, meaning the list could not move further at that edge.
	 */
	protected AbsListView.OnScrollListener getScrollListener() {
		if (scrollListener == null) {
			scrollListener = new AbsListView.OnScrollListener() {

				private int lastScreenY;
				private int firstVisible = 0, childCount = 0, lastVisible = 0,
						totalCount = 0;

				@Override
				public void onScrollStateChanged(AbsListView view,
												 int scrollState) {
					if (view == null) {
						return;
					}
					switch (scrollState) {
						// 滚动停止
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							firstVisible = view.getFirstVisiblePosition();
							lastVisible = view.getLastVisiblePosition();
							childCount = view.getChildCount();
							this.totalCount = view.getCount();
							int[] nowScreen = new int[2];
							// The edge child follows the direction: the last child when scrolling
							// down, the first when scrolling up.
							if (AbstractTradeListActivity.this.scrollDown) {
								if (view.getChildAt(childCount - 1) != null)
									view.getChildAt(childCount - 1).getLocationOnScreen(
											nowScreen);
							} else {
								if (view.getChildAt(0) != null)
									view.getChildAt(0).getLocationOnScreen(nowScreen);
							}

							// An unchanged Y means the list did not move. firstVisible 0 while
							// going up asks for the previous page, and the last row while going
							// down asks for the next.
							if (nowScreen[1] == lastScreenY) {
								if (firstVisible == 0 && !scrollDown
										&& !loadingMore) {// 上移到了顶部,显示上一页
									loadingMore = true;
									onPageScrolled(firstVisible, lastVisible,
											childCount, this.totalCount);
								} else if (lastVisible == this.totalCount - 1
										&& scrollDown && !loadingMore) {
									loadingMore = true;
									onPageScrolled(firstVisible, lastVisible,
											childCount, this.totalCount);
								}
							}
							break;
						// 开始触摸滚动,记录当前位置
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							firstVisible = view.getFirstVisiblePosition();
							lastVisible = view.getLastVisiblePosition();
							childCount = view.getChildCount();
							this.totalCount = view.getCount();
							// Starts at Integer.MAX_VALUE, so if no child can be measured here,
							// the later comparison against a fresh zeroed array fails and no page
							// loads.
							int[] localLastScreen = { Integer.MAX_VALUE,
									Integer.MAX_VALUE };
							try {
								if (AbstractTradeListActivity.this.scrollDown
										&& (childCount >= 1)) {
									if (view.getChildAt(childCount - 1) != null)
										view.getChildAt(childCount - 1)
												.getLocationOnScreen(localLastScreen);
								} else {
									if (view.getChildAt(0) != null)
										view.getChildAt(0).getLocationOnScreen(localLastScreen);
								}
							} catch (Exception ex) {
								LogUtils2.error("HSEXCEPTION", ex.getMessage());
							}
							lastScreenY = localLastScreen[1];

							break;

						// 惯性滚动
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
							firstVisible = view.getFirstVisiblePosition();
							lastVisible = view.getLastVisiblePosition();
							childCount = view.getChildCount();
							this.totalCount = view.getCount();
							int[] nowScreenFling = new int[2];
							if (AbstractTradeListActivity.this.scrollDown) {
								if (view.getChildAt(childCount - 1) != null)
									view.getChildAt(childCount - 1).getLocationOnScreen(
											nowScreenFling);
							} else {
								if (view.getChildAt(0) != null)
									view.getChildAt(0).getLocationOnScreen(nowScreenFling);
							}

							// A fling applies the same edge test as the idle state.
							if (nowScreenFling[1] == lastScreenY) {
								if (firstVisible == 0 && !scrollDown
										&& !loadingMore) {// 上移到了顶部,显示上一页
									loadingMore = true;
									onPageScrolled(firstVisible, lastVisible,
											childCount, this.totalCount);
								} else if (lastVisible == this.totalCount - 1
										&& scrollDown && !loadingMore) {
									loadingMore = true;
									onPageScrolled(firstVisible, lastVisible,
											childCount, this.totalCount);
								}
							}
							break;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
									 int visibleItemCount, int totalItemCount) {
					int[] location = new int[2];
					View lastView = view.getChildAt(firstVisibleItem + visibleItemCount - 1);
					if (lastView != null) {
						lastView.getLocationInWindow(location);
					}
				}
			};
		}
		return scrollListener;
	}

	/**
	 * Start row for the next load, shared by onPageScrolled and the key listener.
	 */
	private short pageStart = 0;

	/**
	 * Works out pageStart for the direction in scrollDown and calls loadPage or loadPrevPage. It
	 * then copies pageStart into currentOffset, even when nothing was loaded.
	 */
	private void onPageScrolled(int firstVisible, int lastVisible,
			int childCount, int count) {
		if (scrollDown) {// 下翻页
			if (pageEdgeReached) {
				if (lastVisible == count - 1) {
					// Example: currentOffset 0 with 20 rows and the last row visible gives 0 + 20
					// - 1 = 19, so the new page begins at the last row already shown.
					pageStart = (short) (currentOffset + count - 1);
					loadPage(pageStart, childCount);
				}
			} else {
				if (lastVisible == count - 1) {// 到达页面底部
					showPageEdgeToast(!pageEdgeReached);
				}
			}

		} else {
			if (firstVisible == 0) {
				pageStart = (short) (currentOffset - pageCount);
				// From currentOffset 10 with pageCount 20 the start is -10, so it is clamped to 0
				// and loadPrevPage(0, 19) is called; at offset 0 only the first-page toast
				// appears.
				if (pageStart < 0) {
					pageStart = 0;
					if (currentOffset != 0) {
						loadPrevPage(pageStart, pageCount - 1);
					} else {
						showPageEdgeToast(scrollDown);
					}
				} else {
					loadPrevPage(pageStart, childCount);
				}
			}
		}
		currentOffset = pageStart;
	}

	private boolean pageLoadEnabled = true;

	/**
	 * After one edge toast, further edge toasts are suppressed for 3 seconds by a delayed reset
	 * posted on networkHandler. true selects the latest-page message and false the first-page
	 * message.
	 */
	private void showPageEdgeToast(boolean isNewest) {
		if (!(pageLoadEnabled)) {
			return;
		}
		pageLoadEnabled = false;
		networkHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pageLoadEnabled = true;
			}
		}, 3000L);
		if (isNewest) {
			ToastUtil.showShortToast(getString(R.string.hs_trade_latest_page));
		} else {
			ToastUtil.showShortToast(getString(R.string.hs_trade_firstest_page));
		}
	}

	private int getTotalCount() {
		return 0;
	}

	/**
	 * 由子类实现是否可以分页
	 * @return true : 可以分页
	 * 		   false : 不可分页
	 */
	protected boolean isPagingEnabled(){
		// onWellebexInitPage reads this once, when deciding whether to attach the scroll listener.
		return true;
	}

	/**
	 * 下翻页
	 * @param newStart
	 * @param visibleCount
	 */
	protected void loadPage(short newStart, int visibleCount) {
	}

	/**
	 * 上翻页
	 * @param newStart
	 * @param count
	 */
	protected void loadPrevPage(short newStart, int count) {

	}

}
