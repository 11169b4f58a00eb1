/*
 * Search bar that reports every edit of its text field to an OnSearchHeaderListener and shows a
 * clear icon only while there is text. The text watcher and the focus listener both drive the
 * clear icon. Tapping the clear icon empties the field, which in turn runs the watcher again.
 * Views are inflated and wired in initViews, which both constructors call.
 */
package com.wellebex.quote.view.head;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.hs_quote.R;

/**
 * 证券搜索Header
 */
public class SearchHeaderView extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

    private EditText searchEdit;
    private ImageView clearButton;
    private Button cancelButton;
    private OnSearchHeaderListener searchListener;

    public SearchHeaderView(Context context) {
        super(context);
        initViews();
    }

    public SearchHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    void initViews() {
        setOrientation(HORIZONTAL);
        // Sets the background and a skin tag on this view itself, before inflation adds the
        // children.
        setBackgroundColor(getResources().getColor(R.color.skin_bg_head_view));
        setTag(R.id.skin_tag_id, "skin:skin_bg_head_view:background");
        inflate(getContext(), R.layout.option_search_header_view, this);
        searchEdit = (EditText) findViewById(R.id.code_edit);
        clearButton = (ImageView) findViewById(R.id.clear_input);
        cancelButton = (Button) findViewById(R.id.cancle_btn);
        searchEdit.setOnFocusChangeListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the setText("") from the clear button, so
                // clearing both hides the icon and reports an empty code.
                if (s.length() > 0) {
                    clearButton.setVisibility(VISIBLE);
                } else {
                    clearButton.setVisibility(GONE);
                }
                if (searchListener != null) {
                    searchListener.onCodeChange(s.toString());
                }
            }
        });
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * 设置代码变化的监听器
     */
    public void setOnSearchCodeChangeListener(OnSearchHeaderListener listener) {
        searchListener = listener;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clear_input) {//清除文字
            // No direct listener call is needed here, because the text watcher reports the empty
            // code.
            searchEdit.setText("");
        } else if (id == R.id.cancle_btn) {//取消
            if (searchListener != null) {
                searchListener.onCancelClick();
            }
        }
    }

    /**
     * 搜索代码获取焦点
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus always hides the clear icon, while any later text change shows it again
        // through the watcher regardless of focus.
        if (hasFocus && searchEdit.getText().length() > 0) {
            clearButton.setVisibility(VISIBLE);
        } else {
            clearButton.setVisibility(GONE);
        }
    }

    /**
     * 获取搜索框
     */
    public EditText getSearchEdit() {
        // Exposed so callers can set text, hints or focus directly; text set this way still passes
        // through the watcher.
        return searchEdit;
    }

    /**
     * 证券代码搜索头监听
     */
    public interface OnSearchHeaderListener {

        void onCodeChange(String code);// 代码变化

        void onCancelClick();// 取消点击响应
    }
}
