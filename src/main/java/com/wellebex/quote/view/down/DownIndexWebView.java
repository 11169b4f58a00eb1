/*
 * Shows the quote home page's index area, either as a web page or as the inherited list. The tabs
 * are the "index" modules from the mini-module config plus one extra tab at the end. Picking a
 * module tab loads that module's URL into a LightWebView. Picking the last tab hides the web
 * container and shows listView with a sequence radio group, whose choice goes to sendRequestAt.
 * Each URL gets a stockCode parameter looked up from the current stock's code. Loads only happen
 * while webView exists, which is from getView until destroy.
 */
package com.wellebex.quote.view.down;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.MiniModuleItem;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.WebGmuFactory;
import com.wellebex.gmubase.widget.LightWebView;
import com.wellebex.gmubase.widget.LightWebViewClient;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.widget.indicator.OnTabSelectListener;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 行情首页行情指数区域
 */

public class DownIndexWebView extends DownIndex {

    /**
     * Maps a stock code to the value sent as the stockCode URL parameter. A code with no entry
     * here makes loadIndexUrl skip loading entirely.
     */
    private static final Map<String, String> stockCodes = new HashMap<String, String>();

    static {
        stockCodes.put("", "");
        stockCodes.put("", "");
        stockCodes.put("", "");
    }

    private LightWebView webView;
    private ViewGroup webContainer;
    private RadioGroup sequenceGroup;

    public DownIndexWebView(Stock mInfo) {
        super(mInfo);
    }

    @Override
    public void init() {
        // Loads the first module at once, to match the first tab, which starts selected. This is
        // skipped when no modules are configured. It also has no effect unless getView has already
        // created webView.
        List<MiniModuleItem> items = ConfigManager2.getInstance().getMiniModuleConfig().getModules("index");
        if (!items.isEmpty()) {
            String url = items.get(0).url;
            loadIndexUrl(url);
        }
        super.init();
    }

    @Override
    public void setTimer(ScheduledExecutorService timer) {
        super.setTimer(timer);
    }

    @Override
    public View getView(Context context) {

        rootView = View.inflate(context, R.layout.down_index_web_view, null);

        webContainer = (ViewGroup) rootView.findViewById(R.id.down_index_web_view_container);

        sequenceGroup = (RadioGroup) rootView.findViewById(R.id.down_index_sequence_id);

        // 设置Tab
        SlidingTabLayout tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.tab);
        // Final so the tab listener can compare the selected index with the tab count.
        final List<TabEntity> tabs = new ArrayList<TabEntity>();

        List<MiniModuleItem> items = ConfigManager2.getInstance().getMiniModuleConfig().getModules("index");
        // Tabs follow the module order, so tab i stands for items.get(i) in the listener below.
        for (MiniModuleItem moduleItem :items) {
            TabEntity tab = new TabEntity();
            tab.setTitle(moduleItem.name);
            tabs.add(tab);
        }

        // The extra trailing tab is the list tab. For example, with two modules there are three
        // tabs, and index 2 switches to the list.
        TabEntity tab = new TabEntity();
        tab.setTitle("");
        tabs.add(tab);

        tabLayout.setView(tabs);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int arg0, View v) {
                // 最后一个Tab显示列表，其余Tab显示网页
                if (arg0 == tabs.size() - 1) {
                    webContainer.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    sequenceGroup.setVisibility(View.VISIBLE);
                } else {
                    webContainer.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    sequenceGroup.setVisibility(View.GONE);
                    // Reads the config again on every selection. The bound check skips loading if
                    // the module list is now shorter than when the tabs were built.
                    List<MiniModuleItem> items = ConfigManager2.getInstance().getMiniModuleConfig().getModules("index");
                    if (arg0 < items.size()) {
                        String url = items.get(arg0).url;
                        loadIndexUrl(url);
                    }
                }

            }

            @Override
            public void onTabReselect(int arg0, View arg1) {
            }
        });
        sequenceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                // Turns the checked button id into its position in the group. For example,
                // checking the third radio button sends request 2.
                int index = arg0.indexOfChild(arg0.findViewById(arg1));
                sendRequestAt(index);
            }
        });

        // Creates the inherited listView, which must exist before the visibility calls below and
        // before the tab listener runs.
        initListView(context);


        // Starts in web mode to match the first, module tab.
        sequenceGroup.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        // Needs webContainer, which was looked up above, to host the new web view.
        initWebView(context);
        // Applied last so the skin reaches every view added above.
        SkinManager.getInstance().refreshView(rootView);
        return rootView;
    }

    private void initWebView(Context context) {

        // Built on the application context rather than the host context, so the web view does not
        // keep the host referenced.
        webView = new LightWebView(context.getApplicationContext());
        webView.setWebViewClient(new LightWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, lp);
    }

    @Override
    public void destroy() {
        // Detaches and destroys the web view. Setting the field to null then makes loadIndexUrl
        // and setWebHeight return early.
        webContainer.removeAllViews();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    /**
     * 设置动态参数
     */
    private void loadIndexUrl(String url) {
        if (webView == null) {
            return;
        }
        // Skips loading both before getView and for stocks that have no stockCode mapping.
        String stockCode = stockCodes.get(stock.getCode());
        if (stockCode == null) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("stockCode", stockCode);
        // Adds stockCode to the module URL. composeUrl then applies a config built from the
        // unmodified module URL and 0.
        String newUrl = WebGmuFactory.buildUrl(url, params);
        newUrl = webView.composeUrl(newUrl, WebGmuFactory.createGmuConfig(url, 0));
        webView.loadUrl(newUrl);
    }

    public void setWebHeight(int height) {
        if (webView == null) {
            return;
        }
        // Sets the same height on the web view and its container. It then asks the web view's
        // grandparent to lay out again, so the web view must be attached at least two levels deep.
        setViewHeight(webView, height);
        setViewHeight(webContainer, height);
        webView.getParent().getParent().requestLayout();
    }

    private void setViewHeight(View view, int height) {
        // Edits the view's existing layout params in place, so the view must already have them.
        // Both callers' views sit in a parent, so they do.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.invalidate();
    }

    /**
     * Field and push quote updates are ignored in this view.
     */
    @Override
    public void setFieldData(Realtime realtime) {
    }

    @Override
    public void setRealTimeData(QuotePushDataModel item) {
    }

}
