/*
 * Extends the normal entrust view with three extra text fields and fills the price from a
 * last-price query. Once code info has loaded it sends a LastPriceQuery through mHandler. The
 * reply, with function id 107, arrives in processOtherData, and its last price goes to setPrice.
 * The three fields are cleared along with the form and are read and written from outside through
 * getters and setters that tolerate nulls.
 */
package com.wellebex.trade.other.rongzidaxin.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.stock.query.LastPriceQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.base.EntrustActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.entrustview.HsTradeNormalEntrustView;

public class TradeRZDXEntrustView extends HsTradeNormalEntrustView {

    private TextView keyongText;
    private TextView ziyoukeyongText;
    private TextView zhuanxiangText;

    public TradeRZDXEntrustView(Context context) {
        super(context);
    }

    public TradeRZDXEntrustView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TradeRZDXEntrustView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void inflate(Context context) {
        // This layout is inflated into the view itself before initViews runs, so the lookups there
        // find keyong_tv and the other ids.
        inflate(context, R.layout.trade_rzdx_entrust_view, this);
        initViews(context);
    }

    private void initViews(Context context) {
        // The base fields are loaded from the same layout before the three extra text views are
        // looked up.
        super.loadViews();
        keyongText = (TextView) findViewById(R.id.keyong_tv);
        ziyoukeyongText = (TextView) findViewById(R.id.ziyoukeyong_tv);
        zhuanxiangText = (TextView) findViewById(R.id.zhuanxiang_tv);
    }

    public EditText getPriceEdit() {
        return mPriceET;
    }

    @Override
    public void doClearData(boolean systemSwitch) {
        super.doClearData(systemSwitch);
        keyongText.setText("");
        ziyoukeyongText.setText("");
        zhuanxiangText.setText("");
    }

    @Override
    protected void processOtherData(INetworkEvent event) {
        switch (event.getFunctionId()) {
            // Only the last-price reply is handled here; other function ids are ignored.
            case 107:
                LastPriceQuery tlm = new LastPriceQuery(event.getMessageBody());
                setPrice(tlm.getLastPrice());
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
	public void notifySubmitOk() {
        ((EntrustActivity)getContext()).submitOk();
	}

    @Override
    protected void onCodeInfoLoaded() {
        super.onCodeInfoLoaded();
        LastPriceQuery lpq = new LastPriceQuery();
        lpq.setStockCode(getCode());
        // The reply comes back through mHandler and reaches processOtherData as function 107.
        TradeRequests.sendDefault(lpq, mHandler);
    }

	public String getKeyong() {
		// Each getter returns "" when its view is not bound, and each setter ignores a null value,
		// leaving the current text as it is.
		return keyongText != null ? keyongText.getText().toString() : "";
	}

	public void setKeyong(String keyong) {
		if (keyongText != null && keyong != null) {
			keyongText.setText(keyong);
		}
	}

	public String getZiyoukeyong() {
		return ziyoukeyongText != null ? ziyoukeyongText.getText().toString()
				: "";
	}

	public void setZiyoukeyong(String ziyoukeyong) {
		if (ziyoukeyongText != null && ziyoukeyong != null) {
			ziyoukeyongText.setText(ziyoukeyong);
		}
	}

	public String getZhuanxiang() {
		return zhuanxiangText != null ? zhuanxiangText.getText().toString()
				: "";
	}

	public void setZhuanxiang(String zhuanxiang) {
		if (zhuanxiangText != null && zhuanxiang != null) {
			zhuanxiangText.setText(zhuanxiang);
		}
	}
}
