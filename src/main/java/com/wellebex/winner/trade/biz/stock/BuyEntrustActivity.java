/*
 * Base buy-order screen that fetches the buyable amount and puts risk-warning and delisting checks
 * in front of order submission. Applying a price sends an amount query whose 301 or 13001 reply,
 * routed by handleOtherEvent, fills the enable amount and, through parseStockInfo, the stock
 * plate, delist and warning fields. sendRequest keeps the outgoing packet in lastResponse; when
 * feature "1-27" is on, plate "Z" or "S" diverts it into dialog chains that may need an agreement
 * request first. The 262 and 264 reply handlers set the account flag or option that later orders
 * check to skip those dialogs, then submit lastResponse through the base class.
 */
package com.wellebex.winner.trade.biz.stock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellebex.armo.quote.codes.CodeTypeMasks;
import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request2.BatchSubmitRequest;
import com.wellebex.armo.sdk.common.busi.request2.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.busi.request2.LoginRequest;
import com.wellebex.armo.sdk.common.busi.trade.general.AvailableAmountQuery;
import com.wellebex.armo.sdk.common.busi.request3.BatchResultRequest;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery2;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.TradeConstants;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.EntrustActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

public abstract class BuyEntrustActivity extends EntrustActivity {
	
    /**
     * Filled by parseStockInfo from "stock_plate"; sendRequest routes "Z" to the delist dialogs
     * and "S" to the risk notice.
     */
    private String stockPlate;// 股票特征码
    private String delistDate;//摘牌日期
    private String residualDays;//距摘牌日剩余天数
    private String warningInfo;//风险警示提醒

    /**
     * Set only from the type-one amount reply (getEligRiskmatchFlag), even when that reply reports
     * an error.
     */
    protected String entrustId;
    /**
     * Despite its name this is the outgoing order packet; every deferred path ends by passing it
     * to super.sendRequest.
     */
    private BizDataPacket lastResponse ;

    private boolean requesting = false;

    @Override
    protected void clearInput(boolean clearCode) {
        // Reset before the base clear so a plate left over from the previous stock cannot send the
        // next order through the delist or risk dialogs.
        stockPlate = "";
        delistDate = "";
        residualDays = "";
        warningInfo="";
        super.clearInput(clearCode);
    }

    @Override
    protected void sendRequest(BizDataPacket packet) {
        // Stored first because the dialog callbacks run later and must resubmit this exact packet.
        lastResponse = packet ;

        // Both special routes need feature "1-27"; with it off, "Z" and "S" stocks go straight to
        // the base submit like any other.
        if(ConfigManager2.getInstance().getAppInfo().isSupported("1-27") &&  "Z".equals(stockPlate)){
            // When trade_enable_delist is false the delist notice only informs: no request is sent
            // and the OK button is re-enabled.
            if(ConfigManager2.getInstance().getPreferences().getBoolean("trade_enable_delist")){
                showDelistConfirm();
            }else{
                showDelistNotice();
            }

        }else if(ConfigManager2.getInstance().getAppInfo().isSupported("1-27")  &&  "S".equals(stockPlate)){
            showRiskNotice();
        }else{
            super.sendRequest(packet);
        }
    }

    private void subscribeQuote() {
    	// The option is set by handleRiskSignCancel after a successful 264 reply, so an account
    	// that has passed this once goes straight to submit.
    	if(TradeAccountUtils.isAccountOptionEnabled(entrustView.getExchangeType(),entrustView.getStockAccount())){//跳过弹出协议提示
    	    super.sendRequest(lastResponse);
            return ;
        }
    	
        // A non-blank trade_forbidden_sign is shown as a plain message instead of the agreement;
        // the order is not sent and the button is re-enabled.
        String blockSign = ConfigManager2.getInstance().getPreferences().getString("trade_forbidden_sign") ;
    	
    	if(CommonUtils.isBlank(blockSign)){
    		blockSign = "";
	    	// Only the high byte decides the market: 0x1100 and 0x1200 pick the "_s" preference
	    	// keys, while checkRiskAgreement reads the "_z" keys.
	    	int codeType = CodeTypeMasks.maskHighByte(stock.getCodeType()) ; //取高位
	    	if(codeType == 0x1100){//上海股票
	    		blockSign = ConfigManager2.getInstance().getPreferences().getString("special_block_sh_s");
	    	}else if(codeType == 0x1200){//深圳股票
	    		blockSign = ConfigManager2.getInstance().getPreferences().getString("special_block_sz_s");
	    	}
	    	showRiskDialog(blockSign);
    	} else {
    		setOkButtonEnabled(true);
    		DialogHelper.showTitledMessage(BuyEntrustActivity.this, "协议签署提示", blockSign, new CommonSelectDialog.OnDialogClickListener() {
            
            	@Override
            	public void onClickListener(CommonSelectDialog dialog) {
                	dialog.dismiss() ;
            	}
        	});
    	}
    }
    
    private void showRiskDialog(String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(this) ;
		builder.setTitle("风险警示协议签署");
		// Not cancelable, so back or outside taps cannot close it; only the buttons can, and
		// Cancel re-enables the OK button.
		builder.setCancelable(false);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss() ;
				setOkButtonEnabled(true);
			 }
		 });
		
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			 
			 // Per-dialog flag that stops a fast double tap from sending the agreement request
			 // twice.
			 private boolean clicked ;
			 
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				 if(clicked){
					 return ;
				 }
				 
				 clicked = true;
				 dialog.dismiss() ;
				 sendEntrustQuery();
			 }
		 });
		 
		 // 以http开头时按网页加载协议内容
		 if(message.startsWith("http")){
			 // Links tapped inside the agreement page load in the same WebView.
			 WebView view = new WebView(this) ;
			 view.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return false;
				}
			});
			 view.loadUrl(message);
			 builder.setView(view) ;
		 }else{
			 builder.setMessage(message) ;
		 }
		 builder.show();
    }
    
    private void sendEntrustQuery(){
        // Both branches send "exchangeType,stockAccount" as batch info, e.g. exchange "1" and
        // account "X" give "1,X"; only the request class differs by account type.
        if (TradeAccountUtils.isAccountTypeThree()) {
			LoginRequest loginReq = new LoginRequest();
			loginReq.setBatchInfo(entrustView.getExchangeType() + "," + entrustView.getStockAccount()); 
			TradeRequests.sendDefault(loginReq, networkHandler);
		} else {
			com.wellebex.armo.sdk.common.busi.request3.LoginRequest request = new com.wellebex.armo.sdk.common.busi.request3.LoginRequest();
			request.setBatchInfo(entrustView.getExchangeType() + "," + entrustView.getStockAccount()); 
			TradeRequests.sendDefault(request, networkHandler);
		}
    }

    /**
     * 风险警示股票通知
     */
    private void showRiskNotice(){
        // The warning text comes from the last parseStockInfo call and is appended after the code
        // and name lines.
        String message="股票代码："+stock.getCode()+"\n"+
                      "股票名称："+entrustView.getStockName()+"\n"+
                      warningInfo;
        DialogHelper.showSelectDiaLogTwoButtons(BuyEntrustActivity.this,
        		"风险警示股票通知",
        		message,
                "取消",new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss() ;
                        setOkButtonEnabled(true);
                    }
                },
                "确定", new CommonSelectDialog.OnDialogClickListener() {
                	private boolean clicked ;
                    @Override
                    public void onClickListener(final CommonSelectDialog dialog) {
                        dialog.dismiss() ;
                        if(clicked){
                            return ;
                        }
                        clicked = true;
                        // Runs only on the first tap; later taps just close the dialog.
                        subscribeQuote();
                    }
                });
    }

    /**
     * 退市股票通知
     */
    private void showDelistNotice(){
        // Information only: this path never submits, it just re-enables the button.
        DialogHelper.showTitledMessage(BuyEntrustActivity.this,
                "退市股票通知",
                "股票代码：" + stock.getCode() + "\n" +
        		"股票名称：" + entrustView.getStockName() + "\n" +
        		"最后交易日：" + delistDate + "\n" +
        		"不允许进行委托！",
                new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                    	setOkButtonEnabled(true);
                        dialog.dismiss() ;
                    }
                });
    }

    /**
     * 构建退市询问弹窗message
     */
    private String buildDelistMessage(){
        // Same header lines as the delist notice, with the warning text appended instead of the
        // refusal line.
        StringBuilder strBuff = new StringBuilder();
        strBuff.append("股票代码：").append(stock.getCode()).append("\n");
        strBuff.append("股票名称：").append(entrustView.getStockName()).append("\n");
        strBuff.append("最后交易日：").append(delistDate).append("\n");
        strBuff.append(warningInfo).toString();
        return strBuff.toString();
    }
    
    /**
     * 退市股票询问
     */
    private void showDelistConfirm(){
        DialogHelper.showSelectDiaLogTwoButtons(BuyEntrustActivity.this, "退市股票通知",buildDelistMessage(),
                "取消",new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss() ;
                        setOkButtonEnabled(true);
                    }
                },
                "确定",new CommonSelectDialog.OnDialogClickListener() {
                    private boolean clicked;

                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        if (clicked) {
                            return;
                        }
                        // Guards against a double tap starting the agreement check twice.
                        clicked=true;
                        dialog.dismiss();
                        checkRiskAgreement();
                    }
                });
    }

    private void checkRiskAgreement(){
        // The flag is set by handleRiskSignResponse after a successful 262 reply, so an
        // already-signed account skips the agreement.
        if(TradeAccountUtils.isAccountFlagEnabled(entrustView.getExchangeType(),entrustView.getStockAccount())){
            super.sendRequest(lastResponse);
            return ;
        }
        
        String blockSign = ConfigManager2.getInstance().getPreferences().getString("trade_forbidden_sign") ;
    	
    	// Same decision as subscribeQuote: a blank global sign leads to the market-specific
    	// agreement, a non-blank one blocks the order with a message.
    	if(CommonUtils.isBlank(blockSign)){
    		blockSign = "";
	    	int codeType = CodeTypeMasks.maskHighByte(stock.getCodeType()) ; //取高位
	    	if(codeType == 0x1100){//上海股票
	    		blockSign = ConfigManager2.getInstance().getPreferences().getString("special_block_sh_z");
	    	}else if(codeType == 0x1200){//深圳股票
	    		blockSign = ConfigManager2.getInstance().getPreferences().getString("special_block_sz_z");
	    	}
	    	showRiskAgreementDialog(blockSign);
    	} else {
    		setOkButtonEnabled(true);
        	DialogHelper.showMessageWithButton(BuyEntrustActivity.this, "协议签署提示", blockSign, "确定", new CommonSelectDialog.OnDialogClickListener() {
            
        	@Override
        		public void onClickListener(CommonSelectDialog dialog) {
            	dialog.dismiss() ;
        	}});
        }
    }
    
    private void showRiskAgreementDialog(String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(this) ;
		builder.setTitle("风险协议签署");
		// Not cancelable, so the OK button can only be re-enabled through Cancel or, after
		// Confirm, through the 262 reply handler.
		builder.setCancelable(false);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss() ;
				setOkButtonEnabled(true);
			 }
		 });
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			 
			
			 private boolean clicked ;

			 
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				 if(clicked){
					 return ;
				 }
				 
				 clicked = true;
				 dialog.dismiss() ;
				 sendRiskAgreementRequest();
			 }
		 });
		 
		 // 以http开头时按网页加载协议内容
		 if(message.startsWith("http")){
			 WebView view = new WebView(this) ;
			 view.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return false;
				}
			});
			 view.loadUrl(message);
			 builder.setView(view) ;
		 }else{
			 builder.setMessage(message) ;
		 }
		 builder.show();
    }
    
    private void sendRiskAgreementRequest(){
    	// prepareRequest is applied before sending; type three uses BatchSubmitRequest and every
    	// other type uses BatchResultRequest, both with the same batch info.
    	if (TradeAccountUtils.isAccountTypeThree()) {
			BatchSubmitRequest batchSubmitRequest = new BatchSubmitRequest();
			batchSubmitRequest.setBatchInfo(entrustView.getExchangeType() + "," + entrustView.getStockAccount()); 
			TradeRequests.prepareRequest(batchSubmitRequest);
			TradeRequests.sendDefault(batchSubmitRequest, networkHandler);
		} else {
			BatchResultRequest batchResultRequest = new BatchResultRequest();
			batchResultRequest.setBatchInfo(entrustView.getExchangeType() + "," + entrustView.getStockAccount()); 
			TradeRequests.prepareRequest(batchResultRequest);
			TradeRequests.sendDefault(batchResultRequest, networkHandler);
		}
    }

    /**
     * Submits only when all three checks pass: blank error info, errorNo10 blank or "0", and
     * errorCode blank or "0". For example, info "", errorNo10 "5" shows errorResult; info "",
     * errorNo10 "0", code "" enables the account flag and submits.
     */
    private void handleRiskSignResponse(BatchResultRequest request){
        // If error info or errorNo10 shows a failure, nothing is sent, the button is re-enabled and the error is shown.
        if(CommonUtils.isBlank(request.getErrorInfo()) && (CommonUtils.isBlank(request.getErrorNo10()) || request.getErrorNo10().equals("0"))){
            if("0".equals(request.getErrorCode()) || CommonUtils.isBlank(request.getErrorCode())){
                TradeAccountUtils.enableAccountFlag(entrustView.getExchangeType(),entrustView.getStockAccount());
                super.sendRequest(lastResponse) ;
            }else{
                setOkButtonEnabled(true);
                ToastUtil.showShortToast(request.getErrorResult());
            }
        }else{
            setOkButtonEnabled(true);
            ToastUtil.showShortToast(CommonUtils.isBlank(request.getErrorInfo()) ? request.getErrorResult() : request.getErrorInfo());
        }

        // Called whatever the outcome, after the submit or the error toast.
        TradeAccountUtils.requestAccountInfo();
    }

    /**
     * Only errorCode is checked here; blank or "0" enables the account option and submits the
     * stored packet.
     */
    private void handleRiskSignCancel(com.wellebex.armo.sdk.common.busi.request3.LoginRequest request){
        if("0".equals(request.getErrorCode()) || CommonUtils.isBlank(request.getErrorCode())){
            TradeAccountUtils.enableAccountOption(entrustView.getExchangeType(),entrustView.getStockAccount());
            super.sendRequest(lastResponse) ;
        }else{
            setOkButtonEnabled(true);
            ToastUtil.showShortToast(request.getErrorResult());
        }

        TradeAccountUtils.requestAccountInfo();
    }
    
    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        confirmMessage = "委托买入" ;
        updateOkButton(0,"买入") ;

        entrustView.setDividedMod(100,"1") ;
    }
    
    @Override
    protected void onPriceApplied(String price) {
    	// While requesting is true, price changes send no new query.
    	if(requesting){
    		return ;
    	}
    	
        if(stock == null){
            return ;
        }

        String stockAccount = entrustView.getStockAccount();
        // An empty or missing shareholder account stops the query with a toast.
        if(stockAccount == null || stockAccount.length() <= 0){
            ToastUtil.showToastById(R.string.hs_trade_gudong_account_unexist) ;
            return ;
        }

        String entrustProp = entrustView.getEntrustProp();
        // For a blank or flagZero entrust prop the price must parse as a float or nothing is sent;
        // any other prop sends the query with price "1" in place of the entered one.
        if(CommonUtils.isBlank(entrustProp) || TradeConstants.flagZero.equals(entrustProp)){
            if(CommonUtils.isBlank(price) || !CommonUtils.isFloatString(price)){
                return ;
            }
            entrustProp = TradeConstants.flagZero.toString();
        }else{
            price = "1";
        }
        // Account types other than one or three send no amount query.
        if (TradeAccountUtils.isAccountTypeOne()) {
        	EnableAmountQuery2 enableAmountQuery = new EnableAmountQuery2();
        	enableAmountQuery.setStockAccount(stockAccount);
        	enableAmountQuery.setExchangeType(entrustView.getExchangeType());
        	enableAmountQuery.setStockCode(stock.getCode());
        	enableAmountQuery.setEntrustPrice(price);
        	enableAmountQuery.setEntrustProp(entrustProp);
        	enableAmountQuery.setEntrustBs("1");
        	TradeRequests.sendB(enableAmountQuery, networkHandler);
		} else if (TradeAccountUtils.isAccountTypeThree()) {
			EntrustOrderRequest  enableAmountQuery = new EntrustOrderRequest();
			enableAmountQuery.setStockAccount(stockAccount);
			enableAmountQuery.setExchangeType(entrustView.getExchangeType());
			enableAmountQuery.setStockCode(stock.getCode());
			enableAmountQuery.setEntrustPrice(price);
			enableAmountQuery.setEntrustProp(entrustProp);
			enableAmountQuery.setEntrustBs("1");
			TradeRequests.sendDefault(enableAmountQuery, networkHandler);
		}
    }

    @Override
    protected void onPriceDataUpdated(String newpricestr,
                                      String buyprice1, String buyprice2,
                                      String salePrice1, String salePrice2) {
        super.onPriceDataUpdated(newpricestr, buyprice1, buyprice2,
                salePrice1, salePrice2);
        entrustView.getPrice();
        float buyprice1f,buyprice2f=0;
        // Blank prices count as 0; a non-blank value that is not a number makes Float.parseFloat
        // throw NumberFormatException.
        buyprice1f=CommonUtils.isBlank(buyprice1) ? 0 : Float.parseFloat(buyprice1);
        buyprice2f=CommonUtils.isBlank(buyprice2) ? 0 : Float.parseFloat(buyprice2);

        float salePrice1f,salePrice2f=0;
        
        salePrice1f=CommonUtils.isBlank(salePrice1) ? 0 : Float.parseFloat(salePrice1);
        salePrice2f=CommonUtils.isBlank(salePrice2) ? 0 : Float.parseFloat(salePrice2);
        // The first positive price in the order buy1, buy2, sell1, sell2 fills the price field,
        // e.g. buy1 "0", buy2 "", sell1 "10.5" gives 10.5; with none above 0.00001 the field is
        // left unchanged.
        if(CommonUtils.isBlank(buyprice1) || buyprice1f <= 0.00001f){//如果买一价不存在
        	if(CommonUtils.isBlank(buyprice2) || buyprice2f <= 0.00001f){//如果买二价不存在
                if(CommonUtils.isBlank(salePrice1) || salePrice1f <= 0.00001f){//卖一价不存在
                    if(CommonUtils.isBlank(salePrice2) || salePrice2f <= 0.00001f){//如果卖二价不存在
                        return;
                    }else{//卖二价存在
                        entrustView.setPriceAndFocusAmount(salePrice2);
                        return ;
                    }
                }else{//卖一价存在
                    entrustView.setPriceAndFocusAmount(salePrice1);
                    return;
                }
            }else{//如果买二价存在
                 entrustView.setPriceAndFocusAmount(buyprice2);
                 return ;
            }
        }else{//如果买一价存在
            entrustView.setPriceAndFocusAmount(buyprice1);
            return ;
        }
    }

    protected void handleEnableAmountQuery(EnableAmountQuery2 enableAmountQuery){
        entrustId = enableAmountQuery.getEligRiskmatchFlag() ;

        // A failure with blank error info is silent and leaves the previous enable amount in
        // place.
        if(CommonUtils.isBlank(enableAmountQuery.getErrorNo()) || "0".equals(enableAmountQuery.getErrorNo())){
            entrustView.setEnableAmount(enableAmountQuery.getEnableAmount());
        }else{
            if(!CommonUtils.isBlank(enableAmountQuery.getErrorInfo())){
                ToastUtil.showShortToast(enableAmountQuery.getErrorInfo());
            }
        }
    }

    private void handleEnableAmount13001(AvailableAmountQuery request){
        if(CommonUtils.isBlank(request.getErrorNo()) || "0".equals(request.getErrorNo())){
            entrustView.setEnableAmount(request.getEnableAmount());
        }else {
            if(!CommonUtils.isBlank(request.getErrorInfo())){
                ToastUtil.showShortToast(request.getErrorInfo());
            }
        }
    }
    
    private void handleEnableAmountOrder(EntrustOrderRequest enableAmountQuery){
        // This reply type reports its status in errorNo6 rather than errorNo.
        if(CommonUtils.isBlank(enableAmountQuery.getErrorNo6()) || "0".equals(enableAmountQuery.getErrorNo6())){
            entrustView.setEnableAmount(enableAmountQuery.getEnableAmount());
        }else{
            if(!CommonUtils.isBlank(enableAmountQuery.getErrorInfo())){
                ToastUtil.showShortToast(enableAmountQuery.getErrorInfo());
            }
        }
    }

    @Override
    protected boolean handleOtherEvent(INetworkEvent event) {
        // Only the two 301 branches return true; 262, 264 and 13001 are processed but still return
        // false.
        if(event == null){
            return false ;
        }
        // A 301 reply for an account of neither type skips both branches and falls through to the
        // remaining checks.
        if (301 == event.getFunctionId() && TradeAccountUtils.isAccountTypeOne() ) {
			EnableAmountQuery2 request = new EnableAmountQuery2(event.getMessageBody());
			parseStockInfo(request) ;
			handleEnableAmountQuery(request) ;
			return true;
		} else if (301 == event.getFunctionId() && TradeAccountUtils.isAccountTypeThree()) {
			EntrustOrderRequest request = new EntrustOrderRequest(event.getMessageBody());
			parseStockInfo(request) ;
			handleEnableAmountOrder(request) ;
			return true;
		} else if (262 == event.getFunctionId()){
			handleRiskSignResponse(new BatchResultRequest(event.getMessageBody()));
        } else if (264 == event.getFunctionId()) {
			handleRiskSignCancel(new com.wellebex.armo.sdk.common.busi.request3.LoginRequest(event.getMessageBody()));
		}else if(13001 == event.getFunctionId()){
        	AvailableAmountQuery request  = new AvailableAmountQuery(event.getMessageBody());
        	parseStockInfo(request) ;
        	handleEnableAmount13001(request);
        }
        return false;
    }

    private void parseStockInfo(BizDataPacket response ){
    	// An empty reply leaves the plate, delist and warning values from the earlier reply
    	// untouched.
    	if(response == null || response.getRowCount() <=0){
    		return ;
    	}
    	stockPlate = response.getString("stock_plate");
    	delistDate = response.getString("delist_date");
    	residualDays = response.getString("residual_days");
    	warningInfo = response.getString("warning_info");
    }
}
