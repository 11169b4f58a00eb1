/*
 * The rollover (zhanqi) entry form. It binds protocol code, original date, new end date, rate and
 * compensation fields from its layout. findTextView maps the parent's Label values onto them so
 * that shared code can fill this layout. The end-date field is picked only through a date picker
 * dialog.
 */
package com.wellebex.trade.other.stockrepurchase.item;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

/**
 * 展期界面
 */
public class RepurchaseZhanqiView extends TradeEntrustMainView{
	
	private TextView protocolCodeView;
	private TextView startDateView;
	private TextView rateView;
	private TextView balanceView;
	private EditText endDateView;
	
	/**
	 * Kept for the date picker dialog, which needs a Context.
	 */
	private Context context;

	public RepurchaseZhanqiView(Context context) {
		super(context);
		this.context = context;
	}

	public RepurchaseZhanqiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.repurchase_zhanqi_entrust_view;
	}
	
	@Override
	protected void initExtra() {
		// The parent's setup runs first, then this layout's own views are bound.
		super.initExtra();
		protocolCodeView = (TextView) findViewById(R.id.xieyibianhao_tv);
		startDateView = (TextView) findViewById(R.id.yuanlai_date_tv);
		endDateView = (EditText) findViewById(R.id.end_date_et);
		rateView = (TextView) findViewById(R.id.rate_tv);
		balanceView = (TextView) findViewById(R.id.zhanqibuchang_tv);
		
		// TYPE_NULL and non-focusable stop typing and the keyboard; a click instead opens the
		// picker, which writes into this field.
		endDateView.setInputType(InputType.TYPE_NULL);
		endDateView.setFocusable(false);
		endDateView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogHelper.showDatePicker(context, endDateView);
			}
		});
	}
	
	@Override
	public TextView findTextView(Label label) {
		if (label == Label.code) {
			return protocolCodeView;
		} else if (label == Label.start_date) {
			return startDateView;
		} else if (label == Label.end_date) {
			return endDateView;
		} else if (label == Label.rate) {
			return rateView;
		} else if (label == Label.balance) {
			return balanceView;
		} else {
			return super.findTextView(label);
		}
	}
}
