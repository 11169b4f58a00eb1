/*
 * Builds the entrust form on top of HsTradeNormalEntrustView with its own layout, a price-mode
 * spinner, and lot-size and available labels. The spinner choice sets the entrust property, and
 * the exchange type is forced to "G" before code info reaches the base class. setSpread derives
 * the price step from a price-step table response, which getSpread then returns. doFilterQuery217
 * drops lookup rows by code type. submitEntrust may ask for confirmation in an early time window
 * before calling TabPage.submit.
 */
package com.wellebex.hk.hugangtong;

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
import com.wellebex.hk.R;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.HsTradeNormalEntrustView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 沪港通委托界面
 */
public class TradeHKEntrustView extends HsTradeNormalEntrustView {
	
	private Spinner priceModeSpinner ;// 委托价格模式说明
	private TextView lotSizeLabel ; // 每手股数
	private TextView enableLabel ; // 可用标签
	
	/**
	 * Price step returned by getSpread; it stays 0.01 until setSpread finds a value.
	 */
	private double spread = 0.01;
	private boolean buyOrSell = true;
	/**
	 * -1 means the step table has not been scanned yet; it is set on the first usable response and
	 * kept after that.
	 */
	private double maxPrice = -1;
	/**
	 * Must be set through setTabPage before submitEntrust runs, since both submit paths call it.
	 */
	private TabPage tabPage;
	
	public TradeHKEntrustView(Context context) {
		super(context);
	}

	public TradeHKEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TradeHKEntrustView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void inflate(Context context) {
		inflate(context, R.layout.trade_hk_entrust_view, this) ;
		// Views are looked up only after the layout is inflated into this view.
		initViews(context) ;
	}
	public void setTabPage(TabPage page){
		tabPage = page;
	}
	private void initViews(Context context) {
		super.loadViews() ;
		priceModeSpinner = (Spinner) findViewById(R.id.luopanfangshi) ;
		enableLabel = (TextView) findViewById(R.id.enable_label) ;
		ArrayAdapter<String> priceModadapter;
		priceModadapter = new ArrayAdapter<String>(context, R.layout.spinner_item_mktbuy, new String[]{"增强限价","竞价限价"});
		priceModadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		priceModeSpinner.setAdapter(priceModadapter);//设置适配器
		lotSizeLabel = (TextView) findViewById(R.id.meishougushu) ;
		// The same lot-size label is given to both amount helpers.
		mTradeAmountUtils.setMultipleView(lotSizeLabel);
		mTradeAmountKbUtils.setCountView(lotSizeLabel) ;
	}

	public void setEnableLable(String text) {
		enableLabel.setText(text) ;
	}

	@Override
	protected void requestCode(CharSequence text) {
		TradeRequests.sendCapitalQuery(mHandler, 2, text.toString()) ;
	}

	public String getMeishougushu() {
		if (lotSizeLabel != null)
			return lotSizeLabel.getText().toString() ;
		else 
			return "" ;
	}
	
	public void setMeishougushu(String value) {
		lotSizeLabel.setText(value) ;
	}
	
	@Override
	public String getEntrustProp() {
		// Positions follow the adapter order: 0 ("增强限价") maps to "HGZX" and 1 ("竞价限价") maps to
		// "HGXJ". Any other position, such as no selection, gives "".
		int position = priceModeSpinner.getSelectedItemPosition() ;
		if (position == 0) {
			return "HGZX" ;
		} else if (position == 1) {
			return "HGXJ" ;
		} else {
			return "" ;
		}
	}
	
	@Override
	protected void onCodeInfoLoaded() {
		// The exchange type is set before super runs, so the base class handles the loaded code as
		// "G".
		mExchangeType = "G";
		super.onCodeInfoLoaded();
	}
	
	public void setSpread(SpreadQueryRequest response,double zuigaomairu) {
		
		// Only responses whose error info is blank are used.
		if(response != null && response.getErrorInfo().trim().equals(""))
    	{
    		if(maxPrice ==-1)
    		{
    			int length = response.getRowCount();
    			double maxSpread = 0.01;
    			double maxEndPrice = -1;
    			//从最后一条开始取
    			for(int i = length;i > 0;i--)
    			{
    				response.setIndex(i - 1);
    				String endPrice = response.getEndPrice();
    				if(!"".equals(endPrice))
    				{
    					if(maxEndPrice < Double.parseDouble(endPrice))
    						maxEndPrice = Double.parseDouble(endPrice);
    					if(maxSpread < Double.parseDouble(response.getPriceStep()))
    						maxSpread = Double.parseDouble(response.getPriceStep());
    				}
    			}
    			maxPrice = maxEndPrice;
    			spread = maxSpread;
    		}
    		//最高价格为-1表示数据未填充。
    		if(maxPrice != -1 && !(zuigaomairu >= maxPrice))
    		{
    			response.beforeFirst();
    			do
    			{
    				String beginPrice = response.getBeginPrice();
    				String endPrice = response.getEndPrice();
    				String bizType = response.getBusinessType();//业务类别
    				// Inside a do-while, continue jumps to the moveNext() test, so rows whose type
    				// is not "2" are skipped without ending the loop.
    				if(!"2".equals(bizType))
    					continue;
    				// The ranges are half-open. For example, with a row [0.25, 0.50) and step
    				// 0.005, a price of 0.30 sets spread to 0.005, while 0.50 is matched against
    				// the next row.
    				if(zuigaomairu >= Double.parseDouble(beginPrice) &&  zuigaomairu < Double.parseDouble(endPrice))
    				{	
    					spread = Double.parseDouble(response.getPriceStep());
    					return;
    				}
    			}
    			while(response.moveNext());
    			
    		}
    	}
	}
	
	/**
	 * 价位档差
	 */
	@Override
	protected double getSpread(){
		return spread;
	}
	
	@Override
	public void doClearData(boolean clearGdCombo) {
		super.doClearData(clearGdCombo);
		lotSizeLabel.setText("");
		// Clearing resets the price mode to position 0, "HGZX".
		priceModeSpinner.setSelection(0);
		mEnableAmountLabel.setText("");
	}	
	
	public void setBuyOrSell(boolean buyorsell) {
		buyOrSell = buyorsell;
	}
	@SuppressLint("SimpleDateFormat")
	public void submitEntrust() {
		keyBoardBuilder.dismiss();
		String entrustProp = getEntrustProp();
		// The time check applies only to "HGZX" and only when the
		// hk_aisle_trade_overnight_increase_enable preference is true.
		if("HGZX".equals(entrustProp) && ConfigManager2.getInstance().getPreferences().getBoolean("hk_aisle_trade_overnight_increase_enable")) {
			Date nowday = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			String datetime = sdf.format(nowday);
			String times[] = datetime.split(":");
			// Local time 09:14 opens the confirmation dialog, while 09:15 submits directly.
			if(("9".equals(times[0]) || "09".equals(times[0])) && 15>Integer.parseInt(times[1])){
				DialogHelper.showSelectDialogTwoButtons(getContext(), "交易确认", getContext().getString(R.string.hs_hk_commend_will_kill), "重新选择", new CommonSelectDialog.OnDialogClickListener() {
					
					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						dialog.dismiss();
					}
				}, "继续委托", new CommonSelectDialog.OnDialogClickListener() {
					
					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						// "继续委托" submits anyway; "重新选择" only closes the dialog.
						tabPage.submit();
						dialog.dismiss();
					}
				});
				return;
			}
		}
		tabPage.submit();
	}
	
	
	@Override
	public void doFilterQuery217(ExchangeStockQuery response) {
		if (response != null && response.getDataset() != null) {
			// The loop walks backward, so deleteRow never shifts the lower indexes still to be
			// visited.
			for (int i = response.getRowCount() - 1; i >= 0; i--) {
				response.setIndex(i);
				// Only the code type decides filtering. For example, 0x2610 & 0xFF00 gives 0x2600,
				// so the row is kept, while 0x1210 is deleted.
				StockInfo stock = new StockInfo(response.getStockCode(), (short) response.getStockTypeValue());
				stock.setStockName(response.getStockName());
				// 过滤掉非港股
				if ((stock.getCodeType() & 0xFF00) != 0x2600)
					response.deleteRow(i);
			}
		}
	}
	
	
	/**
	 * 分拆组界面设置 
	 * @param visibility
	 */
	public void setSplitGroupVisibility(int visibility){
		findViewById(R.id.trade_split_group).setVisibility(visibility);
		EditText amountEdit = (EditText) findViewById(R.id.amount_et);
		// The amount field is removed first so it is never registered twice. It gets the custom
		// keyboard again only when the split group is GONE.
		keyBoardBuilder.removeEditText(amountEdit);
		if(visibility == View.GONE){
			keyBoardBuilder.addEditText(amountEdit, 0);
		}
	}
	
	@Override
	protected int getCodeWatcherLength() {
		return 5;
	}
	/**
	 * 交易类别
	 */
	public String getExchangeType(){
		return "G" ;
	}
}
