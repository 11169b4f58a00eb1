/*
 * Entrust main view that inflates the protocol layout and gives the protocol_content label its own
 * text box, passing every other label to the parent's lookup. initExtra fills the field, so the
 * field stays null until initExtra has run.
 */
package com.wellebex.trade.other.baojiahuigou.fzquanyouli;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

public class TradeProtocolView extends TradeEntrustMainView {

	/** 显示协议内容的文本框 */
	private TextView protocolTextView;

	public TradeProtocolView(Context context) {
		super(context);
	}

	public TradeProtocolView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.bjhg_agency_apply_protocol;
	}

	@Override
	protected void initExtra() {
		protocolTextView = (TextView) this
				.findViewById(R.id.bjhg_agency_apply_protocol_text);
	}

	@Override
	public TextView findTextView(Label label) {
		// Compares by identity, so this works only because Label values are enum-style singletons;
		// before initExtra this returns null.
		if (label == Label.protocol_content) {
			return protocolTextView;
		} else {
			return super.findTextView(label);
		}
	}
}
