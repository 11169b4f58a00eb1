/*
 * Shows one trade record as a detail card inside a vertical RecyclerView, with the card layout
 * chosen from a function-id string. The constructor puts the single ColumnIndexBusiness record
 * into a list that the adapter also holds, stores mode and funcId, and then calls initView;
 * initView reads those fields, so they must be set before it runs. DetailAdapter turns funcId into
 * a fixed view type once, when it is built. onCreateViewHolder inflates one of four layouts with
 * its matching holder, and onBindViewHolder calls setIndex(mode) on the record. It then fills
 * every widget through formatText and formatDateTime, so blank fields show "--" and compact date
 * or time digits are split into groups.
 */
package com.wellebex.winner.trade.biz.query.sx.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.widget.autofittext.AutofitTextView;
import com.wellebex.winner.trade.R;

import java.util.ArrayList;
import java.util.List;

public class DetailPageView extends LinearLayout {

    /**
     * Created in initView from the inflated layout; it is null until initView has run.
     */
    private RecyclerView recyclerView;
    private DetailAdapter adapter;
    /**
     * The same list instance is handed to DetailAdapter, so the adapter reads exactly this list.
     * The constructor leaves it holding exactly one record, which makes the item count 1.
     */
    private List<BizDataPacket> records = new ArrayList<>();
    /**
     * Passed to the adapter and applied with record.setIndex(mode) before each bind reads any
     * field.
     */
    private int mode;
    /**
     * Read only when the adapter is built, where it selects the view type for the whole adapter.
     */
    private String funcId;

    /**
     * The field initializer for records runs after super(context) and before this body, so clear()
     * works on an empty list. A null record is still added: the count becomes 1, and
     * onBindViewHolder then returns without filling any text.
     */
    public DetailPageView(Context context, String funcId, ColumnIndexBusiness record, int mode) {
        super(context);
        records.clear();
        records.add(record);
        this.mode = mode;
        this.funcId = funcId;
        initView();
    }

    protected void initView() {
        // With this view as the root, the layout's children are attached directly to this
        // LinearLayout, which lets the findViewById call on the next line find detail_recycleview.
        inflate(getContext(), R.layout.sx_detail_page_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.detail_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the shared records list together with the funcId and mode values
        // already stored by the constructor.
        adapter = new DetailAdapter(getContext(), records, funcId, mode);
        recyclerView.setAdapter(adapter);
    }


    //去掉首尾空白，为空时显示"--"
    private String formatText(String text) {
        // Expects non-null text, because trim() is called before the emptiness check. For example,
        // "  12.5 " becomes "12.5", while "   " trims to "" and is shown as "--".
        text = text.trim();
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        return "--";
    }

    //格式化日期或时间：8位为日期(以"-"分隔)，5位时间前补零，其余以":"分隔
    private String formatDateTime(String value) {
        // A null or empty value returns "" rather than "--"; callers pass the result through
        // formatText, which turns "" into "--".
        if (TextUtils.isEmpty(value))
            return "";
        String symbol = ":";
        // Only strings of 5 to 8 characters that contain no ":" are reformatted. Any other value,
        // including one already containing ":", is returned unchanged.
        if (value.length() >= 5 && value.length() <= 8 && !value.contains(symbol)) {
            StringBuffer stringBuffer = new StringBuffer();
            // i is the length of the first group. The default of 2 covers six-character times such
            // as "143005", which becomes "14:30:05".
            int i = 2;
            // A five-character time lacks its leading zero, so "0" is written first and the first
            // group is one character. For example, "93015" becomes "0" + "9" + ":30:15", which
            // gives "09:30:15".
            if (value.length() == 5) {
                stringBuffer.append("0");
                i = 1;
            } else if (value.length() == 8) {
                symbol = "-";
                i = 4;
            }
            // Appends three groups: [0,i), [i,i+2) and [i+2,i+4), joined by the chosen separator.
            // Only the first i+4 characters of the value are used.
            stringBuffer.append(value.substring(0, i)).append(symbol).append(value.substring(i, i + 2)).append(symbol).append(value.substring(i + 2, i + 4));
            value = stringBuffer.toString();
        }
        return value;
    }


    //详情列表适配器，按功能号选择展示样式
    private class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * One view type for every row, fixed in the constructor. getItemViewType returns it, and
         * onCreateViewHolder switches on it.
         */
        int viewType;
        Context context;
        int mode;

        List<BizDataPacket> items;

        /**
         * Maps known function ids to view types. "1-21-4-9-1", "1-21-4-11-1" and any unlisted id
         * give 0. "1-21-4-10-1" gives 1, "1-21-4-12-1" gives 4, "1-21-4-16-1" and "1-21-4-51-1"
         * give 2, and "1-21-4-8-1" gives 3.
         */
        public DetailAdapter(Context context, List<BizDataPacket> items, String funcId, int mode) {
            this.context = context;
            this.mode = mode;
            this.items = items;
            switch (funcId) {
                case "1-21-4-9-1":
                    viewType = 0;
                    break;
                case "1-21-4-10-1":
                    viewType = 1;
                    break;
                case "1-21-4-11-1":
                    viewType = 0;
                    break;
                case "1-21-4-12-1":
                    viewType = 4;
                    break;
                case "1-21-4-16-1":
                case "1-21-4-51-1":
                    viewType = 2;
                    break;
                case "1-21-4-8-1":
                    viewType = 3;
                    break;
                default:
                    viewType = 0;
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null; with the list built by the outer constructor this
            // is 1.
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Ignores position, because every row of this adapter uses the same layout.
            return viewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;

            if (viewType == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sx_entrust_detail_view, parent, false);
                return new EntrustViewHolder(view);
            } else if (viewType == 1 || viewType == 4) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sx_deal_detail_view, parent, false);
                return new DealViewHolder(view);
            } else if (viewType == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sx_delivery_detail_view, parent, false);
                return new DeliveryViewHolder(view);
            }
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sx_capital_flow_detail_view, parent, false);
            return new CapitalFlowViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast needs every element to be a ColumnIndexBusiness; the outer constructor adds
            // only that type. A null record causes an early return, so no text is set.
            ColumnIndexBusiness record = (ColumnIndexBusiness) items.get(position);
            if (items == null || items.size() <= 0 || record == null) {
                return;
            }
            // setIndex is called before any getString or getStockCode call, so every read below
            // runs with the record's index set to mode.
            record.setIndex(mode);
            // Dispatch is by holder class, which onCreateViewHolder chose from the view type, so
            // exactly one branch fills the card.
            if (holder instanceof EntrustViewHolder) {
                EntrustViewHolder entrustViewHolder = (EntrustViewHolder) holder;
                entrustViewHolder.stockName.setText(formatText(record.getString("stock_name")));
                entrustViewHolder.titleTime.setText("委托时间");
                entrustViewHolder.stockCode.setText(formatText(record.getStockCode()));
                // Date and time are formatted separately and joined with a space. If both are
                // empty the result is " ", which formatText trims to "" and then shows as "--".
                String entrustTime = formatDateTime(record.getString("entrust_date")) + " "
                        + formatDateTime(record.getString("entrust_time"));
                entrustViewHolder.entrustTime.setText(formatText(entrustTime));
                entrustViewHolder.business.setText(formatText(record.getString("entrust_bs")));
                entrustViewHolder.entrustedState.setText(formatText(record.getString("entrust_status")));
                entrustViewHolder.entrustPrice.setText(formatText(record.getString("entrust_price")));
                entrustViewHolder.entrustedAmount.setText(formatText(record.getString("entrust_amount")));
                entrustViewHolder.transactionPrice.setText(formatText(record.getString("business_price")));
                entrustViewHolder.transactionAmount.setText(formatText(record.getString("business_amount")));
                entrustViewHolder.entrustNumber.setText(formatText(record.getString("entrust_no")));
                entrustViewHolder.wasteSheetReason.setText(formatText(record.getString("cancel_info")));
                entrustViewHolder.entrustedCategory.setText(formatText(record.getString("entrust_type")));
                entrustViewHolder.marketCategory.setText(formatText(record.getString("exchange_type_name")));
            } else if (holder instanceof DealViewHolder) {
                DealViewHolder dealViewHolder = (DealViewHolder) holder;

                // Both deal types share this holder. Type 1 hides the fee block and shows
                // entrust_bs as the direction, while type 4 shows the fee block and uses
                // business_name instead.
                if (getItemViewType(position) == 1) {
                    dealViewHolder.commissionLayout.setVisibility(View.GONE);
                    dealViewHolder.business.setText(formatText(record.getString("entrust_bs")));
                } else {
                    dealViewHolder.commissionLayout.setVisibility(View.VISIBLE);
                    dealViewHolder.business.setText(formatText(record.getString("business_name")));
                }

                dealViewHolder.titleTime.setText("成交时间");
                dealViewHolder.stockName.setText(formatText(record.getString("stock_name")));
                dealViewHolder.stockCode.setText(formatText(record.getStockCode()));

                // The deal card builds its time from the "date" and "business_time" fields rather
                // than the entrust fields used by the entrust card.
                String dealTime = formatDateTime(record.getString("date")) + " "
                        + formatDateTime(record.getString("business_time"));
                dealViewHolder.entrustTime.setText(formatText(dealTime));
                dealViewHolder.entrustPrice.setText(formatText(record.getString("entrust_price")));
                dealViewHolder.entrustedAmount.setText(formatText(record.getString("entrust_amount")));
                dealViewHolder.transactionPrice.setText(formatText(record.getString("business_price")));
                dealViewHolder.transactionAmount.setText(formatText(record.getString("business_amount")));
                dealViewHolder.transactionMoney.setText(formatText(record.getString("business_balance")));
                dealViewHolder.entrustNumber.setText(formatText(record.getString("entrust_no")));
                dealViewHolder.tradeCount.setText(formatText(record.getString("business_times")));
                dealViewHolder.commission.setText(formatText(record.getString("fare0")));
                dealViewHolder.stampTax.setText(formatText(record.getString("fare1")));
                dealViewHolder.transferFee.setText(formatText(record.getString("fare2")));
                dealViewHolder.houziMoney.setText(formatText(record.getString("post_balance")));
                dealViewHolder.stockBalance.setText(formatText(record.getString("post_amount")));
                dealViewHolder.stockAccount.setText(formatText(record.getString("stock_account")));
                dealViewHolder.marketCategory.setText(formatText(record.getString("exchange_type_name")));
            } else if (holder instanceof DeliveryViewHolder) {
                DeliveryViewHolder deliveryViewHolder = (DeliveryViewHolder) holder;

                deliveryViewHolder.titleTime.setText("日期");
                deliveryViewHolder.stockName.setText(formatText(record.getString("stock_name")));
                deliveryViewHolder.stockCode.setText(formatText(record.getStockCode()));
                // The delivery card shows only a date, so init_date is formatted alone and no time
                // part is added.
                String init_date = formatDateTime(record.getString("init_date"));
                deliveryViewHolder.entrustTime.setText(formatText(init_date));
                deliveryViewHolder.business.setText(formatText(record.getString("business_name")));
                deliveryViewHolder.transactionPrice.setText(formatText(record.getString("business_price")));
                deliveryViewHolder.transactionAmount.setText(formatText(record.getString("business_amount")));
                deliveryViewHolder.transactionMoney.setText(formatText(record.getString("business_balance")));
                deliveryViewHolder.commission.setText(formatText(record.getString("fare0")));
                deliveryViewHolder.stampTax.setText(formatText(record.getString("fare1")));
                deliveryViewHolder.transferFee.setText(formatText(record.getString("fare2")));
                deliveryViewHolder.businessDirection.setText(formatText(record.getString("entrust_bs")));

            } else if (holder instanceof CapitalFlowViewHolder) {
                CapitalFlowViewHolder capitalFlowViewHolder = (CapitalFlowViewHolder) holder;
                capitalFlowViewHolder.stockName.setText(formatText(record.getString("stock_name")));
                capitalFlowViewHolder.titleTime.setText("委托时间");
                capitalFlowViewHolder.stockCode.setText(formatText(record.getStockCode()));
                // The capital flow card pairs business_date with entrust_time. The same
                // space-joined rule applies, so two empty parts show as "--".
                String capitalFlowTime = formatDateTime(record.getString("business_date")) + " "
                        + formatDateTime(record.getString("entrust_time"));
                capitalFlowViewHolder.entrustTime.setText(formatText(capitalFlowTime));
                capitalFlowViewHolder.businessName.setText(formatText(record.getString("business_name")));
                capitalFlowViewHolder.moneyType.setText(formatText(record.getString("money_type")));
                capitalFlowViewHolder.transactionPrice.setText(formatText(record.getString("business_price")));
                capitalFlowViewHolder.happenAmount.setText(formatText(record.getString("occur_amount")));
                capitalFlowViewHolder.happenQuota.setText(formatText(record.getString("occur_balance")));
                capitalFlowViewHolder.thisBalance.setText(formatText(record.getString("post_balance")));
                capitalFlowViewHolder.flowNumber.setText(formatText(record.getString("serial_no")));
                capitalFlowViewHolder.businessDirection.setText(formatText(record.getString("entrust_bs")));
                capitalFlowViewHolder.zqAccount.setText(formatText(record.getString("stock_account")));
                capitalFlowViewHolder.marketCategory.setText(formatText(record.getString("exchange_type_name")));
            }

        }


    }

    class EntrustViewHolder extends RecyclerView.ViewHolder {
        //股票名称
        TextView stockName;
        //委托时间、成交时间、日期
        TextView titleTime;
        //股票代码
        TextView stockCode;
        //时间
        TextView entrustTime;
        //委托方向、成交方向、业务方向
        AutofitTextView business;
        //委托状态
        AutofitTextView entrustedState;
        //委托价格
        AutofitTextView entrustPrice;
        //委托数量
        AutofitTextView entrustedAmount;
        //成交价格
        AutofitTextView transactionPrice;
        //成交数量
        AutofitTextView transactionAmount;
        //委托编号
        AutofitTextView entrustNumber;
        //非正常单原因
        TextView wasteSheetReason;
        //委托类别
        AutofitTextView entrustedCategory;
        //市场类别
        AutofitTextView marketCategory;

        /**
         * Looks up each widget once, when the holder is created, so binding only sets text. Each
         * cast requires the id in sx_entrust_detail_view to be that widget type.
         */
        public EntrustViewHolder(View view) {
            super(view);
            stockName = (TextView) view.findViewById(R.id.stock_name);
            titleTime = (TextView) view.findViewById(R.id.title_time);
            stockCode = (TextView) view.findViewById(R.id.stock_code);
            entrustTime = (TextView) view.findViewById(R.id.entrust_time);
            business = (AutofitTextView) view.findViewById(R.id.business);
            entrustedState = (AutofitTextView) view.findViewById(R.id.entrusted_state);
            entrustPrice = (AutofitTextView) view.findViewById(R.id.entrust_price);
            entrustedAmount = (AutofitTextView) view.findViewById(R.id.entrusted_amount);
            transactionPrice = (AutofitTextView) view.findViewById(R.id.transaction_price);
            transactionAmount = (AutofitTextView) view.findViewById(R.id.transaction_amount);
            entrustNumber = (AutofitTextView) view.findViewById(R.id.entrust_number);
            wasteSheetReason = (TextView) view.findViewById(R.id.waste_sheet_reason);
            entrustedCategory = (AutofitTextView) view.findViewById(R.id.entrusted_category);
            marketCategory = (AutofitTextView) view.findViewById(R.id.market_category);
        }
    }

    /** 交割*/
    class DeliveryViewHolder extends RecyclerView.ViewHolder {
        //股票名称
        TextView stockName;
        //委托时间、成交时间、日期
        TextView titleTime;
        //股票代码
        TextView stockCode;
        //日期
        TextView entrustTime;

        //交割业务
        AutofitTextView business;
        //成交价格
        AutofitTextView transactionPrice;
        //成交数量
        AutofitTextView transactionAmount;
        //成交金额
        AutofitTextView transactionMoney;
        //佣金
        AutofitTextView commission;
        //印花税
        AutofitTextView stampTax;
        //过户费
        AutofitTextView transferFee;
        //业务方向
        AutofitTextView businessDirection;


        /**
         * Holder for the delivery layout (type 2). It has no entrust price, entrust number or
         * market category, so the delivery bind branch sets only the widgets found here.
         */
        public DeliveryViewHolder(View view) {
            super(view);
            stockName = (TextView) view.findViewById(R.id.stock_name);
            titleTime = (TextView) view.findViewById(R.id.title_time);
            stockCode = (TextView) view.findViewById(R.id.stock_code);
            entrustTime = (TextView) view.findViewById(R.id.entrust_time);

            business = (AutofitTextView) view.findViewById(R.id.business);
            transactionPrice = (AutofitTextView) view.findViewById(R.id.transaction_price);
            transactionAmount = (AutofitTextView) view.findViewById(R.id.transaction_amount);
            transactionMoney = (AutofitTextView) view.findViewById(R.id.transaction_money);
            commission = (AutofitTextView) view.findViewById(R.id.commission);
            stampTax = (AutofitTextView) view.findViewById(R.id.stamp_tax);
            transferFee = (AutofitTextView) view.findViewById(R.id.transfer_fee);
            businessDirection = (AutofitTextView) view.findViewById(R.id.business_direction);
        }
    }

    class DealViewHolder extends RecyclerView.ViewHolder {
        //股票名称
        TextView stockName;
        //委托时间、成交时间、日期
        TextView titleTime;
        //股票代码
        TextView stockCode;
        //时间
        TextView entrustTime;

        //委托方向、成交方向
        AutofitTextView business;
        //委托价格
        AutofitTextView entrustPrice;
        //委托数量
        AutofitTextView entrustedAmount;
        //成交价格
        AutofitTextView transactionPrice;
        //成交数量
        AutofitTextView transactionAmount;
        //成交金额
        AutofitTextView transactionMoney;
        //委托编号
        AutofitTextView entrustNumber;
        //成交笔数
        AutofitTextView tradeCount;
        //佣金
        AutofitTextView commission;
        //印花税
        AutofitTextView stampTax;
        //过户费
        AutofitTextView transferFee;
        //后资金
        AutofitTextView houziMoney;
        //后股份
        AutofitTextView stockBalance;
        //股东代码
        AutofitTextView stockAccount;
        //市场类别
        AutofitTextView marketCategory;
        //费用布局
        LinearLayout commissionLayout;

        /**
         * Shared by view types 1 and 4, so sx_deal_detail_view must contain every id looked up
         * here, including commission_layout.
         */
        public DealViewHolder(View view) {
            super(view);
            stockName = (TextView) view.findViewById(R.id.stock_name);
            titleTime = (TextView) view.findViewById(R.id.title_time);
            stockCode = (TextView) view.findViewById(R.id.stock_code);
            entrustTime = (TextView) view.findViewById(R.id.entrust_time);

            business = (AutofitTextView) view.findViewById(R.id.business);
            entrustPrice = (AutofitTextView) view.findViewById(R.id.entrust_price);
            entrustedAmount = (AutofitTextView) view.findViewById(R.id.entrusted_amount);
            transactionPrice = (AutofitTextView) view.findViewById(R.id.transaction_price);
            transactionAmount = (AutofitTextView) view.findViewById(R.id.transaction_amount);
            transactionMoney = (AutofitTextView) view.findViewById(R.id.transaction_money);
            entrustNumber = (AutofitTextView) view.findViewById(R.id.entrust_number);
            tradeCount = (AutofitTextView) view.findViewById(R.id.trade_count);
            commission = (AutofitTextView) view.findViewById(R.id.commission);
            stampTax = (AutofitTextView) view.findViewById(R.id.stamp_tax);
            transferFee = (AutofitTextView) view.findViewById(R.id.transfer_fee);
            houziMoney = (AutofitTextView) view.findViewById(R.id.houzi_money);
            stockBalance = (AutofitTextView) view.findViewById(R.id.stock_balance);
            stockAccount = (AutofitTextView) view.findViewById(R.id.stock_account);
            marketCategory = (AutofitTextView) view.findViewById(R.id.market_category);
            // The bind step shows or hides this layout for each row depending on the view type, so
            // the fee widgets inside it are always filled even when hidden.
            commissionLayout= (LinearLayout) view.findViewById(R.id.commission_layout);

        }
    }

    class CapitalFlowViewHolder extends RecyclerView.ViewHolder {
        //股票名称
        TextView stockName;
        //委托时间、成交时间、日期
        TextView titleTime;
        //股票代码
        TextView stockCode;
        //时间
        TextView entrustTime;

        //业务名称
        AutofitTextView businessName;
        //币种
        AutofitTextView moneyType;
        //成交价格
        AutofitTextView transactionPrice;
        //发生数量
        AutofitTextView happenAmount;
        //发生金额
        AutofitTextView happenQuota;
        //后余额
        AutofitTextView thisBalance;
        //流水号
        AutofitTextView flowNumber;
        //业务方向
        AutofitTextView businessDirection;
        //股东账号
        AutofitTextView zqAccount;
        //市场类别
        AutofitTextView marketCategory;


        /**
         * Built for view type 3 and for any type that does not match 0, 1, 2 or 4. Its widgets are
         * looked up in sx_capital_flow_detail_view.
         */
        public CapitalFlowViewHolder(View view) {
            super(view);
            stockName = (TextView) view.findViewById(R.id.stock_name);
            titleTime = (TextView) view.findViewById(R.id.title_time);
            stockCode = (TextView) view.findViewById(R.id.stock_code);
            entrustTime = (TextView) view.findViewById(R.id.entrust_time);

            businessName = (AutofitTextView) view.findViewById(R.id.business_name);
            moneyType = (AutofitTextView) view.findViewById(R.id.money_type);
            transactionPrice = (AutofitTextView) view.findViewById(R.id.transaction_price);
            happenAmount = (AutofitTextView) view.findViewById(R.id.happen_amount);
            happenQuota = (AutofitTextView) view.findViewById(R.id.happen_quota);
            thisBalance = (AutofitTextView) view.findViewById(R.id.this_balance);
            flowNumber = (AutofitTextView) view.findViewById(R.id.flow_number);
            businessDirection = (AutofitTextView) view.findViewById(R.id.business_direction);
            zqAccount = (AutofitTextView) view.findViewById(R.id.zq_account);
            marketCategory = (AutofitTextView) view.findViewById(R.id.market_category);

        }
    }
}
