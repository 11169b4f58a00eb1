/*
 * Binds each search-result Stock to a list row that shows its display name, code, up to three
 * market labels, and either an add button or an "added" label. The controller passes two lists:
 * stocks drives what each row shows, and existingStocks supplies, at the same position, the Stock
 * used for a row tap and an add tap. A successful add shows a popup through MyStockManager. That
 * PopupWindow is kept in a field so dismissRunnable, which is passed along with the Handler, can
 * close it later.
 */
package com.wellebex.quote.widget.searchstock;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.MyStockManager;
import com.wellebex.common.utils.business.StockMarkerLabels;
import com.wellebex.hs_quote.R;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;

public class SearchStockAdapter extends BaseAdapter {

	private Context context;
	ArrayList<Stock> stocks;
	private ArrayList<Stock> existingStocks;
	private Handler handler;
	private LayoutInflater inflater;
	private StockSearchManager listener;
	private PopupWindow popupWindow;
	public String addedText = "已添加";

	/**
	 * Both lists are kept by reference. The controller passes a copy and the original, so rows
	 * read from one while taps act on the other's objects, matched by position.
	 */
	public SearchStockAdapter(Context mContext, ArrayList<Stock> stockList,
			ArrayList<Stock> listData, Handler handler,
			StockSearchManager listener) {
		this.context = mContext;
		this.stocks = stockList;
		this.existingStocks = listData;
		this.handler = handler;
		this.listener = listener;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return stocks.size();
	}

	@Override
	public Object getItem(int position) {
		return stocks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Stock stock = stocks.get(position);
		// The result is read once per bind and turned into text. The add listener therefore sees
		// the state at bind time, not at click time.
		final String existFlag = String.valueOf(MyStockManager.hasMyStock(stock));
		final Stock rowStock;
		
		
		
		boolean sameWithLast = false;
		if(position > 0){
			Stock lastStock = stocks.get(position - 1);
			sameWithLast = lastStock.getCode().equals(stock.getCode());
		}
		
		boolean sameWithNext = false;
		if (position < stocks.size() - 1) {
			Stock nextStock = stocks.get(position + 1);
			sameWithNext = nextStock.getCode().equals(stock.getCode());
		}
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.stock_search_list_item, null);
			// A keyed tag is used for the skin, so it does not clash with the unkeyed tag that
			// holds the ViewHolder and is read back by getTag() on reuse.
			convertView.setTag(R.id.skin_tag_id, "skin:zx_main1_bg:background");
			holder = new ViewHolder();
			holder.addButton = convertView.findViewById(R.id.add_mystock_btn);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.stock_name);

			holder.existView = (TextView) convertView
					.findViewById(R.id.exist_mystock);

			holder.codeView = (TextView) convertView
					.findViewById(R.id.stock_code);

			holder.market1View = (TextView) convertView
					.findViewById(R.id.stock_market1);

			holder.market2View = (TextView) convertView
					.findViewById(R.id.stock_market2);

			holder.market3View = (TextView) convertView
				.findViewById(R.id.stock_market3);

			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every branch sets both the button visibility and the existView text, because a recycled
		// row would otherwise keep the state of its previous stock.
		if (existFlag.startsWith("true")) {

			holder.addButton.setVisibility(View.GONE);
			holder.existView.setText(addedText);

		}else if(existFlag.startsWith("kuaijie")){
			holder.addButton.setVisibility(View.GONE);
			holder.existView.setText("");
		} else {
			holder.existView.setText("");
			holder.addButton.setVisibility(View.VISIBLE);
		}

		//------------------------添加标记------------------
		
		//股票名字
		holder.nameView.setText(CommonUtils.getStockDisplayName(stock));

		//股票代码
		holder.codeView.setText(stock.getCode());
		
		//标签名字
		if (stock.getSpecialMarker() != -1L) {
			// A marker of -1L hides the market labels.
			StockMarkerLabels.applyMarkerLabels(stock, context, holder.market1View,
					holder.market2View, holder.market3View);
		} else {
			// The labels are hidden explicitly so a recycled row never shows labels left over from
			// an earlier stock.
			holder.market1View.setVisibility(View.GONE);
			holder.market2View.setVisibility(View.GONE);
			holder.market3View.setVisibility(View.GONE);
		}

		// rowStock is null when listData is null or shorter than the shown list. The add button
		// then does nothing, and a row tap passes null to finishWithStock.
		if(existingStocks == null || position >= existingStocks.size()) {
			rowStock = null;
		} else{
			rowStock = existingStocks.get(position);
		}
		
		final ViewHolder holderRef = holder;
		// Listeners are replaced on every bind so that the captured existFlag and rowStock match
		// the row's current stock.
		holder.addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (existFlag.endsWith("false")) {// 没有被添加
					if (rowStock != null) {
						//添加
						if(MyStockManager.addMyStock(rowStock)){
							//显示提示
							popupWindow = MyStockManager.showToast((SearchStockActivity) context, handler, dismissRunnable, popupWindow);
						}
						holderRef.addButton.setVisibility(View.GONE);
						holderRef.existView.setText(addedText);
					}
				}
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 选中该股票
				listener.finishWithStock(rowStock);
			}
		});
		
		SkinManager.getInstance().refreshView(convertView);

		return convertView;
	}


	private Runnable dismissRunnable = new Runnable() {

		@Override
		public void run() {
			// Nothing is dismissed when no popup exists or the activity is finishing. The cast
			// requires an Activity context.
			if (popupWindow != null && context != null
					&& !((Activity) context).isFinishing()) {
					popupWindow.dismiss();
			}
		}
	};

	class ViewHolder {
		View addButton;
		TextView nameView;
		TextView existView;
		TextView codeView;
		TextView market1View;
		TextView market2View;
		TextView market3View;
	}

}
