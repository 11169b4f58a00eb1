/*
 * Builds the add-stock screen: initView wires the views and listeners and then asks DataFactory
 * for the stock table of the tab extra, whose answer comes back through updateMyAdpter. Choices
 * arrive from two sides, EventBus posts of a tapped stock and the typed code, and both go into
 * selectedStocks. Each change posts the new count as a ChooseStockTableEvent and updates the
 * confirm button.
 */
package com.syteria.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syteria.R;
import com.syteria.adapter.MyAdapter;
import com.syteria.base.YQBaseActivity;
import com.syteria.bean.ChooseStockTableEvent;
import com.syteria.bean.StockTableBean;
import com.syteria.factory.DataFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Add stocks to my stocks: stocks chosen from the groups (extra "tab", e.g. "self") or typed as a
 * code are sent together with the confirm button.
 */
public class AddMyStockAct extends YQBaseActivity {
    /** Chosen stocks, name to code. */
    final Map<String, String> selectedStocks = new LinkedHashMap<>();
    /** What is sent: code to "1". */
    final Map<String, String> submitStocks = new LinkedHashMap<>();
    /**
     * Shared with MyAdapter, so it is refilled in place rather than replaced.
     */
    final List<StockTableBean.ResultBean> groups = new ArrayList<>();
    EditText searchEdit;
    View loadingLayout, emptyLayout;
    /** The stock groups' list (shown once the groups have come). */
    View contentLayout;
    InputMethodManager inputManager;
    MyAdapter stockAdapter;
    /**
     * True after the typed code was added, false after it was removed; the toggle's label is
     * changed alongside it.
     */
    boolean isAdded;
    boolean searchCleared;
    private Button confirmButton;
    private TextView toggleText;

    @Override
    protected int getLayoutId() {
        return R.layout.act_add_my_stock;
    }

    @Override
    protected void initView() {
        showTitleBar();
        setTitle("添加自选");
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        searchEdit = (EditText) findViewById(R.id.et_add_stock_search);
        loadingLayout = findViewById(R.id.tv_add_stock_loading);
        emptyLayout = findViewById(R.id.tv_add_stock_empty);
        confirmButton = (Button) findViewById(R.id.bt_add_stock_confirm);
        toggleText = (TextView) findViewById(R.id.tv_add_stock_toggle);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_add_stock);
        contentLayout = list;
        list.setLayoutManager(new LinearLayoutManager(this));
        stockAdapter = new MyAdapter(this, groups);
        list.setAdapter(stockAdapter);
        toggleText.setOnClickListener(new AddMyStockClickListener(this));
        findViewById(R.id.tv_add_stock_clear).setOnClickListener(new SearchClearClickListener(this));
        confirmButton.setOnClickListener(new AddStockConfirmListener(this));
        // Runs last, once every view the answer will touch has been found.
        showDefaultList();
    }

    /** The stock groups of the tab the page was opened on. */
    final void showDefaultList() {
        String tab = getIntent().getStringExtra("tab");
        // Without a tab extra the "self" table is asked for.
        DataFactory.getInstance().fetchStockTable(false, this, tab == null ? "self" : tab, new StockTableCallback(this));
    }

    final void updateMyAdpter(List<StockTableBean.ResultBean> result) {
        loadingLayout.setVisibility(View.GONE);
        groups.clear();
        groups.addAll(result);
        // An empty answer shows the empty layout instead of leaving a blank list.
        emptyLayout.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
        stockAdapter.notifyDataSetChanged();
    }

    /** Chooses the code typed in the search box. */
    final void addMyStock() {
        String code = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(code)) {
            // The typed code is both key and value, so typing 600000 stores 600000 to 600000; a
            // blank box changes nothing.
            selectedStocks.put(code, code);
            isAdded = true;
            toggleText.setText("移除");
            chosenChanged();
        }
    }

    final void removeMyStock() {
        // Removes by the text in the box now, so if it was edited after adding, the earlier entry
        // stays chosen.
        selectedStocks.remove(searchEdit.getText().toString().trim());
        isAdded = false;
        toggleText.setText("添加");
        chosenChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockChosen(StockTableBean.ResultBean.DataBean stock) {
        // Toggles by name: remove returns the stored code when the stock was chosen, so a second
        // tap on the same stock unchooses it; EventBus delivers each post on the main thread.
        if (selectedStocks.remove(stock.getName()) == null) {
            selectedStocks.put(stock.getName(), stock.getCode());
        }
        chosenChanged();
    }

    private void chosenChanged() {
        // The count goes out as text, for example "3" when three stocks are chosen.
        EventBus.getDefault().post(new ChooseStockTableEvent("" + selectedStocks.size()));
        updateConfirmButton(!selectedStocks.isEmpty());
    }

    final void updateConfirmButton(boolean enabled) {
        confirmButton.setEnabled(enabled);
        // Enabled, the label carries the count, as 加入自选(2) for two stocks.
        confirmButton.setText(enabled ? "加入自选(" + selectedStocks.size() + ")" : "加入自选");
    }
}
