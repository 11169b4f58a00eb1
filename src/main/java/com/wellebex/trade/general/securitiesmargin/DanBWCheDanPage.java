/*
 * Withdraw page for this margin section. It takes its business object from MarginBusinessFactory
 * under key "1-21-9-4-3" and replaces the base confirmation with a list dialog of six order
 * fields. The dialog's two listeners either just close it or call withdraw for the chosen row and
 * then close it.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.trade.general.securitiesmargin.business.MarginBusinessFactory;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.query.withdraw.TradeWithdrawPage;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;

public class DanBWCheDanPage extends TradeWithdrawPage {

    public DanBWCheDanPage(Context context, TabViewPagerController mController) {
        super(context, mController);
    }


    /**
     * Redeclaring onResume in this package lets DanBWCheDanActivity, which is not a subclass,
     * call it. The protected method inherited from another package would not be reachable from
     * there.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initBusiness() {
        // The base page uses this business object, so it must be set in initBusiness.
        business = MarginBusinessFactory.createWithdrawBusiness("1-21-9-4-3");
    }

    /**
     * Lists account, entrust number, stock name, stock code, price and quantity; bsType is not
     * shown. The first listener only dismisses, and the second calls withdraw(index) before
     * dismissing.
     */
    @Override
    protected void showWithdrawDialog(final int index, String title, String stockCode, String stockName, String entrustNo, String bsType,
                                      String entrustPrice, String entrustQty, String shareholder) {


        ArrayList<ListDialogItem> items = new ArrayList<ListDialogItem>();
        items.add(new ListDialogItem("账户名称", valueOrNoData(shareholder)));
        items.add(new ListDialogItem("委托编号", valueOrNoData(entrustNo)));
        items.add(new ListDialogItem("证券名称", valueOrNoData(stockName)));
        items.add(new ListDialogItem("证券代码", valueOrNoData(stockCode)));
        items.add(new ListDialogItem("委托价格", valueOrNoData(entrustPrice)));
        items.add(new ListDialogItem("委托数量", valueOrNoData(entrustQty)));
        DialogHelper.showListDialog(title, new OnDialogClickListener() {

            @Override
            public void onClickListener(ListDialog dialog) {
                dialog.dismiss();
            }
        }, new OnDialogClickListener() {
            @Override
            public void onClickListener(ListDialog dialog) {
                withdraw(index);
                dialog.dismiss();
            }
        }, getContext(), items, null).create().show();
    }

    /**
     * A blank value shows the no_data string, so no row in the dialog is left empty.
     */
    private String valueOrNoData(String value) {
        return CommonUtils.isBlank(value) ? getResources().getString(R.string.no_data) : value;

    }

}
