/*
 * A slide-up order panel for one TransferRecord that shows the record's code, name and price range
 * and takes a price and an amount through two HsAddSubEditText fields. Each field has its own
 * HSKeyboard, both drawn in one shared container, and edits and submissions go to an Action
 * listener. setIPOStock fills the panel and sets the record that callbacks and setEnable read,
 * while clear and hide reset it to null. Entry goes price first: the price keyboard's next key
 * moves focus to the amount, and the amount keyboard's next key submits the same values as the
 * submit button.
 */
package com.wellebex.sharetransfer.activity.ipo;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hs_sharetransfer.R;
import com.wellebex.quote.widget.keyboard.HSKeyBoardView;
import com.wellebex.quote.widget.keyboard.HSKeyboard;
import com.wellebex.sharetransfer.TransferRecord;
import com.wellebex.winner.trade.model.Account;
import com.wellebex.winner.trade.views.widget.HsAccountSpinner;
import com.wellebex.winner.trade.views.widget.HsAddSubEditText;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

/**
 * 新股申购委托键盘
 */
public class TransferIPOEntrustKeyboardView extends LinearLayout implements View.OnClickListener{

    private HsAccountSpinner accountSpinner;
    private TextView codeView;
    private TextView nameView;
    private HsAddSubEditText priceEdit;
    private TextView priceLabel;
    private TextView priceValue;
    private HsAddSubEditText amountEdit;
    private TextView enableText;
    private Button submitButton;

    /**
     * Both keyboards draw into the same keyboard_view container, and attachTo picks which edit
     * text receives the keys.
     */
    private HSKeyboard priceKeyboard;
    private HSKeyboard amountKeyboard;

    /**
     * Null until setIPOStock and after clear; while null, listener callbacks receive null and
     * setEnable does nothing.
     */
    private TransferRecord stock;
    private Action actionListener;

    public TransferIPOEntrustKeyboardView(Context context) {
        super(context);
        init();
    }

    public TransferIPOEntrustKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setActionListener(Action actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The layout is inflated into this view itself, so the views found below exist only after the
     * inflate call; the keyboards are made last, and the edit listeners reach them only once text
     * or focus changes.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.transfer_ipo_keyboard, this);
        setOrientation(VERTICAL);

        accountSpinner = findViewById(R.id.sp_account);
        nameView = findViewById(R.id.text_name);
        codeView = findViewById(R.id.text_code);
        priceEdit = findViewById(R.id.edit_price);
        priceEdit.setHint("输入价格");
        priceEdit.setInputType(HsAddSubEditText.HsEditTextInputType.TYPE_PRICE);
        // Each plus or minus press changes the price by 0.01, and the amount below by 100.
        priceEdit.setStepLength(new BigDecimal("0.01"));
        priceEdit.setActionListener(new HsAddSubEditText.Action() {
            @Override
            public void onTextChange(String s) {
                if (actionListener != null) {
                    // The listener hears every price change, with the record and the account
                    // selected at that moment.
                    actionListener.onPriceEdit(stock, accountSpinner.getSelectedAccount(), s);
                }
                // An empty price puts the available line back to the placeholder and makes the
                // price keyboard unclickable; a value that does not parse or is not above zero,
                // such as "abc" or "0", also makes it unclickable.
                if (TextUtils.isEmpty(s)) {
                    setEnable("--");
                    priceKeyboard.setClickable(false);
                } else {
                    try {
                        float price = Float.parseFloat(s);
                        priceKeyboard.setClickable(price > 0);
                    } catch (NumberFormatException ex){
                        priceKeyboard.setClickable(false);
                    }
                }
                // Submit needs both fields above zero; see isInputValid.
                submitButton.setEnabled(isInputValid());
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    priceKeyboard.attachTo(priceEdit.getEditText());
                }
            }
        });
        priceLabel = findViewById(R.id.label_price);
        priceValue = findViewById(R.id.text_price);
        amountEdit = findViewById(R.id.edit_amount);
        amountEdit.setHint("输入数量");
        amountEdit.setInputType(HsAddSubEditText.HsEditTextInputType.TYPE_AMOUNT);
        amountEdit.setStepLength(new BigDecimal("100"));
        amountEdit.setActionListener(new HsAddSubEditText.Action() {
            @Override
            public void onTextChange(String s) {
                if (actionListener != null) {
                    actionListener.onAmountEdit(stock, s);
                }
                // The amount keyboard is clickable only while both price and amount are valid,
                // because its next key submits the order.
                amountKeyboard.setClickable(isInputValid());
                submitButton.setEnabled(isInputValid());
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Checked again on focus so the keyboard's state follows the current field
                    // values.
                    amountKeyboard.setClickable(isInputValid());
                    amountKeyboard.attachTo(amountEdit.getEditText());
                }
            }
        });
        enableText = findViewById(R.id.text_enable);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);

        initKeyboards();
    }

    private void initKeyboards() {
        HSKeyBoardView keyBoardViewContainer = findViewById(R.id.keyboard_view);

        //价格键盘
        priceKeyboard = new HSKeyboard(getContext(), R.xml.keyboard_next, keyBoardViewContainer);
        priceKeyboard.setActionListener(new HSKeyboard.KeyBoardActionListener() {
            @Override
            public void onOkClick(boolean isNextClick) {
                // Next hides the price keyboard and moves focus to the amount field, whose focus
                // listener then attaches the amount keyboard.
                if(isNextClick) {
                    priceKeyboard.hide();
                    amountEdit.getEditText().requestFocus();
                }
            }

            @Override
            public boolean onInputTextListener(String inputText) {
                return false;
            }

            @Override
            public void correctKeyboard() {

            }

            @Override
            public void onSpecialKeyClick(int keyCode) {

            }

            @Override
            public void onKeyboardVisibleChange(boolean isVisible){
                if(isVisible){ //键盘显示的时候，隐藏提交按钮
                    submitButton.setVisibility(View.GONE);
                } else {
                    submitButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Consuming ACTION_UP stops the EditText's own touch handling, so this handler shows the
        // cursor, takes focus, attaches the price keyboard and moves the cursor to the end of the
        // text itself.
        priceEdit.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditText editText = (EditText) v;
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    editText.setCursorVisible(true);
                    editText.requestFocus();
                    priceKeyboard.attachTo(editText);
                    String text = editText.getText().toString();
                    if (text.length() > 0) {
                        editText.setSelection(text.length());
                    }
                    return true;
                }
                return false;
            }
        });
        //数量键盘
        amountKeyboard = new HSKeyboard(getContext(), R.xml.keyboard_number, keyBoardViewContainer);
        amountKeyboard.setActionListener(new HSKeyboard.KeyBoardActionListener() {
            @Override
            public void onOkClick(boolean isNextClick) {
                if(isNextClick) {
                    // Sends the same values as the submit button, read at this moment; no validity
                    // check is made here beyond the clickable state set on this keyboard.
                    amountKeyboard.hide();
                    // 提交申购
                    if (actionListener != null) {
                        Account account = accountSpinner.getSelectedAccount();
                        String price = priceEdit.getText();
                        String amount = amountEdit.getText();
                        actionListener.onSubmitClick(stock, account, price, amount);
                    }
                }
            }

            @Override
            public boolean onInputTextListener(String inputText) {
                return false;
            }

            @Override
            public void correctKeyboard() {

            }

            @Override
            public void onSpecialKeyClick(int keyCode) {

            }

            @Override
            public void onKeyboardVisibleChange(boolean isVisible) {
                if(isVisible){ //键盘显示的时候，隐藏提交按钮
                    submitButton.setVisibility(View.GONE);
                } else {
                    submitButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same touch handling as the price field, attaching the amount keyboard instead.
        amountEdit.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditText editText = (EditText) v;
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    editText.setCursorVisible(true);
                    editText.requestFocus();
                    amountKeyboard.attachTo(editText);
                    String text = editText.getText().toString();
                    if (text.length() > 0) {
                        editText.setSelection(text.length());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            if (actionListener != null) {
                // The account and the raw field texts are read at click time and passed on
                // unparsed.
                Account account = accountSpinner.getSelectedAccount();
                String price = priceEdit.getText();
                String amount = amountEdit.getText();
                actionListener.onSubmitClick(stock, account, price, amount);
            }
        } else if (v.getId() == R.id.close_btn) {
            // Closing hides with the exit animation, which also clears the record and the fields.
            hide(true);
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * When the panel is already showing, this only clears the record and fields; visibility and
     * keyboards stay unchanged, unlike hide.
     */
    public void toggle() {
        if (!isShowing()) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_enter_bottom);
            startAnimation(anim);
            setVisibility(VISIBLE);
        } else {
            clear();
        }
    }

    /**
     * Hides both keyboards, sets GONE and clears the state either way; withAnim only adds the exit
     * animation.
     */
    public void hide(boolean withAnim) {
        priceKeyboard.hide();
        amountKeyboard.hide();
        if (withAnim) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_exit_bottom);
            startAnimation(anim);
        }
        setVisibility(GONE);
        clear();
    }

    public void clear() {
        // The record is reset first, so any later setEnable call does nothing; the account
        // selection and the submit text are kept.
        stock = null;
        codeView.setText("");
        nameView.setText("");
        priceEdit.setText("");
        priceLabel.setVisibility(GONE);
        priceValue.setVisibility(GONE);
        amountEdit.setText("");
        enableText.setText("");
    }

    public void setSubmitText(String actionText) {
        submitButton.setText(actionText);
    }

    public void setIPOStock(TransferRecord stock) {
        this.stock = stock;

        // A null record is only stored, and the texts already on screen stay.
        if (stock != null) {
            String code = stock.getStockCode();
            if (code == null) {
                code = "--";
            }
            codeView.setText(code);

            String name = stock.getStockName();
            if (name == null) {
                name = "--";
            }
            nameView.setText(name);

            // The selected account follows the record's market.
            accountSpinner.selectAccount(stock.getMarket());

            // Both ends are formatted to two decimals, or "- -" when missing, so the equality
            // check below compares formatted texts: "10" and "10.00" count as equal.
            String maxPrice = formatPrice(stock.getSecAccount());
            String minPrice = formatPrice(stock.getEntrustNo());
            // Code "I" always shows the range as an inquiry range, and "F" shows it only when the
            // two ends differ, otherwise hiding it and pre-filling the price with the single
            // value; any other code leaves the labels as they were.
            if ("I".equals(stock.getShareholderCode())) {
                priceLabel.setVisibility(VISIBLE);
                priceLabel.setText("询价区间");
                priceValue.setVisibility(VISIBLE);
                priceValue.setText(String.format("%s~%s元", minPrice, maxPrice));

                // The available amount shows the placeholder until a value arrives through
                // setEnable.
                setEnable("--");
            } else if ("F".equals(stock.getShareholderCode())) {
                if (!maxPrice.equals(minPrice)) {
                    priceLabel.setVisibility(VISIBLE);
                    priceLabel.setText("申购区间");
                    priceValue.setVisibility(VISIBLE);
                    priceValue.setText(String.format("%s~%s元", minPrice, maxPrice));
                } else {
                    priceLabel.setVisibility(GONE);
                    priceValue.setVisibility(GONE);
                    priceEdit.setText(formatPrice(stock.getSecAccount()));
                }
                setEnable("--");
            }
        }
    }

    public void setAccounts(List<Account> accounts) {
        accountSpinner.setAccounts(accounts);
    }

    public void setEnable(String enable) {
        // Without a record nothing is shown, so amounts that arrive after clear are dropped.
        if (stock == null) return;

        // The wording depends on the record's code: "I" and "F" get their own prefixes, and any
        // other code gets the generic one.
        String format = "可用 %s 股";
        if ("I".equals(stock.getShareholderCode())) {
            format = "可询 %s 股";
        } else if ("F".equals(stock.getShareholderCode())) {
            format = "可申 %s 股";
        }

        SpannableString span = new SpannableString(String.format(format, enable));
        int valueColor = getResources().getColor(R.color.g7_neutral_color);
        // The colour covers index 2 up to the last character: for "可用 -- 股" (7 characters) it
        // spans indexes 2 to 5, the value with its spaces, leaving the two-character prefix and
        // the final unit uncoloured.
        span.setSpan(new ForegroundColorSpan(valueColor), 2, span.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        enableText.setText(span);
    }

    public interface Action {
        void onAmountEdit(TransferRecord stock, String amount);

        void onPriceEdit(TransferRecord stock, Account account, String price);

        void onSubmitClick(TransferRecord stock, Account account, String price, String amount);
    }

    /**
     * 判断输入是否有效
     */
    private boolean isInputValid(){
        // Both texts must parse as floats above zero: "100" and "9.5" pass, while "", "0" and "-"
        // fail.
        String amount = amountEdit.getText();
        String price = priceEdit.getText();
        if(TextUtils.isEmpty(amount) || TextUtils.isEmpty(price)){
            return false;
        }

        try {
            float amountValue = Float.parseFloat(amount);
            float priceValue = Float.parseFloat(price);
            return amountValue > 0 && priceValue > 0;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * Used for both range ends and for the pre-filled price.
     */
    private String formatPrice(String price) {
        // Null or unparseable input gives "- -". Otherwise the value has two decimals in the
        // US locale, so the separator is always a dot, for example "12.5" becomes "12.50".
        String format = "- -";

        try {
            float value = Float.parseFloat(price);
            format = String.format(Locale.US, "%.2f", value);
        } catch (Exception ignored){

        }

        return format;
    }

}
