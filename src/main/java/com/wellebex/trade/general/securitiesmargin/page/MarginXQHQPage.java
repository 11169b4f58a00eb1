/*
 * Drives a margin page for returning borrowed securities by reusing the stock sell entrust flow
 * with a TradeMarginEntrustView set to type "rq" and its price row hidden. When the contract
 * spinner is inactive, loading a stock sends a repayment query. Its 722 reply fills the owed
 * amount and then sends an enable-amount query, whose 701 reply fills the returnable amount. The
 * queryStep field tells that 722 reply apart from the account-info 722 reply sent by
 * refreshAccountInfo. Submitting checks the amount against the returnable amount and then passes
 * an OccurAmountQueryRequest to confirmSubmit.
 */
package com.wellebex.trade.general.securitiesmargin.page;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request2.EnableAmountQueryRequest;
import com.wellebex.armo.sdk.common.busi.request2.OccurAmountQueryRequest;
import com.wellebex.armo.sdk.common.busi.request2.RepaymentQueryRequest;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.securitiesmargin.views.TradeMarginEntrustView;
import com.wellebex.winner.trade.biz.stock.page.TradeStockEntrustSellPage;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;

public class MarginXQHQPage extends TradeStockEntrustSellPage {

	private TradeMarginEntrustView entrustView5;

	public MarginXQHQPage(Context context, TabViewPagerController tabViewPagerController) {
		super(context, tabViewPagerController);
	}

	@Override
	protected void inflateView() {
		inflate(getContext(), R.layout.trade_margin_marketbuy_activity, this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		priceAutoMode = true;
		// entrustView5 is the same object as entrustView, cast once so the margin-only setters can
		// be reached; the layout inflated above must hold a TradeMarginEntrustView or this cast
		// throws ClassCastException.
		entrustView5 = (TradeMarginEntrustView) entrustView;
		entrustView5.setAddProp0(true);
		entrustView5.setNeelAmountLabel("应还数量");
        entrustView5.setPriceRowVisibility(View.GONE);
        // Only account type 3 turns repayment mode on; setRepaymentRowVisible(true) has to come
        // before addRepaymentItem and checkEntrustProp, because both skip their work while that
        // mode is off.
        if(AccountUtils.isAccountType(3)){
            entrustView5.setRepaymentRowVisible(true);
            entrustView5.addRepaymentItem(getResources().getString(R.string.rr_huan_quan_fang_shi_auto));
            entrustView5.addRepaymentItem(getResources().getString(R.string.rr_huan_quan_fang_shi_custom));
            entrustView5.checkEntrustProp();
        }
        entrustView5.setNeedAmountRowVisible(false);
        entrustView5.setEntrustPropRowVisible(false);
        entrustView5.setEnableAmountLabel("可还数量");
        entrustFunctionId = 708;
        // Picking the custom (second) method fetches the contract list; picking the first hides
        // the owed-amount row again.
        entrustView5.setOnRepaymentItemSelectedListener(new TradeMarginEntrustView.OnRepaymentItemSelectedListener() {
			@Override
			public void onSecondRepaymentSelected() {
				entrustView5.requestRepaymentInfo();
			}

			@Override
			public void onFirstRepaymentSelected() {
				entrustView5.setNeedAmountRowVisible(false);
			}
		});
        // Type "rq" makes the view query contracts with function 706 and read the debit_amount
        // columns; it must be set before any repayment request, since the view calls type.equals.
        entrustView5.setType("rq");
        Button button = (Button) entrustView5.findViewById(R.id.trade_ok_btn);
        button.setText("还券");
	}
	
	
	@Override
	protected void refreshAccountInfo(){
        // Resetting queryStep to 0 sends the coming 722 reply to handleQueryResult instead of the
        // repayment branch in handleOtherEvent.
        queryStep = 0;
        ColumnIndexBusiness pack = new ColumnIndexBusiness(112, 722);
        pack.insertString("money_type", "0");
        TradeRequests.sendWithSeat(pack, networkHandler, "04");
    }

    @Override
    protected void submitEntrust(BizDataPacket pack) {
        request = pack;
        TradeRequests.sendDefault(pack, networkHandler);
    }

    @Override
    protected void calcMaxAmount(String price) {
        // The price argument is ignored; the returnable quantity is asked for with entrust
        // property R3 for the current code, exchange and account.
        EnableAmountQueryRequest pack = new EnableAmountQueryRequest();
        pack.setStockCode(entrustView.getCode());
        pack.setExchangeType(entrustView.getExchangeType());
        pack.setEntrustProp("R3");
        pack.setStockAccount(entrustView.getStockAccount());
        TradeRequests.sendEnableAmountQueryRequest(pack, networkHandler);
    }
    
    @Override
    protected boolean handleOtherEvent(INetworkEvent event) {
    	// 701 is the reply to calcMaxAmount and carries the returnable quantity.
    	if(701 == event.getFunctionId()){
    		setSellableAmount(new EnableAmountQueryRequest(event.getMessageBody()));
    		return true;
    	}else if(722 == event.getFunctionId() && queryStep == 1){
            RepaymentQueryRequest queryRequest = new RepaymentQueryRequest(event.getMessageBody());
            String amount = queryRequest.getTransferReturnAmount();
            if(CommonUtils.isBlank(amount))
            {
            	entrustView5.setNeedAmountRowVisible(false);
            }
            else
            {
            	entrustView5.setNeedAmountRowVisible(true);
            	entrustView5.setNeedAmount(amount);
            }
            calcMaxAmount(null);
            return true;
        }else if(722 == event.getFunctionId() && queryStep == 0){
        	// The account-info reply is passed on, but the method still returns false for it.
        	handleQueryResult(event);
        }
    	return false;
    }

    private void setSellableAmount(EnableAmountQueryRequest pack) {
        if (pack != null) {
            // An empty result shows 0 instead of keeping the previous value; a null packet changes
            // nothing.
            if (pack.getRowCount() <= 0) {
                entrustView.setEnableAmount("0");
            } else {
                pack.setIndex(0);
                entrustView.setEnableAmount(pack.getEnableReturnAmount());
            }
        }
    }
    
    @Override
    protected void submitOrder() {
    	if (entrustView.validate()) {
            // An empty field skips the comparison. Example: amount 300 with 200 returnable shows
            // the tip and stops; a non-integer such as 1.5 throws NumberFormatException and shows
            // the same tip.
            if (!"".equals(entrustView5.getAmount()) && !"".equals(entrustView.getEnableAmount())) {
                try {
                    if (Integer.valueOf(entrustView5.getAmount()) > Integer.valueOf(entrustView.getEnableAmount())) {
                        DialogHelper.showTipDialog(getContext(), "委托数量不能大于可还数量");
                        return;
                    }
                } catch (NumberFormatException ex) {
                    DialogHelper.showTipDialog(getContext(), "委托数量不能大于可还数量");
                    return;
                }
            }
            OccurAmountQueryRequest packet = new OccurAmountQueryRequest();
            packet.setStockAccount(entrustView.getStockAccount());
            packet.setStockCode(entrustView.getCode());
            packet.setExchangeType(entrustView.getExchangeType());
            packet.setOccurAmount(entrustView.getAmount());
            // The seat number is looked up in the current session by exchange and account, so a
            // current session must exist here.
            packet.setSeatNo(ConfigManager2.getInstance().getSessionManager().getCurrentSession().getHolderValue(entrustView.getExchangeType(), entrustView.getStockAccount()));
            // The contract serial number is sent only in custom repayment, when the contract
            // spinner is shown and enabled.
            if(!entrustView5.isContractNoDisabled())
            packet.setSerialNo(entrustView5.getContratNo());
            confirmSubmit(packet);
        }
    }

	@Override
	protected String getEntrustNum(INetworkEvent event) {
		// The entrust number is read by parsing the reply as an OccurAmountQueryRequest, the same
		// type as the submitted packet.
		OccurAmountQueryRequest packet = new OccurAmountQueryRequest(event.getMessageBody());
		return packet.getEntrustNo();
	}

	@Override
    protected void onStockLoaded(Stock stock) {
        super.onStockLoaded(stock);
        // In custom repayment the owed amount comes from the selected contract, so the stock-level
        // query is skipped.
        if(entrustView5.isContractNoDisabled())
        {
        	isEligibleStock(stock);
        }
    }
    
    private int queryStep = 0;

    private void isEligibleStock(Stock stock) {
    	// queryStep 1 marks the next 722 reply as the result of this query.
    	queryStep = 1;
    	RepaymentQueryRequest rr = new RepaymentQueryRequest();
        rr.setQueryType("0");
        rr.setExchangeType(entrustView.getExchangeType());
        rr.setStockAccount(entrustView.getStockAccount());
        rr.setStockCode(stock.getCode());
        TradeRequests.sendDefault(rr, networkHandler);
    }
    
    @Override
    public void onEntrustDone() {
    	// After an order in custom mode the contract list is fetched again, and the spinner is
    	// rebuilt with the previous contract reselected if it is still listed.
    	if(!entrustView5.isContractNoDisabled())
    		entrustView5.requestRepaymentInfo();
    }
}
