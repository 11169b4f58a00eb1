/*
 * Stock search screen: an input field driven by a custom soft keyboard, a hot-search header, and a
 * result list managed by SearchStockController. Each text change goes down one path in order: a
 * configured site order opens another page, a leading dot runs a hidden command, empty input shows
 * the selected stocks, and anything else starts a search. A footer built in code clears the search
 * history. Clicks on the clear icon, the footer and the cancel button are handled in onClick() by
 * view id.
 */
package com.wellebex.quote.widget.searchstock;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.business.EventLogger;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.quote.widget.keyboard.header.SearchHeaderView;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class SearchStockActivity extends AbstractBaseActivity implements  View.OnClickListener {

    private LinearLayout noDataLayout;
    private EditText codeEdit;
    View contentView = null ;

    // 搜索结果列表
    private ListView stockList;

    private ImageView clearInput;

    /**
     * The hidden commands must match the trimmed input exactly, dot included.
     */
    private final String tradeSiteCommand = ".help.site.trade";
    private final String quoteSiteCommand = ".help.site.quote";
    private final String printLogCommand = ".hs.print.log";
    private TextView cleanHistoryView;
    /**
     * Cleared together with the stored history when the footer is tapped.
     */
    private List<Stock> history = new ArrayList<>();

    private Button cancelButton;

    /**
     * When false, any non-command input is handled like empty input and shows the selected stocks
     * instead of searching.
     */
    private boolean searchEnabled = true;

    private SearchStockController resultPresenter;

    private SearchHeaderView searchHeaderView;

    /**
     * Order matters here: initViews() creates the views that bindListeners() attaches to, and the
     * controller needs those views plus the footer built by initFooter().
     */
    @Override
    protected void onWellebexInitPage() {
        initViews();
        bindListeners();
        mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
        mSoftKeyBoardForEditTextBuilder.addEditText(codeEdit, 7);
        // Posting delays showing the keyboard until the field is laid out; it is skipped if the
        // activity is already finishing.
        codeEdit.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing())
                    mSoftKeyBoardForEditTextBuilder.showKeyboard(codeEdit);
            }
        });

        resultPresenter = new SearchStockController(this, noDataLayout, stockList, cleanHistoryView);
        resultPresenter.setKeyboard(mSoftKeyBoardForEditTextBuilder);
        // The screen opens with the selected stocks shown, before anything is typed.
        resultPresenter.showSelectedStocks();
    }

    private void initViews(){
        // The footer must exist before bindListeners() sets its click listener and before the
        // controller receives it.
        initFooter();

        stockList = (ListView) findViewById(R.id.stock_list);
        SkinManager.getInstance().refreshView(stockList);
        searchHeaderView = (SearchHeaderView) findViewById(R.id.search_head);
        // The hot-search header starts its network load as soon as the views are found.
        searchHeaderView.loadChooseStocks();
        clearInput = (ImageView) findViewById(R.id.clear_input);
        noDataLayout = ((LinearLayout) findViewById(R.id.no_data_layout));

        cancelButton = (Button) findViewById(R.id.cancle_btn);;
        codeEdit = (EditText) findViewById(R.id.code_edit);
    }

    /**
     * 初始化底部尾巴，显示搜索历史相关。
     */
    private void initFooter() {
        // The footer is built in code, not inflated; its id clean_his is what onClick() matches.
        cleanHistoryView = new TextView(this);
        cleanHistoryView.setId(R.id.clean_his);
        cleanHistoryView.setText("");
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        cleanHistoryView.setTextColor(getResources().getColor(R.color.skin_tc_e84b4b_999999_day));
        cleanHistoryView.setBackgroundColor(getResources().getColor(R.color.skin_zx_main1_bg_day));
        // Skin tags map background and text colour to skin resources, and the refresh right after
        // applies the current skin at once.
        cleanHistoryView.setTag(R.id.skin_tag_id,"skin:skin_zx_main1_bg:background|skin:skin_tc_e84b4b_999999:textColor");
        SkinManager.getInstance().refreshView(cleanHistoryView);
        cleanHistoryView.setMinHeight((int) getResources().getDimension(R.dimen.fenshidata_numwidth));
        cleanHistoryView.setPadding(0, 0, 0, 12);
        cleanHistoryView.setGravity(Gravity.CENTER);
        cleanHistoryView.setLayoutParams(lp);
        // The size is given in raw pixels because getDimensionPixelSize() already converted it.
        cleanHistoryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_textsize_16));
    }

    /**
     * 初绑定监听器
     */
    private void bindListeners() {

        stockList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a touch-driven scroll hides the custom keyboard; fling and idle states
                // leave it alone.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                    if(mSoftKeyBoardForEditTextBuilder != null)
                        mSoftKeyBoardForEditTextBuilder.dismiss();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // 由后台配置添加自选的地域命令
                String text = codeEdit.getText().toString().trim();
                // An exact match with the configured site order opens another page and skips the
                // normal handling; a null or empty setting never matches.
                String addSiteOrder = ConfigManager2.getInstance().getPreferences().getString("add_site_order");
                if (text.equals(addSiteOrder) && addSiteOrder != null && !addSiteOrder.equals("")){
                    ActivityNavigator.startPage(SearchStockActivity.this, "");
                    return;
                }

                // Input starting with "." never searches. A recognised command clears the field,
                // which fires this watcher again with empty text and takes the empty branch; an
                // unknown command is left in the field.
                if (text.startsWith(".")) {
                    if (handleCommand(text)) {
                        codeEdit.setText("");
                    }
                } else if (text.equals("") || !searchEnabled){
                    codeEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_textsize_14));
                    clearInput.setVisibility(View.GONE);
                    stockList.removeFooterView(cleanHistoryView);
                    stockList.setAdapter(null);
                    resultPresenter.showSelectedStocks();
                } else {
                    // 显示搜索提示
                    clearInput.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    resultPresenter.setSearching(false);
                    codeEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_textsize_16));

                    // The footer is removed before each search, so result lists are shown without
                    // it.
                    stockList.removeFooterView(cleanHistoryView);
                    // The search gets the untrimmed text, e.g. "  600" passes the checks above as
                    // "600" but is searched as "  600".
                    resultPresenter.search(codeEdit.getText().toString());
                }
            }
        });

        cleanHistoryView.setOnClickListener(this);
        clearInput.setOnClickListener(this);
        codeEdit.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id; taps on the input field match no branch and do nothing
        // here.
        int i = v.getId();
        if (i == R.id.clear_input) {
            if (codeEdit != null) {
                // Clearing the text fires the watcher's empty branch, which restores the
                // selected-stock view.
                codeEdit.setText("");
                stockList.setAdapter(null);
            }
            stockList.setAdapter(null);

        } else if (i == R.id.clean_his) {
            // Both the stored history and the in-memory copy are cleared before the list is
            // emptied.
            ConfigManager2.getInstance().getLocalStorage().clearHistory();
            history.clear();
            stockList.setAdapter(null);

        } else if (i == R.id.cancle_btn) {
            finish();

        }
    }

    /**
     * Shows the message in a dialog whose only button closes it.
     */
    private void showMessage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.common_dialog_ok_btn_text, null);
        builder.show();
    }

    /**
     * 处理隐藏的特殊命令
     */
    private boolean handleCommand(String commandStr) {
        boolean flag = true;
        if (commandStr.equals(tradeSiteCommand)) {
            String text = "trade_site: " + ConfigManager2.serverInfoA;
            showMessage(text);
        } else if (commandStr.equals(quoteSiteCommand)) {
            String text = "quote_site: " + ConfigManager2.serverInfoB;
            showMessage(text);
        } else if (commandStr.equals(printLogCommand)) {
            EventLogger.flushLog();
        } else {
            flag = false;
        }

        return flag;
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        // The activity is registered with SkinManager before inflating, so skin handling covers
        // its views.
        SkinManager.getInstance().registerActivity(this);
        // Given a non-null root, View.inflate returns that root, so contentView is the content
        // container that receives the inflated layout.
        contentView = View.inflate(context, R.layout.stock_search_layout, mLayout.getContent());
    }

    @Override
    protected void createTitleView() {
        // Relies on contentView already being set by onSetContentView().
        LinearLayout topLayout = (LinearLayout) contentView.findViewById(R.id.top);
        setImmersive(topLayout);

    }

}
