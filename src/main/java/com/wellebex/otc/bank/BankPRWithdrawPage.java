/*
 * TradeWithdrawPage variant that takes its business object from TradeBusinessFactory and asks for
 * confirmation before withdrawing a row. The confirm dialog shows values read from the business's
 * query packet. Confirming calls business.withdraw with the row position and the page's
 * networkCallback.
 */
package com.wellebex.otc.bank;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.wellebex.otc.business.TradeBusinessFactory;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.trade.biz.query.withdraw.TradeWithdrawPage;
import com.wellebex.winner.trade.views.EntrustConfirmView;

public class BankPRWithdrawPage extends TradeWithdrawPage {


	public BankPRWithdrawPage(Context context, TabViewPagerController controller) {
		super(context, controller);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initBusiness() {
		// The factory returns a BankWithdraw for this id; any other id would leave business null.
		business = TradeBusinessFactory.createWithdrawBusiness("1-21-21-3-9");
	}

	@Override
	protected void showWithdrawDialog(final int position, String tableId, String marketNo, String stockNo, String canwithdrawAmount, String entrustProp, String entrustBs, String entrustPrice, String entrustAmount) {
		// Only position and tableId are used from the arguments; the shown account, code, name and
		// amount come from business.getQueryPacket().
		EntrustConfirmView entrustConfirmView = new EntrustConfirmView(this.getContext());

		entrustConfirmView.setAccountLabel("资金账号");
		entrustConfirmView.setAccount(business.getQueryPacket().getString("fund_account"));

		entrustConfirmView.setCodeLabel("产品代码");
		entrustConfirmView.setCode(business.getQueryPacket().getString("prod_code"));

		entrustConfirmView.setNameLabel("产品名称");
		entrustConfirmView.setName(business.getQueryPacket().getString("prod_name"));

		// The property, direction and amount rows are left empty.
		entrustConfirmView.setProp("");

		entrustConfirmView.setBs("");

		entrustConfirmView.setPriceLabel("委托金额");
		entrustConfirmView.setPrice(business.getQueryPacket().getString("entrust_balance"));
		entrustConfirmView.setAmount("");
		new AlertDialog.Builder(getContext()).setTitle(tableId).setView(entrustConfirmView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// position is final so this listener can capture it.
						business.withdraw(getContext(), position, networkCallback);
					}
				}).setNegativeButton("取消", null).show();
	}
}
