/*
 * Base activity for the cash-product screens. Init creates productAdapter through cloneAdapter,
 * and subclasses bind it to their product spinner. It also supplies showInfo, which closes the
 * screen after a notice, and a generic 是/否 dialog. The IXJBBaseView callbacks get empty bodies, so
 * a subclass overrides only the results it handles.
 */
package com.wellebex.trade.other.xinjinbao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.xinjinbao.presenter.IXJBBaseView;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.Map;

public abstract class XJBAbstractActivity extends AbstractTradeActivity implements IXJBBaseView {

    /**
     * 产品列表
     */
    protected ArrayAdapter<String> productAdapter;

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // Subclasses must call super.onWellebexInitPage() before touching productAdapter.
        productAdapter = cloneAdapter();
    }

    public ArrayAdapter<String> cloneAdapter() {
        // Every call returns a new, empty adapter with the stock spinner layouts; subclasses also
        // use it for extra spinners.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * 未开户信息提示
     */
    public void showInfo() {
        DialogHelper.showMessageWithListener(this, getString(R.string.hs_tother_you_no_prod), new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                // The activity finishes once the notice is acknowledged, so the screen cannot be
                // used without a product.
                finish();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showAlertDialog(String title, String msg, DialogInterface.OnClickListener... listeners) {

        // Both slots are read, so at least two entries are needed; a null entry leaves that button
        // out.
        DialogInterface.OnClickListener positiveListener = listeners[0];
        //设置确认按钮的事件
        DialogInterface.OnClickListener neutralListener = listeners[1];//设置否按钮的事件

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        if (positiveListener != null) {
            builder.setPositiveButton("是", positiveListener);
        }
        if (neutralListener != null) {
            builder.setNegativeButton("否", neutralListener);
        }
        builder.show();
    }

    @Override
    public void onStateResult(String reason) {

    }

    @Override
    public void canSignCodes(Map<String, Map<String, String>> fundInfos) {

    }

    @Override
    public void onCashRegResult(BizDataPacket data) {

    }

    @Override
    public void onCodeResult(BizDataPacket data) {

    }

    @Override
    public void onQuoteResult(INetworkEvent event) {

    }

    @Override
    public void showAlertDialog(String title) {

    }
}
