/*
 * Vertical screen showing an underlying quote widget above an option ladder, with a picker for
 * choosing the underlying and expiry date. The presenter feeds it through setPickerViewData,
 * showObjectInfo, showLadderQuote and notifyLadderQuote. Each widget update is posted to the
 * view's message queue, so callbacks from worker threads reach the widgets on the UI thread.
 * Picking an entry sets the selector text and object widget, clears the ladder and asks the
 * presenter for that underlying and date. setPresenter must run before any click or pick reaches
 * the presenter.
 */
package com.wellebex.quote.view.option2.ladder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.Stock;
import com.wellebex.common.router.RouteTable;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.view.head.OptionQuoteHeadView;
import com.wellebex.quote.view.option.OptionDate;
import com.wellebex.widget.pickerview.OptionsPickerView;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class StockOptionLadderQuoteView extends LinearLayout implements View.OnClickListener, StockOptionLadderQuoteContract.View {

    private OptionQuoteHeadView headView;

    private TextView optionSelectorText;

    private ImageView optionSelectorIcon;

    private OptionsPickerView pickerView;

    private ObjectQuoteWidget objectWidget;

    private LadderQuoteWidget ladderWidget;

    private StockOptionLadderQuoteContract.Presenter presenter;

    // Picker options
    private List<Stock> stockList;

    /**
     * Parallel to stockList: entry i holds the expiry dates for stockList entry i. Both stay null
     * until setPickerViewData.
     */
    private List<List<OptionDate>> optionLists;

    public StockOptionLadderQuoteView(Context context) {
        super(context);

        initView(context);
    }

    /**
     * Inflation must come before bindViews so findViewById can find the children. The skin tag
     * lets SkinManager recolour the background on a skin change.
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.skin_bg_F5F5FA_1A1D26));
        setTag(R.id.skin_tag_id, "skin:skin_bg_F5F5FA_1A1D26:background");

        inflate(context, R.layout.stock_option_t_quote_page, this);
        initHeadView(context);
        bindViews();
        initPicker();

        // Sets eight empty column titles on the ladder.
        ladderWidget.setTitles(new String[]{"", "", "", "", "", "", "", ""});
    }

    private void initHeadView(final Context context) {
        headView = new OptionQuoteHeadView(context);
        headView.setTitle("");
        headView.setOptionHeaderCallback(new OptionQuoteHeadView.OptionHeaderCallback() {

            @Override
            public void onOptionFilterClick() {
                presenter.jumpOptionFilter();
            }
        });

        // Index 0 puts the header above the inflated layout.
        addView(headView, 0);
    }

    private void bindViews() {
        this.optionSelectorText = (TextView) findViewById(R.id.tv_option_selector);
        this.optionSelectorText.setOnClickListener(this);

        this.optionSelectorIcon = (ImageView) findViewById(R.id.iv_option_selector);
        this.optionSelectorIcon.setOnClickListener(this);

        this.objectWidget = (ObjectQuoteWidget) findViewById(R.id.object_widget);
        // A detail click from the object widget passes the whole picker list along. A ladder-row
        // click passes null instead.
        this.objectWidget.setClickListener(new ObjectQuoteWidget.ObjectWidgetClickListener() {

            @Override
            public void onForwardDetailClick(Stock stock) {
                forwardStockDetail(stock, stockList);
            }
        });

        this.ladderWidget = (LadderQuoteWidget) findViewById(R.id.t_quotation_widget);
        this.ladderWidget.setOnItemClickListener(new LadderQuoteWidget.OnTQuotationItemClickListener() {

            @Override
            public void OnItemClick(Stock stock) {
                forwardStockDetail(stock, null);
            }
        });
    }

    private void initPicker() {
        OptionsPickerView.OnOptionsSelectListener listener = new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (stockList == null) {
                    return;
                }

                if (optionLists == null) {
                    return;
                }

                String stockName = "";
                String optionDate = "";

                // An out-of-range index leaves the name or date text empty instead of failing.
                if (stockList.size() > options1) {
                    stockName = stockList.get(options1).getStockName();
                }

                if (optionLists.get(options1) != null && optionLists.get(options1).size() > option2) {
                    optionDate = optionLists.get(options1).get(option2).getPickerViewText();
                }

                setSelectedOptionText(stockName, optionDate);

                // The first pick only sets the code. A different underlying clears the shown data
                // before switching, and the same underlying keeps what is shown.
                if (objectWidget.getCodeInfo() == null) { // 初始化
                    objectWidget.setCodeInfo(stockList.get(options1));
                }
                else if (!stockList.get(options1).equals(objectWidget.getCodeInfo())) {
                    objectWidget.showNoData();
                    objectWidget.setCodeInfo(stockList.get(options1));
                }

                objectWidget.setStockNameText(stockName);

                // The ladder is cleared before the new request so old rows do not mix with the new
                // chain.
                ladderWidget.clear();

                // The quote is requested only when the picked date exists, with the date value
                // rather than the display text.
                if (optionLists.get(options1) != null && optionLists.get(options1).size() > option2) {
                    presenter.requestOptionQuote(stockList.get(options1), optionLists.get(options1).get(option2).getDate());
                }
            }
        };

        pickerView = new OptionsPickerView.OptionsPickerBuilder(getContext(), listener)
                .setLayoutRes(R.layout.quote_pickerview_options, null)
                .setGravity(Gravity.CENTER)
                .setLineSpacing(3.0f)
                .setTextColorCenter(SkinManager.getColor("C3_D3_TEXT_MAIN"))
                .setTextColorOut(SkinManager.getColor("C5_D5_TEXT_OTHER"))
                .build();

        // Applies the current skin colours to the picker dialog once it is built.
        SkinManager.getInstance().refreshView(pickerView.getDialogContainer());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_option_selector || id == R.id.iv_option_selector) {
            showObjectPickerView();
        }
    }

    @Override
    public void setPresenter(StockOptionLadderQuoteContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPickerViewData(List<Stock> stockList, List<List<OptionDate>> optionLists) {
        this.stockList = stockList;
        this.optionLists = optionLists;

        List<String> stockNameList = new ArrayList<>(stockList.size());
        for (Stock stock : stockList) {
            stockNameList.add(stock.getStockName());
        }

        optionSelectorText.setClickable(true);
        optionSelectorIcon.setClickable(true);

        pickerView.setPicker(stockNameList, optionLists);

        post(new Runnable() {

            @Override
            public void run() {
                pickerView.setSelectOptions(0);
            }
        });
    }

    @Override
    public void showObjectPickerView() {
        // Does nothing when the picker is not built or is already showing, so repeated taps do not
        // reopen it.
        if (pickerView == null) {
            return;
        }

        if (!pickerView.isShowing()) {
            pickerView.show(80);
        }
    }

    @Override
    public void showObjectInfo(final float newPrice, final float prevClosePrice, final float buyPrice,
            final float sellPrice, final long volume, final float amount) {
        post(new Runnable() {

            @Override
            public void run() {
                objectWidget.setContent(newPrice, prevClosePrice, buyPrice, sellPrice, volume, amount);
            }
        });
    }

    @Override
    public void showLadderQuote(final LadderQuoteData ladderQuote) {
        post(new Runnable() {

            @Override
            public void run() {
                ladderWidget.setOptionChain(ladderQuote);
            }
        });
    }

    @Override
    public void notifyLadderQuote(final LadderQuoteData ladderQuote, final char type, final int position) {
        post(new Runnable() {

            @Override
            public void run() {
                ladderWidget.updateItem(ladderQuote, type, position);
            }
        });
    }

    @Override
    public void onSkinChange() {
        headView.refreshPopupSkin();
        ladderWidget.refreshAdapters();

        // Picker view
        if (pickerView != null) {
            SkinManager.getInstance().refreshView(pickerView.getDialogContainer());
        }
    }

    @Override
    public void forwardStockDetail(Stock stock, List<Stock> stockList) {
        ConfigManager2.getInstance().setStockList(stockList);

        Intent intent = new Intent();
        intent.putExtra("stock_key", stock);
        ActivityNavigator.startPageWithIntent(getContext(), "", intent);
    }

    @Override
    public void forwardOptionFilter(QuoteMarket optionMarket, String optionMarketName) {
        Bundle bundle = new Bundle();
        bundle.putString("market_name", optionMarketName);
        bundle.putSerializable("market_type", optionMarket);
        bundle.putInt("title_type", 0);
        bundle.putInt("request_type", 6);
        ViewRouter.getInstance().navigateTo(RouteTable.route21_31_1, bundle);
    }

    /**
     * Posted, so it can be called from any thread.
     */
    public void setSelectedOptionText(final String stockName, final String optionDate) {
        post(new Runnable() {

            @Override
            public void run() {
                optionSelectorText.setText(String.format("", stockName, optionDate));
            }
        });
    }

}
