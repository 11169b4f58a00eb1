/*
 * Lists function 714 results under page key "1-21-9-4-4", either for one stock code the user types
 * or with the paged default parameters. The search box and its soft keyboard are set up only when
 * the "trade_margin_debt_code_query" preference is "1" or "4". The search button closes the
 * keyboard before running requestData again.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.wellebex.armo.sdk.common.busi.request2.AssureRatioQuery;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.TradePagingListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public class DanBWBiaoDiChaXunActivity extends TradePagingListActivity {

    private EditText startDateInput;

    @Override
    protected void onSetContentView(Context context, ViewGroup aViewGroup) {

        View.inflate(context, R.layout.trade_stocklist_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        groupKey = "1-21-9-4-4";
        functionId = 714;
        String stockQueryType = ConfigManager2.getInstance().getPreferences().getString("trade_margin_debt_code_query");
        startDateInput = (EditText) findViewById(R.id.startdateET);
        ((Button) findViewById(R.id.search_btn)).setOnClickListener(searchClickListener);
        if (stockQueryType.equals("1") || stockQueryType.equals("4")) {
            findViewById(R.id.search_input).setVisibility(View.VISIBLE);

            // The keyboard is created only if none exists yet, then attached to the search input.
            if (oldSoftKeyBoardForEditText == null) {
                oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
            }
            oldSoftKeyBoardForEditText.addEditViewListener(startDateInput);

        }

    }

    private View.OnClickListener searchClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            // An open keyboard is closed first so it does not cover the refreshed list.
            if (oldSoftKeyBoardForEditText != null && oldSoftKeyBoardForEditText.isShowing()) {
                oldSoftKeyBoardForEditText.dismiss();
            }
            requestData();
        }
    };

    @Override
    protected boolean requestData() {
        showProgressDialog();
        // The text of startDateInput is sent as the stock code.
        String stockCode = startDateInput.getText().toString();
        AssureRatioQuery request = new AssureRatioQuery();
        // A typed code queries that stock alone; a blank box uses the parameters from the
        // inherited setRequestParams.
        if (!CommonUtils.isBlank(stockCode)) {
            request.setStockCode(stockCode);
        } else {
            setRequestParams(request);
        }
        // request_num is fixed at "1000" for every query.
        request.insertString("request_num", "1000");
        TradeRequests.sendDecorated(request, networkHandler, true);
        return true;
    }
}
