/*
 * Inquiry variant of the one-key screen. It supplies BaseOnKeyActivity with the inquiry presenter,
 * its layout, the empty-list text and the inquiry warning and tip texts. The success action and
 * enable-money hooks do nothing.
 */
package com.wellebex.sharetransfer.activity.ipo.onekey;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.hs_sharetransfer.R;

public class AskOneKeyActivity extends BaseOnKeyActivity {

    @Override
    protected void onWellebexInitPage() {
        // super must run first, because noDataText is only bound during the base initialisation.
        super.onWellebexInitPage();
        noDataText.setText("暂无询价信息");
    }

    @Override
    public void initPresenter() {
        // The base calls this before presenter.start(), so the presenter must be assigned here.
        presenter = new InquiryOneKeyPresenter(this);
    }

    @Override
    public void entruestSucAction() {

    }

    @Override
    public String getWaringTitle() {
        return "";
    }

    @Override
    public void showEnableMoney(String enableAmount) {

    }

    @Override
    public CharSequence getCustomeTitle() {
        return "";
    }

    @Override
    public String getEntruestTips() {
        return "参与询价并入围的投资者在申购阶段有申购义务";
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup content) {
        // The layout must contain every id that BaseOnKeyActivity looks up.
        View.inflate(context, R.layout.ask_onekey_activity, getMainLayout());
    }

    @Override
    public String getEntruestTitle() {
        return "";
    }

    @Override
    public String getWaringTips() {
        return "投资者参与询价,入围后必须按询价数量参与申购;询价委托以最后一笔有效申报为准，投资者参与询价即视为授权全国股转公司向本次发行股票的发行人和相应主承销商提供其报价信息及必要的身份信息";
    }


}
