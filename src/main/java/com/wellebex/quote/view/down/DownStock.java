/*
 * Builds a vertical layout of radio tabs above one hybrid browser, and for each tab loads the
 * server-configured base address with stockCode, codeType and tab parameters. getView must run
 * before init, which loads the first tab and shows the browser; choosing another tab reloads the
 * page. The timer and quote updates are ignored.
 */
package com.wellebex.quote.view.down;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.WebGmuFactory;
import com.wellebex.information.view.HybridBrowserView;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.widget.indicator.TabEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Composite information of a stock under the detail chart: a row of tabs and one web page. The
 * page address is the server-config value of getBaseUrl() with the stock code, code type and tab
 * id as parameters. Subclasses (HK, fund) change the base address and drop tabs.
 */
public class DownStock implements IStockDetailDownView {
    protected final List<TabEntity> models = new ArrayList<TabEntity>();
    protected HybridBrowserView hybridView;
    protected Stock stock;

    /**
     * Leaves stock null and the tab list empty, so init loads nothing.
     */
    public DownStock() {
    }

    public DownStock(Stock stock) {
        this.stock = stock;
        // Tab ids are the values sent as the tab parameter and need not be consecutive, as the
        // last one, 15, shows.
        models.add(new TabEntity(0, "新闻"));
        models.add(new TabEntity(1, "资金"));
        models.add(new TabEntity(2, "公告"));
        models.add(new TabEntity(3, "研报"));
        models.add(new TabEntity(4, "财务"));
        models.add(new TabEntity(15, "简况"));
    }

    /** Server-config key of the information page. */
    protected String getBaseUrl() {
        return UrlConstants.compositeInformationAStock;
    }

    /** The page of tab id for this stock. */
    protected String getUrl(int tabId, Context context) {
        // The base address is looked up by key in the server config on every call, then buildUrl
        // adds the three parameters.
        String base = ConfigManager2.getInstance().getServerConfig().getUrl(getBaseUrl());
        Map<String, String> params = new HashMap<String, String>();
        params.put("stockCode", stock.getCode());
        params.put("codeType", String.valueOf(stock.getCodeType()));
        params.put("tab", String.valueOf(tabId));
        return WebGmuFactory.buildUrl(base, params);
    }

    @Override
    public View getView(final Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        RadioGroup tabs = new RadioGroup(context);
        tabs.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < models.size(); i++) {
            RadioButton tab = new RadioButton(context);
            // Radio ids are list position plus one; the change listener subtracts one to find the
            // tab, so the two must stay in step.
            tab.setId(i + 1);
            tab.setText(models.get(i).getTitle());
            tabs.addView(tab);
        }
        // Checked before the listener is attached, so this selection loads nothing; init loads the
        // first tab instead.
        tabs.check(1);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                hybridView.loadPage(getUrl(models.get(checkedId - 1).getId(), context));
            }
        });
        root.addView(tabs);
        hybridView = new HybridBrowserView(context);
        // Stays hidden until init has loaded a page.
        hybridView.setVisibility(View.GONE);
        root.addView(hybridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void init() {
        if (!models.isEmpty()) {
            // Needs getView to have run first, since hybridView is created there.
            hybridView.loadPage(getUrl(models.get(0).getId(), hybridView.getContext()));
            hybridView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTimer(ScheduledExecutorService timer) {
    }

    @Override
    public void setRealTimeData(QuotePushDataModel model) {
    }

    @Override
    public void setFieldData(Realtime realtime) {
    }

    @Override
    public void destroy() {
        if (hybridView != null) {
            // Only hides the browser again, undoing what init shows.
            hybridView.setVisibility(View.GONE);
        }
    }
}
