/*
 * Drives a share-transfer order page that shows an order form, a five-level price panel and a
 * filtered holdings list. initView inflates the layout, binds the views and applies any stock or
 * price passed in the bundle. When the form loads a code, setStock asks for a realtime quote, and
 * realtimeResponse fills price limits, reference figures, a default price and the five-price
 * panel. Price edits trigger a maximum-amount query, and submitting validates the form, shows a
 * confirmation dialog and only then sends the order. Every network reply passes through
 * networkHandler into handleNetworkEvent, which routes by function id, while currentStock and the
 * reference fields are shared by the quote, push and form callbacks.
 */
package com.wellebex.sharetransfer.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.entrust2.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.busi.quote.CombinedPacket;
import com.wellebex.armo.sdk.common.busi.quote.IndexedQuote;
import com.wellebex.armo.sdk.common.busi.quote.QuoteData2;
import com.wellebex.armo.sdk.common.busi.quote.factory.MessageFactory;
import com.wellebex.armo.sdk.common.busi.quote.fields.StockQuotePacket;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery2;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.UiUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.quote.widget.fiveprice.FivePriceData;
import com.wellebex.quote.widget.fiveprice.FivePriceInfoView;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.sharetransfer.widget.TransferTradeNormalEntrustView;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.biz.query.TradeGeneralQuery;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.NormalTitleListView;
import com.wellebex.winner.trade.biz.query.view.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.FivePriceConverter;
import com.wellebex.winner.trade.views.widget.HsPositionGroup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Subclasses must implement onItemSelected and assign entrustDirection before any submit or quote
 * reply, since several methods call equals on it; they may also assign entrustProp and override
 * handleOtherEvent for replies this class does not route.
 */
public abstract class AbstractTransferEntrustPage extends TabPage implements OnQuotePushListener {
    /**
     * Form that supplies code, price, amount, exchange type and stock account to both the order
     * request and the maximum-amount query.
     */
    protected TransferTradeNormalEntrustView entrustView;

    protected FivePriceInfoView fivePriceView;

    /**
     * Null until the form reports loaded code info, and reset to null whenever the code changes;
     * quote handlers, push updates and the amount buttons all return early while it is null.
     */
    protected Stock currentStock;

    /**
     * Copied unchanged into both the order request and the maximum-amount query.
     */
    protected String entrustProp;
    /**
     * Also sets the dialog label: "1" is shown as 买入 and "2" as 卖出, and any other value leaves the
     * label empty.
     */
    protected String entrustDirection;

	/**
	 * Holdings rows kept after the exchange-type filter in handleStockHoldResult.
	 */
	protected ColumnIndexBusiness entrustResult;
    /**
     * Applied once by setStock and then nulled, so only the first stock loaded after the bundle is
     * read receives it.
     */
    private String initialPrice;//将传递过来的Price保存下

    private TradeQueryBusiness queryBusiness;
    private NormalTitleListView titleListView;
    private TitleListViewAdapter titleListAdapter;

    /**
     * These three are reset to "--" on every quote and passed to the form through the JSON tag
     * built in setNewPrice.
     */
    private String referPrice;//参考价
    private String matchAmount;//可成交量
    private String unmatchAmount;//存量

    /**
     * Only the two-argument constructor assigns this field; toasts in validation and
     * queryMaxAmount and the confirmation dialog read it.
     */
    protected Context context;

    /**
     * Read only in onPriceChanged, where it is combined with the editor-shown check.
     */
    private boolean autoFillEnabled = true;

    protected int entrustFuncId = 302;
    /**
     * Replies carrying this function id are handled as holdings results in handleNetworkEvent.
     */
    private int stockHoldFuncId = 403;

    private int pageSize = 6;

    public AbstractTransferEntrustPage(Context context) {
        super(context);
    }

    public AbstractTransferEntrustPage(Context context, TabViewPagerController viewPagerController) {
        super(context, viewPagerController);
        this.context = context;
    }

    public AbstractTransferEntrustPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before bindViews, because every findViewById call below looks inside the inflated
     * layout.
     */
    private void initLayout(){
        inflate(getContext(), R.layout.transfer_limit_buy_sell_page, this);
    }
    /**
     * The order matters: bindViews assigns entrustView, and readBundleArgs writes into it, so the
     * bundle can only be read after binding.
     */
    @Override
    protected void initView() {
        queryBusiness = TradeBusinessFactory.createQueryBusiness("");
        initLayout();
        bindViews();
        readBundleArgs();
        ScrollView scrollView = (ScrollView) findViewById(R.id.sv);
        // Handing the keyboard to the form lets its fields use the custom soft keyboard whose
        // actions are defined just below.
        entrustView.setKeyBoard(softKeyboard);
        softKeyboard.setActionListener(new INewSoftKeyboard.KeyBoardActionListener() {
            @Override
            public boolean onInputTextListener(String value) {

                return false;
            }

            @Override
            public void onOkClick(boolean isShow) {
                // The OK key submits only when the keyboard reports that it is shown.
                if (isShow) {
                    submitEntrust();
                }
            }

            @Override
            public void onTouchListener(View v, MotionEvent event) {
            }

            @Override
            public void onKeyboardVisibleChange(boolean visible) {
            }

            @Override
            public void onSpecialKeyClick(int otherKey) {
                // Each special key fills the amount with a share of the position: 1402003 gives
                // half, 1402004 a third, 1402005 a quarter and 1402002 all of it; other keys are
                // ignored.
                switch (otherKey) {
                    case 1402003:
                        entrustView.setAmount(entrustView.calculateAmountByPosition(HsPositionGroup.Position.POSITION_HALF));
                        break;
                    case 1402004:
                        entrustView.setAmount(entrustView.calculateAmountByPosition(HsPositionGroup.Position.POSITION_ONE_THIRD));
                        break;
                    case 1402005:
                        entrustView.setAmount(entrustView.calculateAmountByPosition(HsPositionGroup.Position.POSITION_ONE_FOURTH));
                        break;
                    case 1402002:
                        entrustView.setAmount(entrustView.calculateAmountByPosition(HsPositionGroup.Position.POSITION_ALL));
                        break;
                    default:
                        break;
                }
            }
        });
        // The layout may lack the scroll view, in which case the keyboard is not given one.
        if (scrollView != null) {
            softKeyboard.setScrollView(scrollView);
        }
        titleListView = (NormalTitleListView) findViewById(R.id.trade_titlelist);

        // The adapter is created even when the list view is missing, but the menu listener is
        // attached only when the list exists.
        titleListAdapter = new TitleListViewAdapter(getContext());
		if(titleListView != null){
			titleListView.setOnItemMenuClickListener(itemMenuClickListener);
		}
    }

    /**
     * Takes a price and either a Stock object or a bare code from the bundle, removing each key
     * after use so a later read of the same bundle does not apply it again.
     */
    private void readBundleArgs() {
        //获取初始化参数
        Bundle bundle = getBundle();


        //处理股票信息
        float stockPrice = (float) bundle.getDouble("stock_price_key");
        // A price of zero or less counts as absent; for example 0.0 leaves initialPrice null,
        // while 12.5 becomes "12.5" through String.format with %s.
        if (stockPrice > 0.00001f) {
            initialPrice = String.format("%s", stockPrice);
        } else {
            initialPrice = null;
        }
        bundle.remove("stock_price_key");
        // A full Stock object takes precedence over a plain code, and only the Stock path also
        // sets the code type.
        if (bundle.containsKey("stock_key")) {
            currentStock = (Stock) bundle.get("stock_key");
            bundle.remove("stock_key");
            if (currentStock != null) {
                entrustView.setCodeType("" + currentStock.getCodeType());
                entrustView.setCode(currentStock.getCode());
                entrustView.setisCodeClickcomplete();
            }
        } else if (bundle.containsKey("stock_code")) {
            String stockCode = bundle.getString("stock_code");
            bundle.remove("stock_code");
            entrustView.setCode(stockCode);
            entrustView.setisCodeClickcomplete();
        }

    }

    /**
     * Binds the form and the five-price panel and wires their listeners; the form's status
     * listener is what later drives setStock, clearStock and onPriceChanged.
     */
    private void bindViews() {
        entrustView = (TransferTradeNormalEntrustView) findViewById(R.id.tradenormalentrustview);
        entrustView.setBackgroundColor(getResources().getColor(R.color.common_ffffff));
        entrustView.setStatusChangedListener(statusChangedListener);
        initViewByChildSubmitBtnId();

        fivePriceView = (FivePriceInfoView) findViewById(R.id.fiveprice_view);
        if (fivePriceView != null) {
            fivePriceView.setPriceSelectedListener(new FivePriceInfoView.OnPriceSelected() {
                @Override
                public void onSelected(String price, int type) {
                    // Price taps are ignored until a stock has been loaded.
                    if (currentStock == null) {
                        return;
                    }
                    try {
                        // Any text that parseDouble rejects throws here, so the tap is dropped and
                        // the form's price stays unchanged.
                        Double.parseDouble(price);//测试是否为数字，如果不是，则报异常。
                        entrustView.setPrice(price);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    private void initViewByChildSubmitBtnId(){
        // Dismisses the keyboard first so it is gone before the confirmation dialog opens.
        entrustView.getSubmitBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                softKeyboard.dismiss();
                submitEntrust();
            }
        });
    }
   

    /**
     * 委托确认框
     */
    private void submitEntrust() {
        // All three values are read as raw text from the form; validateEntrust shows its own toast
        // when a value is rejected.
        String code = entrustView.getCode();
        String amount = entrustView.getAmount();
        String price = entrustView.getPrice();
        boolean result = validateEntrust(code, price, amount);
        String stockHolder = "";
        String _direction = "";
        // Called on entrustDirection, so the field must be non-null by the time the user submits.
        if (entrustDirection.equals("1")) {
            _direction = "买入";
        } else if (entrustDirection.equals("2")) {
            _direction = "卖出";
        }
        // The request is built only after validation passes, so an invalid form sends nothing and
        // opens no dialog.
        if (result) {
            final EntrustOrderRequest entrustRequest = new EntrustOrderRequest();
            entrustRequest.setMarketFlag("1");
            entrustRequest.setExchangeType(entrustView.getExchangeType());
            entrustRequest.setStockCode(code);
            entrustRequest.setEntrustAmount(amount);
            entrustRequest.setEntrustPrice(price);
            entrustRequest.setEntrustProp(entrustProp);
            entrustRequest.setEntrustBs(entrustDirection);
            entrustRequest.setStockAccount(entrustView.getStockAccount());

            // 弹出确认界面
            final List<ListDialogItem> content = new ArrayList<>();
            stockHolder = entrustView.getAccountSpinnner();
            content.add(new ListDialogItem("股东账户", stockHolder));
            content.add(new ListDialogItem("证券代码", code));
            content.add(new ListDialogItem("证券名称", entrustView.getStockName()));
            content.add(new ListDialogItem("委托价格", price));
            content.add(new ListDialogItem("委托数量", amount));
            content.add(new ListDialogItem("委托方向", _direction));

            // The first listener only closes the dialog, while the second closes it and sends the
            // order, so nothing reaches the network without that second action; the reply arrives
            // at networkHandler.
            DialogHelper.showListDialog("委托确认", new OnDialogClickListener() {
                @Override
                public void onClickListener(ListDialog dlg) {
                    dlg.dismiss();
                }
            }, new OnDialogClickListener() {
                @Override
                public void onClickListener(ListDialog dlg) {
                    dlg.dismiss();
                    RequestHelper.sendRequest(entrustRequest, networkHandler);
                }
            }, context, content, null).build().show();

        }
    }

    /**
     * Each time the page is shown, holdings are refreshed and push is registered; onHide removes
     * the registration again.
     */
    @Override
    protected void onShow() {
        super.onShow();
        loadStockHolds();
        AutoPushUtil.registerAutoPush(this);//将自己注册到推送服务中
    }

    /**
     * Connects form events to this page: price edits go to onPriceChanged, loaded code info to
     * setStock and a changed code to clearStock, while changes to entrust prop or stock account
     * are ignored.
     */
    private TransferTradeNormalEntrustView.entrustStatusChanged statusChangedListener = new TransferTradeNormalEntrustView.entrustStatusChanged() {

        @Override
        public void OnPriceChanged(String price) {
            onPriceChanged(price);
        }

        @Override
        public void OnCodeInfoLoaded(Stock stock) {
            setStock(stock);
        }

        @Override
        public void OnCodeChanged() {
            clearStock();
        }

        @Override
        public void OnEntrustPropChanged(String entrustProp) {
        }

        @Override
        public void OnStockAccountChanged(String stockType) {
        }
    };

    /**
     * Clearing currentStock makes the quote, push and amount handlers return early until a new
     * stock loads.
     */
    private void clearStock() {
        currentStock = null;
        if (fivePriceView != null) {
            fivePriceView.resetPrices();
        }
    }


    /**
     * Handles every reply sent with this handler, including orders, maximum-amount queries and
     * holdings queries.
     */
    protected NetworkEventHandler networkHandler = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(final Message msg) {
            final INetworkEvent result = (INetworkEvent) msg.obj;
            // A non-zero return code goes to netWorkError and never reaches handleNetworkEvent.
            if (result.getReturnCode() != 0) {
                netWorkError(result);
                return;
            }
            // Successful replies are queued through post, so handleNetworkEvent runs in a later
            // message on this handler.
            networkHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleNetworkEvent(result);
                }
            });
        }

        @Override
        public void errorResult() {

        }
    };

    /**
     * Steps the amount by 1000 per tap, for example "2500" becomes 3500 on add, and "500" on
     * reduce gives -500, which is clamped to 0.
     */
    private View.OnClickListener amountClickListener = new View.OnClickListener() {

        public void onClick(final View v) {
            if (currentStock == null) {
                return;
            }
            String amountText = entrustView.getAmount();
            // An amount containing 市 is left as it is.
            if (amountText.contains("市")) {
                return;
            }
            int amount = 0;
            try {
                // Text that does not parse leaves the amount at 0 before the step is applied.
                amount = Integer.parseInt(amountText);
            } catch (Exception e) {

            }

            if (v.getId() == R.id.number_add_bt) {
                amount = amount + 1000;

            } else if (v.getId() == R.id.number_reduce_bt) {
                amount = amount - 1000;
            }
            if (amount < 0) {
                amount = 0;
            }
            if (currentStock != null) {
                final int finalAmount = amount;
                // The new amount is written through networkHandler.post instead of directly.
                networkHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        entrustView.setAmount(finalAmount +"");
                    }
                });
            }
        }
    };

    /**
     * Checks run in a fixed order and stop at the first failure, which shows its own toast: empty
     * code, empty price, price "0", unparsable price, AccountUtils-invalid price, then the same
     * checks for amount.
     */
    private boolean validateEntrust(String code, String price, String amount) {
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToastById(R.string.codeisnull);
            return false;
        }
        if (TextUtils.isEmpty(price)) {
            ToastUtil.showToastById(R.string.priceisnull);
            return false;
        }

        // Only the exact text "0" is caught here; other price values go on to the parse and
        // AccountUtils checks.
        if(price.equals("0"))
        {
            ToastUtil.showShortToast(context.getString(R.string.hs_st_commend_price_not_zero));
            return false;
        }

        try {
            @SuppressWarnings("unused")
            double priceValue = Double.parseDouble(price);
        } catch (NumberFormatException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
            ToastUtil.showToastById(R.string.priceiserror);
            return false;
        }

        if (AccountUtils.isInvalidNumber(price)) {
            ToastUtil.showToastById(R.string.priceiserror);
            return false;
        }

        if (TextUtils.isEmpty(amount)) {
            ToastUtil.showToastById(R.string.amountisnull);
            return false;
        }
        try {
            Double vDouble = Double.valueOf(Double.parseDouble(amount));
            // The comparison is numeric after unboxing, so both "0" and "0.0" are rejected as a
            // zero amount.
            if(vDouble == 0)
            {
                ToastUtil.showShortToast(context.getString(R.string.hs_st_commend_num_not_zero));
                return false;
            }
        } catch (NumberFormatException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
            ToastUtil.showToastById(R.string.amountiserror);
            return false;
        }

        if (AccountUtils.isInvalidNumber(amount)) {
            ToastUtil.showToastById(R.string.amountiserror);
            return false;
        }

        return true;
    }


    // 请求最大委托量
    protected void queryMaxAmount(String price) {
        // Needs both a loaded stock and a non-empty stock account; a missing account shows a toast
        // and sends nothing.
        if (currentStock == null) {
            return;
        }
        String stockAccount = entrustView.getStockAccount();
        if (stockAccount == null || stockAccount.length() <= 0) {
            ToastUtil.showShortToast(context.getString(R.string.hs_st_gudong_code_unexist));
            return;
        }
        EnableAmountQuery2 entrustQuery = new EnableAmountQuery2();
        entrustQuery.setStockAccount(stockAccount);
        entrustQuery.setExchangeType(entrustView.getExchangeType());
        entrustQuery.setStockCode(currentStock.getCode());
        entrustQuery.setEntrustPrice(price);
        entrustQuery.setEntrustProp(entrustProp);
        entrustQuery.setEntrustBs(entrustDirection);
        // The reply is routed by handleNetworkEvent; since it is neither the quote id nor
        // stockHoldFuncId, it goes to handleOtherEvent.
        RequestHelper.sendRequest(entrustQuery, networkHandler);
    }

    //事件处理函数
    protected abstract void onItemSelected(int index);

    //子类请求
    protected boolean handleOtherEvent(INetworkEvent result){
        return false;
    }


    /**
     * Applies a price carried in from the bundle, then requests a realtime quote; a null stock
     * only clears currentStock.
     */
    private void setStock(Stock stock) {
        currentStock = stock;
        if (!CommonUtils.isBlank(initialPrice)) {
            entrustView.setPrice(initialPrice);
            initialPrice = null;
        }
        if (stock != null) {
            requestRealtime();
        }
    }

    /**
     * Ignores failed quotes and quotes that arrive after the stock was cleared; otherwise it
     * refreshes the limits, reference figures, default price and five-price panel.
     */
    private IQuoteResponse<Realtime> realtimeResponse = new IQuoteResponse<Realtime>() {
        @Override
        public void onResponse(QuoteResult<Realtime> quoteResult) {
            if (quoteResult.getErrorNo() != 0) {
                return;
            }
            if (currentStock == null) {
                return;
            }
            Realtime realtime = quoteResult.getData();
            // Registration repeats on every quote, so push stays active for the stock that is now
            // loaded.
            AutoPushUtil.registerAutoPush(AbstractTransferEntrustPage.this);

            // Starts from the quote's hand size; for isType7168 codes it is replaced by 100 when
            // the code begins with "40" or "42" and by 1000 otherwise, for example "400001" gives
            // 100 and "430001" gives 1000.
            int priceUnit = realtime.getHand();
            if (CommonUtils.isType7168(currentStock.getCodeType())) {
                if (currentStock.getCode().startsWith("40") || currentStock.getCode().startsWith("42")) {
                    priceUnit = 100;
                } else {
                    priceUnit = 1000;
                }
            }
            // setDividedMod is called only when the unit is non-zero and the direction is "1" or
            // "2".
            if (priceUnit != 0 && entrustDirection.equals("2")) {
                entrustView.setDividedMod(priceUnit, entrustDirection);
            } else if (priceUnit != 0 && entrustDirection.equals("1")) {
                entrustView.setDividedMod(priceUnit, entrustDirection);
            }

            currentStock.setPrevClosePrice(realtime.getPrevClosePrice());
            currentStock.setM_layerNamme(realtime.getLayerName());
            // Upper and lower limits are formatted to three decimal places.
            entrustView.setPriceUpLow(StockFormatter.formatFloat(realtime.getUpperLimit(), 3),
                    StockFormatter.formatFloat(realtime.getLowerLimit(), 3));
            currentStock.setNewPrice(realtime.getNewPrice());
            referPrice = "--";
            matchAmount = "--";
            unmatchAmount = "--";

            // Refer price, match amount and unmatched amount are filled only when the hand size is
            // not 0 and buy price 1 is positive and equals sell price 1. Otherwise they stay "--".
            // Counts are divided by the hand size to show lots.
            if (realtime.getQueue().getBuyPrice1() > 0 && realtime.getHand() != 0) {
                if (realtime.getQueue().getBuyPrice1() == realtime.getQueue().getSellPrice1()) {
                    referPrice = StockFormatter.formatByCode(realtime, realtime.getQueue().getSellPrice1());
                    matchAmount = String.valueOf(realtime.getQueue().getSellCount1() / realtime.getHand());
                    // For the unmatched amount, sell level two is preferred, buy level two is the
                    // fallback, and "--" remains when neither count is positive.
                    if (realtime.getQueue().getSellCount2() > 0) {
                        unmatchAmount = String.valueOf(realtime.getQueue().getSellCount2() / realtime.getHand());
                    } else {
                        if (realtime.getQueue().getBuyCount2() > 0) {
                            unmatchAmount = String.valueOf(realtime.getQueue().getBuyCount2() / realtime.getHand());
                        }
                    }
                }
            }
            // The tag is refreshed before the default price is filled, so the form sees the latest
            // reference figures.
            setNewPrice(currentStock);
            fillDefaultPrice(AccountUtils.formatPrice(currentStock, realtime.getQueue().getBuyPrice1()),
                    AccountUtils.formatPrice(currentStock, realtime.getQueue().getSellPrice1()),
                    AccountUtils.formatPrice(currentStock, realtime.getNewPrice()),
                    AccountUtils.formatPrice(currentStock, realtime.getOpenPrice()),
                    AccountUtils.formatPrice(currentStock, currentStock.getPrevClosePrice()));
            if (fivePriceView != null) {
                FivePriceData priceData = FivePriceConverter.fromPushData(realtime);
                fivePriceView.setDataModel(currentStock, priceData);
            }
        }
    };

    /**
     * When the price editor is shown and enabled, a blank price clears the enable amount and a
     * parsable positive price queries the maximum amount; otherwise the maximum is queried with
     * the fixed price "1".
     */
    private void onPriceChanged(String price) {
        if (entrustView.isPriceEditorShown() && entrustView.getPriceEditorEnabled()) {
            if (CommonUtils.isBlank(price)) {
                entrustView.setEnableAmount("");
                return;
            }
            if (autoFillEnabled || entrustView.isPriceEditorShown()) {
                float priceValue = 0.00f;
                try {
                    priceValue = Float.parseFloat(price);
                } catch (Exception e) {
                    return;
                }
                // Zero, negative or near-zero prices below 0.00001 send no query.
                if (0.00001 > priceValue) {
                    return;
                }
                queryMaxAmount(price);
            }
        } else {
            queryMaxAmount("1");
        }
    }

    private void requestRealtime() {
        if (currentStock == null) {
            return;
        }

        // The response arrives at realtimeResponse.
        TradeRequests.sendRealtimeMerge(currentStock, realtimeResponse);

    }

    /**
     * Writes a price only when the form's price is blank, so a typed price or one carried in from
     * the bundle is never overwritten.
     */
    private void fillDefaultPrice(String buy1Price, String sell1Price, String newPrice, String openPrice, String prevClosePrice) {
        if (!CommonUtils.isBlank(entrustView.getPrice())) {
            return;
        }
        try {
            String vSellPrice = "0";
            // sell1Price is parsed even for a sell, so an unparsable value here aborts the whole
            // fill through the catch below.
            float sprice = Float.parseFloat(sell1Price);
            // A sell ("2") prefers buy price 1 and anything else prefers sell price 1, so each
            // side starts from the best opposite quote.
            if (entrustDirection.equals("2")) {
                sprice = Float.parseFloat(buy1Price);
                vSellPrice = buy1Price;
            } else {
                vSellPrice = sell1Price;
            }
            float nprice = Float.parseFloat(newPrice);
            float oprice = Float.parseFloat(openPrice);
            float cprice = Float.parseFloat(prevClosePrice);
            // The first positive candidate wins in this order: best opposite price, new price,
            // open price, then previous close; for example a sell with buy1 "0.00" and new price
            // "3.20" fills 3.20.
            if (!CommonUtils.isBlank(vSellPrice) && sprice > 0.00001f) {
                entrustView.setPriceAndFocusAmount(vSellPrice);
            } else if (!CommonUtils.isBlank(newPrice) && nprice > 0.00001f) {
                entrustView.setPriceAndFocusAmount(newPrice);
            } else if (!CommonUtils.isBlank(openPrice) && oprice > 0.00001f) {
                entrustView.setPriceAndFocusAmount(openPrice);
            } else if (!CommonUtils.isBlank(prevClosePrice) && cprice > 0.00001f) {
                entrustView.setPriceAndFocusAmount(prevClosePrice);
            }

        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
    }

    /**
     * Packs the prices and reference figures into a JSONObject stored as the form's tag; the layer
     * name comes from currentStock, not from the stock argument.
     */
    private void setNewPrice(Stock stock) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "key_newprice_prevcloseprice");//key_newprice，键名，供取值
            jsonObject.put("key_newprice", stock.getNewPrice());
            jsonObject.put("prevcloseprice", stock.getPrevClosePrice());
            jsonObject.put("refer_price", referPrice);
            jsonObject.put("match_amount", matchAmount);
            jsonObject.put("unmatch_amount", unmatchAmount);
            jsonObject.put("layer_name", currentStock.getM_layerNamme());
            entrustView.setTag(jsonObject);
        } catch (JSONException e) {
            Log.e("AbstractTransferEntrustPage", "setNewPrice: ", e);
        }
    }

    protected void loadStockHolds() {
        // Without a current session no holdings query is sent; otherwise the session's margin flag
        // goes with the request.
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (session != null) {
            TradeRequests.sendPositionQuery(networkHandler, null, session.isMargin());
        }
    }

    //统一由该接口处理
    private boolean handleNetworkEvent(INetworkEvent result) {
        LogUtils2.debug("请求fid:" + result.getFunctionId(), "mStockHoldFuncId:" + stockHoldFuncId);
        if (result.getFunctionId() == 36862) {
            handleQuoteMessage(result);
        } else if (result.getFunctionId() == stockHoldFuncId) {
            handleStockHoldResult(result);
        } else {
            return handleOtherEvent(result);
        }
        return false;
    }

    private void handleStockHoldResult(INetworkEvent result) {
        // Wraps the reply rows so they can be filtered in place before display.
        ColumnIndexBusiness entrustReturned = new ColumnIndexBusiness(result.getMessageBody());


        int rowCount = entrustReturned.getRowCount();
        // Iterates from the last row down, so deleting row i never shifts rows that have not been
        // visited yet.
        for (int i = rowCount - 1; i >= 0; --i) {
            entrustReturned.setIndex(i);

            // 只保留交易类别为 9 或 A 的持仓
            if (!entrustReturned.getString("exchange_type").equals("9") &&
                    !entrustReturned.getString("exchange_type").equals("A")) {
                entrustReturned.deleteRow(i);
                // After a delete the cursor is reset, and the next setIndex repositions it.
                entrustReturned.beforeFirst();
            }
        }
        entrustResult = entrustReturned;

        // Assumes queryBusiness is a TradeGeneralQuery, which the factory call in initView must
        // provide.
        List<QueryItem> items = ((TradeGeneralQuery) queryBusiness).parseItems(entrustResult, result.getFunctionId());
        titleListAdapter.setRows(items);
        titleListAdapter.setTitleData(queryBusiness.getTitle());//表头数据
        titleListView.fillTitles(titleListAdapter);
        titleListView.setAdapter(titleListAdapter);
		// A non-empty list is sized to fit its rows; an empty list gets fill-width and
		// wrap-content parameters.
		if(items != null && items.size() > 0){
            UiUtils.setListViewHeightToContent(titleListView.getListView());
		}else{
			titleListView.getListView().setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
    }

    /**
     * Walks every sub-packet: a StockQuotePacket that matches the current stock supplies the price
     * limits, and the last QuoteData2 found supplies the price data applied below.
     */
    private void handleQuoteMessage(INetworkEvent result) {
        if (currentStock == null) {
            return;
        }
        AutoPushUtil.registerAutoPush(this);
        QuoteData2 quoteData = null;
        if (result.getFunctionId() == 36862) {
            CombinedPacket combinedPacket = new CombinedPacket(result.getMessageBody());
            int size = combinedPacket.getCount();
            if (size <= 0) {
                return;
            }
            for (int i = 0; i < size; i++) {
                IndexedQuote indexedQuote = MessageFactory.create(combinedPacket.getPacket(i));

                if (indexedQuote instanceof StockQuotePacket) {

                    StockQuotePacket vData = (StockQuotePacket) indexedQuote;
                    if (null == vData.getCodeInfo()) {
                        continue;
                    }
                    if (vData.selectCode(new CodeInfo(currentStock.getCode(), currentStock
                            .getCodeType()))) {
                        currentStock.setPrevClosePrice(vData.getPreClosePrice());
                        currentStock.setM_layerNamme(vData.getItemLabel());
                        int priceUnit = 0;
                        // The limit divisor comes from the stock's bourse and falls back to 1000
                        // when no bourse is found or it reports zero.
                        if (QuoteManager.getQuoteBourse(currentStock) != null) {
                            priceUnit = QuoteManager.getQuoteBourse(currentStock).getPriceUnit();
                        }
                        if (priceUnit == 0) {
                            priceUnit = 1000;
                        }
                        DecimalFormat format = QuoteManager.getTool().getDecimalFormat(currentStock);

                        float upLmt = vData.getUpLimit() / priceUnit;
                        float downLmt = vData.getDownLimit() / priceUnit;

                        String upLmtStr = null, downLmtStr = null;
                        // Near-zero limits are passed to the form as null instead of as formatted
                        // text.
                        if (!CommonUtils.isNearZero(upLmt)) {
                            upLmtStr = format.format(upLmt);
                        }
                        if (!CommonUtils.isNearZero(downLmt)) {
                            downLmtStr = format.format(downLmt);
                        }
                        entrustView.setPriceUpLow(upLmtStr, downLmtStr);
                    }
                } else if (indexedQuote instanceof QuoteData2) {
                    quoteData = (QuoteData2) indexedQuote;
                    if (currentStock != null) {
                        quoteData.updateCode(new CodeInfo(currentStock.getCode(), currentStock.getCodeType()));
                    }
                }
            }

            // With no QuoteData2 in the packet, only the limits above are applied.
            if (quoteData == null) {
                return;
            }
            currentStock.setNewPrice(quoteData.getNewPrice());
            referPrice = "--";
            matchAmount = "--";
            unmatchAmount = "--";

            // Same rule as the realtime path, except that lot counts come as preformatted hand
            // texts from the quote and prices are compared as text.
            if (quoteData.getBuyPrice1() > 0) {
                if (quoteData.getBuyPrice1Text().equals(quoteData.getSellPrice1Text())) {
                    referPrice = quoteData.getSellPrice1Text();
                    matchAmount = quoteData.getSellHands1Text();
                    if (quoteData.getSellHands2() > 0) {
                        unmatchAmount = quoteData.getSellHands2Text();
                    } else {
                        if (quoteData.getBuyHands2() > 0) {
                            unmatchAmount = quoteData.getBuyHands2Text();
                        }
                    }
                }
            }
            setNewPrice(currentStock);
            fillDefaultPrice(AccountUtils.formatPrice(currentStock, quoteData.getBuyPrice1()),
                    AccountUtils.formatPrice(currentStock, quoteData.getSellPrice1()),
                    AccountUtils.formatPrice(currentStock, quoteData.getNewPrice()),
                    AccountUtils.formatPrice(currentStock, quoteData.getOpenPrice()),
                    AccountUtils.formatPrice(currentStock, currentStock.getPrevClosePrice()));

            // The quote data is converted for the five-price panel, then shown together with
            // currentStock.
            if (quoteData != null && fivePriceView != null) {
                FivePriceData vFivePrice = FivePriceConverter.fromQuoteData(quoteData);
                fivePriceView.setDataModel(currentStock, vFivePrice);
            }


        }
    }


    @Override
    public List<? extends com.wellebex.common.model.CodeInfo> getCodeInfos() {
        // Returns a one-element list holding currentStock, so the element is null while no stock
        // is loaded.
        return Arrays.asList(currentStock);
    }

    @Override
    protected void onHide() {
        super.onHide();
        // Removes the registration made in onShow and in the quote handlers.
        AutoPushUtil.unRegisterAutoPush(this);
    }

    private OnItemMenuClickListener itemMenuClickListener = new OnItemMenuClickListener() {
        // A tap on a holdings row goes to the subclass through onItemSelected; menu clicks do
        // nothing.
        public void onItem(int index) {
            onItemSelected(index);
        }

        @Override
        public void onItemMenu(TitleListViewAdapter adapter, MenuItem2 item, int row, int column) {

        }
    };

    /**
     * 收到推送数据的回调。
     *
     * @param pushDataList 推到来的数据
     */
    @Override
    public void onReceivedPush(List<QuotePushDataModel> pushDataList) {
        // Finds the matching entry with indexOf(currentStock), so whether a match is found depends
        // on the equals method of the list's element type.
        if (currentStock == null) {
            return;
        }
        int index = pushDataList.indexOf(currentStock);
        if (index == -1) {
            return;
        }

        final QuotePushDataModel pushData = pushDataList.get(index);
        // The update runs later through networkHandler.post, which then sets the new price and
        // refreshes the five-price panel.
        networkHandler.post(new Runnable() {
            @Override
            public void run() {
                currentStock.setNewPrice(pushData.getNewPrice());
                currentStock.setAnyPersent(null);

                if (fivePriceView != null) {
                    fivePriceView.setDataModel(currentStock, FivePriceConverter.fromPushData(pushData));
                }
            }
        });
    }

}
