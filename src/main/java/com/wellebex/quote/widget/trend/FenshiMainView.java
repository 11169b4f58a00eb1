/*
 * Hosts the intraday chart, a header with overlap and average prices, and a popup that overlays
 * one of three index trends or an option's underlying on the chart. Trend data and previous closes
 * for the three indices are held in static fields, so every instance shares them.
 * setOverlapTrendData and setOverlapPrevClosePrice write into whichever slot matches the current
 * overlapCodeInfo, so an overlap must be selected first. The push list from getCodeInfos holds the
 * current stock and the overlap code; registration is redone when either changes or the window
 * becomes visible. The flags five, land and showSkin must be set before setCurrentCodeInfo, whose
 * refreshLayout reads them.
 */
package com.wellebex.quote.widget.trend;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.TrendDataModel;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.winner.quote.hs_quote_widget.R;
import com.wellebex.winner.skin_module.SkinManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 分时主界面
 */
public class FenshiMainView extends RelativeLayout implements OnQuotePushListener {

    /**
     * 分时价格区
     */
    private RelativeLayout fenshiPriceLayout;

    /**
     * 均价区域
     */
    private LinearLayout averagePriceLayout;
    /**
     * Shows the average price value, or "--" in grey when none is given; averageText holds its
     * caption.
     */
    private TextView averagePriceLabel;// 均价
    private TextView averageText;//领先/均价
    /**
     * 叠加指标文本
     */
    private TextView overlapPriceText;
    /**
     * 叠加指标按钮
     */
    private TextView overlapBtn;
    /**
     * Created on the first showOverlapPopup call. overlapPopupView is inflated in initViews, so
     * its buttons are wired before the popup exists.
     */
    private PopupWindow overlapPopupWindow;
    private View overlapPopupView;
    private RadioButton cancelButton;
    private RadioButton underlyingStockButton;// 期权标的物
    private TrendOverlapListener overlapListener;

    /**
     * Code currently overlaid, null when none. It decides which cache slot the setters fill, which
     * overlap title is shown, and the second entry of getCodeInfos.
     */
    private CodeInfo overlapCodeInfo = null;

    /**
     * 上证指数
     */
    private static CodeInfo szIndexCode = new CodeInfo("1A0001", 4352);
    private static TrendDataModel szIndexTrend = null;
    private static float szIndexPrevClose = 0;
    /**
     * 深证成指
     */
    private static CodeInfo scIndexCode = new CodeInfo("2A01", 4608);
    private static TrendDataModel scIndexTrend = null;
    private static float scIndexPrevClose = 0;
    /**
     * 创业板指
     */
    private static CodeInfo cybIndexCode = new CodeInfo("399006", 4608);
    private static TrendDataModel cybIndexTrend = null;
    private static float cybIndexPrevClose = 0;
    /**
     * Set only through setOptionUnderlyingStock, which ignores null. Unlike the index slots, these
     * underlying fields belong to one instance.
     */
    private Stock optionUnderlyingStock; // 期权标的物
    private float underlyingPrevClose = 0;// 期权标的物昨收价

    private TrendDataModel underlyingTrend = null;// 期权标的物分时线

    /**
     * Shared by all five popup buttons and dispatched on the clicked view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Runs before every branch, so any popup click drops the previous overlap and
            // registers push for the current stock alone. A new selection registers push again
            // through notifyOverlap.
            clearOverlap();
            // 取消
            if (v.getId() == R.id.cancle_btn) {
                cancelButton.setVisibility(View.GONE);
            }
            // 点击上证指数
            else if (v.getId() == R.id.shang_zheng_zhi_shu) {
                if (overlapCodeInfo != null
                        && overlapCodeInfo.equals(szIndexCode)) {
                    // 点击相同按钮，不再处理
                } else {
                    // Hands the chart whatever is cached for this index, which may be null before
                    // the first load. notifyOverlap then calls the listener, and data passed to
                    // setOverlapTrendData lands in this index's slot.
                    overlapCodeInfo = szIndexCode;
                    if (fenshiView != null) {
                        fenshiView.setOverlapData(szIndexTrend);
                        fenshiView.setOverlapPrcClosePrice(szIndexPrevClose);
                    }
                    notifyOverlap(overlapCodeInfo);
                    cancelButton.setVisibility(View.VISIBLE);
                    updateOverlapText();
                }
            }
            // 点击深证成指
            else if (v.getId() == R.id.shen_cheng_zhi_shu) {
                if (overlapCodeInfo != null
                        && overlapCodeInfo.equals(scIndexCode)) {
                    // 点击相同按钮，不再处理
                } else {
                    overlapCodeInfo = scIndexCode;
                    if (fenshiView != null) {
                        fenshiView.setOverlapData(scIndexTrend);
                        fenshiView.setOverlapPrcClosePrice(scIndexPrevClose);
                    }
                    notifyOverlap(overlapCodeInfo);
                    cancelButton.setVisibility(View.VISIBLE);
                    updateOverlapText();
                }
            }
            // 点击创业板指
            else if (v.getId() == R.id.ban_zhi_zhi_sh) {
                if (overlapCodeInfo != null
                        && overlapCodeInfo.equals(cybIndexCode)) {
                    // 点击相同按钮，不再处理
                } else {
                    overlapCodeInfo = cybIndexCode;
                    if (fenshiView != null) {
                        fenshiView.setOverlapData(cybIndexTrend);
                        fenshiView.setOverlapPrcClosePrice(cybIndexPrevClose);
                    }
                    notifyOverlap(overlapCodeInfo);
                    cancelButton.setVisibility(View.VISIBLE);
                    updateOverlapText();
                }
            } else if (v.getId() == R.id.option_underlying_stock) { // 点击标的物分时
                // Without an underlying, the click returns before the dismiss below, leaving the
                // popup open with the earlier overlap already cleared.
                if (optionUnderlyingStock == null) {
                    return;
                }
                if (overlapCodeInfo != null
                        && overlapCodeInfo.equals(optionUnderlyingStock)) {
                    // 点击相同按钮，不再处理
                } else {
                    overlapCodeInfo = optionUnderlyingStock;
                    if (fenshiView != null) {
                        fenshiView.setOverlapData(underlyingTrend);
                        fenshiView.setOverlapPrcClosePrice(underlyingPrevClose);
                    }
                    notifyOverlap(overlapCodeInfo);
                    cancelButton.setVisibility(View.VISIBLE);
                    updateOverlapText();

                }
            }
            // Each selection that reaches here, cancel included, closes the popup.
            if (overlapPopupWindow != null && overlapPopupWindow.isShowing()) {
                overlapPopupWindow.dismiss();
            }
        }
    };

    private Stock currentStock = null;
    private FenshiView fenshiView;

    private ImageView landActionButton;

    /**
     * Read by refreshLayout and setTitlOverlapPriceAndAveragePrice. five hides the overlap button;
     * land hides the landscape button and is passed to the chart.
     */
    boolean five, land, showSkin;

    public FenshiMainView(Context context) {
        super(context);
        initViews();
    }

    public FenshiMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setFive(boolean five) {
        this.five = five;
    }

    public void setLand(boolean land) {
        this.land = land;
    }

    public void setShowSkin(boolean showSkin) {
        this.showSkin = showSkin;
    }

    /**
     * The order matters: the chart receives the stock first, refreshLayout then picks controls
     * from it, and registration comes last so the push list includes it.
     */
    public void setCurrentCodeInfo(Stock stock) {
        currentStock = stock;

        fenshiView.setStock(currentStock);

        refreshLayout();
        AutoPushUtil.registerAutoPush(this);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Push is registered only while the window is visible and unregistered otherwise.
        if (visibility == View.VISIBLE) {
            AutoPushUtil.registerAutoPush(this);

        } else {
            AutoPushUtil.unRegisterAutoPush(this);
        }
    }

    public void setTitlOverlapPriceAndAveragePrice(float overlapPrice,
                                                   String averagePrice, float closePrice) {
        // In five mode an index hides the whole price header, and nothing else in this method
        // runs.
        if (five && CommonUtils.isIndexCode(currentStock.getCodeType())) {
            fenshiPriceLayout.setVisibility(View.GONE);
        } else {
            fenshiPriceLayout.setVisibility(View.VISIBLE);
            updateOverlapText();

            // A non-positive price or no overlap hides the overlap value. Option overlaps use
            // three decimals; others use the code's decimal format.
            if (overlapPrice > 0 && overlapCodeInfo != null) {
                overlapPriceText.setVisibility(View.VISIBLE);

                if (QuoteManager.getTool().isOption(overlapCodeInfo)) {
                    String priceText = new DecimalFormat("#0.000")
                            .format(overlapPrice);
                    overlapPriceText.setText(priceText);
                } else {
                    DecimalFormat formater = QuoteManager.getTool()
                            .getDecimalFormat(overlapCodeInfo);
                    overlapPriceText.setText(formater.format(overlapPrice));
                }
                try {

                    // The value -1 marks an overlap matching none of the four cached codes, and
                    // the text colour is then left unchanged. Otherwise the colour comes from
                    // comparing the price with its cached previous close.
                    float preclose = -1;
                    if (szIndexCode.equals(overlapCodeInfo)) {
                        preclose = szIndexPrevClose;
                    } else if (scIndexCode.equals(overlapCodeInfo)) {
                        preclose = scIndexPrevClose;
                    } else if (cybIndexCode.equals(overlapCodeInfo)) {
                        preclose = cybIndexPrevClose;
                    } else if (overlapCodeInfo.equals(optionUnderlyingStock)) {
                        preclose = underlyingPrevClose;
                    }

                    if (preclose != -1) {
                        overlapPriceText.setTextColor(ThemeColors
                                .getTrendColor(overlapPrice, preclose));
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                overlapPriceText.setVisibility(View.GONE);
            }

            averagePriceLayout.setVisibility(VISIBLE);

            if (QuoteManager.isLeadTrend(currentStock)) {
                averageText.setText("领先");
            } else {
                averageText.setText("均价");
            }

            if (averagePriceLabel != null) {
                if (averagePrice == null) {
                    averagePriceLabel.setText("--");
                    averagePriceLabel.setTextColor(0xFF9B9B9C);
                } else {
                    // Text that parses to 0 falls back to closePrice formatted for the current
                    // stock; e.g. "0.00" with closePrice 10.5 shows 10.5 in the stock's format.
                    float aveF = ParseUtils.parseFloat(averagePrice, 0.0F);
                    if (aveF == 0) {
                        averagePriceLabel.setText(StockFormatter
                                .formatByCode(currentStock, closePrice));
                    } else {
                        averagePriceLabel.setText(averagePrice);
                    }

                }
            }
        }

    }

    /**
     * 初始化各View
     */
    private void initViews() {
        setGravity(Gravity.FILL_HORIZONTAL);
        // Inflates the item layout directly into this view, so the findViewById calls below find
        // its children.
        inflate(getContext(), R.layout.quote_trend_item, this);

        fenshiPriceLayout = (RelativeLayout) findViewById(R.id.fenshi_price_layout);
        averagePriceLayout = (LinearLayout) findViewById(R.id.average_price_ll);
        averagePriceLabel = (TextView) findViewById(R.id.quote_trend_label_average_price);
        averageText = (TextView) findViewById(R.id.averageText);
        overlapPriceText = (TextView) findViewById(R.id.quote_trend_label_overlap_price);

        fenshiView = (FenshiView) findViewById(R.id.fenshi_view);
        fenshiView.setFenshiMainView(this);
        landActionButton = (ImageView) findViewById(R.id.fenshi_action_btn_land);
        landActionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The landscape button only sends message 989 to the chart's handler, and does
                // nothing when the chart has no handler.
                Handler msgHandler = fenshiView.getMsgHandler();
                if (msgHandler != null) {
                    msgHandler.sendEmptyMessage(989);
                }
            }
        });

        overlapBtn = (TextView) findViewById(R.id.overlapBtn);
        overlapBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOverlapPopup(overlapBtn);
            }
        });
        // Inflated once with no parent and kept for the life of this view; refreshLayout later
        // sets which of its groups are visible.
        overlapPopupView = LayoutInflater.from(getContext()).inflate(
                R.layout.colligate_overla_popwindow, null);
        overlapPopupView.findViewById(R.id.shen_cheng_zhi_shu)
                .setOnClickListener(clickListener);
        overlapPopupView.findViewById(R.id.shang_zheng_zhi_shu)
                .setOnClickListener(clickListener);
        overlapPopupView.findViewById(R.id.ban_zhi_zhi_sh).setOnClickListener(
                clickListener);

        cancelButton = (RadioButton) overlapPopupView
                .findViewById(R.id.cancle_btn);
        cancelButton.setOnClickListener(clickListener);

        // 标的物分时叠加
        underlyingStockButton = (RadioButton) overlapPopupView
                .findViewById(R.id.option_underlying_stock);
        underlyingStockButton.setOnClickListener(clickListener);
    }

    /**
     * Applies the flags and the current stock to the controls. Five mode hides the overlap button,
     * and index, future, HK and three-boad stocks also hide it. Future code types show only the
     * underlying choice; other stocks show the index group and hide the underlying choice. The
     * average row stays hidden until setTitlOverlapPriceAndAveragePrice shows it.
     */
    public void refreshLayout() {
        if (land) {
            landActionButton.setVisibility(View.GONE);
        } else {
            landActionButton.setVisibility(View.VISIBLE);
        }
        fenshiView.setLand(land);

        if (five) {
            overlapBtn.setVisibility(View.GONE);
        } else {
            if (QuoteManager.getTool().isIndex(currentStock)
                    || QuoteManager.getTool().isFuture(currentStock)
                    || QuoteManager.getTool().isHK(currentStock)
                    || QuoteManager.getTool().isThreeBoad(currentStock)) { // 期货不显示叠加指数
                overlapBtn.setVisibility(View.GONE);
                underlyingStockButton.setVisibility(View.GONE);
            } else {
                if (CommonUtils.isFutureType(currentStock.getCodeType())) {

                    overlapBtn.setVisibility(View.VISIBLE);
                    overlapPopupView.findViewById(R.id.zhishu_layout)
                            .setVisibility(View.GONE);
                    // 显示标的物叠加按钮
                    underlyingStockButton.setVisibility(View.VISIBLE);
                } else {

                    overlapBtn.setVisibility(View.VISIBLE);
                    overlapPopupView.findViewById(R.id.zhishu_layout)
                            .setVisibility(View.VISIBLE);
                    // 隐藏标的物叠加按钮
                    underlyingStockButton.setVisibility(View.GONE);
                }
            }
        }
        // showSkin is acted on only when true; false does not undo an earlier skin setting.
        if (showSkin) {
            fenshiView.setShowSkin(true);
            SkinManager.getInstance().refreshView(this);
        }
        averagePriceLayout.setVisibility(View.GONE);// 默认全部不显示
    }


    public void setOverlapListener(TrendOverlapListener overlapListener) {
        this.overlapListener = overlapListener;
    }

    /**
     * A null listener is skipped; push registration below happens either way.
     */
    private void notifyOverlap(CodeInfo codeInfo) {
        if (overlapListener != null) {
            overlapListener.onOverlap(codeInfo);
        }
        // Registers push again so that the new overlap code is included.
        AutoPushUtil.registerAutoPush(this);
    }


    public void clearOverlap() {
        // Returns early when nothing is overlaid, so a cancel click then only hides the cancel
        // button.
        if (overlapCodeInfo == null) {
            return;
        }

        findViewById(R.id.overlap_price_ll).setVisibility(View.GONE);
        overlapPriceText.setText("");
        overlapPriceText.setVisibility(View.GONE);
        // Unregisters, clears the code, then registers again only while visible, so the rebuilt
        // push list no longer holds the overlap code. Clearing after registering would keep it.
        AutoPushUtil.unRegisterAutoPush(this);

        overlapCodeInfo = null;
        if (getWindowVisibility() == View.VISIBLE) {
            AutoPushUtil.registerAutoPush(this);
        }
        if (fenshiView != null) {
            fenshiView.setOverlapData(null);
        }
    }


    /**
     * 叠加指标下拉框显示
     *
     * @param v 叠加指数按钮
     */
    public void showOverlapPopup(View v) {
        // Builds the popup on first use: 87dp wide, with a transparent background, focusable,
        // dismissed by outside touches, and dropped 50px left of the anchor.
        if (overlapPopupWindow == null) {
            overlapPopupWindow = new PopupWindow(overlapPopupView,
                    CommonUtils.dpToPx(87.0F), ViewGroup.LayoutParams.WRAP_CONTENT);

            overlapPopupWindow.setBackgroundDrawable(new ColorDrawable(00000));// 背景透明
            overlapPopupWindow.setFocusable(true);// 设置PopupWindow可获得焦点
            overlapPopupWindow.setOutsideTouchable(true);// 设置PopupWindow外部可触摸
            overlapPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            overlapPopupWindow.showAsDropDown(v, -50, 0);
            SkinManager.getInstance().refreshView(overlapPopupView);
        }
        // Later calls reuse the same window and only show it again.
        overlapPopupWindow.showAsDropDown(v, -50, 0);
    }


    public void setOptionUnderlyingStock(Stock optionUnderlyingStock) {
        // Null is ignored, keeping any earlier underlying. The button label is updated through
        // post, which queues the update on the view's message queue.
        if (optionUnderlyingStock == null) {
            return;
        }

        this.optionUnderlyingStock = optionUnderlyingStock;
        post(new Runnable() {
            public void run() {
                underlyingStockButton
                        .setText(FenshiMainView.this.optionUnderlyingStock
                                .getStockName());
            }
        });
    }

    public void updateOverlapText() {
        // Shows the overlap row with a title matched to the overlap code; a code matching none of
        // the four leaves the previous title.
        if (overlapCodeInfo == null) {
            return;
        }
        findViewById(R.id.overlap_price_ll).setVisibility(View.VISIBLE);

        if (overlapCodeInfo.equals(szIndexCode)) {
            ((TextView) findViewById(R.id.overlapText))
                    .setText(R.string.quote_overlap_szzs);
        } else if (overlapCodeInfo.equals(scIndexCode)) {
            ((TextView) findViewById(R.id.overlapText))
                    .setText(R.string.quote_overlap_sczs);
        } else if (overlapCodeInfo.equals(cybIndexCode)) {
            ((TextView) findViewById(R.id.overlapText))
                    .setText(R.string.quote_overlap_bzzs);
        } else if (overlapCodeInfo.equals(optionUnderlyingStock)) {
            ((TextView) findViewById(R.id.overlapText))
                    .setText(optionUnderlyingStock.getStockName());
        }
    }

    /**
     * 实现推送接口
     */
    @Override
    public List<CodeInfo> getCodeInfos() {
        // Returns null only when both are null. Otherwise it returns two entries, either of which
        // may be null; e.g. a stock with no overlap gives [stock, null].
        if (currentStock == null && overlapCodeInfo == null) {
            return null;
        }

        List<CodeInfo> infos = new ArrayList<CodeInfo>();
        infos.add(currentStock);
        infos.add(overlapCodeInfo);
        return infos;
    }


    /**
     * INVISIBLE keeps the space of both texts, so the header layout does not shift.
     */
    public void setAvgTextAva(boolean visiable) {
        if (visiable) {
            averageText.setVisibility(VISIBLE);
            averagePriceLabel.setVisibility(VISIBLE);
        } else {
            averageText.setVisibility(INVISIBLE);
            averagePriceLabel.setVisibility(INVISIBLE);
        }

    }

    public ImageView getForwardLand() {
        return landActionButton;
    }

    public void reset() {
        // Hides cancel even when nothing was overlaid, since clearOverlap returns early in that
        // case.
        clearOverlap();
        cancelButton.setVisibility(View.GONE);
        fenshiView.exitSelection();
    }


    @Override
    public void onReceivedPush(List<QuotePushDataModel> datas) {
        if (fenshiView == null) {
            return;
        }

        // indexOf matches by equals against the code, so the overlap and the current stock are
        // both looked up in the same batch. Only extra 5 entries update the overlap.
        int overlapIndex = datas.indexOf(overlapCodeInfo);
        if (overlapIndex != -1) {
            QuotePushDataModel o = datas.get(overlapIndex);
            if (o.getExtra() == 5) {
                fenshiView.setOverlapAutoData(o, overlapCodeInfo);
            }
        }

        int guideindex = datas.indexOf(currentStock);
        if (guideindex != -1) {
            QuotePushDataModel o = datas.get(guideindex);
            // The current stock always takes extra 5 entries, and takes extra 6 entries only when
            // its code type is a future type; other kinds are ignored.
            if (o.getExtra() == 5) {
                fenshiView.setAutoData(o);
            } else if (o.getExtra() == 6
                    && CommonUtils.isFutureType(currentStock.getCodeType())) {
                fenshiView.setAutoData(o);
            }
        }

    }

    /**
     * overlapCodeInfo must be non-null here. Index values go into the static slots shared by all
     * instances; the underlying value stays on this instance.
     */
    public void setOverlapPrevClosePrice(float overlapPrevClosePrice) {
        if (fenshiView != null) {
            fenshiView.setOverlapPrcClosePrice(overlapPrevClosePrice);
        }

        if (overlapCodeInfo.equals(szIndexCode)) {
            szIndexPrevClose = overlapPrevClosePrice;
        } else if (overlapCodeInfo.equals(scIndexCode)) {
            scIndexPrevClose = overlapPrevClosePrice;
        } else if (overlapCodeInfo.equals(cybIndexCode)) {
            cybIndexPrevClose = overlapPrevClosePrice;
        } else if (overlapCodeInfo.equals(optionUnderlyingStock)) {
            underlyingPrevClose = overlapPrevClosePrice;
        }
    }

    /**
     * Uses the same routing as setOverlapPrevClosePrice: the chart gets the data at once, and the
     * matching slot keeps it for later selections of the same code.
     */
    public void setOverlapTrendData(TrendDataModel overlapTrendData) {
        if (fenshiView != null) {
            fenshiView.setOverlapData(overlapTrendData);
        }

        if (overlapCodeInfo.equals(szIndexCode)) {
            szIndexTrend = overlapTrendData;
        } else if (overlapCodeInfo.equals(scIndexCode)) {
            scIndexTrend = overlapTrendData;
        } else if (overlapCodeInfo.equals(cybIndexCode)) {
            cybIndexTrend = overlapTrendData;
        } else if (overlapCodeInfo.equals(optionUnderlyingStock)) {
            underlyingTrend = overlapTrendData;
        }
    }

    public FenshiView getFenShiView() {
        return fenshiView;
    }

}
