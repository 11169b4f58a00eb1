/*
 * Shows one record from function 705, queried with money type 0, as a detail list. requestData
 * sends the request through the seat-based path with seat "04". processResponse builds a detail
 * adapter from the reply, or clears the list and shows emptyMessage when no rows come back.
 * onWellebexInitPage sets the inherited functionId and groupKey after the base setup.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DetailListBuilder;

public class CreditAllStocksActivity extends AbstractTradeListActivity
{
    @Override
    protected void onSetContentView(Context context, ViewGroup mainlayout)
    {
        View.inflate(context, R.layout.winner_detail_activity, getMainLayout());
     }

    @Override
    protected boolean requestData()
    {
        showProgressDialog();
        ColumnIndexBusiness indexReq = new ColumnIndexBusiness(112, 705);
        indexReq.insertString("money_type", "0");
        // Unlike AccountEarnestMoneyQueryActivity, this 705 request is sent through sendWithSeat
        // with seat "04".
        TradeRequests.sendWithSeat(indexReq, networkHandler, "04");
        return true;
    }

    @Override
    protected void processResponse(byte[] binary, int downSize)
    {
        ColumnIndexBusiness result = new ColumnIndexBusiness(binary);
        result.setFunctionId(downSize);
        // A reply without a dataset changes nothing on screen.
        if (result.getDatasetRaw() != null)
        {
            // Zero rows clear the adapter and show emptyMessage.
            if (result.getRowCount() <= 0)
            {
                setListAdapter((ListAdapter) null);
                ToastUtil.showShortToast(emptyMessage);
                return;
            }
            // The cursor is moved to index 1 before the detail adapter is built.
            result.setIndex(1);
            ListAdapter adapter = DetailListBuilder.buildDetailAdapter(getApplicationContext(), result);
            setListAdapter(adapter);
        }
    }

    @Override
    protected void onWellebexInitPage()
    {
        super.onWellebexInitPage();
        functionId = 705;
        groupKey = "1-21-9-3-7";
    }

	@Override
	public CharSequence getCustomeTitle()
	{
		return "融券负债汇总";
	}
}
