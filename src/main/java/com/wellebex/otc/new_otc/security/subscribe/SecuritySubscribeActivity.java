/*
 * Hosts the subscription screen. It inflates the layout, wires SecuritySubscribeView to a new
 * SecuritySubscribePresenter and forwards lifecycle events to the presenter. On each resume it
 * picks the code to start with. Results from other screens are told apart by request and result
 * codes and routed to the matching presenter callback.
 */
package com.wellebex.otc.new_otc.security.subscribe;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.otc.R;
import com.wellebex.otc.new_otc.OTCAbstractActivity;

public class SecuritySubscribeActivity extends OTCAbstractActivity{

    private SecuritySubscribeView subscribeView;

    private SecuritySubscribePresenter presenter;

    @Override
    protected void onSetContentView(Context context, ViewGroup parentLayout) {
        // Inflates into getMainLayout() rather than the parentLayout argument.
        View.inflate(context, R.layout.otc_secu_subscribe_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        subscribeView = (SecuritySubscribeView) findViewById(R.id.security_subscribe_view);
        // Registers the code and amount editors with the soft keyboard. This has to happen before
        // the presenter is created, so later keyboard checks in the view see a non-null keyboard.
        subscribeView.setSoftKeyBoard(mSoftKeyBoardForEditTextBuilder);
        presenter = new SecuritySubscribePresenter(subscribeView);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // 特殊情况下会进行跳转
        if (prodStatus != null && fundCodeAlt!= null) {
            // fundCodeAlt wins over fundCode when prodStatus is set. The list is hidden, and both
            // fields are cleared so the next resume falls through to the code already typed.
            subscribeView.setListVisibility(View.GONE);
            presenter.init(fundCodeAlt);
            fundCodeAlt = null;
            prodStatus = null;
        } else if ( prodStatus != null && fundCode != null) {
            subscribeView.setListVisibility(View.GONE);
            presenter.init(fundCode);
            fundCode = null;
            prodStatus = null;
        }else{
            // In the normal case the presenter is re-initialised with whatever code the editor
            // currently holds.
            presenter.init(subscribeView.getCodeEdit().getCode());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the presenter's handler while the page is paused.
        presenter.clearHandler();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 counts only when the extra cb9_questionnaire_result equals 1. A missing
        // extra defaults to 0 and is ignored.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            int cb9_questionnaire_result = data.getIntExtra("cb9_questionnaire_result", 0);
            if (cb9_questionnaire_result == 1) {
                presenter.questionnaireForCb9Back();
            }
        } else if( requestCode == 111 && resultCode == RESULT_OK){
            //已签署风险揭示书，返回重新委托
            presenter.signedRevealBook();
        }else if(requestCode == 1000 && resultCode == 2000){
            //判断是否专业投资者验证回来
            presenter.qualifiedInvestorBack();
        }else if( requestCode == 112 && resultCode == RESULT_OK){
            //从风险声明返回
            presenter.riskProclaimBack();
        }
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "认购";
    }
}
