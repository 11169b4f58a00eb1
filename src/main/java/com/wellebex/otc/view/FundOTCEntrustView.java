/*
 * Order form for an over-the-counter fund, built on TradeEntrustMainView. initExtra inflates the
 * layout, keeps a reference to each caption view and value view, and registers the code and amount
 * inputs with the base class. The base class then reaches these views by Label through
 * findLabelView and findTextView. Data loading starts when notifyViewInit fires
 * QUERY_AVAILABLE_FUNDS. updateEditorState clears the whole form and queries again, while
 * onCodeCleared clears only the fields tied to a product. isPriceEditorShown returns false, with a
 * message, when the code or the amount is not acceptable.
 */
package com.wellebex.otc.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.otc.R;
import com.wellebex.winner.trade.inter.StockEligPrincipleInterface;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

public class FundOTCEntrustView extends TradeEntrustMainView implements
        StockEligPrincipleInterface
{

    /**
     * Used for the string lookup in isPriceEditorShown; both constructors set it after super
     * returns.
     */
    private Context context;
    
    private TextView codeLabel;
    private TextView nameLabel;
    private TextView dateLabel;
    private TextView yieldLabel;
    private TextView availableLabel;// 可用金额
    private TextView purchaseAmountLabel;// 追加金额
    private TextView amountLabel;
    private TextView prodtaNoLabel;
    
    private EditText codeInput;
    private TextView nameText;
    private TextView dateText;
    private TextView yieldText;
    private TextView availableText;// 可用金额
    private TextView purchaseAmountText;// 追加金额
    private TextView prodtaNoText;
    private EditText amountInput;
	/**
	 * Returned by getTrade_purchase_amount_tab so that callers can show or hide the top-up row.
	 */
	private LinearLayout purchaseAmountTab;// 追加金额tab
	private LinearLayout firstPurchaseAmountTab;// 首次申购金额tab
	private TextView firstPurchaseAmountText;// 首次追加金额
    
    
    public FundOTCEntrustView(Context context)
    {
        super(context);
        this.context = context;
    }
    
    public FundOTCEntrustView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void initExtra()
    {
        // 在这里完成界面的绘制，
        inflate(getContext(), R.layout.trade_fund_otc_entrust_view, this);
        
        codeLabel = (TextView) findViewById(R.id.trade_code_label);
        nameLabel = (TextView) findViewById(R.id.trade_name_label);
        dateLabel = (TextView) findViewById(R.id.trade_date_label);
        yieldLabel = (TextView) findViewById(R.id.trade_yield_label);
        purchaseAmountLabel = (TextView) findViewById(R.id.trade_purchase_amount_label);
        availableLabel = (TextView) findViewById(R.id.trade_available_label);
        amountLabel = (TextView) findViewById(R.id.trade_amount_label);
        prodtaNoLabel = (TextView) findViewById(R.id.prodta_no_label);
        
        codeInput = (EditText) findViewById(R.id.trade_code);
        nameText = (TextView) findViewById(R.id.trade_name);
        dateText = (TextView) findViewById(R.id.trade_date);
        yieldText = (TextView) findViewById(R.id.trade_yield);
        purchaseAmountText = (TextView) findViewById(R.id.trade_purchase_amount);
        availableText = (TextView) findViewById(R.id.trade_available);
        amountInput = (EditText) findViewById(R.id.trade_amount);
        prodtaNoText = (TextView) findViewById(R.id.prodta_no);
		purchaseAmountTab = (LinearLayout) findViewById(R.id.trade_purchase_amount_tab);
		firstPurchaseAmountTab = (LinearLayout) findViewById(R.id.trade_first_purchase_amount_tab);
		firstPurchaseAmountText = (TextView) findViewById(R.id.trade_first_purchase_amount);
		
		//控制首次申购金额tab的显示，若没有配置参数时隐藏 
		if (CommonUtils.isConfigValueEmptyH() || CommonUtils.isConfigValueEmptyE()) {
			firstPurchaseAmountTab.setVisibility(View.GONE);
		}

        // Registers codeInput with the base class using the value 3, and amountInput as an
        // additional input.
        bindEditText(codeInput, 3);
        addEditText(amountInput);
    }

    @Override
    protected void notifyViewInit()
    {
        fireAction(Action.QUERY_AVAILABLE_FUNDS);// 这个动作相当于是去请求数据
    }

    /**
     * Maps a Label to its caption view, or returns null for labels this form lacks. mAmountLabel
     * and amount both map to amountLabel. available_shares has no caption here, even though
     * findTextView maps it.
     */
    @Override
    public TextView findLabelView(Label label)
    {
        TextView view = null;
        switch (label)
        {
            case code:// 基金代码
                view = codeLabel;
                break;
            case name:// 基金名称
                view = nameLabel;
                break;
            case date:// 净值日期
                view = dateLabel;
                break;
            case yield:// 净值
                view = yieldLabel;
                break;
            case available_funds:// 可用余额
                view = availableLabel;
                break;
            case mAmountLabel:// 追加金额

                view = amountLabel;
                break;
            case purchaseamountlable:// 追加金额
                view = purchaseAmountLabel;
            	break;
            case prodta_no:// 代销机构号
                view = prodtaNoLabel;
                break;
            case amount:// 金额
                view = amountLabel;
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Maps a Label to the view that holds its value, or returns null when the label is not mapped.
     * mAmountLabel and amount both resolve to amountInput, and available_shares and
     * available_funds share availableText. The first-purchase amount is reachable only through
     * this method.
     */
    @Override
    public TextView findTextView(Label label)
    {
        TextView view = null;
        switch (label)
        {
            case code:// 基金代码
                view = codeInput;
                break;
            case name:// 基金名称
                view = nameText;
                break;
            case date:// 净值日期
                view = dateText;
                break;
            case yield:// 净值
                view = yieldText;
                break;
            case available_shares:// 可用份额
                view = availableText;
                break;
            case available_funds:// 可用余额
                view = availableText;
                break;
            case mAmountLabel:// 金额
                view = amountInput;
                break;
            case purchaseamountlable:// 追加金额
                view = purchaseAmountText;
                break;
            case prodta_no:// 代销机构号
                view = prodtaNoText;
                break;
            case amount:// 金额
            	view = amountInput;
            	break;
            case firstpurchaseamountlable:
            	view = firstPurchaseAmountText;
            	break;
            default:
                break;
        }
        return view;
    }

    /**
     * Clears the product fields but leaves availableText and firstPurchaseAmountText untouched,
     * unlike updateEditorState.
     */
    @Override
    protected void onCodeCleared()
    {
        nameText.setText("");
        dateText.setText("");
        yieldText.setText("");
        amountInput.setText("");
        purchaseAmountText.setText("");
        prodtaNoText.setText("");
    }

    @Override
    public void updateEditorState()
    {
        codeInput.setText("");
        nameText.setText("");
        dateText.setText("");
        yieldText.setText("");
        availableText.setText("");
        amountInput.setText("");
        purchaseAmountText.setText("");
        prodtaNoText.setText("");
        
        // availableText was just cleared, so the balance is queried again.
        fireAction(Action.QUERY_AVAILABLE_FUNDS);
    }

    @Override
    public boolean isPriceEditorShown()
    {
        // The code is checked first, so an empty code is reported in a dialog before the amount is
        // looked at; a bad amount shows a short toast with the amount caption appended.
        if (TextUtils.isEmpty(codeInput.getText().toString().trim()))
        {
            DialogHelper.showMessage(getContext(), context.getString(R.string.hs_otc_prod_not_null));
            return false;
        }
        else if (!isValidNumber(amountInput))
        {
            ToastUtil.showShortToast(getContext().getString(R.string.hs_otc_input_true_price) + amountLabel.getText());
            return false;
        }
    	return true;
    }

	public LinearLayout getTrade_purchase_amount_tab() {
		return purchaseAmountTab;
	}
	public LinearLayout getTrade_first_purchase_amount_tab() {
		return firstPurchaseAmountTab;
	}
}
