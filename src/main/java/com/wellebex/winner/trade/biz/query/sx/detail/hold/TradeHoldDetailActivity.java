/*
 * Shows a swipeable holdings detail screen, one page per row of the result set passed in the
 * Intent. onWellebexInitPage reads the Intent, wires the bottom menu, then initPages builds a
 * TradeHoldDetailPageView and a HoldDetailPresenter per row, each seeded with a HoldSummary copied
 * from that row's columns. A page's base, deal and quote data are requested only when it becomes
 * current (at start and on each page change), and the refresh button reloads the current one.
 * Presenters push header values back through setTitleView, and currentIndex is shared by the pager
 * listener and the menu handlers.
 */
package com.wellebex.winner.trade.biz.query.sx.detail.hold;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.query.sx.detail.model.HoldSummary;
import com.wellebex.winner.trade.biz.query.sx.detail.model.StockTitleInfo;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class TradeHoldDetailActivity extends AbstractTradeActivity implements View.OnClickListener, TradeHoldTitle {
    private TextView stockNameView, stockCodeView, priceView, percentView;
    private ImageView refreshButton;
    private ObjectAnimator refreshAnimator;
    private ViewPager pager;
    /**
     * holdViews and detailItems are parallel lists: the same index means the same row, page and
     * presenter.
     */
    private List<TradeHoldDetailPageView> holdViews = new ArrayList<>();
    private List<HoldDetailPresenter> detailItems = new ArrayList<>();

    /**
     * Index of the current page, used to pick the presenter that menu actions and refresh act on.
     */
    private int currentIndex;
    private ColumnIndexBusiness tradeQuery;

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(context, R.layout.sx_activity_trade_hold_detail_layout, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // Order matters: applyFontScale fills tradeQuery and currentIndex, which initPages reads
        // to build and select pages.
        applyFontScale();
        bindMenuClicks();
        initPages();
    }

    // 从Intent中读取页面数据
    void applyFontScale() {
        Intent intent = getIntent();
        // A missing index extra selects the first row.
        currentIndex = intent.getIntExtra("index", 0);
        byte[] bytes = intent.getByteArrayExtra("byte_data");
        tradeQuery = new ColumnIndexBusiness(bytes);
    }

    void bindMenuClicks() {
        // toward_left and toward_rigth are the previous/next page buttons handled in onClick.
        findViewById(R.id.toward_left).setOnClickListener(this);
        findViewById(R.id.buy_menu).setOnClickListener(this);
        findViewById(R.id.sell_menu).setOnClickListener(this);
        findViewById(R.id.quote_menu).setOnClickListener(this);
        findViewById(R.id.toward_rigth).setOnClickListener(this);
    }

    void initPages() {
        pager = findViewById(R.id.hold_detail_viewpage);
        for (int i = 0; i < tradeQuery.getRowCount(); i++) {
            TradeHoldDetailPageView holdView = new TradeHoldDetailPageView(this);
            holdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            holdViews.add(holdView);

            // Moves the result cursor to row i, so every getString and getStockCode call below
            // reads that row; it must precede those reads.
            tradeQuery.setIndex(i);
            HoldSummary holdSummary = new HoldSummary();
            holdSummary.setIncomeBalance(tradeQuery.getString("income_balance"));
            holdSummary.setIncomeBalanceRatio(tradeQuery.getString("income_balance_ratio"));
            holdSummary.setMarketValue(tradeQuery.getString("market_value"));
            holdSummary.setCostPrice(tradeQuery.getString("cost_price"));
            holdSummary.setCurrentAmount(tradeQuery.getString("current_amount"));
            holdSummary.setHoldAmount(tradeQuery.getString("hold_amount"));
            holdSummary.setEnableAmount(tradeQuery.getString("enable_amount"));

            // Each presenter is bound to its own page view and given this activity as the
            // TradeHoldTitle that receives header updates.
            HoldDetailPresenter item = new HoldDetailPresenter(holdView);
            detailItems.add(item);
            item.init(tradeQuery.getStockCode(), tradeQuery.getString("exchange_type"), this, holdSummary);

        }

        pager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return (holdViews == null) ? 0 : holdViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A page still attached to an old parent is detached first, since a view can have
                // only one parent.
                ViewGroup viewGroup = (ViewGroup) holdViews.get(position).getParent();
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                container.addView(holdViews.get(position));
                return holdViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });

        // Guards an out-of-range start index, for example index 3 with 2 rows, in which case
        // nothing is loaded up front.
        if (detailItems != null && detailItems.size() > currentIndex) {
            detailItems.get(currentIndex).loadBaseData();
            detailItems.get(currentIndex).loadDealData();
            detailItems.get(currentIndex).loadHqData();
        }
        // The change listener is added only after this call, so this initial selection does not
        // reach onPageSelected; that is why the current page is loaded explicitly just above.
        pager.setCurrentItem(currentIndex);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Every selection re-requests all three data sets, including when returning to a
                // page seen before.
                currentIndex = arg0;
                detailItems.get(currentIndex).loadBaseData();
                detailItems.get(currentIndex).loadDealData();
                detailItems.get(currentIndex).loadHqData();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });


    }

    @Override
    protected void createTitleView() {
        preCreateTitleView();
        // Inflated without a parent and inserted at index 0 so the custom title sits above the
        // page content.
        RelativeLayout titleView = (RelativeLayout) getLayoutInflater().inflate(R.layout.sx_trade_hold_detail_title_layout, null);
        getMainLayout().addView(titleView, 0);
        ImageButton backButton = titleView.findViewById(R.id.left_back_button);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    TradeHoldDetailActivity.this.finish();
                }
            });
        }
        //标题上显示字段赋值
        stockNameView = titleView.findViewById(R.id.stock_name_title);
        stockCodeView = titleView.findViewById(R.id.stock_code_title);
        priceView = titleView.findViewById(R.id.price_title);
        percentView = titleView.findViewById(R.id.percent_title);
        refreshButton = titleView.findViewById(R.id.right_refresh_btn);
        // Unlike the back button, the refresh button is used without a null check, so the title
        // layout must contain it.
        refreshButton.setOnClickListener(this);

        setImmersive(titleView);
    }

    @Override
    public void setTitleView(StockTitleInfo titleInfo) {
        // Presenters may report from any thread; runOnUiThread keeps the TextView updates on the
        // main thread.
        runOnUiThread(() -> {
            stockNameView.setText(formatValue(titleInfo.getStockName()));
            stockCodeView.setText(formatValue(titleInfo.getStockCode()));
            // Price and percent are split across two views that share one pair of parentheses, for
            // example "(12.30" and "1.5%)"; an empty price shows as "(--".
            priceView.setText(String.format("(%s", formatValue(titleInfo.getPrice())));
            percentView.setText(String.format("%s)", formatValue(titleInfo.getPercent())));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right_refresh_btn) {
            if (detailItems != null && detailItems.size() > currentIndex) {
                // The animator is created on first refresh and reused; each click spins the button
                // one full turn over 2000 ms.
                if (refreshAnimator == null) {
                    refreshAnimator = ObjectAnimator.ofFloat(refreshButton, "rotation", 0, 360);
                    refreshAnimator.setDuration(2000);
                }
                refreshAnimator.start();

                // Only the presenter of the current page is refreshed.
                detailItems.get(currentIndex).refreshView();
            }
        } else if (id == R.id.toward_left) {
            // Bounds come from the pager's own position, not currentIndex; at position 0 the
            // first-page notice is shown instead.
            int preIndex = pager.getCurrentItem() - 1;
            if (preIndex < 0) {
                DialogHelper.showMessageDialogWithTitle(this, "温馨提示", getString(R.string.hs_trade_firsted_page_o));
            } else {
                pager.setCurrentItem(preIndex, true);
            }
        } else if (id == R.id.buy_menu) {
            // The buy menu passes type 1 and the sell menu type 2 to the same presenter call.
            detailItems.get(currentIndex).forwardEntrustPage(1);
        } else if (id == R.id.sell_menu) {
            detailItems.get(currentIndex).forwardEntrustPage(2);
        } else if (id == R.id.quote_menu) {
            detailItems.get(currentIndex).forwardQuote();
        } else if (id == R.id.toward_rigth) {
            int nextIndex = pager.getCurrentItem() + 1;
            // With 3 rows and the pager on position 2, nextIndex is 3, so the last-page notice is
            // shown instead of moving.
            if (nextIndex >= tradeQuery.getRowCount()) {
                DialogHelper.showMessageDialogWithTitle(this, "温馨提示", getString(R.string.hs_trade_lasted_page_o));
            } else {
                pager.setCurrentItem(nextIndex, true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Null or empty values are shown as "--".
     */
    private String formatValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return "--";
    }
}
