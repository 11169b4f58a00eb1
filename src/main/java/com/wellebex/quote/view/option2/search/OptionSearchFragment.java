/*
 * Shows the option search page. It has a filter panel made of three pickers (bourse, underlying,
 * date) plus a call/put radio group, and a result list below it. Any filter change calls
 * requestSearch, which reads each picker's current item and asks the presenter for matching
 * options. Typing in the header hides the filter panel and searches by code instead, and clearing
 * the text shows the panel and reruns the filter search. The presenter sends picker lists and
 * results back through the View methods, which post their UI changes through handler. Before
 * initContent runs, setPresenter and bindSearchHeader must have been called, because initContent
 * uses both.
 */
package com.wellebex.quote.view.option2.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.business.MyStockManager;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.view.head.SearchHeaderView;
import com.wellebex.quote.view.option.OptionDate;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.widget.pickerview.OptionsPickerView;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class OptionSearchFragment extends AbstractBaseFragment
		implements View.OnClickListener, OptionSearchContract.View {
	private OptionSearchContract.Presenter presenter;

	/** 以下变量为标题视图 */
	private SearchHeaderView searchHeader;

	/** 以下变量为内容-筛选条件视图 */

	private FrameLayout searchLayout;
	private View conditionLayout;
	private TextView bourseText, objectText, dateText;
	private RadioGroup radioGroup;
	private OptionsPickerView<String> boursePicker;
	private OptionsPickerView<String> objectPicker;
	private OptionsPickerView<String> datePicker;
	private List<String> bourseList;        // 交易所列表
	private List<Stock> objectList;         // 标的证券列表
	/**
	 * Index 0 always holds a blank "no date" entry. The date picker displays this same list
	 * object, so picker indexes map to it directly.
	 */
	private List<String> dateList = new ArrayList<>();

	/** 以下变量为内容-搜索结果视图 */
	private RecyclerView resultRecycler;
	private SearchResultAdapter resultAdapter;
	private List<Stock> searchResults;

	private MySoftKeyBoard softKeyBoard;
	private PopupWindow popupWindow;
	/**
	 * Passed with handler to MyStockManager.showToast. When it runs, it closes the current popup
	 * if there is one.
	 */
	private Runnable dismissPopupTask = new Runnable() {
		@Override
		public void run() {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}
	};

	/**
	 * The Handler is bound to the looper of the thread that constructs the fragment. The View
	 * callbacks post through it so that picker and list changes run on that thread.
	 */
	Handler handler = new Handler();

	public static OptionSearchFragment newInstance() {
		return new OptionSearchFragment();
	}

	@Override
	protected void initContent() {
		// Clearing first means a repeated initContent does not pile up extra blank entries before
		// initDatePicker adds its own.
		dateList.clear();
		initBoursePicker();
		initObjectPicker();
		initDatePicker();
		initCheckListener();
		initResultList();
		softKeyBoard = new MySoftKeyBoard(getActivity(), 0);
		// searchHeader must already be bound here, or this call fails.
		softKeyBoard.addEditViewListener(searchHeader.getSearchEdit());
		softKeyBoard.init(searchLayout);

		presenter.init();
		// At this point every picker is on item 0, so the first search sends -1 or null for the
		// bourse, underlying and date filters.
		requestSearch();
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.option_search_fragment, container, false);
		searchLayout = (FrameLayout) root.findViewById(R.id.option_search_layout);      // 外层布局用于创建自定义键盘对象
		conditionLayout = root.findViewById(R.id.option_search_condition_layout);       // 筛选条件视图，用于设置显示、隐藏
		bourseText = (TextView) root.findViewById(R.id.bourse_text);
		objectText = (TextView) root.findViewById(R.id.object_text);
		dateText = (TextView) root.findViewById(R.id.date_text);
		radioGroup = (RadioGroup) root.findViewById(R.id.option_search_radio_group);
		resultRecycler = (RecyclerView) root.findViewById(R.id.option_search_result_recycler);

		root.findViewById(R.id.bourse_layout).setOnClickListener(this);
		root.findViewById(R.id.object_layout).setOnClickListener(this);
		root.findViewById(R.id.date_layout).setOnClickListener(this);

		return root;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The custom keyboard is closed before a picker opens, so the two never overlap.
		if (softKeyBoard != null && softKeyBoard.isShowing()) {
			softKeyBoard.dismiss();
		}
		if (id == R.id.bourse_layout) {
			// Checking isShowing prevents a second show call while the picker is already open.
			if (boursePicker != null && !boursePicker.isShowing()) {
				boursePicker.show(Gravity.BOTTOM);
			}
		} else if (id == R.id.object_layout) {
			if (objectPicker != null && !objectPicker.isShowing()) {
				objectPicker.show(Gravity.BOTTOM);
			}
		} else if (id == R.id.date_layout) {
			if (datePicker != null && !datePicker.isShowing()) {
				datePicker.show(Gravity.BOTTOM);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void setPresenter(OptionSearchContract.Presenter presenter) {
		this.presenter = presenter;
	}

	/** 以下方法为标题视图 */

	public void bindSearchHeader(SearchHeaderView searchHeader) {
		this.searchHeader = searchHeader;
		this.searchHeader.setOnSearchCodeChangeListener(new SearchHeaderView.OnSearchHeaderListener() {
			@Override
			public void onCodeChange(String text) {
				// Non-blank text switches to code search and hides the filters. Empty text
				// restores the filter view and its search.
				if (!CommonUtils.isBlank(text)) {
					conditionLayout.setVisibility(View.GONE);
					searchByCode(text);
				} else {
					conditionLayout.setVisibility(View.VISIBLE);
					requestSearch();
				}
			}

			@Override
			public void onCancelClick() {
				// Cancel closes the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});
	}

	/** 以下方法为内容-筛选条件视图 */

	private void initBoursePicker() {
		boursePicker = createPicker(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// Option 0 is the blank "any" entry. For example, options1 = 2 reads
				// bourseList.get(1), and if that entry is "AB_3" the label becomes "AB".
				if (options1 == 0) {
					bourseText.setText("");
				} else {
					String bourse = bourseList.get(options1 - 1).split("_")[0];
					bourseText.setText(bourse);
				}
				requestSearch();
			}
		});
		SkinManager.getInstance().refreshView(boursePicker.getDialogContainer());
		// This placeholder holds only the blank entry until setBoursePickerViewData supplies real
		// data.
		List<String> data = new ArrayList<>(3);
		data.add("");
		boursePicker.setPicker(data);
	}

	private void initObjectPicker() {
		objectPicker = createPicker(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				if (options1 == 0) {
					objectText.setText("");
				} else {
					// The offset of one matches the blank entry that setObjectPickerViewData
					// inserts at index 0.
					objectText.setText(objectList.get(options1 - 1).getStockName());
				}
				requestSearch();
			}
		});
		SkinManager.getInstance().refreshView(objectPicker.getDialogContainer());
		List<String> data = new ArrayList<>();
		data.add("");
		objectPicker.setPicker(data);
	}

	private void initDatePicker() {
		datePicker = createPicker(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// No offset is needed because dateList itself holds the blank entry at index 0.
				dateText.setText(dateList.get(options1));
				requestSearch();
			}
		});
		SkinManager.getInstance().refreshView(datePicker.getDialogContainer());
		dateList.add("");
		datePicker.setPicker(dateList);
	}

	/**
	 * 创建悬浮选择器
	 */
	private OptionsPickerView<String> createPicker(OptionsPickerView.OnOptionsSelectListener listener) {
		// All three pickers share this layout and line spacing, with centre and outer text colours
		// taken from the current skin.
		OptionsPickerView.OptionsPickerBuilder builder = new OptionsPickerView.OptionsPickerBuilder(getContext(), listener);
		builder.setLayoutRes(R.layout.quote_pickerview_options, null)
				.setGravity(Gravity.CENTER)
				.setLineSpacing(3.0F)
				.setTextColorCenter(SkinManager.getColor("C3_D3_TEXT_MAIN"))
				.setTextColorOut(SkinManager.getColor("C5_D5_TEXT_OTHER"));
		return builder.build();
	}

	private void initCheckListener() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any change of the call/put selection reruns the filter search.
				requestSearch();
			}
		});
	}

	/** 以下方法为搜索结果视图 */

	interface OnSearchResultItemClickListener {
		/**
		 * onItemClick opens the detail page for the clicked row. onAddMyStockClick adds that row
		 * to my stocks.
		 */
		void onItemClick(SearchResultViewHolder holder);

		void onAddMyStockClick(SearchResultViewHolder holder);
	}

	/**
	 * Holds the views of one keyboard_list_item row for reuse by the adapter.
	 */
	class SearchResultViewHolder extends RecyclerView.ViewHolder {
		View itemView;
		LinearLayout marketLayout;
		TextView stockNameText, stockCodeText;
		TextView existMyStockText;
		ImageButton addMyStockButton;

		public SearchResultViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			marketLayout = (LinearLayout) itemView.findViewById(R.id.market_ll);
			stockNameText = (TextView) itemView.findViewById(R.id.stock_name);
			stockCodeText = (TextView) itemView.findViewById(R.id.stock_code);
			existMyStockText = (TextView) itemView.findViewById(R.id.exist_mystock);
			addMyStockButton = (ImageButton) itemView.findViewById(R.id.add_mystock_btn);
		}
	}

	/**
	 * Reads the fragment's searchResults directly, so every change to that list has to be followed
	 * by a matching notify call, as showSearchResultList does.
	 */
	class SearchResultAdapter extends RecyclerView.Adapter {
		private OnSearchResultItemClickListener clickListener;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createItemViewHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItem((SearchResultViewHolder) holder, position);
		}

		@Override
		public int getItemCount() {
			// Until the first results arrive, searchResults is null and the list shows no rows.
			return (searchResults == null) ? 0 : searchResults.size();
		}

		public void setItemClickListener(final OnSearchResultItemClickListener listener) {
			this.clickListener = listener;
		}

		public SearchResultViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(getContext()).inflate(R.layout.keyboard_list_item, parent, false);
			// The skin tag is set before refreshView so that the skin manager applies its
			// background to the new row.
			itemView.setTag(R.id.skin_tag_id, "skin:skin_zx_main1_bg:background");
			SkinManager.getInstance().refreshView(itemView);
			return new SearchResultViewHolder(itemView);
		}

		public void bindItem(final SearchResultViewHolder holder, int position) {
			Stock stock = searchResults.get(position);
			holder.stockNameText.setText(stock.getStockName());
			holder.stockCodeText.setText(stock.getCode());

			// This is checked again on every bind, so recycled rows show or hide the add button
			// according to their current stock.
			if (presenter.isExistMyStock(stock)) {
				holder.existMyStockText.setText("");
				holder.addMyStockButton.setVisibility(View.GONE);
			} else {
				holder.existMyStockText.setText("");
				holder.addMyStockButton.setVisibility(View.VISIBLE);
			}
			//点击item 进入个股详情
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onItemClick(holder);
					}
				}
			});

			// 点击添加自选按钮的时候，通知PopupWindow弹窗
			holder.addMyStockButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onAddMyStockClick(holder);
					}
				}
			});
		}
	}

	private void initResultList() {
		resultRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
		resultAdapter = new SearchResultAdapter();
		resultAdapter.setItemClickListener(new OnSearchResultItemClickListener() {
			@Override
			public void onItemClick(SearchResultViewHolder holder) {
				// The position is read at click time because the bound position can be stale after
				// list updates. NO_POSITION during a pending layout is ignored.
				int position = holder.getAdapterPosition();
				if (position == RecyclerView.NO_POSITION) {
					return;
				}
				Stock stock = searchResults.get(position);
				forwardStockDetail(stock);
			}

			@Override
			public void onAddMyStockClick(SearchResultViewHolder holder) {
				int position = holder.getAdapterPosition();
				if (position == RecyclerView.NO_POSITION) {
					return;
				}
				Stock stock = searchResults.get(position);
				// The stock is added only if it is not already present and addMyStock succeeds.
				// The row is then updated in place instead of being rebound, and showToast may
				// return a replacement popup that is kept for later dismissal.
				if (!presenter.isExistMyStock(stock) && presenter.addMyStock(stock)) {
					popupWindow = MyStockManager.showToast(getActivity(), handler, dismissPopupTask, popupWindow);
					holder.existMyStockText.setText("");
					holder.addMyStockButton.setVisibility(View.GONE);
				}
			}
		});
		resultRecycler.setAdapter(resultAdapter);
	}

	private void requestSearch() {
		// Item 0 gives -1. Otherwise the text after "_" is parsed, so "AB_3" gives 3, and text
		// that does not parse gives -1.
		int stockCode = (boursePicker.getCurrentItem() == 0) ? -1 : ParseUtils.parseInt(bourseList.get(boursePicker.getCurrentItem() - 1).split("_")[1], -1);
		// Item i maps to objectList.get(i - 1), matching the blank entry at index 0 of the picker.
		String optionCode = (objectPicker.getCurrentItem() == 0) ? null : objectList.get(objectPicker.getCurrentItem() - 1).getCode();
		String marketType = (datePicker.getCurrentItem() == 0) ? null : dateList.get(datePicker.getCurrentItem()).replace("", "").replace("", "");
		// The call or put button picks the value. When neither is checked, the result is null.
		String callType = (radioGroup.getCheckedRadioButtonId() == R.id.option_search_radio_call) ? ""
				: (radioGroup.getCheckedRadioButtonId() == R.id.option_search_radio_put) ? "" : null;
		presenter.requestOptionSearch(stockCode, optionCode, marketType, callType, null);
	}

	private void searchByCode(String text) {
		// Code search clears every filter and sends the typed text as the last argument.
		presenter.requestOptionSearch(-1, null, null, null, text);
	}

	@Override
	public void setBoursePickerViewData(List<String> data) {
		// Both branches start a fresh list, so earlier entries are dropped before the new data is
		// copied in.
		if (bourseList == null) {
			bourseList = new ArrayList<>();
		} else {
			bourseList = new ArrayList<>(3);
		}
		bourseList.addAll(data);
		final List<String> bourse = new ArrayList<>();
		for (String s : data) {
			String[] value = s.split("_");
			// Only entries that split into exactly two parts get a picker label. The blank "any"
			// entry then goes in at index 0.
			if (value.length == 2) {
				bourse.add(value[0]);
			}
		}
		bourse.add(0, "");
		handler.post(new Runnable() {
			@Override
			public void run() {
				boursePicker.setPicker(bourse);
			}
		});
	}

	@Override
	public void setObjectPickerViewData(List<Stock> data) {
		// objectList is reused and refilled. The names list gets a blank at index 0, so picker
		// item i maps to objectList entry i - 1.
		if (objectList == null) {
			objectList = new ArrayList<>();
		} else {
			objectList.clear();
		}
		objectList.addAll(data);
		final List<String> object = new ArrayList<>(data.size() + 1);
		for (Stock s : objectList) {
			object.add(s.getStockName());
		}
		object.add(0, "");
		handler.post(new Runnable() {
			@Override
			public void run() {
				objectPicker.setPicker(object);
			}
		});
	}

	@Override
	public void setDatePickerViewData(List<OptionDate> data) {
		if (dateList == null) {
			dateList = new ArrayList<>();
		} else {
			dateList.clear();
		}
		for (OptionDate d : data) {
			// Dates are deduplicated by their picker text, and the blank entry goes in front.
			if (!dateList.contains(d.getPickerViewText())) {
				dateList.add(d.getPickerViewText());
			}
		}
		dateList.add(0, "");
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The posted task hands over dateList itself, so later edits to that list also
				// change what the picker holds.
				datePicker.setPicker(dateList);
			}
		});
	}

	@Override
	public void showSearchResultList(final List<Stock> data) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// All mutation happens inside the posted task, so searchResults changes only on
				// the handler's thread.
				if (searchResults == null) {
					searchResults = new ArrayList<>();
				} else {
					int count = searchResults.size();
					if (count > 0) {
						// The removal is announced before the insert so the adapter's counts stay
						// consistent. For example, with 5 old rows and 3 new ones, rows 0 to 5 are
						// removed and then rows 0 to 3 are inserted.
						searchResults.clear();
						resultAdapter.notifyItemRangeRemoved(0, count);
					}
				}
				// data must not be null. An empty list shows no_data_view and hides the recycler.
				if (data.size() > 0) {
					searchResults.addAll(data);
					resultAdapter.notifyItemRangeInserted(0, searchResults.size());
					resultRecycler.setVisibility(View.VISIBLE);
					searchLayout.findViewById(R.id.no_data_view).setVisibility(View.GONE);
				} else {
					searchLayout.findViewById(R.id.no_data_view).setVisibility(View.VISIBLE);
					resultRecycler.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void forwardStockDetail(Stock stock) {
		Intent intent = new Intent();
		// The detail page receives the Stock under "stock_key" and a flag set to true under
		// "add_search_his".
		intent.putExtra("stock_key", stock);
		intent.putExtra("add_search_his", true);
		ActivityNavigator.startPageWithIntent(getContext(), "", intent);
	}
}
