/*
 * Backs a list of stock buy-back rows in which separator rows sit between editable data rows. Each
 * data row shows a stock name, an amount and an input field. Text typed into a row is cached in a
 * map keyed by list position, and the whole map is passed to the change listener after each edit.
 * One soft keyboard is shared by every row's input.
 */
package com.wellebex.trade.other.stockrepurchase.item;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.trade.other.R;

import java.util.HashMap;

public class StockRepurchaseEditAdapter extends ExpiryGroupAdapter {

    private TradeEditAdapter.onEditAdapterChanged changeListener;
    private Activity activity;
    /**
     * Row text keyed by list position. It is read back when a row is redrawn so that typed input
     * reappears, and setEditTexts replaces the whole map.
     */
    private HashMap<Integer,String> editTexts = new HashMap<Integer, String>();
    private MySoftKeyBoard keyBoard;
    private View.OnClickListener itemClickListener;
    /**
     * Position of the last row whose input gained focus, or -1 before any row has. It stops a row
     * from being prefilled twice and lets a redrawn row take focus again.
     */
    private int focusedPosition = -1;
    private ScrollView scrollView;

    public StockRepurchaseEditAdapter(Activity context, String filename) {
        super(context, filename);
        activity = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A data index of -1 marks a separator row; it gets a bare TextView and is bound by the
        // parent's bindSixColumns.
        if(getDataIndex(position) == -1){
            convertView =  new TextView(context);
            convertView.setBackgroundResource(R.drawable.zixun_datebar);
        }else{
            convertView = View.inflate(context, R.layout.winner_trade_edit_item, null);
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.item);
            layout.setTag(position);
            if(itemClickListener != null){
                layout.setOnClickListener(itemClickListener);
            }
            // The keyboard is built once, on the first data row, so a scroll view set after that
            // point is never passed to init.
            if(keyBoard == null){
                keyBoard = new MySoftKeyBoard(activity,0);
                if(scrollView != null){
                    keyBoard.init(scrollView);
                }
            }

            final EditText text = (EditText)convertView.findViewById(R.id.trade_option);

            keyBoard.addEditViewListener(text);
            // Cached text is restored before the watcher below is attached, so the restore is not
            // stored again or reported.
            if(editTexts.get(position)!=null){
                text.setText(editTexts.get(position));
            }
            if(position == focusedPosition){
                text.requestFocus();
            }
            // dataSet is a shared cursor, so its index must be moved to this row before each read.
            if(dataSet!=null){
                dataSet.setIndex(getDataIndex(position));
                ((TextView)convertView.findViewById(R.id.name)).setText(dataSet.getString("stock_name"));
                ((TextView)convertView.findViewById(R.id.money)).setText(dataSet.getString("back_balance"));
            }
            text.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the new text under this row's position and passes the full map to the
                    // listener. Clearing a field stores an empty string rather than removing the
                    // key.
                    editTexts.put(position,s.toString());
                    if(changeListener!=null){
                        changeListener.onTextChange(editTexts);
                    }
                }
            });
            text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Prefills an empty input with the row's back_balance the first time it gains
                    // focus. For example, focusing row 3 while it is empty fills it, but if the
                    // user clears it and focuses row 3 again it stays empty because
                    // focusedPosition is already 3. The prefill passes through the watcher, so it
                    // is cached and reported like typed text.
                    if(hasFocus && CommonUtils.isBlank(text.getText().toString())
                            && focusedPosition != position){
                        dataSet.setIndex(getDataIndex(position));
                        text.setText(dataSet.getString("back_balance"));
                    }
                    if(hasFocus){
                        focusedPosition = position;
                    }
                }
            });
        }
        bindSixColumns(position, convertView);
        return convertView;
    }

    @Override
    protected void bindSixColumns(int position, View convertView) {

        // Data rows are bound entirely in getView, so only separator rows reach the parent's
        // binding.
        if(getDataIndex(position) == -1){
            super.bindSixColumns(position, convertView);
        }

    }

    public void setItemClickListener(View.OnClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void setChangeListener(TradeEditAdapter.onEditAdapterChanged changeListener){
        this.changeListener = changeListener;
    }

    public void setEditTexts(HashMap<Integer,String> texts){
        this.editTexts = texts;
    }

    public void setScrollView(ScrollView scrollView){
        this.scrollView = scrollView;
    }
}
