/*
 * Price-distribution table shown as a list. setDevidePriceData builds a fresh adapter on the
 * view's message queue. A tap on any row sends a message with what 799 to the handler set through
 * setMsgHandler. On each touch-down the view asks its parents not to intercept, so the list keeps
 * vertical gestures when it sits inside another scrolling container.
 */
package com.wellebex.quote.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellebex.common.model.Stock;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.adapter.DevidePriceAdapter;
import com.wellebex.quote.base.model.QuoteDevidePrice;

import java.util.List;

/**
 * 分价表
 */
public class QuoteDevidePriceLayout extends LinearLayout {
	private ListView listView;
	private Stock selectedStock;
	private Handler msgHandler;

	public void setMsgHandler(Handler msgHandler) {
		this.msgHandler = msgHandler;
	}

	public QuoteDevidePriceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public QuoteDevidePriceLayout(Context context) {
		super(context);
		init();
	}

	private void init() {
		this.setClickable(true);
		this.setFocusable(true);
		setFocusableInTouchMode(false);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.devide_price_layout_view, this);
		listView = ((ListView) findViewById(R.id.listview));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without a handler, row taps are ignored.
				if (msgHandler != null) {
					Message msg = new Message();
					msg.what = 799;
					msgHandler.sendMessage(msg);
				}
			}
		});
	}

	public void setDevidePriceData(final List<QuoteDevidePrice> devidePrices, final Stock stock) {
		// Posting runs the adapter swap on the UI thread, after any pending layout; every call
		// replaces the previous adapter with a new one.
		post(new Runnable() {
			@Override
			public void run() {
				DevidePriceAdapter adapter = new DevidePriceAdapter(getContext());
				adapter.updateData(devidePrices, stock);
				listView.setAdapter(adapter);
			}
		});

	}

	public void setStock(Stock stock) {
		this.selectedStock = stock;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN starts a gesture, so asking once here covers the whole gesture; the
		// event is then dispatched as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			this.requestDisallowInterceptTouchEvent(true);// 禁止父容器拦截事件
		}
		return super.dispatchTouchEvent(ev);
	}
}
