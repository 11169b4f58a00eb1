/*
 * Holdings-style list with a four-cell header. initView must be called before anything else: it
 * inflates the layout, blanks the headers and wires item clicks. setDataSet then builds the
 * headers from the packet's second row and gives the list a DataSetTableAdapter of
 * EightInfoViewIncome rows. An item click positions the row's packet at the clicked index and
 * reports the position to the OnItemClick listener. If the other listener is set, it also passes
 * the stock code, the account, the enable amount and the adapter row's seat to the
 * OnChiCangItemClickListener.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.adapter.DataSetTableAdapter;
import com.wellebex.winner.trade.views.item.EightInfoViewIncome;
import com.wellebex.winner.trade.views.item.SixInfoViewIncome;

public class TradeQueryListView extends LinearLayout{
	private TextView[] columnViews;
	private ListView listView;

	private OnItemClick itemClickListener;
	public TradeQueryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TradeQueryListView(Context context){
		super(context);
	}
	
	/**
	 * The constructors do not inflate, so columnViews and listView stay null until this runs;
	 * setListTitles and setDataSet check for that and quietly skip their work.
	 */
	public void initView(){
		inflate(getContext(), R.layout.trade_query_list_view, this);
		columnViews = new TextView[4];
		columnViews[0] = (TextView)findViewById(R.id.first_column_view);
		columnViews[1] = (TextView)findViewById(R.id.second_column_view);
		columnViews[2] = (TextView)findViewById(R.id.third_column_view);
		columnViews[3] = (TextView)findViewById(R.id.forth_column_view);
		columnViews[0].setText("");
		columnViews[1].setText("");
		columnViews[2].setText("");
		columnViews[3].setText("");

		listView = (ListView)findViewById(R.id.chicang_lie_biao);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SixInfoViewIncome chiCangItemView = (SixInfoViewIncome) view;
				ColumnIndexBusiness packet = (ColumnIndexBusiness) chiCangItemView.getTablePacket();
				// A null packet, or a position at or past its row count, ignores the click, so
				// neither listener fires.
				if (packet != null && packet.getRowCount() > position) {
					packet.setIndex(position);
					String sCode=packet.getString("stock_code");
					String stockAccount=packet.getString("stock_account");
					String canUse=packet.getString("enable_amount");
					// seat stays null unless the chiCang listener is set and the adapter returns a
					// non-null item for the position.
					String seat = null;
					if (itemClickListener != null) {
						itemClickListener.onItemClick(position);
					}
					if (chiCangItemClickListener != null) {
						BizDataPacket dataSet = (BizDataPacket) listView.getAdapter().getItem(position);
						if (dataSet != null) {
							seat = dataSet.getString("seat");
						}

						chiCangItemClickListener.onClick(sCode, stockAccount, canUse, seat);
					}
				}
			}
		});
	}

	/**
	 * A title half equal to this marker counts as absent, so combineTitle uses the other half
	 * alone.
	 */
	private final String blankMarker = "shortnameblank";
	private void setListTitles(ColumnIndexBusiness packet) {
		if (packet == null || columnViews == null) {
			return;
		}

		// 两表合并列 store mapping of columns
		// 没有返回时显示空
		String[] mapped2Columns = new String[] { "", "", "", "", "", "", "", "", "" };

		// Gives the indexes of the columns whose second-row values serve as header titles.
		int[] columns = packet.getFilledRow2Columns();
		// A null column list means the reply can't be used: a toast is shown and the headers keep
		// their previous text, which is blank after initView.
		if (columns == null) {
			showToast(getContext().getString(R.string.hs_trade_info_return_err));
			return;
		}

		// 把第2行的数据映射到前一次有效性检查得到的描述列表中
		for (int i = 0; i < columns.length; i++) {
			// Only the first nine values are kept, and the headers use the first eight in pairs
			// 0-1, 2-3, 4-5 and 6-7; slots past the returned columns stay empty strings.
			if (i < mapped2Columns.length)
				mapped2Columns[i] = packet.getSecondRowValue(columns[i]);
		}

		// 显示用户指定的列
		columnViews[0].setText(combineTitle(mapped2Columns[0], mapped2Columns[1]));
		columnViews[1].setText(combineTitle(mapped2Columns[2], mapped2Columns[3]));
		columnViews[2].setText(combineTitle(mapped2Columns[4], mapped2Columns[5]));
		columnViews[3].setText(combineTitle(mapped2Columns[6], mapped2Columns[7]));

		// 避免"/"折行到首部
		for (TextView tv : columnViews) {
			// Drops a trailing slash, e.g. combineTitle with a 2-character first part and "" gives
			// "xx/", which becomes "xx"; this only applies when the first slash is also the last
			// character.
			String text = tv.getText().toString();
			int endIndex = text.length() - 1;
			int slashIndex = text.indexOf("/");
			if (slashIndex >= 0 && endIndex == slashIndex) {
				tv.setText(text.substring(0, text.indexOf("/")));
			}
		}
	}

	/**
	 * 合并列标题
	 */
	private String combineTitle(String first, String second) {
		// A missing or marker first half returns the second half unchanged, and vice versa below.
		if (first == null || first.equals(blankMarker)) {
			return second;
		}

		if (second == null || second.equals(blankMarker)) {
			return first;
		}
		// Breaks after the slash when the combined length exceeds 5 and the first part is under 6
		// characters: 2+3 characters stays on one line, while 4+2 becomes "first/\nsecond". A
		// first part of 6 or more characters never breaks.
		if (first.length() + second.length() > 5 && first.length() < 6) {
			return first + "/" + "\n" + second;
		} else {
			return first + "/" + second;
		}
	}

	/** 给列表数据集 */
	public void setDataSet(ColumnIndexBusiness packet) {
		setListTitles(packet);
		if(listView ==null){
			return;
		}
		// Titles are set before this point even when listView is null, and each call replaces the
		// adapter with a new one.
		DataSetTableAdapter adapter = new DataSetTableAdapter(getContext(), EightInfoViewIncome.class);
		adapter.setDataSet2(packet);
		listView.setAdapter(adapter);

	}

	private void showToast(String string) {
			ToastUtil.showShortToast(string);
	}

	public interface OnItemClick {
		void onItemClick(int position);
	}

	private TradeQueryListView.OnChiCangItemClickListener chiCangItemClickListener;
	public interface OnChiCangItemClickListener{
		void onClick(String stockCode,String stockAccount,String canUseAmount,String seat);
	}

	public void setOnChiCangItemClickListener(OnChiCangItemClickListener listen){
		this.chiCangItemClickListener = listen;
	}

	public void setItemClick(OnItemClick listener) {
		this.itemClickListener = listener;
	}

}
