/*
 * Drives a new-issue subscription screen that lists today's offerings split into two exchange
 * sections and lets the user submit a batch subscription. Each onResume clears state, requests
 * quota limits (unless dataType is 2) and the list of existing entrusts. The function-401 entrust
 * reply triggers the offering-list requests (function 107). Once every expected list reply is in,
 * rows are built, already-entrusted codes are shown as read-only rows, and a per-item request is
 * sent whose function-301 reply fills each input row's available amount. All replies arrive
 * through one shared handler that routes on function id, and the purchase button hands the checked
 * rows to IpoPurchaseManager.
 */
package com.wellebex.trade.general.ipo.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request2.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery2;
import com.wellebex.armo.sdk.common.busi.request3.StockExchangeQuery;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.IPOPurchaseItem;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.UserPrefs;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.autofittext.AutofitTextView;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo.IpoPurchaseManager;
import com.wellebex.trade.general.ipo.activity.XinIPOBondDetailActivity;
import com.wellebex.trade.general.ipo.activity.XinIPOStockDetailActivity;
import com.wellebex.trade.general.ipo.views.HTPurchaseAmountNumber;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.constants.FragmentTags;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Hosts the list rows inside huLayout and shenLayout; each row's holder is stored as the row
 * view's tag, and refreshAmountByCode and submitPurchase depend on that tag to find a row's item.
 */
@SuppressLint("ValidFragment")
public class TodayNewFragment extends AbstractBaseFragment {
    private TextView noStockText;
    private Button purchaseButton;
    private TextView showText;
    private MySoftKeyBoard keyBoard;
    private ScrollView scrollView;
    private LinearLayout huLayout;
    private LinearLayout shenLayout;
    private View huLimitLayout;
    private View shenLimitLayout;

    /**
     * Set to true when the list reply for that section has arrived, or preset to true by
     * requestSubscribeInfo when no request is sent for it; rows are built only when both are true.
     */
    private boolean shenLoaded;
    private boolean huLoaded;
    /**
     * Read from the launching intent's "pageDataType" extra, default 0; it selects which list
     * requests are sent and which limit texts are hidden (2 hides the share limits, 1 hides the
     * bond limit).
     */
    private int dataType;
    private Context context;

    /**
     * Event ids returned when the list requests were sent; the handler compares a reply's event id
     * with these to tell which section has loaded.
     */
    private int huEventId;
    private int shenEventId;

    /**
     * Every offering parsed from the list replies of the current refresh, across both sections;
     * the 301 and error replies update these objects in place, and the holders display the same
     * objects.
     */
    private List<IPOPurchaseItem> purchaseItems = new ArrayList<>();
    /**
     * Maps the event id returned by sendOrder to the stock code it was sent for, so a 301 reply
     * can be matched back to its item.
     */
    private SparseArray<String> eventStockCodes = new SparseArray<>();

    /**
     * Running bond quota per section, adding high_amount times store_unit for each bond row;
     * requestSubscribeInfo resets both in cases 0 and 2 before new replies are added.
     */
    private long huBondTotal = 0L;
    private long shenBondTotal = 0L;


    /**
     * Pattern "#" prints a number with no fractional digits, for example 1500.0 becomes "1500".
     */
    private DecimalFormat integerFormat = new DecimalFormat("#");

    /**
     * Receives every reply sent with this handler and routes it on function id; the branches
     * change shared fields, so the order of replies decides when rows are built.
     */
    private Handler networkHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent msgEvent = (INetworkEvent) msg.obj;
            // A message with no event counts as a failure of the whole load and only reveals the
            // no-stock text.
            if (msgEvent == null) {
                errorResult();
                return;
            }

            // Any non-zero return code stops handling here, so a failed reply never sets a loaded
            // flag or touches the items.
            if (msgEvent.getReturnCode() != 0) {
                netWorkError(msgEvent);
                return;
            }
            int functionId = msgEvent.getFunctionId();
            // A list reply may be for either section; both ids are checked because in case 0 two
            // such requests are in flight at once.
            if(functionId == 107) {
                if (msgEvent.getEventId() == huEventId) {
                    huLoaded = true;
                }
                if (msgEvent.getEventId() == shenEventId) {
                    shenLoaded = true;
                }
                TradeBusiness business = new TradeBusiness(msgEvent.getMessageBody());
                parsePurchaseItems(business);
            } else if(functionId == 301) {
                // The reply's event id is looked up in eventStockCodes; a reply whose id was not
                // recorded there has no code and is ignored.
                TradeBusiness business = new TradeBusiness(msgEvent.getMessageBody());
                String code = eventStockCodes.get(msgEvent.getEventId());
                if(CommonUtils.isBlank(code)) {
                    return;
                }

                // Only the first item with this code gets the amount; a blank enable_amount
                // becomes "0", otherwise the parsed value is printed with no decimals.
                for(IPOPurchaseItem item : purchaseItems) {
                    if(item.getStockCode().equals(code)) {
                        String enableAmount = business.getString("enable_amount");
                        double amountD = ParseUtils.parseDouble(enableAmount, 0);
                        if(!CommonUtils.isBlank(enableAmount)) {
                            item.setPurchaseAmount(integerFormat.format(amountD));
                        } else {
                            item.setPurchaseAmount("0");
                        }
                        break;
                    }
                }

                refreshAmountByCode(code);
            } else if(msgEvent.getFunctionId() == 401) {
                TradeBusiness business = new TradeBusiness(msgEvent.getMessageBody());
                recordEntrustedCodes(business);
                requestSubscribeInfo();
            } else if (functionId == 1731 || functionId == 302) {
                LogUtils2.logInfo("" + functionId);
                BizDataPacket business = new BizDataPacket(msgEvent.getMessageBody());
                applyEntrustErrors(business);
            } else if (functionId == 28525) {
                StockExchangeQuery exchangeQuery = new StockExchangeQuery(msgEvent.getMessageBody());
                long huAmount = 0;
                long shenAmount = 0;
                long kcbAmount = 0;

                if(exchangeQuery.getRowCount() > 0) {
                    for (int i = 0; i < exchangeQuery.getRowCount(); i++) {
                        exchangeQuery.setIndex(i);
                        String exchange = exchangeQuery.getExchangeType();
                        String value = exchangeQuery.getEnableAmount();
                        String inNumber = exchangeQuery.getString("stib_enable_quota");

                        // A value that does not parse skips that row and the total stays at its
                        // earlier value; a later row with the same exchange overrides an earlier
                        // one.
                        try {
                            Long amount = Double.valueOf(value).longValue();
                            if("1".equals(exchange)) {
                                huAmount = amount;
                                try {
                                    kcbAmount = Double.valueOf(inNumber).longValue();
                                } catch (Exception e) {
                                }
                            } else if("2".equals(exchange)) {
                                shenAmount = amount;
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                // The same kcbAmount is passed for both sections, but showAmountLimit only looks
                // up the second text view in the first section's layout.
                showAmountLimit("", huAmount, kcbAmount);
                showAmountLimit("shen", shenAmount, kcbAmount);
            }
        }

        // Shows the no-stock text when the handler receives a message without an event.
        @Override
        public void errorResult() {
            noStockText.setVisibility(View.VISIBLE);
        }

        // Shows the reply's error text as a short toast.
        @Override
        public void error(INetworkEvent event) {
            ToastUtil.showShortToast(event.getErrorInfo());
        }
    };

    /**
     * With this constructor context stays null until onCreateContentView falls back to the
     * activity.
     */
    public TodayNewFragment() {
    }

    /**
     * Keeps the given context for inflating rows and for the dialogs and preferences used later.
     */
    @SuppressLint("ValidFragment")
    public TodayNewFragment(Context context) {
        this.context = context;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Ensures context is set before any row is inflated with it.
        if (context == null) {
            context = getActivity();
        }
        View v = inflater.inflate(R.layout.today_new_purchase, container, false);
        showText = (TextView) v.findViewById(R.id.show);
        noStockText = (TextView) v.findViewById(R.id.no_stock);
        purchaseButton = (Button) v.findViewById(R.id.purchase_btn);
        scrollView = (ScrollView) v.findViewById(R.id.sv);
        huLimitLayout = v.findViewById(R.id.layout_limit_hu);
        shenLimitLayout = v.findViewById(R.id.layout_limit_shen);
        huLayout = (LinearLayout) v.findViewById(R.id.layout_hu);
        shenLayout = (LinearLayout) v.findViewById(R.id.layout_shen);

        return v;
    }

    @Override
    protected void initContent() {
        // The keyboard is created before any rows exist; each PurchaseInputHolder later registers
        // its amount field with it.
        keyBoard = new MySoftKeyBoard(getActivity(), 0);
        purchaseButton.setOnClickListener(purchaseClickListener);
        keyBoard.init(scrollView);

        dataType = getActivity().getIntent().getIntExtra("pageDataType", 0);

    }

    /**
     * Chooses the request type from the session's account type (3 gives 112, 2 gives 111, anything
     * else or no session gives 103) and sends the function-28525 quota query through the shared
     * handler.
     */
    private void requestLimitInfo() {
        int type = 103;
        int accountType = 1;
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null) {
            accountType = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType();
        }
        switch (accountType) {
            case 3:
                type = 112;
                break;
            case 2:
                type = 111;
                break;
        }

        ColumnIndexBusiness business = new ColumnIndexBusiness(type, 28525);
        TradeRequests.sendCallFlag(business, networkHandler, false);
    }

    /**
     * The header text is shown only when items exist; each section is rebuilt from its own list
     * even if it is empty.
     */
    private void showItems(List<IPOPurchaseItem> hu, List<IPOPurchaseItem> shen) {
        if (purchaseItems.size() > 0) {
            showText.setVisibility(View.VISIBLE);
        }

        fillItemList("", hu);
        fillItemList("shen", shen);
    }

    /**
     * Rebuilds one section: an empty list gets a single placeholder view, otherwise rows for codes
     * found in entrustedCodes come first as read-only rows, then every other item gets an input
     * row.
     */
    private void fillItemList(String exchange, List<IPOPurchaseItem> items) {
        LinearLayout itemLayout;
        if("".equals(exchange)) {
            itemLayout = huLayout;
        } else if("shen".equals(exchange)) {
            itemLayout = shenLayout;
        } else {
            return;
        }

        // Clearing first keeps a repeated load from stacking rows.
        itemLayout.removeAllViews();

        boolean hasItem = items.size() > 0;
        if(!hasItem) {
            LinearLayout noItemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.today_new_purchase_item_no_data_layout, null);
            TextView noItemText = (TextView) noItemView.findViewById(R.id.no_item_tv);
            if(dataType == 2) {
                // 历史数据时清空无数据提示文字
                noItemText.setText("");
            }
            itemLayout.addView(noItemView);

            return;
        }

        List<IPOPurchaseItem> unsubscribed = new ArrayList<>();

        // An item whose code appears in the entrust list gets a read-only row showing the
        // entrusted amount instead of an input field.
        for(IPOPurchaseItem item : items) {
            ExCodeInfo intNumber = findExCodeInfo(item.getStockCode());
            if (intNumber != null) {
                LinearLayout singleView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.already_purchase_background, null);
                AlreadyPurchasedHolder holder = new AlreadyPurchasedHolder(singleView);
                holder.bindItem(item);
                holder.showBoughtAmount(intNumber);
                itemLayout.addView(singleView);
                singleView.setTag(holder);
            } else {
                unsubscribed.add(item);
            }
        }

        for(IPOPurchaseItem item : unsubscribed) {
            LinearLayout singleView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.today_new_purchase_item_layout, null);
            PurchaseInputHolder holder = new PurchaseInputHolder(singleView);
            holder.bindItem(item);
            itemLayout.addView(singleView);
            singleView.setTag(holder);
        }

        // The button is only ever enabled here, when at least one input row was added to this
        // section.
        if(unsubscribed.size() > 0) {
            purchaseButton.setEnabled(true);
        }
    }

    /**
     * Fills one section's share-limit text, and for the first section also the second limit text;
     * both are hidden when dataType is 2.
     */
    private void showAmountLimit(String exchange, long huAmount, long kcbAmount) {
        View view;
        TextView kcbText = null;
        if("".equals(exchange)) {
            view = huLimitLayout;
            kcbText = (TextView) view.findViewById(R.id.kcb_purchase_amount_limit);
        } else if("shen".equals(exchange)) {
            view = shenLimitLayout;
        } else {
            return;
        }

        TextView tv = (TextView) view.findViewById(R.id.purchase_amount_limit);
        if(tv != null) {
            if(dataType == 2) {
                tv.setVisibility(View.GONE);
            } else {
                String str = String.format("证券为<font color=\"#f24957\">%s</font> 股", String.valueOf(huAmount));
                tv.setText(Html.fromHtml(str));
                tv.setVisibility(View.VISIBLE);
            }
        }

        if(kcbText != null) {
            if(dataType == 2) {
                kcbText.setVisibility(View.GONE);
            } else {
                String str = String.format("科创板为<font color=\"#f24957\">%s</font>股", String.valueOf(kcbAmount));
                kcbText.setText(Html.fromHtml(str));
                kcbText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills one section's bond-limit text with the given total; it is hidden when dataType is 1.
     */
    private void showBondLimit(String exchange, long bondAmount) {
        View view;
        if("".equals(exchange)) {
            view = huLimitLayout;
        } else if("shen".equals(exchange)) {
            view = shenLimitLayout;
        } else {
            return;
        }

        TextView tv = (TextView) view.findViewById(R.id.bond_purchase_amount_limit);

        if(tv != null) {
            if(dataType == 1) {
                tv.setVisibility(View.GONE);
            } else {
                String str = String.format("可转债为<font color=\"#f24957\">%s</font> 张", String.valueOf(bondAmount));
                tv.setText(Html.fromHtml(str));
                tv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Finds the first row in either section whose holder item has this code and redraws its
     * amount; rows without a holder tag, such as the empty-list placeholder, are skipped.
     */
    private void refreshAmountByCode(String code) {
        if(CommonUtils.isBlank(code)) {
            return;
        }

        for(int i = 0; i < huLayout.getChildCount(); i++) {
            View view = huLayout.getChildAt(i);
            ItemHolder holder = (ItemHolder) view.getTag();
            if(holder != null && code.equals(holder.item.getStockCode())) {
                holder.refreshAmountText();
                return;
            }
        }

        for(int i = 0; i < shenLayout.getChildCount(); i++) {
            View view = shenLayout.getChildAt(i);
            ItemHolder holder = (ItemHolder) view.getTag();
            if(holder != null && code.equals(holder.item.getStockCode())) {
                holder.refreshAmountText();
                return;
            }
        }
    }

    /**
     * Linear search of the entrust list by code; returns null for a blank code or an empty list,
     * which makes fillItemList build an input row.
     */
    private ExCodeInfo findExCodeInfo(String code) {
        if (CommonUtils.isBlank(code)) {
            return null;
        }
        if (entrustedCodes == null || entrustedCodes.size() <= 0) {
            return null;
        }

        for (ExCodeInfo info : entrustedCodes) {
            if (code.equals(info.getCode())) {
                return info;
            }
        }

        return null;
    }



    /**
     * Sends the per-item buy request chosen by account type and returns its event id, or 0 when
     * the price is below 0.01 or the account is neither type.
     */
    private int sendOrder(String code, String price, String exchangeType, String gddm) {
        double priceValue = ParseUtils.parseDouble(price, 0);

        // The price parses with 0 as the fallback, so a price that fails to parse also stops here.
        if (priceValue < 0.01) {
            return 0;
        }
        int id = 0;
        // Account type one sends EnableAmountQuery2, account type three sends EntrustOrderRequest;
        // both use entrust prop "0" and direction "1".
        if (TradeAccountUtils.isAccountTypeOne()) {
            EnableAmountQuery2 request = new EnableAmountQuery2();
            request.setStockAccount(gddm);
            request.setExchangeType(exchangeType);
            request.setStockCode(code);
            request.setEntrustPrice(price);
            request.setEntrustProp("0");
            request.setEntrustBs("1");

            id = TradeRequests.sendDefault(request, networkHandler);
        } else if (TradeAccountUtils.isAccountTypeThree()) {
            EntrustOrderRequest request = new EntrustOrderRequest();
            request.setStockAccount(gddm);
            request.setExchangeType(exchangeType);
            request.setStockCode(code);
            request.setEntrustPrice(price);
            request.setEntrustProp("0");
            request.setEntrustBs("1");

            id = TradeRequests.sendDefault(request, networkHandler);
        }

        return id;
    }

    private View.OnClickListener purchaseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitPurchase();
        }
    };

    /**
     * Opens the bond or the stock detail screen for an item; only the stock screen also gets the
     * market and stock type extras.
     */
    private void openDetail(IPOPurchaseItem item, boolean hasApply) {
        Intent intent = new Intent();
        if (item.isBond()) {
            intent.setClass(getActivity(), XinIPOBondDetailActivity.class);
        } else {
            intent.setClass(getActivity(), XinIPOStockDetailActivity.class);
            intent.putExtra("market_type", item.getMaketType());
            intent.putExtra("stock_type", item.getStockType());
        }
        String applyCode = item.getStockCode();
        String tradeCode = item.getPurchaseAmount();

        intent.putExtra("apply_code", applyCode);
        // An already-entrusted row passes hasApply as true, which tells the detail screen not to
        // show the purchase number.
        intent.putExtra("showPurchaseNumer", !hasApply);
        intent.putExtra("purchase_amount", tradeCode);

        // Resets the stored fragment tag to 0 before leaving this screen.
        UserPrefs.putSetting(context, FragmentTags.fragmentTag, 0);
        startActivity(intent);
    }

    /**
     * Hands the selected items to the shared IpoPurchaseManager in batch mode and shows its
     * confirmation dialog.
     */
    private void subscribe(List<IPOPurchaseItem> items) {
        IpoPurchaseManager purchaseManager = IpoPurchaseManager.getInstance();
        purchaseManager.init(context);
        // On success onResume is called directly, which clears everything and reruns the whole
        // load sequence.
        purchaseManager.setOnSuccessUpdateView(new OnSuccessUpdateView() {
            @Override
            public void updateView() {
                // 申购后更新界面
                onResume();
            }
        });
        purchaseManager.setBatchMode(true);
        purchaseManager.setItems(items);
        purchaseManager.showPurchaseDialog();
    }

    /**
     * Callback that IpoPurchaseManager uses to tell this screen a subscription succeeded.
     */
    public interface OnSuccessUpdateView {
        void updateView();
    }

    /**
     * Starts each load from scratch; the lists are cleared before requests go out so replies from
     * the new load are not mixed with old rows.
     */
    @Override
    public void onResume() {
        super.onResume();

        entrustedCodes.clear();
        purchaseItems.clear();
        huItems.clear();
        shenItems.clear();


        // The quota limits are not requested when dataType is 2, matching showAmountLimit hiding
        // them in that mode.
        if(dataType != 2) {
            requestLimitInfo();
        }

        requestEntrusts();
    }

    /**
     * Same account-type mapping as requestLimitInfo, but sends function 401; its reply starts the
     * offering-list requests.
     */
    private void requestEntrusts() {
        int type = 103;
        int accountType = 1;
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null) {
            accountType = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType();
        }
        switch (accountType) {
            case 3:
                type = 112;
                break;
            case 2:
                type = 111;
                break;
        }

        ColumnIndexBusiness business = new ColumnIndexBusiness(type, 401);
        TradeRequests.sendCallFlag(business, networkHandler, false);
    }

    /**
     * Returns the first account stored for this market key, or an empty string when there is none,
     * which makes recordEventStocks skip the item.
     */
    private String getAccountByMarket(String exchange) {
        ArrayList<String> gddms = TradeAccountUtils.getValuesForKey(exchange);
        if (gddms != null && gddms.size() != 0) {
            return gddms.get(0);
        } else {
            return "";
        }
    }

    /**
     * Sends the offering-list requests for dataType and presets the loaded flag of any section
     * that is not requested; unlike the other two requests, only account type 3 changes the type
     * here.
     */
    private void requestSubscribeInfo() {
        int type = 103;
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null) {
            switch (ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType()) {
                case 3:
                    type = 112;
                    break;
            }
        }

        TradeBusiness business = new TradeBusiness(type, 107);

        // A dataType other than 0, 1 or 2 sends nothing, so no rows are ever built.
        switch (dataType) {
            case 0:{

                // The first request uses a fresh business object without sub_stock_type; the
                // second reuses the shared one with an empty sub_stock_type added.
                huEventId = TradeRequests.sendDefault(new TradeBusiness(type, 107), networkHandler);
                business.insertString("sub_stock_type", "");
                shenEventId = TradeRequests.sendDefault(business, networkHandler);
                huLoaded = false;
                shenLoaded = false;

                huBondTotal = 0L;
                shenBondTotal = 0L;
                break;
            }
            // Only one request goes out, its id stored as huEventId, and the second section is
            // marked loaded so parsePurchaseItems can build rows after this single reply.
            case 1: {
                huEventId = TradeRequests.sendDefault(business, networkHandler);
                shenLoaded = true;
                huLoaded = false;

                break;
            }
            // Only the request with empty sub_stock_type is sent, and the first section is preset
            // as loaded.
            case 2: {
                business.insertString("sub_stock_type", "");
                shenEventId = TradeRequests.sendDefault(business, networkHandler);
                huLoaded = true;
                shenLoaded = false;

                huBondTotal = 0L;
                shenBondTotal = 0L;
                break;
            }
        }
    }

    /**
     * Items grouped by exchange_type while parsing ("1" goes to the first list, anything else to
     * the second); onResume clears them.
     */
    private List<IPOPurchaseItem> huItems = new ArrayList<>();
    private List<IPOPurchaseItem> shenItems = new ArrayList<>();

    /**
     * Collects the checked input rows with their typed amounts, then subscribes them, first behind
     * a confirmation dialog when a reminder text is configured.
     */
    private void submitPurchase() {
        // 只从申购的界面获取输入的申购数量
        List<IPOPurchaseItem> commitItems = new ArrayList<>();
        for (int i = 0; i < huLayout.getChildCount(); i++) {
            View view = huLayout.getChildAt(i);
            // Only rows with a PurchaseInputHolder tag take part; read-only rows and placeholders
            // are skipped.
            if(view.getTag() == null || !(view.getTag() instanceof PurchaseInputHolder)) {
                continue;
            }
            PurchaseInputHolder holder = (PurchaseInputHolder) view.getTag();
            if(holder.checkBox.isChecked() ) {
                // A checked row with amount "0" or empty cancels the whole submission, even if
                // other rows are valid.
                if("0".equals(holder.amountInput.getAmount()) || "".equals(holder.amountInput.getAmount())) {
                    ToastUtil.showShortToast("");
                    return;
                }

                // The typed amount is written into the shared item, overwriting the value set from
                // the 301 reply.
                holder.item.setPurchaseAmount(holder.amountInput.getAmount());
                commitItems.add(holder.item);
            }
        }

        for (int i = 0; i < shenLayout.getChildCount(); i++) {
            View view = shenLayout.getChildAt(i);
            if(view.getTag() == null || !(view.getTag() instanceof PurchaseInputHolder)) {
                continue;
            }
            PurchaseInputHolder holder = (PurchaseInputHolder) view.getTag();
            if(holder.checkBox.isChecked()) {
                if("0".equals(holder.amountInput.getAmount()) || "".equals(holder.amountInput.getAmount())) {
                    ToastUtil.showShortToast("");
                    return;
                }

                holder.item.setPurchaseAmount(holder.amountInput.getAmount());
                commitItems.add(holder.item);
            }
        }

        // Nothing checked shows a tip dialog and sends nothing.
        if(commitItems.size() <= 0) {
            DialogHelper.showTipDialog(getActivity(), "");
            return;
        }

        // When the preference holds a non-blank reminder, subscribing waits for the user to
        // confirm the dialog.
        String content = ConfigManager2.getInstance().getPreferences().getString("newstock_subscribe_remind_content");
        if (!CommonUtils.isBlank(content)) {
            CommonSelectDialog.OnDialogClickListener listener = new CommonSelectDialog.OnDialogClickListener() {
                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    subscribe(commitItems);
                }
            };

            DialogHelper.showMessageWithButton(context, "", content, "", listener);
        } else {
            subscribe(commitItems);
        }
    }

    /**
     * For each parsed item, stores the first account for its market on the item and sends a
     * per-item request, recording the returned event id against the stock code.
     */
    private void recordEventStocks() {
        eventStockCodes.clear();
        for (IPOPurchaseItem item : purchaseItems) {
            String entrustNumber = getAccountByMarket(item.getMaketType());
            item.setStockAccount(entrustNumber);
            // Items with no account for their market keep an empty account and get no request, so
            // their row is never filled by a 301 reply.
            if (CommonUtils.isBlank(entrustNumber)) {
                continue;
            }
            int eventId = sendOrder(item.getStockCode(), item.getPurchasePrice(), item.getMaketType(), entrustNumber);
            // An id of 0 from sendOrder is still recorded, so several unsent items share key 0 and
            // the last code put there wins.
            eventStockCodes.put(eventId, item.getStockCode());
        }
    }

    /**
     * Rebuilds entrustedCodes from the entrust reply, keeping only rows whose entrust_status is
     * "2" or empty.
     */
    private void recordEntrustedCodes(TradeBusiness business) {
        entrustedCodes.clear();
        for (int i = 0; i < business.getRowCount(); i++) {
            business.setIndex(i);
            if ("2".equals(business.getString("entrust_status")) || "".equals(business.getString("entrust_status"))) {
                ExCodeInfo info = new ExCodeInfo(business.getString("stock_code"), business.getString("exchange_type"), business.getString("entrust_amount"));
                entrustedCodes.add(info);
            }
        }
    }

    /**
     * Turns each row of a list reply into an item, appending to purchaseItems and to one of the
     * section lists, then updates the bond limits; rows are only drawn when both sections have
     * loaded.
     */
    private void parsePurchaseItems(TradeBusiness business) {
        for (int i = 0; i < business.getRowCount(); i++) {
            business.setIndex(i);
            IPOPurchaseItem item = new IPOPurchaseItem();
            item.setStockName(business.getString("stock_name"));
            item.setStockCode(business.getString("stock_code"));
            item.setExChangeType(business.getString("exchange_type"));
            item.setSubStockType(business.getString("sub_stock_type"));
            item.setStockType(business.getString("stock_type"));

            String limitAmount = business.getString("high_amount");
            item.setMaxPurchaseAmount(limitAmount);
            String storeUnitStr = business.getString("store_unit");

            String purchasePrice = business.getString("last_price");
            String purchasePriceFormat = "--";
            // A price that cannot be formatted to two decimals stays "--", which later makes
            // sendOrder skip the item.
            try {
                purchasePriceFormat = AccountUtils.formatDecimal(purchasePrice, 2);
            } catch (Exception e) {
            }
            item.setPurchasePrice(purchasePriceFormat);

            item.setMaketType(business.getString("exchange_type"));
            if (item.isBond()) {
                if(!TextUtils.isEmpty(limitAmount)) {
                    // Example: high_amount "1000" with store_unit "10" adds 10000 to the section
                    // total; a missing store_unit counts as 1, and a bond with empty high_amount
                    // adds nothing and keeps its default unit.
                    long bondLimit = ParseUtils.parseLongViaDouble(limitAmount, 0L);
                    int storeUnit = ParseUtils.parseInt(storeUnitStr, 1);
                    item.setUnit(storeUnit);
                    if ("1".equals(business.getString("exchange_type"))) {

                        huBondTotal += bondLimit * storeUnit;
                    } else {
                        shenBondTotal += bondLimit * storeUnit;
                    }
                }
            }

            // The section is decided by the row's exchange_type, not by which request the reply
            // answered.
            if ("1".equals(business.getString("exchange_type"))) {
                huItems.add(item);
            } else {
                shenItems.add(item);
            }

            purchaseItems.add(item);
        }

        // Bond limits are redrawn after every list reply, so after the first of two replies they
        // show a partial total.
        showBondLimit("", huBondTotal);
        showBondLimit("shen", shenBondTotal);

        // The second reply to arrive triggers the build; since items accumulate across both
        // replies, showItems and recordEventStocks see the full list once.
        if (shenLoaded && huLoaded ) {
            showItems(huItems, shenItems);
            if (purchaseItems != null && purchaseItems.size() > 0) {
                recordEventStocks();
            }
        }
    }

    /**
     * For each row with entrust_no "-1", attaches an error text to the first item with the same
     * stock code; other rows are ignored.
     */
    private void applyEntrustErrors(BizDataPacket packet) {
        for (int i = 0; i < packet.getRowCount(); i++) {
            packet.setIndex(i);
            String stockCode = packet.getString("stock_code");
            String entrustNum = packet.getString("entrust_no");
            if ("-1".equals(entrustNum)) {
                String errorInfo = "";
                // error_result is preferred; entrust_result is used only when error_result is
                // blank.
                if (!CommonUtils.isBlank(packet.getString("error_result"))) {
                    errorInfo = packet.getString("error_result");
                } else {
                    errorInfo = packet.getString("entrust_result");
                }
                for (int j = 0; j < purchaseItems.size(); j++) {
                    IPOPurchaseItem item = purchaseItems.get(j);
                    if (item.getStockCode().equals(stockCode)) {
                        item.setErrorInfo(errorInfo);
                        break;
                    }
                }

            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shared view binding for one list row; item is set in bindItem, and refreshAmountText must
     * only be called after that.
     */
    abstract class ItemHolder {
        ImageView bondIcon;
        ImageView artboardIcon;
        TextView stockNameText;
        TextView stockCodeText;
        View detailView;
        TextView priceText;
        AutofitTextView amountText;

        IPOPurchaseItem item;

        /**
         * bindViews is overridden, so subclass fields are assigned during this super call; a
         * subclass field given an initializer would overwrite them afterwards.
         */
        ItemHolder(LinearLayout view) {
            bindViews(view);
        }

        void bindViews(LinearLayout view) {
            bondIcon = (ImageView) view.findViewById(R.id.bond_icon);
            artboardIcon = (ImageView) view.findViewById(R.id.artboard_icon);

            stockNameText = (TextView) view.findViewById(R.id.stock_name);
            stockCodeText = (TextView) view.findViewById(R.id.stock_code);

            detailView = view.findViewById(R.id.stock_detail);
            priceText = (TextView) view.findViewById(R.id.stock_price);
            amountText = (AutofitTextView)view.findViewById(R.id.purchase_amount_tv);
        }

        /**
         * Shows the bond and board icons from the item flags and fills name, code and price; for
         * bonds the amount text is blanked until refreshAmountText runs.
         */
        void bindItem(IPOPurchaseItem initItem) {
            this.item = initItem;

            bondIcon.setVisibility(initItem.isBond() ? View.VISIBLE : View.GONE);
            artboardIcon.setVisibility(initItem.isKcb() ? View.VISIBLE : View.GONE);

            stockNameText.setText(initItem.getStockName());
            stockCodeText.setText(initItem.getStockCode());
            priceText.setText(initItem.getPurchasePrice());
            if(initItem.isBond()) {
                amountText.setText("");
            }
        }

        abstract void refreshAmountText();
    }

    /**
     * Row for a code that already has an entrust: shows the entrusted amount and opens the detail
     * screen without the purchase number.
     */
    class AlreadyPurchasedHolder extends ItemHolder {
        TextView alreadyAmountText;

        public AlreadyPurchasedHolder(LinearLayout view) {
            super(view);
        }

        @Override
        void bindViews(LinearLayout view) {
            super.bindViews(view);

            alreadyAmountText = (TextView) view.findViewById(R.id.purchase_stock_text_bac);
        }

        @Override
        void bindItem(final IPOPurchaseItem initItem) {
            super.bindItem(initItem);

            detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(initItem, true);
                }
            });
        }

        /**
         * Bond amounts are multiplied by the item's unit, for example "100" with unit 10 shows
         * 1000; stock amounts are shown as the raw string.
         */
        @Override
        void refreshAmountText() {
            int amount = 0;
            String amountStr = item.getPurchaseAmount();

            String text = "";
            if(item.isBond()) {
                amount = ParseUtils.parseInt(amountStr, 0);
                amount *= item.getUnit();
                text = String.format(Locale.getDefault(), "可申购<font color=\"#EE990E\">%d</font>张", amount);
            } else {
                text = String.format(Locale.getDefault(), "可申购<font color=\"#EE990E\">%s</font>股", amountStr);
            }

            amountText.setText(Html.fromHtml(text));
        }

        /**
         * Shows the entrust_amount from the entrust list, multiplied by the unit for bonds and
         * printed with no decimals, for example 3.0 with unit 10 shows "30".
         */
        void showBoughtAmount(ExCodeInfo info) {
            double amount = ParseUtils.parseDouble(info.getAmount(), 0);

            String text = "";
            if(item.isBond()) {
                double unit = item.getUnit();
                text = String.format(Locale.getDefault(), "已申购<font color=\"#f24957\">%s</font>张",
                        integerFormat.format(amount * unit));
            } else {
                text = String.format(Locale.getDefault(), "已申购<font color=\"#f24957\">%s</font>股",
                        integerFormat.format(amount));
            }

            alreadyAmountText.setText(Html.fromHtml(text));
        }
    }

    /**
     * Row with a check box and amount input, used for items without an entrust and read by
     * submitPurchase.
     */
    class PurchaseInputHolder extends ItemHolder {
        CheckBox checkBox;
        HTPurchaseAmountNumber amountInput;

        PurchaseInputHolder(LinearLayout view) {
            super(view);
        }

        @Override
        void bindViews(LinearLayout view) {
            super.bindViews(view);

            checkBox = (CheckBox)view.findViewById(R.id.xingu_uncheck);
            amountInput = (HTPurchaseAmountNumber) view.findViewById(R.id.purchase_amount_ht);
        }

        @Override
        void bindItem(final IPOPurchaseItem initItem) {
            super.bindItem(initItem);

            detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(initItem, false);
                }
            });

            // The step value passed to setHand depends on market, board and bond flags; market "1"
            // also calls setHuShiHand and market "2" setShenShiHand, while any other market leaves
            // the input's defaults.
            if (initItem.getMaketType().equals("1")) {
                if (initItem.isKcb()) {
                    amountInput.setHand(500);
                } else {
                    if(initItem.isBond()) {
                        amountInput.setHand(10);
                    } else {
                        amountInput.setHand(1000);
                    }
                }
                amountInput.setHuShiHand();
            } else if (initItem.getMaketType().equals("2")) {
                if(initItem.isBond()) {
                    amountInput.setHand(10);
                } else {
                    amountInput.setHand(500);
                }
                amountInput.setShenShiHand();
            }
            amountInput.setTextSize(12.0F);
            // Registers this row's edit field with the shared soft keyboard created in
            // initContent.
            keyBoard.addEditViewListener(amountInput.getAmountEt());
        }

        /**
         * Fills the input from the 301 amount: the same value becomes both the maximum and the
         * current text, so the user starts at the full available amount.
         */
        @Override
        void refreshAmountText() {
            int amount = 0;
            String amountStr = item.getPurchaseAmount();
            amount = ParseUtils.parseInt(amountStr, 0);

            String text = "";
            if(item.isBond()) {
                amount *= item.getUnit();
                text = String.format(Locale.getDefault(), "可申购<font color=\"#EE990E\">%d</font>张", amount);

                amountInput.setMaxAmount(String.valueOf(amount));
                amountInput.setText(String.valueOf(amount));
            } else {
                text = String.format(Locale.getDefault(), "可申购<font color=\"#EE990E\">%s</font>股", amountStr);

                amountInput.setMaxAmount(amountStr);
                amountInput.setText(amountStr);
            }

            amountText.setText(Html.fromHtml(text));

            // A positive available amount pre-checks the row so it is included on submit, except
            // for items flagged as board items, which stay unchecked until the user checks them.
            if(amount > 0 && !item.isKcb()) {
                checkBox.setChecked(true);
            }
        }
    }


    /**
     * Entry from the entrust list holding code, exchange type and entrusted amount; it overrides
     * getCode and setCode with its own field.
     */
    public class ExCodeInfo extends CodeInfo {
        private String code;
        private String exchange;
        private String amount;

        public ExCodeInfo(String code, String exchange, String amount) {
            this.code = code;
            this.exchange = exchange;
            this.amount = amount;
        }

        @Override
        public String getCode() {
            return code;
        }

        @Override
        public void setCode(String code) {
            this.code = code;
        }

        public String getExchange() {
            return exchange;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }

    /**
     * Codes with an entrust in the current load, refilled on each 401 reply and read by
     * fillItemList through findExCodeInfo.
     */
    private LinkedList<ExCodeInfo> entrustedCodes = new LinkedList<>();

}
