/*
 * Builds a security code input from three views: an EditText for the code, a TextView showing the
 * security name, and a clear button. Text changes go through a TypedInputWatcher, whose callback
 * refreshes the clear button and forwards the new text to the Action listener; focus changes only
 * refresh the clear button. setCodeAndName fills the code, the name and the held SecurityItem
 * together, and clear empties all three and restores the hint. A tap on the name view is passed on
 * to the code field as a touch release.
 */
package com.wellebex.winner.trade.views.widget;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.SecurityItem;
import com.wellebex.winner.trade.model.TypedInputWatcher;

/**
 * *************************************************************************
 * <p/>
 * 简述：代码输入框
 * <p/>
 * *************************************************************************
 */
public class HsCodeEditText extends RelativeLayout implements View.OnClickListener {

    private ImageView clearButton;
    private TextView nameTextView;
    private EditText codeEditText;
    private Action actionListener;
    protected SecurityItem stock;

    /**
     * Passed to the watcher when initViews builds it; later changes must go through
     * setMaxCodeLength so the watcher sees them.
     */
    private int maxCodeLength = 6;
    private TypedInputWatcher watcher;

    public interface Action {
        void onTextChange(String code);

        void onClearClick(View v);
    }

    public HsCodeEditText(Context context) {
        super(context);
        initViews();
    }

    public HsCodeEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear_code_iv) {
            clear();
            if(null != actionListener)
                actionListener.onClearClick(v);
        } else {
            // 触发输入框的点击事件
            if (v.getId() == R.id.entrust_name_tv) {
                // A synthetic ACTION_UP at the code field's left and top position is dispatched to
                // the code field, so a tap on the name view reaches the input.
                MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                        codeEditText.getLeft(), codeEditText.getTop(), 0);
                codeEditText.dispatchTouchEvent(motionEvent);
            }
        }
    }

    /**
     * 最大输入位
     */
    public void setMaxCodeLength(int maxCodeLength) {
        this.maxCodeLength = maxCodeLength;
        // watcher is created in initViews, which every constructor runs, so it exists by the time
        // this method is called.
        watcher.setMaxLength(maxCodeLength);
    }

    /**
     * 事件监听
     */
    public void setActionListener(Action actionListener) {
        this.actionListener = actionListener;
    }



    /**
     * 得到布局文件
     */
    protected int getLayoutRes() {
        // Being protected, this method can be overridden. Any layout it returns must contain views
        // with the ids entrust_code_et, entrust_name_tv and clear_code_iv, because initViews looks
        // them up.
        return R.layout.layout_hs_code_search;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(getLayoutRes(), this);
        setBackgroundResource(R.drawable.t_trade_edittext_bg);
        setPadding(CommonUtils.dpToPx(15.0F), 0, CommonUtils.dpToPx(5.0F), 0);
        codeEditText = (EditText) findViewById(R.id.entrust_code_et);
        nameTextView = (TextView) findViewById(R.id.entrust_name_tv);
        clearButton = (ImageView) findViewById(R.id.clear_code_iv);
        codeEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                clearButton.setVisibility(computeClearVisibility());
            }
        });
        watcher = new TypedInputWatcher(3, maxCodeLength);
        watcher.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(CharSequence csq) {
                clearButton.setVisibility(computeClearVisibility());
                if(null != actionListener) {
                    actionListener.onTextChange(csq.toString());
                }
            }
        });
        codeEditText.addTextChangedListener(watcher);
        nameTextView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    /**
     * The clear button shows only while the field has focus and holds text. A focused field
     * holding 600 shows it; a focused empty field, or an unfocused field with text, hides it.
     */
    private int computeClearVisibility() {
        if (codeEditText.hasFocus() && codeEditText.getText().length() > 0)
            return VISIBLE;
        else
            return GONE;
    }

    public EditText getEditText() {
        return codeEditText;
    }

    /**
     * Drops the held SecurityItem first. setText also passes the empty code through the attached
     * watcher before the hint and name are reset.
     */
    public void clear() {
        stock = null;
        codeEditText.setText("");
        codeEditText.setHint("输入证券代码");
        nameTextView.setText("");
    }

    /**
     * stock must not be null. The hint is blanked and the cursor placed after the code, and the
     * code text also passes through the watcher.
     */
    public void setCodeAndName(SecurityItem stock) {
        this.stock = stock;
        codeEditText.setText(this.stock.getCode());
        codeEditText.setHint("");
        codeEditText.setSelection(codeEditText.getText().length());

        nameTextView.setText(this.stock.getDisplayName());
    }

    public SecurityItem getInputStock() {
        return this.stock;
    }

    public String getCodeText() {
        return codeEditText.getText().toString();
    }

    public String getNameText() {
        return nameTextView.getText().toString();
    }
}
