/*
 * Queries margin contracts with request 28501 in one of two modes, chosen by the launching
 * intent's activity_id extra. With '1-21-9-5-4', query_type becomes '1' and the title becomes
 * rr_yljhy; otherwise query_type stays '0' with rr_wljhy. In mode '1', the boolean preference
 * 'margin_finish_contract_ishistory' also shows the date inputs and adds their dates to the
 * request.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.text.TextUtils;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.TradeWithDateActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public class UnFinishContractQueryActivity extends TradeWithDateActivity {
    /**
     * Stays '0' unless onWellebexInitPage sees the '1-21-9-5-4' activity id; sendQuery sends
     * whichever value is set.
     */
    private String queryType = "0";

    private int titleResId = R.string.rr_wljhy;

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        String activityId = getIntent().getStringExtra("activity_id");

        // A missing or empty extra keeps the default mode and title.
        if (!TextUtils.isEmpty(activityId)) {
            if (activityId.equals("1-21-9-5-4")) {
                queryType = "1";

                if (queryType.equals("1")) {
                    titleResId = R.string.rr_yljhy;
                }
            }
        }

		functionId = 28501;

        // sendQuery uses the same condition for the date fields. Change both together so the
        // visible inputs and the dates that are sent stay in step.
        if (queryType.equals("1") && ConfigManager2.getInstance().getPreferences().getBoolean("margin_finish_contract_ishistory")) {
			dateInputLayout.setVisibility(View.VISIBLE);
		} else {
			dateInputLayout.setVisibility(View.GONE);
		}
    }

    @Override
    protected boolean sendQuery() {
        showProgressDialog();
        ColumnIndexBusiness request = new ColumnIndexBusiness(
                112,
                28501);
        request.insertString("query_type", queryType);

        if ("1".equals(queryType) && ConfigManager2.getInstance().getPreferences().getBoolean("margin_finish_contract_ishistory")) {
			request.insertString("begin_date", this.startDateEdit.getText().toString());
			request.insertString("end_date", this.endDateEdit.getText().toString());
		}

        TradeRequests.sendRequest(request, networkHandler, true);
        return true;
    }

    @Override
    public CharSequence getCustomeTitle() {
        // Uses the title resource chosen in onWellebexInitPage.
        return this.getResources().getString(titleResId);
    }

}
