/*
 * Base for the trade home child fragments: it inflates a layout chosen by the subclass, binds the
 * shared containers, and builds clickable function rows into dynamicFunctionLayout from config
 * items. addColumn fills a row's right-side text from a loaded yield, a subscribed price or a
 * static hint, sizes the row by whether a subtitle exists, and then setupColumn wires clicks to
 * presenter.forwardColumnBtn. Async results are posted through the shared handler before touching
 * views, and onDestroy drops any posts still queued. Subclasses must assign presenter before a row
 * is clicked.
 */
package com.wellebex.winner.trade.home.childView;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.utils.HtzqFundYieldHelp;
import com.wellebex.winner.trade.utils.NationalDebtDataHelper;

public abstract class AbstractGeneralFragment extends AbstractBaseFragment {
    /**
     * Bound to the looper of the thread that creates the fragment; callbacks post their view
     * updates here.
     */
    protected Handler handler = new Handler();
    protected LinearLayout mainLayout;
    protected LinearLayout upLayout;
    protected LinearLayout downLayout;
    protected LinearLayout dynamicFunctionLayout;
    protected RelativeLayout modifyPasswdLayout;
    protected Button loginOutButton;

    /**
     * Saved in onCreateContentView; addColumn needs it, so rows can only be added after the
     * content view is created.
     */
    protected LayoutInflater inflater;

    protected TradeHomeContract.TradeHomePresenter presenter;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(getLayoutId(), container, false);
        bindViews(view);
        return view;
    }

    protected void bindViews(View view) {
        mainLayout = (LinearLayout) view.findViewById(R.id.main_ll);
        upLayout = (LinearLayout) view.findViewById(R.id.up_ll);
        downLayout = (LinearLayout) view.findViewById(R.id.down_ll);
        dynamicFunctionLayout = (LinearLayout) view.findViewById(R.id.dynamic_function_layout);
        modifyPasswdLayout = (RelativeLayout) view.findViewById(R.id.modify_passwd_rl);
        loginOutButton = (Button) view.findViewById(R.id.loginout_btn);
    }

    protected RelativeLayout addColumn(final TradeSysConfig.TradeSysConfigItem columnConfigItem) {
        // Inflating with the parent but attachToRoot false gives the row layout params from
        // dynamicFunctionLayout, which the height changes below rely on.
        RelativeLayout columnItemView = (RelativeLayout) inflater.inflate(R.layout.fragment_trade_item_column, dynamicFunctionLayout, false);
        dynamicFunctionLayout.addView(columnItemView);

        final ColumnViewHolder holder = new ColumnViewHolder(columnItemView);

        // These two ids get live values only when config E holds; otherwise they fall through to
        // the static hint branch, e.g. "1-21-17" with E false and a non-blank right hint shows
        // that hint in blue.
        if(columnConfigItem.name.equals("1-21-17") && CommonUtils.isConfigValueEmptyE()) {
            HtzqFundYieldHelp.getInstance().loadYield(new HtzqFundYieldHelp.DataViewCallback() {
                @Override
                public void onDataBack(final String yield) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!CommonUtils.isBlank(yield)) {
                                holder.extendTv.setVisibility(View.VISIBLE);
                                holder.extendTv.setText(yield);
                            } else {
                                holder.extendTv.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
        } else if(columnConfigItem.getName().equals("1-21-65")&& CommonUtils.isConfigValueEmptyE()){
            NationalDebtDataHelper.getInstance().subscribe(new NationalDebtDataHelper.NationalDebtListener() {
                @Override
                public void debtPriceChange(final String price) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!CommonUtils.isBlank(price)) {
                                holder.extendTv.setVisibility(View.VISIBLE);
                                holder.extendTv.setText(price);
                            } else {
                                holder.extendTv.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
        } else if (!CommonUtils.isBlank(columnConfigItem.getRightHint())) {
            holder.extendTv.setVisibility(View.VISIBLE);
            holder.extendTv.setText(columnConfigItem.getRightHint());
            holder.extendTv.setTextColor(getResources().getColor(R.color.blue));
        } else {
            holder.extendTv.setVisibility(View.GONE);
        }

        holder.columnTitleTv.setText(columnConfigItem.caption);

        // An empty hint gives the single-title height and 14dip title text; a non-empty hint gives
        // the taller height and fills the subtitle.
        if (TextUtils.isEmpty(columnConfigItem.hint)) {
            columnItemView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.list_column_main_title_height);
            holder.columnTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            columnItemView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.list_column_main_sub_title_height);

            TextView holderSubTv;
            // The subtitle slot may be a ViewStub, which inflate replaces with its TextView in the
            // layout.
            if (holder.columnSubTitleTv instanceof ViewStub) {
                ViewStub viewStub = (ViewStub) holder.columnSubTitleTv;
                holderSubTv = (TextView) viewStub.inflate();
            } else {
                holderSubTv = (TextView) holder.columnSubTitleTv;
            }

            holderSubTv.setText(columnConfigItem.hint);
        }

        setupColumn(holder, columnConfigItem.name, columnConfigItem.caption);
        return columnItemView;
    }

    protected void setupColumn(final ColumnViewHolder holder, final String functionId, final String title) {

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // presenter is read at click time, so it may be set after the row is built but
                // must not be null when clicked.
                presenter.forwardColumnBtn(functionId, title);
            }
        };

        // Only this id gets a text-style button; every other row shows a trailing indicator icon
        // instead.
        if (functionId.equals("1-21-24")) {
            holder.columnEnterBtn.setText("点击进入");
            holder.columnEnterBtn.setBackgroundResource(R.drawable.bg_orange_corner_borader);
            holder.columnEnterBtn.setTextColor(getResources().getColor(R.color.orange_color));
        } else {
            holder.columnEnterBtn.setBackgroundColor(getResources().getColor(R.color.common_transparent));
            holder.columnEnterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_trade_disclosure_indicator, 0);
        }

        holder.rootView.setBackgroundResource(R.drawable.bg_column_list_selector);
        // The click is set on the whole row, not on the enter button.
        holder.rootView.setOnClickListener(listener);
    }


    @Override
    public void onDestroy() {
        // A null token removes every pending post, so queued yield or price updates do not touch
        // views after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    @Override
    public void onResume() {
        super.onResume();
        // Asks the shared price helper to refresh on every resume.
        NationalDebtDataHelper.getInstance().refreshPrices();
    }
}
