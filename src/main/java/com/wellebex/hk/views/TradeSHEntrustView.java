/*
 * Order-entry view for exchange type "S". It inflates the HK entrust layout, adds a price-mode
 * spinner and a lot-size field, and maps the spinner choice to the entrust properties "HGZX" or
 * "HGXJ". setSpread works out the price tick from a spread query, and getSpread passes that tick
 * to the base view. doFilterQuery217 strips code-search rows down to one code-type family, and
 * confirmSubmit may ask for confirmation in an early-morning window before calling
 * tabPage.submit(). setTabPage must be called before confirmSubmit, since every path there uses
 * tabPage.
 */
package com.wellebex.hk.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.trade.request2.SpreadQueryRequest;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hk.R;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.HsTradeNormalEntrustView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TradeSHEntrustView extends HsTradeNormalEntrustView {
    private Spinner priceModeSpinner;
    private TextView lotSize;
    /**
     * Price tick returned by getSpread; it starts at 0.01 and is replaced by setSpread.
     */
    private double priceTick = 0.01;
    private boolean buy = true;
    /**
     * Highest end price found by setSpread's scan; -1 means no scan has found one, so the scan
     * runs again on the next call.
     */
    private double maxPrice = -1 ;
    private TextView enableLabel;
	private TabPage tabPage;

	public TradeSHEntrustView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TradeSHEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TradeSHEntrustView(Context context) {
		super(context);
	}

	@Override
	protected void inflate(Context context) {
        inflate(context, R.layout.trade_hk_entrust_view, this);
        initViews(context);
    }
	
	public void setTabPage(TabPage tabPage) {
		this.tabPage = tabPage;
	}
    private void initViews(Context context) {
    	// Runs the base view's loadViews before wiring the extra widgets; the lot-size view is
    	// then shared with both amount helpers.
    	super.loadViews();
        priceModeSpinner = (Spinner) findViewById(R.id.luopanfangshi);
        enableLabel = (TextView) findViewById(R.id.enable_label);
        // Positions 0 and 1 of this list correspond to getEntrustProp's "HGZX" and "HGXJ", so the
        // label order must match that method.
        ArrayAdapter spinnerAdapter = new ArrayAdapter(context,
                R.layout.spinner_item_mktbuy, new String[] { "增强限价", "竞价限价" });

        spinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        priceModeSpinner.setAdapter(spinnerAdapter);

        lotSize = (TextView) findViewById(R.id.meishougushu);
        mTradeAmountUtils.setMultipleView(lotSize);
        mTradeAmountKbUtils.setCountView(lotSize);
        
    }
    
    public void setSplitGroupVisibility(int visibility){
    	findViewById(R.id.trade_split_group).setVisibility(visibility);
    	EditText etAmount = (EditText) findViewById(R.id.amount_et);
    	// The amount field is always removed from the custom keyboard first and added back only
    	// when the split group is hidden, so repeated calls do not add it twice.
    	keyBoardBuilder.removeEditText(etAmount);
    	if(visibility == View.GONE){
    		keyBoardBuilder.addEditText(etAmount, 0);
    	}
    }
    public void setEnableLable(String lable){
    	enableLabel.setText(lable);
    }

    @Override
    protected void requestCode(CharSequence code) {
        // Looking up a code sends a capital query to mHandler with 2 and the typed code.
        TradeRequests.sendCapitalQuery(mHandler, 2, code.toString());
    }

    

    public String getMeishougushu() {
        // Returns an empty string while the lot-size view has not been found yet.
        if (lotSize != null) {
            return lotSize.getText().toString();
        } else {
            return "";
        }
    }

    public void setMeishougushu(String meishougushu) {
        lotSize.setText(meishougushu);
    }

    @Override
    public String getEntrustProp() {
       // Any position other than 0 or 1, such as -1 when nothing is selected, yields an empty
       // string.
       int entrustPropIndex = priceModeSpinner.getSelectedItemPosition();
        if (entrustPropIndex == 0) {
            return "HGZX";
        } else if(entrustPropIndex == 1){
        	return "HGXJ";
        }
        return "";
    }

    @Override
    protected void onCodeInfoLoaded() {
        // Forces exchange type "S" before the base handling runs.
        mExchangeType = "S";
        super.onCodeInfoLoaded();
    }
    
    public void setSpread(SpreadQueryRequest request, double price) {
		if (request != null && request.getErrorNo().trim().equals("")) {
			// The first successful call scans every row from last to first and keeps the largest
			// end price and the largest step price, with 0.01 as the floor for the step; rows with
			// an empty end price are skipped. Example: rows ending at 0.25 and 0.5 with steps
			// 0.001 and 0.005 give maxPrice 0.5 and priceTick 0.01, since neither step beats 0.01.
			if(maxPrice == -1){
				int row = request.getRowCount();
				double temp = -1;
				double spreadTemp = 0.01;
				for(int i=row; i>0; i-- ){
					request.setIndex(i - 1);				    	
				    String endPrice =request.getEndPrice();
				    if(!"".equals(endPrice)){
				    	if (temp < Double.parseDouble(endPrice)) {
				    		temp = Double.parseDouble(endPrice);
						}
				    	if (spreadTemp<Double.parseDouble(request.getStepPrice())) {
				    		spreadTemp = Double.parseDouble(request.getStepPrice());
						}
				    	
				    }
				}
				this.maxPrice = temp; 
				this.priceTick = spreadTemp;
			}
			// At or above maxPrice the tick keeps the value from the scan, and when no end price
			// was found the method also stops there.
			if(maxPrice!=-1){
				if(price >= maxPrice){
					return;
				}
			} else {
				return;
			}
			// Walks the rows from the start and takes the step of the first spread-type "2" row
			// whose range holds the price, with the lower bound inclusive and the upper exclusive.
			// Example: price 0.3 in a row from 0.25 to 0.5 with step 0.005 sets the tick to 0.005.
			// If no row matches, the earlier tick stays.
			request.beforeFirst();
			while (true) {
				String beginPrice = request.getBeginPrice();
				String endPrice = request.getEndPrice();
				if ("2".equals(request.getSpreadType())) {
					if (price >= Double.parseDouble(beginPrice)
							&& price < Double.parseDouble(endPrice)) {
						this.priceTick = Double.parseDouble(request
								.getStepPrice());
						break;
					}
				}
				if (!request.moveNext()) {
					break;
				}
			}
		}
    }

    @Override
    protected double getSpread() {
        return priceTick;
    }

    @Override
    public void doClearData(boolean hide){
    	super.doClearData(hide);
    	lotSize.setText("");
        priceModeSpinner.setSelection(0);
        mEnableAmountLabel.setText("");
    }
    
    @Override
    public String getSubmitConfirmMessage() {
    	StringBuilder sb = new StringBuilder();
		sb.append("股东代码：").append(getStockAccount());
		sb.append("\n证券名称：");
		// The name is appended only when it is non-blank, so a missing name leaves the label with
		// nothing after it.
		if(!CommonUtils.isBlank(getStockName())){
			sb.append(getStockName());
		}
		sb.append("\n产品代码：").append(getCode())
				.append("\n委托价格：").append(getPrice())
				.append("\n委托数量：").append(getAmount());
		return sb.toString();
    }
    
    @Override
    public ArrayList getSubmitConfirmMsg() {
    	ArrayList msgList = new ArrayList();
    	msgList.add(new ListDialogItem("股东代码", getStockAccount()));
    	msgList.add(new ListDialogItem("证券名称", getStockName()));
    	msgList.add(new ListDialogItem("产品代码", getCode()));
    	msgList.add(new ListDialogItem("委托价格", getPrice()));
    	msgList.add(new ListDialogItem("委托数量", getAmount()));
    	return msgList;
    }
    
    public void setBuyOrSell(boolean isBuy){
    	this.buy = isBuy;
    }
    
    @SuppressLint("SimpleDateFormat")
	public void confirmSubmit() {
    	// The morning check applies only to the "HGZX" mode with the overnight-increase preference
    	// on; any other case submits directly at the end.
    	if("HGZX".equals(getEntrustProp()) && ConfigManager2.getInstance().getPreferences().getBoolean("hk_aisle_trade_overnight_increase_enable")){
    		Date date = new Date();
    		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
    		String dateStr = format.format(date);
    		String[] str = dateStr.split(":");
    		// The hour comes from HH:mm on the device clock, and outside hour 9 the order goes
    		// straight through. Example: 09:10 gives minute 10, which is under 15, so the dialog
    		// appears; 09:20 submits directly.
    		if( !"9".equals(str[0]) && !"09".equals(str[0]) ){
    			tabPage.submit();
    		}else{
    			if( 15 > Integer.parseInt(str[1])){
    				// Choosing to reselect only closes the dialog; continuing submits and then
    				// closes it.
    				DialogHelper
    				.showConfirmDialog(
    						this.getContext(),
    						"交易确认",
    						getContext().getString(R.string.hs_hk_commend_will_kill),
    						"重新选择",
    						new CommonSelectDialog.OnDialogClickListener() {
    	
    							@Override
    							public void onClickListener(CommonSelectDialog dialog) {
    								dialog.dismiss();
    							}
    						},
    	
    						"继续委托",
    						new CommonSelectDialog.OnDialogClickListener() {
    	
    							@Override
    							public void onClickListener(CommonSelectDialog dialog) {
    								tabPage.submit();
    								dialog.dismiss();
    							}
    						});
    			}else{
    				tabPage.submit();
    			}
    		}
    		return;
    	}
    	tabPage.submit();
    }
    
    @Override
    public void doFilterQuery217(ExchangeStockQuery macsPacket) {
    	if(macsPacket !=null && macsPacket.getDatasetRaw() !=null){
    		// Rows are walked from last to first so that deleting row i does not shift the indexes
    		// still to be visited.
    		for (int i =macsPacket.getRowCount()-1 ; i >= 0; i--) {
				macsPacket.setIndex(i);
				 StockInfo stockInfo = new StockInfo(macsPacket.getStockCode(),
				         (short)macsPacket.getStockTypeValue());
				 stockInfo.setStockName(macsPacket.getStockName());
				 
				 // 只保留深港通代码类型
				 if( (stockInfo.getCodeType() & 0x00FF00) != 0x002700){
					 macsPacket.deleteRow(i);
	    			}
    		}
    	}
    	
    }
    
    @Override
    protected int getCodeWatcherLength() {
    	// Reports a code watcher length of 5 to the base view.
    	return 5;
    }
    @Override
    public String getExchangeType(){
    	return "S";
    }
    
    
}
