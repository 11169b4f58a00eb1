/*
 * Extends the market entrust form with three margin rows: a repayment-method spinner, a
 * contract-number spinner and an owed-amount line. The inherited priceProtectEnabled flag serves
 * as the repayment-mode switch: setRepaymentRowVisible sets it, and the method items, contract
 * lookup, contract number and repayment lines of the confirmation text depend on it. A host turns
 * the mode on, adds method items, then calls checkEntrustProp and setType. Picking a non-first
 * method shows the contract spinner and tells the listener, whose request brings a 706 or 720
 * reply that processOtherData turns into the contract list. Picking a contract fills the owed
 * amount from columns chosen by type.
 */
package com.wellebex.trade.general.securitiesmargin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.trade.general.R;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.entrustview.TradeMarketEntrustView;

import java.util.ArrayList;

/**
 * 融资融券委托table
 * 描   述：融资融券委托页面
 */
public class TradeMarginEntrustView extends TradeMarketEntrustView {

    /**
     * 还款方式行
     */
    private LinearLayout repaymentRow;
    
    /**
     * title
     */
    private TextView repaymentLabel;

     /** 融资还款方式 */
    private Spinner repaymentSpinner;
    
    /** 合约编号行 */
    private LinearLayout contractNoRow;

    /**
     * Label of the contract row; its text is set through setmRepaymentLabel1.
     */
    private TextView contractNoLabel;

    /** 合约编号下拉框 */
    private Spinner contractNoSpinner;

    /**
     * 应还款行和可还券行
     */ 
    private LinearLayout needAmountRow;

    /**
     * Told which repayment method was picked: item 0 calls onFirstRepaymentSelected, any other
     * item calls onSecondRepaymentSelected; when it is null nobody is told.
     */
    private OnRepaymentItemSelectedListener repaymentListener;
    
    /**
     * 应还款/可还券的金额
     */
    private TextView needAmountText;

    /**
     * 还款方式的adapter
     */
    private ArrayAdapter<String> repaymentAdapter;

    /**
     * 存放合约编号
     */
    private ArrayAdapter<String> contractNoAdapter;

    /**
     * Kept across list rebuilds so handleContractNoList can reselect the same contract if it is
     * still present.
     */
    private String serialNo;    //合约号
    
    /**
     * Either "rz" or "rq" as read below; it chooses the owed-amount columns and the query function
     * id. It starts null and is read with type.equals, so setType must run before a contract is
     * picked or requestRepaymentInfo runs in repayment mode.
     */
    private String type;

    public TradeMarginEntrustView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TradeMarginEntrustView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TradeMarginEntrustView(Context context) {
        super(context);
    }


    @Override
    protected void inflate(Context context) {
        inflate(context, R.layout.trade_margin_entrust_view, this);
        loadViews();
        repaymentRow = (LinearLayout)findViewById(R.id.repayment_row);
        repaymentLabel = (TextView)findViewById(R.id.repayment_label);
        repaymentSpinner = (Spinner)findViewById(R.id.repayment_sp);
        contractNoRow = (LinearLayout)findViewById(R.id.contract_no_row);
        contractNoLabel = (TextView)findViewById(R.id.contract_no_label);
        contractNoSpinner = (Spinner)findViewById(R.id.contract_no_sp);
        
        // The contract spinner starts hidden and disabled, so isContractNoDisabled is true and
        // validate skips the contract check until a custom method is picked.
        contractNoSpinner.setVisibility(GONE);
        contractNoSpinner.setEnabled(false);
        contractNoSpinner.setPrompt("选择合约编号");
        needAmountRow = (LinearLayout)findViewById(R.id.needamount_tablerow);
        needAmountText = (TextView) findViewById(R.id.needlamount);
        // 还款方式和应还款栏等隐藏，需要时打开
        setRepaymentRowVisible(false);
        setNeedAmountRowVisible(false);
        // setRepaymentRowVisible(false) has just cleared the mode flag, so this call does nothing
        // here; a host must call it again after turning the mode on, as MarginXQHQPage does for
        // account type 3.
        checkEntrustProp();
    }

    /**
     * 设置还款方式行和合约编号行的隐藏属性
     */
    public void setRepaymentRowVisible(boolean visible) {
        // Besides showing the rows, this flag is the mode switch read by checkEntrustProp,
        // addRepaymentItem, getContratNo, requestRepaymentInfo and both confirmation builders.
        priceProtectEnabled = visible;
        if (visible) {
            repaymentRow.setVisibility(VISIBLE);
            contractNoRow.setVisibility(VISIBLE);
        } else {
            repaymentRow.setVisibility(GONE);
            contractNoRow.setVisibility(GONE);
        }
    }

    /**
     * 设置需要还得行的隐藏属性
     */
    public void setNeedAmountRowVisible(boolean visible) {
        if (visible)
            needAmountRow.setVisibility(VISIBLE);
        else
            needAmountRow.setVisibility(GONE);
    }

    @Override
	public boolean validate() {
		if(!super.validate())
			return false;
		// A contract is required only in custom mode, with the spinner shown and enabled; an empty
		// contract list leaves getSelectedItem null and blocks the order with a toast.
		if (contractNoSpinner.isShown() && contractNoSpinner.isEnabled() && contractNoSpinner.getSelectedItem() == null) {
			showToast(getContext().getString(
					R.string.hs_tg_heyue_id_not_null));
			return false;
		}
		return true;
	}   

    /**
     * 设置合约编号的隐藏属性
     */
    public void setContractNoRowHidden(boolean flag) {
        if (flag)
            contractNoRow.setVisibility(GONE);
        else
            contractNoRow.setVisibility(VISIBLE);
    }

    /**
     * 设置还款方式的标签
     */
    public void setmRepaymentLabel(String name) {
        repaymentLabel.setText(name);
    }

    /**
     * 设置合约编号的标签
     */
    public void setmRepaymentLabel1(String name) {
        contractNoLabel.setText(name);
    }


    public void setNeedAmount(String amount) {
    	 needAmountText.setText(amount);
    }

    private String getNeedAmount() {
        return String.valueOf(needAmountText.getText());
    }

    public int getNeedAmountValue() {
        // The text may be "--" or "0.00" after doClearData; 0 is passed to parseInt as the default
        // value.
        return ParseUtils.parseInt(getNeedAmount(), 0);
    }
    
    public String getContratNo() {
        // Returns "" outside repayment mode; inside it, returns the selected serial number, which
        // is null when the contract list is empty.
        if (priceProtectEnabled) {
            return (String) contractNoSpinner.getSelectedItem();
        }
        return "";
    }    
    
    public void setNeelAmountLabel(String label)
    {
    	
    }
    /**
     * 初始化还款方式下拉框
     */
    public void checkEntrustProp() {
        // Does nothing unless repayment mode is on, and reuses the adapter that addRepaymentItem
        // may already have filled, so items added before this call are kept.
        if (priceProtectEnabled) {
            if (repaymentAdapter == null) {
                repaymentAdapter = new ArrayAdapter<String>(getContext(),
                        android.R.layout.simple_spinner_item);
            }
            repaymentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            repaymentSpinner.setAdapter(repaymentAdapter);
            // Selects the first method before the selection listener is attached.
            repaymentSpinner.setSelection(0, true);
            repaymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // doClearData runs before the contract spinner changes, so its
                    // isContractNoDisabled check sees the state from before this pick.
                    doClearData(true);
                    // ArrayAdapter ids equal positions, so id 0 is the first method; the contract
                    // spinner is hidden and disabled and its old contracts cleared, so
                    // getContratNo and validate no longer see them.
                    if (0 == id) {
                        contractNoSpinner.setEnabled(false);
                        contractNoSpinner.setVisibility(GONE);
                        setContractNoRowHidden(true);
                        if (contractNoAdapter  != null) {
                        	contractNoAdapter.clear();
                        	contractNoAdapter.notifyDataSetChanged();
                        }
                        if (repaymentListener != null) {
                            repaymentListener.onFirstRepaymentSelected();
                        }
                    } else {
                        // Any other method shows and enables the contract spinner; the listener in
                        // MarginXQHQPage fetches the contracts at this point.
                        setContractNoRowHidden(false);
                        contractNoSpinner.setEnabled(true);
                        contractNoSpinner.setVisibility(VISIBLE);
                        if (repaymentListener != null) {
                            repaymentListener.onSecondRepaymentSelected();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * 向spinner中添加Item
     */
    public void addRepaymentItem(String item) {
        // The adapter is created even when the mode is off, but an item is added only while the
        // mode is on, so items added before setRepaymentRowVisible(true) are dropped.
        if (repaymentAdapter == null) {
            repaymentAdapter = new ArrayAdapter<String>(getContext(),
                    android.R.layout.simple_spinner_item);
        }
        if (priceProtectEnabled) {
            repaymentAdapter.add(item);
        }
    }

    public void setOnRepaymentItemSelectedListener(
            OnRepaymentItemSelectedListener listener) {
        repaymentListener = listener;
    }

    /**
     * 获取合约编号的列表
     */
    private void handleContractNoList(final INetworkEvent event) {
        // A reply with no rows changes nothing and leaves any earlier contract list in place.
        final BizDataPacket packet = new BizDataPacket(event.getMessageBody());
        if (packet.getRowCount() > 0) {
        	// A new adapter is built for each reply, and packet row i becomes position i, which
        	// the selection listener relies on when it calls packet.setIndex((int) id).
        	contractNoAdapter = new ArrayAdapter<String>(
        		     getContext(), android.R.layout.simple_spinner_item);
        	contractNoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    	for (int i = 0; i < packet.getRowCount(); i++) {
	    		packet.setIndex(i);
	    		contractNoAdapter.add(packet.getString("serial_no"));
	    	}
	    	// post queues the spinner update on the view's UI thread; the captured packet stays
	    	// the source for every later pick.
	    	post(new Runnable() {
				@Override
				public void run() {
		    		contractNoSpinner.setAdapter(contractNoAdapter);
		    		if(serialNo != null)
		    		{
		    			// getPosition returns -1 when the earlier contract is gone, and the
		    			// default selection is then kept.
		    			int pos = contractNoAdapter.getPosition(serialNo);
		    			if(pos >= 0)
		    				contractNoSpinner.setSelection(pos);
		    		}
		    		contractNoSpinner.setOnItemSelectedListener(
		    		     new AdapterView.OnItemSelectedListener() {
		    		    @Override
		    		    public void onItemSelected(AdapterView<?> parent, View view, 
		    		      int position, long id) {
		    		    	// Each pick first clears the owed amount, then records the serial
		    		    	// number so a later rebuild can reselect it.
		    		    	clearText(needAmountText);
		    		    	packet.setIndex((int)id);
		    		    	serialNo = packet .getString("serial_no");
                            // For rz the owed money prefers debit_balance_sell and falls back to
                            // debit_balance; the row is shown only for a non-blank value, the text
                            // is set either way, and a blank value does not hide a row that is
                            // already visible.
                            if (type.equals("rz")) {
                                String amount = packet.getString("debit_balance_sell");
                                if (CommonUtils.isBlank(amount))
                                    amount = packet.getString("debit_balance");
                                if (!CommonUtils.isBlank(amount))
                                    needAmountRow.setVisibility(View.VISIBLE);
                                setNeedAmount(amount);
                            }
                            // For rq the owed quantity prefers ent_debit_amount, else
                            // debit_amount, and the contract's stock code is written into the code
                            // editor so the form follows the chosen contract.
                            if (type.equals("rq")) {
                                String amount = packet.getString("ent_debit_amount");
                                if (CommonUtils.isBlank(amount))
                                    amount = packet.getString("debit_amount");
                                if (!CommonUtils.isBlank(amount))
                                    needAmountRow.setVisibility(View.VISIBLE);
                                mCodeET.setText(packet.getString("stock_code"));
                                setNeedAmount(amount);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });       
				}
	    	});   	
        }
    }

    @Override
    protected void processOtherData(INetworkEvent event) {
        // Both ids carry contract lists, matching requestRepaymentInfo: 706 for rq and 720 for any
        // other type.
        if (706 == event.getFunctionId() || 720 == event.getFunctionId()) {
            handleContractNoList(event);
        }
    }

    public boolean requestRepaymentInfo()
    {
    	// Sends nothing outside repayment mode but still returns true, so the result does not show
    	// whether a request went out. For example, type rq sends function 706 and any other type
    	// sends 720, both with query_type 0.
    	if (priceProtectEnabled) {
    	 int functionId = 720;
         if (type.equals("rq"))
             functionId = 706;
    	 ColumnIndexBusiness pack = new ColumnIndexBusiness(112, functionId);
         pack.insertString("query_type", "0");
         TradeRequests.sendDecorated(pack, mHandler,false);
           
    	}
         return true;
    }

    public void setType(String type)
    {
    	this.type = type;
    }

    public boolean isContractNoDisabled()
    {
    	// True unless the contract spinner is both on screen (isShown also checks every ancestor)
    	// and enabled, so it is false only in custom mode with the rows visible.
    	return !contractNoSpinner.isShown() || !contractNoSpinner.isEnabled();
    }
    
    /**
     * 应还展期相关的有效数据的清空
     */
    @Override
    public void doClearData(boolean quotechange) {
        super.doClearData(quotechange);
        // The owed-amount reset applies only when no contract can be picked; in custom mode that
        // text is left to the contract selection listener.
        if (isContractNoDisabled()) {
            // When the selected method's text matches the automatic-repayment string, the owed
            // amount is left as it is.
            if (repaymentSpinner != null && repaymentSpinner.getSelectedItem() != null
                    && repaymentSpinner.getSelectedItem().toString().equals(getResources().getString(R.string.rr_huan_kuan_fang_shi_auto))) {
                return;
            }
            // Both checks run in turn: with the method spinner and the owed row both on screen,
            // the text ends as "--" because the second write wins.
            if (repaymentSpinner != null && repaymentSpinner.isShown()) {
                needAmountText.setText("0.00");
            }
            if (needAmountRow != null && needAmountRow.isShown()) {
                needAmountText.setText("--");
            }
        }
    }

    /**
     * 设置融资融券的还款方式界面显示的select监听
     */
    public interface OnRepaymentItemSelectedListener {
        /**
         * Called for position 0 of the method spinner.
         */
        void onFirstRepaymentSelected();

        /**
         * Called for every other position.
         */
        void onSecondRepaymentSelected();
    }

    @Override
    public ArrayList<ListDialogItem> getSubmitConfirmMsg() {
        // Rows are added in display order; the shareholder row needs a current session, and the
        // repayment rows appear only in repayment mode.
        ArrayList<ListDialogItem> t = new ArrayList<ListDialogItem>();
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null) {
            t.add(new ListDialogItem("股东代码", getStockAccount()));
        }
        if (priceProtectEnabled) {
            // Position 1 counts as the custom method and adds the chosen contract; any other
            // position is shown as automatic.
            if (repaymentSpinner.getSelectedItemPosition() == 1) {
                t.add(new ListDialogItem("还款方式", getResources().getString(R.string.rr_huan_kuan_fang_shi_custom)));
                t.add(new ListDialogItem("合约号", getContratNo()));
            } else {
                t.add(new ListDialogItem("还款方式", getResources().getString(R.string.rr_huan_kuan_fang_shi_auto)));
            }
        }
        if (!CommonUtils.isBlank(getStockName())) {
            t.add(new ListDialogItem("证券名称", getStockName()));
        }
        t.add(new ListDialogItem("证券代码", getCode()));
        if (isPriceEditorShown() && mPriceET.isEnabled())
        	t.add(new ListDialogItem("委托价格", getPrice()));
        if (entrustPropRow.isShown() && entrustPropRow.isEnabled()) {
            t.add(new ListDialogItem("委托方式", getEntrustPropName()));
            // The protect-price row appears only under a shown entrust-property row, in
            // market-price mode, for a loaded stock that requires it.
            if (marketPriceMode) {
                if (mStock != null && CommonUtils.isProtectPriceRequired(mStock))
                    t.add(new ListDialogItem("保护限价", getPrice()));
            }
        }
        t.add(new ListDialogItem("委托数量", getAmount()));
        return t;
    }

    @Override
    public String getSubmitConfirmMessage() {       
        // Plain-text counterpart of getSubmitConfirmMsg: the shareholder code is always included,
        // the contract number is appended right after the custom-method label, and no
        // protect-price line is written.
        StringBuilder sb = new StringBuilder();
        sb.append("股东代码：");
        sb.append(getStockAccount());
        if (priceProtectEnabled) {
        	if (repaymentSpinner.getSelectedItemPosition() == 1) {
        		sb.append("\n还款方式：");
        		sb.append(getResources().getString(R.string.rr_huan_kuan_fang_shi_custom));
        		sb.append(getContratNo());
        	}else
        	{
        		sb.append("\n还款方式：");
        		sb.append(getResources().getString(R.string.rr_huan_kuan_fang_shi_auto));
        	}
        }
        if (!CommonUtils.isBlank(getStockName())) {
            sb.append("\n证券名称：");
            sb.append(getStockName());
        }
        sb.append("\n证券代码：");
        sb.append(getCode());
        if (isPriceEditorShown() && mPriceET.isEnabled()) {
            sb.append("\n委托价格：");
            sb.append(getPrice());
        }
        if (entrustPropRow.isShown() && entrustPropRow.isEnabled()) {
            sb.append("\n委托方式：");
            sb.append(getEntrustPropName());
        }
        sb.append("\n委托数量：");
        sb.append(getAmount());
        return sb.toString();
    }

	
}
