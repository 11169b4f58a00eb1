/*
 * Binds one editable row of the one-key list: name, code, a price range or fixed price, an enable
 * amount, a selection box, and price and amount editors with custom keyboards. Typed price and
 * amount are written straight into the bound TransferItem as note and state text and reported to
 * the adapter's Action, as is the selection, so the item holds the row's state. Both keyboards
 * share one HSKeyBoardView from the caller, and keyboardPanel is hidden while a keyboard is
 * attached and shown again when it closes. bind must run before any listener fires, since each one
 * dereferences ipoStock.
 */
package com.wellebex.sharetransfer.activity.ipo.onekey;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.quote.widget.keyboard.HSKeyBoardView;
import com.wellebex.quote.widget.keyboard.HSKeyboard;
import com.wellebex.sharetransfer.activity.TransferItem;
import com.wellebex.winner.trade.views.widget.HsAddSubEditText;

import java.math.BigDecimal;
import java.util.Locale;

public class OnKeyViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    public TextView stockNameView;
    public TextView stockCodeView;
    public TextView businessTypeView;
    public TextView amountTypeView;
    public HsAddSubEditText priceEdit;
    public HsAddSubEditText amountEdit;
    public CheckBox selectCheckBox;
    public View keyboardPanel;
    public TextView priceSectionView;
    public TextView enableAmountView;
    /**
     * The item last passed to bind; the listeners below write into it, so the target changes as
     * rows are recycled.
     */
    private TransferItem ipoStock;
    /**
     * Adapter position from bind, passed back to the Action so the caller can tell which row
     * changed.
     */
    private int position;
    private HSKeyBoardView keyBoardView;
    private OnKeyAdapter.Action actionListener;
    private HSKeyboard priceKeyboard;
    private HSKeyboard amountKeyboard;

    public OnKeyViewHolder(@NonNull View itemView, HSKeyBoardView keyBoardView, View keyboardPanel) {
        super(itemView);
        this.context = itemView.getContext();
        this.keyBoardView = keyBoardView;
        this.keyboardPanel = keyboardPanel;
        stockNameView = itemView.findViewById(R.id.stock_name);
        stockCodeView = itemView.findViewById(R.id.stock_code);
        businessTypeView = itemView.findViewById(R.id.business_type);
        amountTypeView = itemView.findViewById(R.id.amount_type);
        enableAmountView = itemView.findViewById(R.id.enable_amount);
        View view = itemView.findViewById(R.id.forward_btn);
        // The forward button reports the bound item, not a position, to onItemClick.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemClick(v, ipoStock);
                }
            }
        });
        priceSectionView = itemView.findViewById(R.id.price_section);
        priceEdit = itemView.findViewById(R.id.edit_price);
        selectCheckBox = itemView.findViewById(R.id.select_btn);
        selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The selection is written to the item before the listener runs, so onItemSelect
                // already sees the new state.
                ipoStock.setSelected(isChecked);
                if (actionListener != null) {
                    actionListener.onItemSelect(position);
                }
            }
        });
        priceEdit.setHint("输入价格");
        priceEdit.setInputType(HsAddSubEditText.HsEditTextInputType.TYPE_PRICE);
        // The add and subtract controls step the price by 0.01.
        priceEdit.setStepLength(new BigDecimal("0.01"));
        priceEdit.setActionListener(new HsAddSubEditText.Action() {
            @Override
            public void onTextChange(String text) {
                float priceValue = ParseUtils.parseFloat(text, 0);
                // The raw text is stored as the note even when it does not parse, and the Action
                // is told before the keyboard state changes.
                ipoStock.setNote(text);
                if (actionListener != null) {
                    actionListener.onPriceChange(position, ipoStock);
                }
                // A parsed value of 0, for example from "0.00", disables the price keyboard and
                // resets the enable amount to "--"; only the price editor does this reset.
                if (priceValue == 0) {
                    priceKeyboard.setClickable(false);
                    enableAmountView.setText("--");
                } else {
                    // Non-zero values are parsed again strictly: a positive number such as "12.5"
                    // enables the keyboard, while a negative one or text Float.parseFloat rejects
                    // disables it.
                    try {
                        boolean number = Float.parseFloat(text) > 0.0;
                        priceKeyboard.setClickable(number);
                    } catch (NumberFormatException e) {
                        priceKeyboard.setClickable(false);
                    }
                }
            }

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus closes the price keyboard and brings keyboardPanel back.
                if (!hasFocus) {
                    keyboardPanel.setVisibility(View.VISIBLE);
                    priceKeyboard.hide();
                }
            }
        });
        amountEdit = itemView.findViewById(R.id.edit_amount);
        amountEdit.setHint("输入数量");
        amountEdit.setInputType(HsAddSubEditText.HsEditTextInputType.TYPE_AMOUNT);
        // The amount steps by 100.
        amountEdit.setStepLength(new BigDecimal("100"));
        amountEdit.setActionListener(new HsAddSubEditText.Action() {
            @Override
            public void onTextChange(String text) {
                float parsedValue = ParseUtils.parseFloat(text, 0);
                // The amount text is kept as the item's state text, which the purchase screen
                // multiplies by the note to get the required funds.
                ipoStock.setStateText(text);
                if (actionListener != null) {
                    actionListener.onAmountChange(position, ipoStock);
                }
                // Same enable rule as the price editor, but the enable amount view is left alone.
                if (parsedValue == 0) {
                    amountKeyboard.setClickable(false);
                } else {
                    try {
                        boolean number = Float.parseFloat(text) > 0.0;
                        amountKeyboard.setClickable(number);
                    } catch (NumberFormatException e) {
                        amountKeyboard.setClickable(false);
                    }
                }
            }

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    keyboardPanel.setVisibility(View.VISIBLE);
                    amountKeyboard.hide();
                }
            }
        });
        initKeyboards();
    }

    public void setActionListener(OnKeyAdapter.Action actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * ipoStock and position are set first, so any listener fired by the set calls below, such as
     * the check box when setChecked changes its state, already writes into the new item.
     */
    public void bind(TransferItem ipoStock, int position) {
        this.ipoStock = ipoStock;
        this.position = position;

        // Every view is set on each bind, blank or not, so nothing from the row's previous item
        // shows through.
        if (CommonUtils.isBlank(ipoStock.getEnableAmount())) {
            enableAmountView.setText("--");
        } else {
            enableAmountView.setText(ipoStock.getEnableAmount());
        }

        if (CommonUtils.isBlank(ipoStock.getNote())) {
            priceEdit.setText("");
        } else {
            priceEdit.setText(ipoStock.getNote());
        }

        if (CommonUtils.isBlank(ipoStock.getStateText())) {
            amountEdit.setText("");
        } else {
            amountEdit.setText(ipoStock.getStateText());
        }

        selectCheckBox.setChecked(ipoStock.isSelected());
        stockNameView.setText(ipoStock.getStockName());
        stockCodeView.setText(ipoStock.getStockCode());
        // Business type "F" uses one pair of labels and may fix the price; every other type always
        // shows the range.
        if ("F".equals(ipoStock.getBusinessType())) {
            businessTypeView.setText("申购区间");
            amountTypeView.setText("可申");
            // Equal low and high prices mean one fixed price: it replaces any saved note in the
            // price editor, and the range and type labels are hidden.
            if (ipoStock.getLowPrice().equals(ipoStock.getHighPrice())) {
                String priceStr = formatPrice(ipoStock.getLowPrice());
                priceEdit.setText(priceStr);
                priceSectionView.setVisibility(View.GONE);
                businessTypeView.setVisibility(View.GONE);
            } else {
                // Both ends show two decimals, e.g. low "10" and high "12.5" give "10.00~12.50".
                priceSectionView.setText(formatPrice(ipoStock.getLowPrice()) + "~" + formatPrice(ipoStock.getHighPrice()));
                // Both range branches set VISIBLE again because a recycled row may have been
                // hidden by the fixed-price case.
                priceSectionView.setVisibility(View.VISIBLE);
                businessTypeView.setVisibility(View.VISIBLE);
            }
        } else {
            businessTypeView.setText("询价区间");
            amountTypeView.setText("可询");
            priceSectionView.setText(formatPrice(ipoStock.getLowPrice()) + "~" + formatPrice(ipoStock.getHighPrice()));
            priceSectionView.setVisibility(View.VISIBLE);
            businessTypeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives two decimals in the US locale, so the separator is always a dot, for example "12.5" ->
     * "12.50". Null or unparsable input gives "- -".
     */
    private String formatPrice(String str) {
        String value = "- -";
        try {
            float priceValue = Float.parseFloat(str);
            value = String.format(Locale.US, "%.2f", priceValue);
        } catch (Exception e) {
        }
        return value;
    }

    private void initKeyboards() {
        // The price keyboard uses the keyboard_next layout and the amount keyboard the
        // keyboard_number layout; both draw into the same keyBoardView.
        priceKeyboard = new HSKeyboard(context, R.xml.keyboard_next, keyBoardView);
        priceKeyboard.setActionListener(new HSKeyboard.KeyBoardActionListener() {
            @Override
            public boolean onInputTextListener(String text) {
                return false;
            }

            @Override
            public void onOkClick(boolean isOK) {
                // OK on the price keyboard moves input to the amount editor: it hides the price
                // keyboard, focuses the amount field, attaches the amount keyboard with its enable
                // state taken from the current amount, and keeps keyboardPanel hidden.
                if (isOK) {
                    priceKeyboard.hide();
                    amountEdit.getEditText().requestFocus();
                    amountKeyboard.attachTo(amountEdit.getEditText());
                    float amountEditValue = ParseUtils.parseFloat(amountEdit.getText().toString(), 0);
                    amountKeyboard.setClickable(amountEditValue > 0.0f);
                    keyboardPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSpecialKeyClick(int primaryCode) {
                // Key code -3 brings keyboardPanel back.
                if (-3 == primaryCode) {
                    keyboardPanel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onKeyboardVisibleChange(boolean visible) {

            }

            @Override
            public void correctKeyboard() {

            }
        });
        priceEdit.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditText edit = (EditText) v;
                // Only the finger-up event is handled: it focuses the field, sets the keyboard's
                // enable state from the current text, attaches the keyboard, puts the cursor at
                // the end and hides keyboardPanel; returning true consumes that event, while other
                // actions return false and get default handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    edit.setCursorVisible(true);// 再次点击显示光标
                    edit.requestFocus();
                    float priceEditValue = ParseUtils.parseFloat(priceEdit.getText().toString(), 0);
                    priceKeyboard.setClickable(priceEditValue > 0.0f);
                    priceKeyboard.attachTo(edit);
                    String str = edit.getText().toString();
                    int len = str.length();
                    if (len > 0)
                        edit.setSelection(len);
                    keyboardPanel.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });

        amountKeyboard = new HSKeyboard(context, R.xml.keyboard_number, keyBoardView);
        amountKeyboard.setActionListener(new HSKeyboard.KeyBoardActionListener() {
            @Override
            public boolean onInputTextListener(String text) {
                return false;
            }

            @Override
            public void onOkClick(boolean isOK) {
                // OK on the amount keyboard closes it and shows keyboardPanel, ending entry for
                // the row.
                if (isOK) {
                    keyboardPanel.setVisibility(View.VISIBLE);
                    amountKeyboard.hide();
                }
            }

            @Override
            public void onSpecialKeyClick(int primaryCode) {
                if (-3 == primaryCode) {
                    keyboardPanel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onKeyboardVisibleChange(boolean visible) {

            }

            @Override
            public void correctKeyboard() {

            }
        });

        amountEdit.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditText edit = (EditText) v;
                // Same touch handling as the price field, using the amount keyboard.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    edit.setCursorVisible(true);// 再次点击显示光标
                    edit.requestFocus();
                    float amountEditValue = ParseUtils.parseFloat(amountEdit.getText().toString(), 0);
                    amountKeyboard.setClickable(amountEditValue > 0.0f);
                    amountKeyboard.attachTo(edit);
                    String str = edit.getText().toString();
                    int len = str.length();
                    if (len > 0)
                        edit.setSelection(len);
                    keyboardPanel.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
    }
}
