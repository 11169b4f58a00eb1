/*
 * Base screen for entering an LOF order: it binds the views of the order layout, routes taps,
 * wires a custom soft keyboard to the code and value inputs, and builds an account picker and a
 * holdings list. onCreateContentView must bind every view before initContent runs, because
 * initContent and its init helpers use them without null checks. Subclasses must assign
 * codeSearchListener, optionsSelectListener and itemMenuClickListener before initContent, since
 * each is read once while wiring. The submit button is recomputed from both inputs on each edit,
 * and the alive flag plus the shared handler are tied to the view's lifetime.
 */
package com.wellebex.winner.new_lof.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.widget.nestedscrollview.HsNestedScrollView;
import com.wellebex.widget.nestedscrollview.MaxHeightRecyclerView;
import com.wellebex.widget.pickerview.CustomListener;
import com.wellebex.widget.pickerview.OptionsPickerView;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.EligibilityChecker;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessSerevice;
import com.wellebex.winner.trade.biz.query.recycler.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.recycler.TradeRecyclerViewAdapter;
import com.wellebex.winner.trade.biz.query.recycler.TradeTitleRecyclerView;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.AccountItem;
import com.wellebex.winner.trade.model.TypedInputWatcher;
import com.wellebex.winner.trade.views.HsTradeCodeSearchLayout;

public class LofAbstractFragment extends AbstractBaseFragment implements View.OnClickListener {

    protected HsTradeCodeSearchLayout codeSearchLayout;
    protected HsTradeCodeSearchLayout.CodeSearchLayoutListener codeSearchListener;
    protected HsNestedScrollView entrustScrollView;
    protected TextView accountSelector;
    protected OptionsPickerView<AccountItem> accountPicker;
    protected OptionsPickerView.OnOptionsSelectListener optionsSelectListener;

    protected RelativeLayout codeEditLayout;
    protected EditText codeInput;
    protected TextView codeNameText;
    protected ImageView clearCodeImage;
    protected TextView yesterdayNavText;
    protected TextView currentPriceText;

    protected RelativeLayout valueEditLayout;
    protected TextView valueLabel;
    protected EditText valueInput;
    protected ImageView clearValueImage;

    protected LinearLayout enableLayout;
    protected TextView enableLabel;
    protected TextView enableText;
    protected Button getAllButton;
    protected Button submitButton;

    protected TradeTitleRecyclerView holdRecyclerView;
    protected TradeRecyclerViewAdapter holdAdapter;
    protected OnItemMenuClickListener itemMenuClickListener;

    protected INewSoftKeyboard keyboard;
    protected boolean alive = false;

    protected Handler handler = new Handler();

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lof, container, false);
        codeSearchLayout = (HsTradeCodeSearchLayout) view.findViewById(R.id.layout_lof_code_search);
        entrustScrollView = (HsNestedScrollView) view.findViewById(R.id.layout_lof_entrust_view);
        accountSelector = (TextView) view.findViewById(R.id.lof_account_selector);
        codeEditLayout = (RelativeLayout) view.findViewById(R.id.layout_lof_code_edit);
        codeInput = (EditText) view.findViewById(R.id.edit_code_input);
        codeNameText = (TextView) view.findViewById(R.id.text_code_input_name);
        clearCodeImage = (ImageView) view.findViewById(R.id.image_clear_code);
        valueEditLayout = (RelativeLayout) view.findViewById(R.id.lof_value_edit_layout);
        valueLabel = (TextView) view.findViewById(R.id.label_value_input);
        valueInput = (EditText) view.findViewById(R.id.edit_value_input);
        clearValueImage = (ImageView) view.findViewById(R.id.image_clear_value);
        yesterdayNavText = (TextView) view.findViewById(R.id.text_lof_yesterday_nav);
        currentPriceText = (TextView) view.findViewById(R.id.text_lof_current_price);
        enableLayout = (LinearLayout) view.findViewById(R.id.layout_enable);
        enableLabel = (TextView) view.findViewById(R.id.label_enable);
        enableText = (TextView) view.findViewById(R.id.text_enable);
        getAllButton = (Button) view.findViewById(R.id.btn_get_all);
        submitButton = (Button) view.findViewById(R.id.btn_lof_submit);
        holdRecyclerView = (TradeTitleRecyclerView) view.findViewById(R.id.title_recycler_view_lof_hold);

        // The eligibility checker exists only when this config check passes, so eligProcess stays
        // null otherwise. Its continue callback goes to the onContinueEntrust hook, and a cancel
        // does nothing.
        if (CommonUtils.isConfigValueEmptyB()) {
            eligProcess = new EligibilityChecker(getContext(), new ContinueEntruest() {
                @Override
                public void goEntruest() {
                    onContinueEntrust();
                }

                @Override
                public void cancleElig() {

                }
            });
        }

        return view;
    }

    /**
     * May be null; see the config check in onCreateContentView.
     */
    protected StockEligPrincipleProcessSerevice eligProcess;

    /**
     * No-op by default; subclasses override it to carry on with the order once the eligibility
     * flow lets it continue.
     */
    protected void onContinueEntrust() {
    }


    @Override
    protected void initContent() {
        accountSelector.setOnClickListener(this);
        codeEditLayout.setOnClickListener(this);
        clearCodeImage.setOnClickListener(this);
        valueEditLayout.setOnClickListener(this);
        clearValueImage.setOnClickListener(this);
        getAllButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The keyboard must exist before initCodeInput and initValueInput, which register both
        // inputs with it.
        keyboard = new SoftKeyboardManager(getContext());
        keyboard.setScrollView(entrustScrollView);
        initCodeInput();
        initValueInput();
        initAccountPicker();
        initHoldList();
        // The scroll view reports the room left for its nested child, and that height caps the
        // inner recycler view so the holdings list scrolls inside the page.
        entrustScrollView.setNestedScrollListener(new HsNestedScrollView.NestedScrollListener() {
            @Override
            public void setNestedChildHeight(int height) {
                //设置recyclerview高度
                MaxHeightRecyclerView rv = (MaxHeightRecyclerView) holdRecyclerView.findViewById(R.id.trade_recycler_view);
                rv.setMaxHeight(height);
            }
        });
        // Set only after all wiring above has finished.
        alive = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lof_account_selector) {
            // Opens the picker only when it is not already open, and hides the custom keyboard so
            // the two do not overlap.
            if (accountPicker != null && !accountPicker.isShowing()) {
                accountPicker.show(Gravity.BOTTOM);
                if (keyboard != null && keyboard.isShowing()) {
                    keyboard.dismiss();
                }
            }
        } else if (v.getId() == R.id.layout_lof_code_edit) {
            // Forwards a tap on the surrounding layout to the edit text as a synthetic ACTION_UP,
            // so the field reacts as if it had been touched.
            codeInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_UP, codeInput.getLeft(), codeInput.getTop(), 0));
        } else if (v.getId() == R.id.lof_value_edit_layout) {
            valueInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_UP, valueInput.getLeft(), valueInput.getTop(), 0));
        } else if (id == R.id.image_clear_code) {
            // Clearing the code also clears the value, while the value's clear icon below clears
            // only the value.
            clearAll();
        } else if (id == R.id.image_clear_value) {
            clearValue();
        }
    }

    private void initCodeInput() {
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only while the field is focused and holds non-blank text,
                // and it hides on focus loss.
                if (hasFocus && !CommonUtils.isBlank(codeInput.getText().toString())) {
                    clearCodeImage.setVisibility(View.VISIBLE);
                } else {
                    clearCodeImage.setVisibility(View.INVISIBLE);
                }
            }
        });
        TypedInputWatcher watcher = new TypedInputWatcher(3, 6);
        // Each size callback from the watcher re-evaluates the submit button, so it follows the
        // code text.
        watcher.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(CharSequence text) {
                updateSubmitEnabled();
            }
        });
        codeInput.addTextChangedListener(watcher);

        codeSearchLayout.setKeyBoard(keyboard);
        // Reads the field once, so a listener assigned after initContent is never seen here.
        codeSearchLayout.setCodeSearchLayoutListener(codeSearchListener);

        keyboard.setActionListener(new INewSoftKeyboard.KeyBoardActionListener() {
            @Override
            public void onTouchListener(View v, MotionEvent event) {
            }

            @Override
            public boolean onInputTextListener(String text) {
                // Typed text is consumed only while the code input has focus. For non-empty text
                // of at most six characters, with the search layout hidden, the order form is
                // hidden and the search opens with that text. For example, "16" opens the search,
                // but a seven-character string or a second key while the search is already visible
                // does not.
                if (codeInput.hasFocus()) {
                    if (!TextUtils.isEmpty(text) && text.length() <= 6 && (codeSearchLayout.getVisibility() == View.GONE)) {
                        entrustScrollView.setVisibility(View.GONE);
                        codeSearchLayout.show(text);
                    }
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onSpecialKeyClick(int keyType) {
            }

            @Override
            public void onOkClick(boolean isValid) {
            }

            @Override
            public void onKeyboardVisibleChange(boolean isShow) {
            }
        });
        keyboard.addEditText(codeInput, 6);
    }

    private void initValueInput() {
        valueInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !CommonUtils.isBlank(valueInput.getText().toString())) {
                    clearValueImage.setVisibility(View.VISIBLE);
                } else {
                    clearValueImage.setVisibility(View.INVISIBLE);
                }
            }
        });
        valueInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the focus listener, this shows the clear icon for any non-empty text,
                // whether or not the field is focused.
                if (s.length() > 0) {
                    clearValueImage.setVisibility(View.VISIBLE);
                } else {
                    clearValueImage.setVisibility(View.INVISIBLE);
                }
                // Empty or leading-zero values disable submit directly. Other values go through
                // the full check, which also needs a code: "0.5" disables it, while "15" enables
                // it only if the code field is non-blank.
                if (TextUtils.isEmpty(s) || s.toString().startsWith("0")) {
                    submitButton.setEnabled(false);
                } else {
                    updateSubmitEnabled();
                }
            }
        });
        keyboard.addEditText(valueInput, 0);
    }

    private void initAccountPicker() {
        // optionsSelectListener is captured here, so it must be set before initContent.
        OptionsPickerView.OptionsPickerBuilder pickerBuilder = new OptionsPickerView.OptionsPickerBuilder(getActivity(), optionsSelectListener);
        pickerBuilder
                .setGravity(Gravity.CENTER)
                .setLineSpacing(2.0F)
                .setLayoutRes(R.layout.trade_account_pickerview, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView finish = (TextView) v.findViewById(R.id.account_finish);
                        TextView cancel = (TextView) v.findViewById(R.id.account_cancel);
                        finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Hands the current choice back through the picker, which reports
                                // it to optionsSelectListener.
                                accountPicker.returnData(view);
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                accountPicker.dismiss();
                            }
                        });
                    }
                })
                .setOutsideCancelable(true)
                .setCyclic(false);
        // The picker can be dismissed by tapping outside it, and its wheel does not wrap around.
        accountPicker = pickerBuilder.build();
    }

    private void initHoldList() {
        holdAdapter = new TradeRecyclerViewAdapter(getContext());
        holdRecyclerView.setAdapter(holdAdapter);
        // itemMenuClickListener is read once here, so later reassignment has no effect on the
        // list.
        holdRecyclerView.setOnItemMenuClickListener(itemMenuClickListener);
    }

    /**
     * Resets only the code side: the price fields show "--" until new quote data arrives. The
     * value input is left as is.
     */
    protected void clearInputs() {
        codeInput.setText("");
        codeNameText.setText("");
        clearCodeImage.setVisibility(View.INVISIBLE);
        yesterdayNavText.setText("--");
        currentPriceText.setText("--");
    }

    protected void clearValue() {
        // Setting empty text fires the value watcher, which hides the clear icon and disables
        // submit.
        valueInput.setText("");
    }

    protected void clearAll() {
        clearInputs();
        clearValue();
    }

    /**
     * Needs non-blank text in both fields, and a value that does not start with "0".
     */
    void updateSubmitEnabled() {
        submitButton.setEnabled(!CommonUtils.isBlank(codeInput.getText().toString())
                && !CommonUtils.isBlank(valueInput.getText().toString())
                && !valueInput.getText().toString().startsWith("0"));
    }

    public boolean isCodeSearchVisible() {
        return codeSearchLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDestroyView() {
        // Cleared first so work that finishes during or after teardown can see that the view is
        // gone.
        alive = false;
        dismissKeyboard();
        // A null token removes every pending callback and message posted to this handler, so none
        // runs against destroyed views.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public void dismissKeyboard() {
        if (keyboard != null && keyboard.isShowing()) {
            keyboard.dismiss();
        }
    }

    public void resetScroll() {
        // Both the outer page and the inner holdings list go back to the top.
        entrustScrollView.scrollTo(0, 0);
        holdRecyclerView.getRecyclerView().scrollToPosition(0);
    }
}
