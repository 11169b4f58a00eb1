/*
 * Lets the user pick one of two dividend methods for one fund and submit that choice. On startup
 * it reads the fund code and the current method from the launching intent, sends a fund query that
 * is answered later, and marks the selected option. The query reply stores fundInfo, which
 * submitDividendSetting needs to build the charge request. The click listener writes
 * dividendMethod and the network handler writes fundInfo, so submitting does nothing until a query
 * reply with at least one row has arrived. The reply to the submission is shown in a titled
 * dialog.
 */
package com.wellebex.otc.aip.activity;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellebex.armo.sdk.common.busi.fund.FundChargeRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.otc.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;

/**
 * 功能：定投红利设置页面
 */
public class SimpleFundDividendSetActivity extends AbstractTradeActivity{
    /**
     * Holds either cashBonusMethod (1) or dividendReinvestmentMethod (0), and is sent as a string,
     * so 1 becomes "1".
     */
    private int dividendMethod; // 分红方式
    private final int cashBonusMethod = 1;
    private final int dividendReinvestmentMethod = 0;
    /**
     * Set only by the query reply; it stays null if the fund code was blank or no reply has come
     * yet.
     */
    private FundInfoQueryRequest fundInfo;

    private ImageView cashBonusIcon,dividendReinvestmentIcon;

    @Override
    protected void onSetContentView(Context context, ViewGroup contentContainer) {
        // Inflates into getMainLayout() rather than into the given contentContainer.
        View.inflate(context, R.layout.simple_fund_dividend_set_activity,getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        findViewById(R.id.cashBonusLayout).setOnClickListener(clickListener);
        findViewById(R.id.dividendReinvestmentLayout).setOnClickListener(clickListener);
        findViewById(R.id.submit).setOnClickListener(clickListener);

        // The icons must be found before updateIcons runs below, since it calls setImageResource
        // on both of them.
        cashBonusIcon = (ImageView) findViewById(R.id.cashBonusIcon);
        dividendReinvestmentIcon = (ImageView) findViewById(R.id.dividendReinvestmentIcon);

        // The query is answered later through networkHandler, so fundInfo is still null when this
        // method returns.
        loadFund(getIntent().getStringExtra("fund_code"));
        // Without this extra the default is 1, so cash bonus starts selected.
        dividendMethod = getIntent().getIntExtra("currentDividendMethod",1);

        updateIcons();
    }
    /**
     * 加载基金代码
     * @param fundCode
     */
    private void loadFund(String fundCode){
        if(CommonUtils.isBlank(fundCode)){
            return;
        }
        TradeRequests.sendFundCodeQuery(fundCode, networkHandler);
    }
    /**
     * Any value other than 0 or 1 leaves both icons as they were.
     */
    private void updateIcons(){
        if(dividendMethod==cashBonusMethod) {
            cashBonusIcon.setImageResource(R.drawable.list_icon_select);
            dividendReinvestmentIcon.setImageResource(R.drawable.list_icon_unselect);
        }else if(dividendMethod==dividendReinvestmentMethod){
            cashBonusIcon.setImageResource(R.drawable.list_icon_unselect);
            dividendReinvestmentIcon.setImageResource(R.drawable.list_icon_select);
        }
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "分红设置";
    }

    private NetworkEventHandler networkHandler = new NetworkEventHandler(){
        @Override
        public void hsHandleMessage(Message m) {
            if (m.obj instanceof INetworkEvent) {
                INetworkEvent event = (INetworkEvent) (m.obj);
                int functionId = event.getFunctionId();
                switch(functionId){
                    case 7406: // 分红设置应答
                        FundChargeRequest chargeRequest = new FundChargeRequest(event.getMessageBody());
                        String msg;
                        String errorNo = chargeRequest.getErrorNo(); // 返回错误号
                        // Only a non-blank error number other than "0" counts as failure; a blank
                        // error number or "0" takes the success branch.
                        if(!"0".equals(errorNo) && !CommonUtils.isBlank(errorNo)) { // 分红设置功能失败
                            msg = chargeRequest.getErrorInfo(); // 错误信息
                            // When the reply carries no error text, a fallback message is chosen
                            // by the configuration check.
                            if(CommonUtils.isBlank(msg)) {
                                if(CommonUtils.isConfigValueEmptyL()) {
                                    msg = "产品分红设置失败！";
                                }else{
                                    msg = "基金分红设置失败！";
                                }
                            }
                        }else {
                            if(CommonUtils.isConfigValueEmptyL()) {
                                msg = "产品分红设置成功！";
                            }else {
                                // In this case the success message ends with the serial number
                                // taken from the reply.
                                msg = "基金分红设置已提交,委托编号:"
                                        + chargeRequest.getSerialNo();
                            }
                        }
                        DialogHelper.showMessageDialogWithTitle(SimpleFundDividendSetActivity.this,
                                "提示", msg);
                        break;
                    case 7413: // 基金信息查询应答
                        fundInfo = new FundInfoQueryRequest(event.getMessageBody());
                        // An empty result shows a toast and still leaves the empty result in
                        // fundInfo, which submitDividendSetting rejects through its row count
                        // check.
                        if(fundInfo == null || fundInfo.getRowCount()<=0){
                            if(CommonUtils.isConfigValueEmptyL()) {
                                ToastUtil.showShortToast("无此产品代码");
                            }else{
                                ToastUtil.showToastById(R.string.nullsuchfund);
                            }
                            return;
                        }
                        // Selects row 0, from which the fund code, company and charge type are
                        // read on submit.
                        fundInfo.setIndex(0);
                        break;
                }
            }
        }

        @Override
        protected void netWorkError(INetworkEvent messageEvent) {
            super.netWorkError(messageEvent);

        }

        @Override
        public void errorResult() {

        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Choosing an option only changes local state and the icons; nothing is sent until
            // submit is pressed.
            if(v.getId()==R.id.cashBonusLayout) { // 选择现金分红按钮
                dividendMethod = cashBonusMethod;
                updateIcons();
            }else if(v.getId()==R.id.dividendReinvestmentLayout) { // 选择红利再投资按钮
                dividendMethod = dividendReinvestmentMethod;
                updateIcons();
            }else if(v.getId()==R.id.submit) { // 确定按钮
                submitDividendSetting();
            }
        }
    };

    /**
     * 设置分红
     */
    protected void submitDividendSetting() {
        // Returns silently, with no message, when the fund query has not answered yet or found no
        // rows.
        if(fundInfo == null || fundInfo.getRowCount() == 0) {
            return;
        }
        FundChargeRequest chargeRequest = new FundChargeRequest();
        chargeRequest.setFundCode(fundInfo.getFundCode());
        chargeRequest.setFundCompany(fundInfo.getFundCompany());
        chargeRequest.setChargeType(fundInfo.getChargeType());
        // The same method value goes both into the div flag and into a separate dividendmethod
        // field.
        chargeRequest.setDivFlag(String.valueOf(dividendMethod));
        chargeRequest.insertString("dividendmethod", String.valueOf(dividendMethod)); // 分红方式
        // The reply comes back to networkHandler, which shows the result in a dialog.
        TradeRequests.sendFundChargeRequest(chargeRequest, networkHandler);
    }
}
