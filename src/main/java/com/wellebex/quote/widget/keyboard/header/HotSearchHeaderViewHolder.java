/*
 * Binds one hot-search QuoteInfo to a card showing its name, its change rate as a percentage and
 * an add-to-watchlist button. refresh() and onClick() both build the same CodeInfo key: the market
 * value plus a hex code type that the account config looks up from "code.remark". onClick() adds
 * the stock to the local watchlist only when it is absent, then asks the whole adapter to rebind
 * so every card re-reads its watchlist state.
 */
package com.wellebex.quote.widget.keyboard.header;

import android.view.View;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.QuoteInfo;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.radapter.RLayout;
import com.wellebex.widget.radapter.RViewHolder;
import com.wellebex.winner.quote.hs_quote_widget.R;
import com.wellebex.winner.skin_module.SkinManager;

@RLayout(layoutName = "search_header_item_view")
public class HotSearchHeaderViewHolder extends RViewHolder<QuoteInfo> implements View.OnClickListener{

    private TextView stockNameView;
    private TextView changeRateView;
    private TextView addButton;

    public HotSearchHeaderViewHolder(View itemView) {
        super(itemView);
        stockNameView = (TextView) itemView.findViewById(R.id.stock_name_1);
        changeRateView = (TextView) itemView.findViewById(R.id.change_rate_1);
        addButton = (TextView) itemView.findViewById(R.id.add_btn_1);
    }

    @Override
    public void refresh() {
        stockNameView.setText(data.getName());
        // The lookup key joins code and remark with a dot, so code "1" and remark "2" become
        // "1.2"; the same key must be built here and in onClick() or the watchlist check and the
        // add would disagree.
        int codeType = ConfigManager2.getInstance().getAccountConfig().findHexCode(data.getCode() + "." + data.getRemark());
        CodeInfo codeInfo = new CodeInfo(data.getMarket(), codeType);
        // The button text follows watchlist membership on every bind, because recycled holders
        // must not keep a previous row's state.
        boolean isChecked = ConfigManager2.getInstance().getLocalStorage().isMyStock(codeInfo);
        if (isChecked) {
            addButton.setText("");
        } else {
            addButton.setText("");
        }

        addButton.setOnClickListener(this);
        // The adapter position is stored as a String tag on the button, so the click handler must
        // parse it back with Integer.parseInt.
        addButton.setTag(String.valueOf(position));

        // Price carries a fractional change rate here, so only strictly positive values take the
        // first colour; zero and negative values take the second.
        if(data.getPrice() > 0){
            changeRateView.setTextColor(ThemeColors.getColor(R.color.common_f24957));
        }else{
            changeRateView.setTextColor(ThemeColors.getColor(R.color.common_07a75a));
        }
        // The rate is scaled by 100 before two-decimal formatting, e.g. 0.0123 gives "1.23%".
        String tempTodayZf = CommonUtils.getTwoDecimalFormat().format(data.getPrice() * 100)+ "%";
        changeRateView.setText(tempTodayZf);

        // Background and name colour are picked on each bind from the current skin name, so a skin
        // switch shows up after the next refresh.
        if (SkinManager.getInstance().getCurrentSkin().equals("night")) {
            itemView.setBackground(context.getResources().getDrawable(R.drawable.bg_hot_search_night));
            stockNameView.setTextColor(ThemeColors.getColor(R.color.skin_cacaca));
        } else {
            itemView.setBackground(context.getResources().getDrawable(R.drawable.bg_hot_search_day));
            stockNameView.setTextColor(ThemeColors.getColor(R.color.common_333333));
        }
    }

    @Override
    public void onClick(View v) {
        int position = Integer.parseInt(v.getTag().toString());
        QuoteInfo info = data;
        int codeType = ConfigManager2.getInstance().getAccountConfig().findHexCode(info.getCode() + "." + info.getRemark());
        CodeInfo codeInfo = new CodeInfo(data.getMarket(), codeType);
        boolean isChecked = ConfigManager2.getInstance().getLocalStorage().isMyStock(codeInfo);
        if (!isChecked) {
            // A stock already on the watchlist is left untouched and shows no toast.
            ConfigManager2.getInstance().getLocalStorage().addMyStock(codeInfo);
            ToastUtil.showShortToast(info.getName() + "");
        }

        // Rebinding every row makes refresh() re-read membership, so the button text updates after
        // an add.
        adapter.notifyDataSetChanged();
    }
}
