/*
 * Provides a panel for looking up security codes. The panel has an input box, a result list, and
 * two list headers: recent history and holdings. Typing in the box goes through a watcher. Empty
 * text calls refreshForType, which shows holdings, history or nothing depending on showType.
 * Non-empty text is sent to the listener as onCodeChanged, and the listener is expected to answer
 * by calling setData. CodeAdapter and the item click handler both choose their data source from
 * the header that is visible: history first, then holdings, then search results. Picking a search
 * result stores it as a recent stock and reports it through onItemSelected.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.SecurityItem;
import com.wellebex.winner.trade.model.TypedInputWatcher;

import java.util.ArrayList;
import java.util.List;

public class HsTradeCodeSearchLayout extends LinearLayout {

    private ImageView clearIcon;
    private EditText codeEditText;
    private ListView resultListView;
    private CodeAdapter adapter;
    private CodeSearchLayoutListener listener;
    private CodeSearchLayoutClearListener clearListener;

    private View historyHeader;
    private View holdHeader;

    private INewSoftKeyboard keyBoard;
    /**
     * Read only by refreshForType when the input becomes empty: 2 shows holdings, 1 reloads and
     * shows history, and any other value clears the search.
     */
    private int showType = 0;// 0 无历史持仓，1历史，2持仓
    private List<SecurityItem> searchResults;
    private List<SecurityItem> historyList;
    /**
     * Acts as a cursor: setIndex moves the current row, and later getString calls read that row.
     * So getView and the click handler each set the index right before they read.
     */
    private ColumnIndexBusiness holdList;
    private Context context;
    /**
     * Caps how long the input may be before the watcher ignores it. setData also uses it: a
     * complete code of exactly this length with a single match is selected without waiting for a
     * tap.
     */
    private int maxCodeLength = 6;

    public HsTradeCodeSearchLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public HsTradeCodeSearchLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void setCodeSearchLayoutListener(CodeSearchLayoutListener listener) {
        this.listener = listener;
    }

    public void setCodeSearchLayoutClearListener(CodeSearchLayoutClearListener listener) {
        this.clearListener = listener;
    }

    public CodeSearchLayoutClearListener getCodeSearchLayoutClearListener() {
        return clearListener;
    }

    private void initView() {
        inflate(getContext(), R.layout.hs_trade_code_search_layout, this);
        codeEditText = (EditText) findViewById(R.id.code_et);
        TextView cancelView = (TextView) findViewById(R.id.cancel_tv);
        cancelView.setOnClickListener(clickListener);
        clearIcon = (ImageView) findViewById(R.id.clear_code_iv);
        clearIcon.setOnClickListener(clickListener);

        historyHeader = findViewById(R.id.cacheHistoryListHeader);
        TextView labelTv = (TextView) historyHeader.findViewById(R.id.label);
        labelTv.setText("最近浏览");
        TextView clearTv = (TextView) historyHeader.findViewById(R.id.clearAllHistory);
        clearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeHistory(-1);
            }
        });

        holdHeader = findViewById(R.id.holdListHeader);
        TextView labelTv2 = (TextView) holdHeader.findViewById(R.id.label);
        labelTv2.setText("我的持仓");
        TextView clearTv2 = (TextView) holdHeader.findViewById(R.id.clearAllHistory);
        clearTv2.setVisibility(GONE);

        resultListView = (ListView) findViewById(R.id.code_listview);
        adapter = new CodeAdapter();
        resultListView.setAdapter(adapter);
        resultListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL
                        && keyBoard != null) {
                    keyBoard.dismiss();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Tapping a history or holding row only fills the input box, so the watcher sends the code
        // out as a new search. Only a tap on a search result is selected directly.
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (historyHeader.getVisibility() == View.VISIBLE) {
                    codeEditText.setText(historyList.get(position).getCode());
                } else if (holdHeader.getVisibility() == VISIBLE) {
                    holdList.setIndex(position);
                    codeEditText.setText(holdList.getString("stock_code"));
                } else {
                    selectItem(searchResults.get(position));
                }
            }
        });

        setupTextWatcher();
    }

    /**
     * Both listeners get onClear, so a caller that registered only the clear listener is still
     * told.
     */
    private void clearSearch() {
        clearResults(false);
        if (listener != null) {
            listener.onClear();
        }
        if (clearListener != null) {
            clearListener.onClear();
        }
    }

    private void cancelSearch() {
        clearResults(false);
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Passing true calls keyBoard.dismiss, so setKeyBoard must have been called first. Results are
     * only cleared once a result list has been set.
     */
    private void clearResults(boolean isDismissKeyBoard) {
        if (isDismissKeyBoard) {
            keyBoard.dismiss();
        }
        if (searchResults != null) {
            searchResults.clear();
            refreshList();
        }
    }

    private void updateClearIcon() {
        if (codeEditText.getText().length() > 0) {
            clearIcon.setVisibility(VISIBLE);
        } else {
            clearIcon.setVisibility(GONE);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.clear_code_iv) {
                codeEditText.setText("");
            } else if (v.getId() == R.id.cancel_tv) {
                cancelSearch();
            }
        }
    };

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setHoldList(ColumnIndexBusiness holdList) {
        this.holdList = holdList;
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    /**
     * Expects setKeyBoard to have been called, because keyBoard is used without a null check. The
     * delayed focus request runs only if the panel is still visible when the runnable fires.
     */
    public void show(String content) {
        this.setVisibility(VISIBLE);
        codeEditText.requestFocus();
        if (keyBoard.isShowing()) {
            keyBoard.showKeyboard(codeEditText);
        }
        if (!TextUtils.isEmpty(content)) {
            codeEditText.setText(content);
            codeEditText.setSelection(content.length());
        } else {
            codeEditText.setText("");
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (HsTradeCodeSearchLayout.this.getVisibility() == View.VISIBLE) {
                        codeEditText.requestFocus();
                    }
                }
            }, 1);
        }
        updateClearIcon();
    }

    /**
     * Results that arrive while the panel is hidden or the input is empty are dropped, so a late
     * reply cannot refill a list the user has already cleared.
     */
    public void setData(List<SecurityItem> newResults) {
        if (this.getVisibility() != VISIBLE) {
            return;
        }
        if (codeEditText.getText().length() <= 0) {
            return;
        }
        int length = 0;
        if (codeEditText.getText() != null) {
            length = codeEditText.getText().length();
        }

        // For example, if "600000" is typed and one match comes back, it is selected at once. With
        // five characters, or with two matches, the list is shown instead.
        if (newResults.size() == 1 && length == maxCodeLength) {
            selectItem(newResults.get(0));
        } else {
            // Hiding both headers makes the adapter and the click handler switch to searchResults.
            holdHeader.setVisibility(View.GONE);
            historyHeader.setVisibility(View.GONE);
            searchResults = newResults;
            refreshList();
        }
    }

    private void showHoldList() {
        holdHeader.setVisibility(View.VISIBLE);
        refreshList();
    }

    private void showHistoryList() {
        historyHeader.setVisibility(View.VISIBLE);
        refreshList();
    }

    /**
     * Each stored entry is split on "-" into market type, code and name. The list is built from
     * the last entry backwards, so the newest entry comes first. If storage is empty, null is
     * returned and historyList keeps whatever it held before.
     */
    private List<SecurityItem> loadHistory() {
        ArrayList<String> strList = ConfigManager2.getInstance().getLocalStorage().getHistory();
        if (strList != null && !strList.isEmpty()) {
            historyList = new ArrayList<>();
            for (int i = strList.size() - 1; i >= 0; i--) {// 反序排列
                String str = strList.get(i);
                if (CommonUtils.isEmpty(str)) continue;

                String[] codes = str.split("-");
                // Entries with fewer than three parts are skipped without an error.
                if (codes == null || codes.length < 3) continue;

                SecurityItem model = new SecurityItem();
                // A type that cannot be parsed falls back to the default passed to parseInt. The
                // result is then narrowed to short.
                model.setSecurity(new CodeInfo(codes[1], ((short) ParseUtils.parseInt(codes[0], 4352))));
                model.setName(codes[2]);
                historyList.add(model);
            }
            return historyList;
        }
        return null;
    }

    /**
     * A position of -1 clears both the in-memory list and storage. Any other position removes one
     * entry only if it is in range. Nothing happens while historyList is null.
     */
    private void removeHistory(int pos) {
        if (historyList != null) {
            if (pos == -1) {// 清空历史
                historyList.clear();
                ConfigManager2.getInstance().getLocalStorage().clearHistory();
            } else {
                if (historyList.size() > pos) {
                    SecurityItem model = historyList.get(pos);
                    ConfigManager2.getInstance().getLocalStorage().removeRecentStock(model.getSecurity());
                    historyList.remove(pos);
                }
            }
            refreshList();
        }
    }

    /**
     * The stock is saved as recent even without a listener. Clearing results and dismissing the
     * keyboard happen only when a listener is set.
     */
    private void selectItem(SecurityItem model) {
        Stock stock = new Stock(model.getSecurity());
        stock.setStockName(model.getName());
        stock.setStockNameLong(model.getNameAlt());
        ConfigManager2.getInstance().getLocalStorage().addRecentStock(stock);

        if (listener != null) {
            listener.onItemSelected(model);
            clearResults(true);
        }
    }

    /**
     * Showing holdings or history only makes that header visible; the other header is left as it
     * was. Since the adapter checks history first, a visible history header takes precedence.
     */
    private void refreshForType() {
        if (showType == 2) {
            showHoldList();
        } else if (showType == 1) {
            loadHistory();
            showHistoryList();
        } else {
            clearSearch();
        }
    }

    /**
     * Registers the input box with the soft keyboard; show and clearResults(true) depend on this
     * having been done.
     */
    public void setKeyBoard(INewSoftKeyboard sotfKeyboard) {
        this.keyBoard = sotfKeyboard;
        this.keyBoard.addEditText(codeEditText, 6);
    }

    private void setupTextWatcher() {
        TypedInputWatcher watcher = new TypedInputWatcher(3, maxCodeLength);
        watcher.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(CharSequence s) {
                String str = s.toString().trim();
                // The check uses the trimmed text, but the empty test and the code sent out use
                // the untrimmed text.
                if (str.length() > maxCodeLength) return;

                if (TextUtils.isEmpty(s)) {
                    refreshForType();
                } else {
                    if (listener != null) {//搜索代码
                        listener.onCodeChanged(s.toString());
                    }
                }
                updateClearIcon();
            }
        });
        codeEditText.addTextChangedListener(watcher);
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
    }

    public interface CodeSearchLayoutClearListener {
        public void onClear();
    }

    public interface CodeSearchLayoutListener extends CodeSearchLayoutClearListener {

        public void onCancel();

        public void onItemSelected(SecurityItem model);

        public void onCodeChanged(String code);

    }

    /**
     * getItem and getItemId both return the position, because rows are read straight from the
     * active source by index.
     */
    class CodeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The checks run in the same order as in getView and the click handler. If one of them
            // changes, the others must change to match, or the counts and the rows will come from
            // different sources.
            if (historyHeader.getVisibility() == View.VISIBLE) {
                return historyList != null ? historyList.size() : 0;
            } else if (holdHeader.getVisibility() == VISIBLE) {
                return holdList != null ? holdList.getRowCount() : 0;
            } else {
                return searchResults != null ? searchResults.size() : 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                view = View.inflate(context, R.layout.hs_trade_code_search_item, null);
            }

            TextView codeTv = (TextView) view.findViewById(R.id.code_tv);
            TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
            ImageView deleteIcon = (ImageView) view.findViewById(R.id.clear);

            if (historyHeader.getVisibility() == View.VISIBLE) {
                codeTv.setText(historyList.get(position).getCode());
                nameTv.setText(historyList.get(position).getName());
                deleteIcon.setVisibility(View.VISIBLE);
                // A new click listener is attached each time the row is bound. A recycled view
                // therefore deletes the position it currently shows.
                deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeHistory(position);
                    }
                });
            } else if (holdHeader.getVisibility() == VISIBLE) {
                // Moves the shared cursor onto this row before reading its code and name.
                holdList.setIndex(position);
                codeTv.setText(holdList.getString("stock_code"));
                nameTv.setText(holdList.getString("stock_name"));
                deleteIcon.setVisibility(View.GONE);
            } else {
                codeTv.setText(searchResults.get(position).getCode());
                nameTv.setText(searchResults.get(position).getDisplayName());
                deleteIcon.setVisibility(View.GONE);
            }

            return view;
        }
    }
}
