/*
 * Lists entrusts, keeping only those whose stock code also appears in a last-price (107) query.
 * requestData sends the 401 entrust query. processResponse stores the 401 reply in entrustData,
 * switches functionId to 107 and sends the 107 query, so both replies pass through the same method
 * and are told apart by fnId. When the 107 reply arrives it is checked for an error, entrust rows
 * whose stock_code is missing from it are removed, and the rest are bound.
 */
package com.wellebex.trade.other.rongzidaxin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.request3.StockEntrustQueryRequest;
import com.wellebex.armo.sdk.common.busi.stock.query.LastPriceQuery;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.adapter.DataSetTableAdapter;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.item.SixInfoViewBsName;
import com.wellebex.winner.trade.views.item.SixTradeButtonView;

public class RZDXNewEntrustQueryActivity extends AbstractTradeListActivity {

    private String type = "1";
    private ColumnIndexBusiness entrustData = null;
    private ColumnIndexBusiness positionData = null;

    @Override
    protected void onSetContentView(Context context, ViewGroup root) {
        View.inflate(context, R.layout.trade_stocklist_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // The 401 entrust query is the first of the two requests in the chain.
        functionId = 401;
        type = getIntent().getStringExtra("type");
        groupKey = getIntent().getStringExtra("fromActivity");
    }

    @Override
    protected boolean requestData() {
        showProgressDialog();
        StockEntrustQueryRequest req = new StockEntrustQueryRequest();

        // The entrust query is sent without any extra parameters.
        TradeRequests.sendDecorated(req, networkHandler, true);
        return true;
    }

    @Override
    protected void processResponse(byte[] data, int fnId) {
        // The 401 reply is stored as it is and chained straight into the 107 query. Error numbers
        // are checked only on the 107 reply.
        if (fnId == 401) {
            entrustData = new ColumnIndexBusiness(data);
            entrustData.setFunctionId(fnId);

            // Switched to match the 107 request now being sent. It is set back to 401 only by the
            // assignment in onWellebexInitPage.
            functionId = 107;
            LastPriceQuery request = new LastPriceQuery();
            TradeRequests.sendDecorated(request, networkHandler, true);
        }
        if (fnId == 107) {
            positionData = new ColumnIndexBusiness(data);
            positionData.setFunctionId(fnId);
            // entrustData is still null if a 107 reply arrives before any 401 reply. In that case
            // nothing is bound.
            if (entrustData == null || positionData == null) {
                return;
            }
            // A blank or "0" error number is success. Otherwise the error text, or emptyMessage as
            // a fallback, is toasted and the unfiltered entrust rows are not shown.
            if (!CommonUtils.isBlank(positionData.getErrorNo()) && !("0").equals(positionData.getErrorNo())) {
                if (!TextUtils.isEmpty(positionData.getErrorInfo())) {
                    ToastUtil.showShortToast(positionData.getErrorInfo());
                } else {
                    ToastUtil.showShortToast(emptyMessage);
                }
                return;
            }
            // 只保留在 107 结果中出现的证券代码
            for (int i = 0; i < entrustData.getRowCount(); i++) {
                entrustData.setIndex(i);
                String code = entrustData.getString("stock_code");

                boolean isExist = false;
                // A linear scan, so the cost is the number of entrust rows times the number of 107
                // rows. Example: entrusts [A, B] against 107 codes [B, C] removes A and keeps B.
                for (int j = 0; j < positionData.getRowCount(); j++) {
                    positionData.setIndex(j);
                    String positionCode = positionData.getString("stock_code");
                    if (code.equals(positionCode)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    entrustData.deleteRow(i);
                    // The deletion shifts the next row into index i, so i is stepped back to
                    // re-check that position.
                    i--;
                }
            }

            bindResponse(entrustData);

            if (entrustData.getRowCount() == 0) {
                if (!CommonUtils.isBlank(emptyMessage)) {
                    ToastUtil.showShortToast(emptyMessage);
                }
            }
        }
    }

    @Override
    protected void bindResponse(ColumnIndexBusiness bean) {
        // The header always comes from entrustData, whatever bean is passed in. In this class the
        // method is called only with entrustData, so the header and rows match.
        fillHeader(entrustData);
        // With useButtonView set, rows get buttons wired to getListener and getButtonName.
        // Otherwise rows are plain info views.
        if (useButtonView) {
            DataSetTableAdapter<SixTradeButtonView> adapter = new DataSetTableAdapter<SixTradeButtonView>(
                    getApplicationContext(), SixTradeButtonView.class);
            adapter.setDataSetWithClick(bean, getListener(), getButtonName());
            setListAdapter(adapter);
        } else {
            DataSetTableAdapter<SixInfoViewBsName> adapter = new DataSetTableAdapter<SixInfoViewBsName>(getApplicationContext(),
                    SixInfoViewBsName.class);
            adapter.setDataSet2(bean);
            setListAdapter(adapter);
        }

    }
}
