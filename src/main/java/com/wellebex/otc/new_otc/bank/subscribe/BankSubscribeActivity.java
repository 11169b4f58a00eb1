/*
 * Hosts the bank product subscription page. It inflates the layout, wires the view to the keyboard
 * manager and a new presenter, and re-runs the presenter's init on each resume.
 */
package com.wellebex.otc.new_otc.bank.subscribe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.otc.R;
import com.wellebex.otc.new_otc.OTCAbstractActivity;

/**
 * 银行理财产品购买页面入口
 */
public class BankSubscribeActivity extends OTCAbstractActivity {

    private BankSubscribePresenter presenter;
    private BankSubscribeView bankView;

    @Override
    protected void onSetContentView(Context context, ViewGroup viewGroup) {
        View.inflate(context, R.layout.otc_bank_subscribe_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        bankView = (BankSubscribeView) findViewById(R.id.bank_subscribe_view);
        bankView.setSoftKeyBoard(mSoftKeyBoardForEditTextBuilder);
        presenter = new BankSubscribePresenter(bankView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A code passed in the intent is used only on the first resume; later resumes re-query
        // with whatever code is in the input.
        if (fundCodeAlt!=null) {
            presenter.init(fundCodeAlt);
            fundCodeAlt = null;
        }else {
            presenter.init(bankView.codeInput.getCode());
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Clears queued responses so none update the view while the page is paused.
        presenter.cancelPendingCallbacks();
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "产品认购";
    }
}
