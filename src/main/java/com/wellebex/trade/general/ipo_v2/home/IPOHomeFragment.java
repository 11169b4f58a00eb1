/*
 * Builds the IPO home screen as a vertical list inside one LinearLayout and routes taps to trade
 * pages. The presenter drives it: init calls showPurchaseMenu, which puts the stock (and
 * optionally bond) purchase header at the top and keeps its count labels, then showMenus appends
 * config rows. request later fills the counts through showStockNewNum and showBondNewNum. onClick
 * tells header buttons apart by identity and config rows by the item stored in their tag.
 */
package com.wellebex.trade.general.ipo_v2.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.TradeHtmlActivity;
import com.wellebex.winner.trade.home.childView.ColumnViewHolder;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.util.List;
import java.util.Locale;

public class IPOHomeFragment extends AbstractBaseFragment implements View.OnClickListener, IPOHomeContract.IPOHomeView {

    /**
     * Set by the IPOHomePresenterImpl constructor. initContent and the show methods dereference
     * it, so it must be attached before the fragment's content is created.
     */
    private IPOHomeContract.IPOHomePresenter presenter;
    /**
     * Root returned as the content view; every header and row is added straight into it.
     */
    private LinearLayout menuContainer;

    @Override
    public void setPresenter(IPOHomeContract.IPOHomePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Passed to presenter.init and copied into every launch intent; init shows nothing for values
     * other than 1 and 3.
     */
    private int tradeType;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        menuContainer = (LinearLayout) inflater.inflate(R.layout.activity_container, rootView, false);
        tradeType = savedInstanceState.getInt("tradeType", -1);
        return menuContainer;
    }

    @Override
    protected void initContent() {
        // init must come first, because it creates the header holding the count labels that the
        // callbacks started by request write into.
        presenter.init(tradeType);
        presenter.request();
    }

    /**
     * Views of the current header. The bond pair stays null when bonds are not supported, so
     * onClick's bond branch can't match then.
     */
    private View newStockMenu;
    private TextView newStockNumText;
    private View newBondMenu;
    private TextView newBondNumText;

    @Override
    public void onClick(View view) {
        if (view == newStockMenu) {
            Intent intent =new Intent();
            intent.putExtra("title_name", "新股申购");
            intent.putExtra("tradeType",tradeType);
            ActivityRouter.openTradeActivity(getActivity(), "1-21-4-32", intent);

        } else if (view == newBondMenu) {
            Intent intent =new Intent();
            intent.putExtra("title_name", "新债申购");
            intent.putExtra("tradeType",tradeType);
            ActivityRouter.openTradeActivity(getActivity(), "1-21-52-5", intent);

        } else {
            // Any other clickable view comes from createItemView, whose tag is the config item it
            // was built from.
            TradeSysConfig.TradeSysConfigItem item = (TradeSysConfig.TradeSysConfigItem) view.getTag();
            Intent intent = new Intent();
            intent.putExtra("tradeType",tradeType);
            intent.putExtra("title_name", item.getCaption());
            String buss_id = item.getName();
            // Dispatches on the config item's name. Unknown names fall to default and do nothing,
            // so a new config entry needs its own case here.
            switch (buss_id) {
                case "1-21-52-1":
                    ActivityNavigator.startPageWithIntent(getContext(), buss_id, intent);
                    break;
                case "1-21-52-2":
                    ActivityRouter.openTradeActivity(getContext(), buss_id, intent);
                    break;
                case "1-21-52-3":
                    ActivityNavigator.startPageWithIntent(getContext(), buss_id, intent);
                    break;
                case "1-21-52-4":
                    intent.setClass(getActivity(), TradeHtmlActivity.class);
                    // Replaces the caption put above with a fixed help title and opens a bundled
                    // asset page in the HTML activity.
                    intent.putExtra("title_name", "打新说明");
                    intent.putExtra("url", "file:///android_asset/new_ipo_help/index.html?page=0");
                    getActivity().startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showPurchaseMenu(List<TradeSysConfig.TradeSysConfigItem> trades) {
        View view;
        // The header layout depends on whether the bond purchase entry is enabled in config.
        if (presenter.isSupportBond()) {  // 显示新股、新债申购两个按钮
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_ipo_menu_new_stock_bond, menuContainer, false);
            newStockMenu = view.findViewById(R.id.menu_new_stock);
            newBondMenu = view.findViewById(R.id.menu_new_bond);
            newStockNumText = (TextView) view.findViewById(R.id.tv_new_stock_num);
            newBondNumText = (TextView) view.findViewById(R.id.tv_new_bond_num);

            newStockMenu.setOnClickListener(this);
            newBondMenu.setOnClickListener(this);
        } else {  // 只显示新股申购
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_ipo_menu_new_stock, menuContainer, false);
            newStockMenu = view;
            newStockNumText = (TextView) view.findViewById(R.id.tv_new_stock_num);
            newStockMenu.setOnClickListener(this);
        }
        // Index 0 keeps the header above any rows, whatever the container already holds.
        menuContainer.addView(view, 0);
    }

    @Override
    public void showMenus(List<TradeSysConfig.TradeSysConfigItem> menus) {
        if (menus == null || menus.isEmpty()) {
            return;
        }
        for (int i = 0; i < menus.size(); i++) {
            TradeSysConfig.TradeSysConfigItem item = menus.get(i);
            // These two config names are never shown as rows.
            if (item.getName().equals("1-21-4-13") || item.getName().equals("1-21-4-14")) {
                continue;
            }
            View itemView = createItemView(item);
            // The margin goes by list index, so index 0 of each call gets 10dp and later items
            // 0.5dp. Since init calls this once for menus and once for help items, each group
            // starts with a larger gap.
            if (i == 0) {
                // The cast holds because createItemView gives the row LinearLayout params whenever
                // inflation left it none.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                layoutParams.topMargin = CommonUtils.dpToPx(10.0f);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                layoutParams.topMargin = CommonUtils.dpToPx(0.5f);
            }
            menuContainer.addView(itemView);
        }
    }


    @Override
    public void showStockNewNum(int num) {
        CharSequence text;
        // Zero gets a fixed no-issue message. A count of 3 gives 今日3只新股, with the number colored
        // only in the two-button header.
        if (num == 0) {
            text = "今日暂无新股发行";
        } else {
            if (presenter.isSupportBond()) {
                text =  Html.fromHtml(String.valueOf(String.format(Locale.getDefault(), "今日<font color='#FF6741'>%d只</font>新股", num)));
            }else{
                text = String.format(Locale.getDefault(), "今日%d只新股", num);
            }
        }
        // newStockNumText exists only after showPurchaseMenu, which init runs before request
        // starts the queries.
        newStockNumText.setText(text);
    }

    @Override
    public void showBondNewNum(int num) {
        String text;
        if(num == 0){
            text = "今日暂无新债发行";
        }else{
            // Always parsed as HTML, so the count is colored. The presenter calls this only with
            // bond support, the one case where newBondNumText is set.
            text = String.format(Locale.getDefault(), "今日<font color='#FF6741'>%d只</font>新债", num);
        }
        newBondNumText.setText(Html.fromHtml(text));
    }



    /**
     * 子项目录
     */

    protected View createItemView(TradeSysConfig.TradeSysConfigItem item) {
        //获取属性,调整项目高度
        final View view = View.inflate(getContext(), R.layout.fragment_trade_item_column, null);
        // Rows get one of two heights from dimen resources. With no hint, a row gets the title
        // height and 16dp text; otherwise it gets the taller height with the hint as subtitle.
        final ColumnViewHolder holder = new ColumnViewHolder(view);
        holder.columnTitleTv.setText(item.caption);
        if(TextUtils.isEmpty(item.hint)) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Inflating with no parent leaves the view without layout params, so new LinearLayout
            // params are made here. showMenus later casts to this type to set the top margin.
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = (int) getResources().getDimension(R.dimen.list_column_main_title_height);
            view.setLayoutParams(layoutParams);
            holder.columnTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
        else {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = (int) getResources().getDimension(R.dimen.list_column_main_sub_title_height);
            view.setLayoutParams(layoutParams);
            TextView subTitleTv;
            // The subtitle may still be a ViewStub; inflating it swaps in the real TextView.
            if(holder.columnSubTitleTv instanceof ViewStub) {
                subTitleTv = (TextView) ((ViewStub)holder.columnSubTitleTv).inflate();
            }
            else {
                subTitleTv = (TextView) holder.columnSubTitleTv;
            }
            subTitleTv.setText(item.hint);
        }
        holder.columnEnterBtn.setBackgroundColor(getResources().getColor(R.color.common_transparent));
        holder.columnEnterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_24_enter, 0);
        // onClick reads this tag to choose the target page.
        view.setTag(item);
        view.setOnClickListener(this);

        return  view;

    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
