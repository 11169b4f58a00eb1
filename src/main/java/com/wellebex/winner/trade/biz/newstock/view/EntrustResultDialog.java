/*
 * Shows the outcome of a new-stock subscription in a dialog. Once the content is set, the views
 * are bound and a presenter is created with this dialog to request the result. showPurchaseResult
 * fills the title and the list of subscribed stocks, and showAccountNumbers fills the two account
 * counts. Both buttons close the dialog; the entrust button first asks the presenter to track the
 * new-stock page.
 */
package com.wellebex.winner.trade.biz.newstock.view;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellebex.common.model.IPOPurchaseItem;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.newstock.presenter.EntrustResultPresenter;
import com.wellebex.winner.trade.views.BaseDialog;

import java.util.List;

public class EntrustResultDialog extends BaseDialog {

    private EntrustResultPresenter presenter;

    private List<IPOPurchaseItem> purchaseItems;

    @BindView(R.id.num_new_stock_purchase_title_tv)
    TextView mNumNewStockPurchaseTitleTv;

    @BindView(R.id.new_stock_lv)
    ListView mNewStockLv;

    @BindView(R.id.hu_num_tv)
    TextView mHuNumTv;

    @BindView(R.id.shen_num_tv)
    TextView mShenNumTv;

    @BindView(R.id.ok_btn)
    Button mOkBtn;

    @BindView(R.id.entrust_btn)
    Button mEntrustBtn;

    @Override
    public void initContent() {
        setContentView(R.layout.dialog_new_stock_entrust_result);
        // Binding must come after setContentView so the views exist. It must also come before the
        // presenter is created, because the show methods write to these bound fields, which would
        // still be null otherwise.
        ButterKnife.bind(this);
        presenter = new EntrustResultPresenter(this);
        presenter.requestEntrustResult();
        if (purchaseItems != null)
            presenter.showIpoResult(purchaseItems);
    }

    /**
     * 显示申购数量和申购的新股
     *
     * @param title         标题
     * @param purchaseItems 申购新股列表
     */
    public void showPurchaseResult(SpannableStringBuilder title, List<IPOPurchaseItem> purchaseItems) {
        mNumNewStockPurchaseTitleTv.setText(title);
        // The header and footer are added before setAdapter, an order that older ListView versions
        // require; each call adds another header and footer pair.
        mNewStockLv.addHeaderView(new ViewStub(this.context));
        mNewStockLv.addFooterView(new ViewStub(this.context));
        PurchaseResultAdapter adapter = new PurchaseResultAdapter(this.context, purchaseItems);
        mNewStockLv.setAdapter(adapter);
    }

    /**
     * 显示沪深账户数目
     *
     * @param numbers 账户数目，numbers[0]为沪账户，numbers[1]为深账户
     */
    public void showAccountNumbers(String[] numbers) {
        // numbers must hold at least two entries, or indexing throws.
        mHuNumTv.setText(numbers[0]);
        mShenNumTv.setText(numbers[1]);
    }

    @OnClick({R.id.ok_btn, R.id.entrust_btn})
    public void onClick(View view) {
        // Tracking runs before dismiss; the OK button only dismisses.
        if (view.getId() == R.id.entrust_btn) {
            presenter.trackNewStockPage();
        }
        dismiss();
    }
}
