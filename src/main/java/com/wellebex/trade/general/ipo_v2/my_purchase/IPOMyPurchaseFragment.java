/*
 * Shows the user's new-stock and new-bond allotment summary: a count banner, the amount still to
 * prepare, frozen, allotted and available balances, a give-up count and a list of allotted items.
 * The presenter pushes each value in through the IPOMyPurchaseView methods, and onResume asks it
 * to reload everything each time the screen returns to the foreground. Buttons open record,
 * transfer and explanation screens, with routes chosen by tradeType. Tapping a list row opens a
 * detail page for the item, either as a native activity or as a web page, depending on a stored
 * calendar-type preference.
 */
package com.wellebex.trade.general.ipo_v2.my_purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo_v2.calendar.bond.IPOCalendarBondDetailActivity;
import com.wellebex.trade.general.ipo_v2.calendar.stock.IPOCalendarStockDetailActivity;
import com.wellebex.trade.general.ipo_v2.widget.StockMarketDrawable;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the view side of the contract, so setPresenter must be called before the first
 * onResume; otherwise init has no presenter to run on.
 */
public class IPOMyPurchaseFragment extends AbstractBaseFragment implements View.OnClickListener, IPOMyPurchaseContract.IPOMyPurchaseView {
    private IPOMyPurchaseContract.IPOMyPurchasePresenter presenter;

    private View emptyView;
    private View purchaseView;

    private TextView luckyNumText;
    private TextView requireBalanceText;
    private TextView freezeBalanceText;
    private TextView luckyBalanceText;
    private TextView enableBalanceText;
    private TextView giveUpNumText;

    private RecyclerView recyclerView;
    private LuckyRecordAdapter adapter;
    /**
     * Selects which record screens open: 1 and 3 have routes, and any other value makes the record
     * buttons do nothing.
     */
    private int tradeType;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_ipo_my_purchase, container, false);
        // Falls back to 1 when the bundle has no "tradeType" entry.
        tradeType = savedInstanceState.getInt("tradeType", 1);

        emptyView = contentView.findViewById(R.id.my_purchase_empty_view);
        purchaseView = contentView.findViewById(R.id.my_purchase_view);
        luckyNumText = (TextView) contentView.findViewById(R.id.text_ipo_lucky_num);
        requireBalanceText = (TextView) contentView.findViewById(R.id.text_ipo_require_balance);
        freezeBalanceText = (TextView) contentView.findViewById(R.id.text_ipo_freeze_balance);
        luckyBalanceText = (TextView) contentView.findViewById(R.id.text_ipo_lucky_balance);
        enableBalanceText = (TextView) contentView.findViewById(R.id.text_ipo_enable_balance);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_my_purchase);
        // A vertical linear layout, so rows stack in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        giveUpNumText = (TextView) contentView.findViewById(R.id.text_ipo_give_up_num);
        return contentView;
    }

    @Override
    protected void initContent() {
        // Every button is routed to the single onClick below, which tells them apart by view id.
        findViewById(R.id.button_lucky_record).setOnClickListener(this);
        findViewById(R.id.button_purchase_record).setOnClickListener(this);
        findViewById(R.id.button_ipo_transfer).setOnClickListener(this);
        findViewById(R.id.explain).setOnClickListener(this);
        findViewById(R.id.text_ipo_give_up_num).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.explain) { // 说明
            // Explains that the amount still to prepare is the gap between the allotment payment
            // due and available funds, and is only a reference value.
            DialogHelper.showMessageWithButton(getActivity(), "尚需准备金额说明",
                    "尊敬的投资者，“尚需准备金额”是您中签应缴款金额和账户可用资金的差额，由于这部分差值会根据您的账户操作情况发生变化，本功能的计算结果仅供参考。",
                    "知道了", new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            dialog.dismiss();
                        }
                    });
        } else if (v.getId() == R.id.text_ipo_give_up_num) { // 弹层
            // Warns that three allotments in a year without full payment block subscriptions to
            // new stocks and bonds for half a year.
            DialogHelper.showMessageWithButton(getActivity(), "风险提示", "一年内累计三次中签未足额缴款（新股、新债），半年内禁止申购新股、新债。", "知道了",
                    new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            dialog.dismiss();
                        }
                    });
        } else if (v.getId() == R.id.button_purchase_record) { // 申购记录
            String functionId = null;
            // The route id depends on tradeType; when neither branch matches, functionId stays
            // null and the method returns without navigating.
            if (tradeType == 1) {
                functionId = "1-21-4-13";
            } else if (tradeType == 3) {
                functionId = "1-21-9-1-17";
            }
            if (null == functionId)
                return;
            ActivityRouter.openTradeActivity(getActivity(), functionId, null);
        } else if (v.getId() == R.id.button_lucky_record) { // 中签记录
            String functionId = null;
            if (tradeType == 1) {
                functionId = "1-21-4-14";
            } else if (tradeType == 3) {
                functionId = "1-21-9-1-18";
            }
            if (null == functionId)
                return;
            ActivityRouter.openTradeActivity(getActivity(), functionId, null);
        } else if (v.getId() == R.id.button_ipo_transfer) {
            // The transfer screen gets tradeType and its own route id as extras, whatever the
            // trade type is.
            Intent intent = new Intent();
            intent.putExtra("tradeType", tradeType);
            intent.putExtra("next_activity_id", "1-21-6-1");
            ActivityRouter.openActivity(getActivity(), "1-21-6-1", intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so balances and the list are refreshed after the user returns
        // from another screen.
        presenter.init();
    }

    @Override
    public void setPresenter(IPOMyPurchaseContract.IPOMyPurchasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void showLuckyView(int luckyNum) {
        // Zero shows the empty view and leaves the purchase view and banner untouched; any other
        // count shows the purchase view with the count in the banner, e.g. 3 gives "…您有3条中签记录".
        if (luckyNum == 0)
            emptyView.setVisibility(View.VISIBLE);
        else {
            purchaseView.setVisibility(View.VISIBLE);
            luckyNumText.setText(String.format(Locale.getDefault(), "号外号外！您有%d条中签记录", luckyNum));
        }
    }

    @Override
    public void showLuckyList(List<PurchaseItem> luckyList) {
        // The adapter is created and attached on the first call only; later calls reuse it and
        // only swap its items.
        if (adapter == null) {
            adapter = new LuckyRecordAdapter();
            recyclerView.setAdapter(adapter);
        }
        adapter.setItems(luckyList);
    }

    @Override
    public void showFreezeBalance(String freezeBalance) {
        freezeBalanceText.setText(freezeBalance);
    }

    @Override
    public void showLuckyBalance(String luckyBalance) {
        luckyBalanceText.setText(luckyBalance);
    }

    @Override
    public void showEnableBalance(String enableBalance) {
        enableBalanceText.setText(enableBalance);
    }

    @Override
    public void showRequireBalance(String requireBalance) {
        requireBalanceText.setText(requireBalance);
    }

    @Override
    public void showGiveUpNum(int giveUpNum) {
        // The count is wrapped in a font tag so Html.fromHtml renders it in a highlight colour
        // after the plain label text.
        String string = String.format(Locale.getDefault(), "近一年中签放弃足额缴款次数<font color='#3E90FA'>%s次</font>", String.valueOf(giveUpNum));
        giveUpNumText.setText(Html.fromHtml(string));
    }

    class LuckyRecordAdapter extends RecyclerView.Adapter {
        /**
         * Read once when the adapter is built; "0" sends row taps to native detail activities, and
         * any other value sends them to web pages.
         */
        private String calendarType = ConfigManager2.getInstance().getPreferences().getString("ipo_calendar_type");
        private List<PurchaseItem> items = new ArrayList<>();

        public LuckyRecordAdapter() {
        }

        public LuckyViewHolder createHolder(ViewGroup parent, int viewType) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ipo_lucky_item, parent, false);
            return new LuckyViewHolder(contentView);
        }

        public void setItems(List<PurchaseItem> luckyList) {
            // oldSize is captured before clear so the removal notice covers the rows that were
            // shown, and the insertion notice then covers the whole new list from position 0.
            int oldSize = items.size();
            items.clear();
            notifyItemRangeRemoved(0, oldSize);
            items.addAll(luckyList);
            notifyItemRangeInserted(0, items.size());
        }

        public void bindHolder(LuckyViewHolder holder, int position) {
            final String code;
            final String category;
            // code and category are copied into final locals so the click listener below can use
            // this item's values after the holder is rebound.
            PurchaseItem item = items.get(position);

            code = item.getCode();
            category = item.getCategory();
            holder.nameText.setText(item.getName());
            holder.codeText.setText(item.getCode());
            StockMarketDrawable.StockMarket market = null;
            // Exchange "1" or "2" picks the Shanghai or Shenzhen badge, with category "G" choosing
            // the bond variant; any other exchange gets no badge.
            if ("1".equals(item.getExchange())) { // 上证 or 沪A or 债券沪市
                market = "G".equals(item.getCategory()) ? StockMarketDrawable.StockMarket.BOND_SH
                        : StockMarketDrawable.StockMarket.SH_A;
            } else if ("2".equals(item.getExchange())) { // 深证 or 深A or 债券深市
                market = "G".equals(item.getCategory()) ? StockMarketDrawable.StockMarket.BOND_SZ
                        : StockMarketDrawable.StockMarket.SZ_A;
            }
            if (market != null) {
                StockMarketDrawable marketDrawable = new StockMarketDrawable(market);
                holder.codeText.setCompoundDrawablesWithIntrinsicBounds(null, null, marketDrawable, null);
            } else {
                // Clears the badge explicitly because a recycled holder may still carry the
                // drawable of an earlier row.
                holder.codeText.setCompoundDrawables(null, null, null, null);
            }
            // The balance is cast to long, so fractions are dropped, e.g. 1234.56 shows as "1234".
            holder.balanceText.setText(String.format(Locale.getDefault(), "%d", (long) item.getBalance()));
            holder.amountText.setText(String.format(Locale.getDefault(), "%d", item.getAmount()));
            SpannableString span = new SpannableString(String.format(Locale.getDefault(), "%.2f元", item.getPrice()));
            // The span ends one character short, so the appearance style covers only the number:
            // for "12.50元" (length 6) it spans 0 to 5 and leaves 元 unstyled.
            span.setSpan(new TextAppearanceSpan(getContext(), R.style.style_ipo_purchase_worth_value), 0, span.length() - 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.priceText.setText(span);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("0".equals(calendarType))
                        openDetailActivity(category, code);
                    else {
                        openGmuDetail(category, code);
                    }
                }
            });
        }

        private void openDetailActivity(String category, String code) {
            Intent intent;
            // Category "G" opens the bond detail, anything else the stock detail; both receive the
            // code as "apply_code".
            if ("G".equals(category)) {
                intent = new Intent(getActivity(), IPOCalendarBondDetailActivity.class);
            } else {
                intent = new Intent(getActivity(), IPOCalendarStockDetailActivity.class);
            }
            intent.putExtra("apply_code", code);
            getActivity().startActivity(intent);
        }

        private void openGmuDetail(String category, String code) {
            String url;
            if ("G".equals(category)) {
                // The code is placed in the page path's query, with a bond path for category "G"
                // and a stock path otherwise.
                url = String.format("xzrl.vhost.light.com/index.html#/bondDetail?stockCode=%s", code);
            } else {
                url = String.format("xgrl.vhost.light.com/index.html#/stockDetail?stockCode=%s", code);
            }
            try {
                // The whole inner URL is URL-encoded as UTF-8 so its '#', '?' and '=' stay inside
                // the startPage value instead of splitting the outer URL.
                url = String.format("gmu://web?startPage=%s", URLEncoder.encode(url, "UTF-8"));
                GmuManager.getInstance().openGmu(getActivity(), url, null, (Bundle) null);
            } catch (UnsupportedEncodingException e) {
                // On an encoding failure the error is only logged and no page opens.
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Guards a null list, which yields zero rows.
            if (items == null)
                return 0;
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder always returns a LuckyViewHolder from
            // createHolder.
            bindHolder((LuckyViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }

    class LuckyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the same root view that is passed to super, and is the view whose click opens the
         * detail page.
         */
        View itemView;
        TextView nameText;
        TextView codeText;
        TextView balanceText;
        TextView priceText;
        TextView amountText;

        public LuckyViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.tv_ipo_name);
            codeText = (TextView) itemView.findViewById(R.id.tv_ipo_code);
            balanceText = (TextView) itemView.findViewById(R.id.tv_ipo_balance);
            priceText = (TextView) itemView.findViewById(R.id.tv_ipo_price);
            amountText = (TextView) itemView.findViewById(R.id.tv_ipo_amount);
        }
    }
}
