/*
 * A code input that switches between an editable field and a read-only label showing the product
 * name with the code in brackets. Text watchers report typing to an OnCodeInputListener: 1 to 5
 * characters call onInput, and 6 or more call onInputComplete. Losing focus with 6 or more
 * characters reports completion again. Tapping the label brings the editor back and focuses it,
 * and setCode and reset always return to the editor before changing the text.
 */
package com.wellebex.otc.new_otc;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.otc.R;
import com.wellebex.winner.trade.model.LimitedInputWatcher;

public class OTCCodeEditText extends FrameLayout implements View.OnClickListener,View.OnFocusChangeListener {

    /**
     * Optional; both places that call it check for null first, so the view works without a
     * listener.
     */
    OnCodeInputListener listener;
    public interface OnCodeInputListener{
        void onInput();
        void onInputComplete(String code);
    }

    private EditText codeEditor;
    private LinearLayout codeLayout;
    private TextView nameText;
    private TextView codeText;

    public OTCCodeEditText(Context context) {
        super(context);
        initViews();
    }

    public OTCCodeEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setOnCodeInputListener(OnCodeInputListener lis){
        listener = lis;
    }

    private void initViews() {
        inflate(getContext(), R.layout.otc_code_edittext,this);
        codeEditor = (EditText) findViewById(R.id.otc_code_edit);
        codeLayout = (LinearLayout) findViewById(R.id.otc_code_text_layout) ;
        nameText = (TextView)findViewById(R.id.otc_name_text);
        codeText = (TextView)findViewById(R.id.otc_code_text);

        codeLayout.setOnClickListener(this);

        codeEditor.setOnFocusChangeListener(this);
        codeEditor.addTextChangedListener(new LimitedInputWatcher(3, 6));
        codeEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (listener!=null){
                    // Empty text, as produced by reset, calls neither method, so clearing the
                    // field never starts a search.
                    if (editable.length()>=6){
                        listener.onInputComplete(editable.toString());
                    }else if (editable.length()>0){
                        listener.onInput();
                    }
                }
            }
        });

    }

    public EditText getCodeEditor(){return codeEditor;}

    /**
     * Because setText runs the watchers, a code of six or more characters calls onInputComplete at
     * once; the cursor is then placed after the last character.
     */
    public void setCode(String code){
        reset();
        codeEditor.setText(code);
        codeEditor.setSelection(code.length());
    }

    public String getCode(){
        return codeEditor.getText().toString();
    }

    public void setNameAndCode(String name, String code){
        // Both empty means there is nothing to show, so the editor stays visible; otherwise the
        // label replaces it, e.g. a name with code 123456 shows the name plus "(123456)".
        if (CommonUtils.isEmpty(name) && CommonUtils.isEmpty(code)) {
            codeLayout.setVisibility(View.GONE);
            codeEditor.setVisibility(View.VISIBLE);
        }else{
            codeLayout.setVisibility(View.VISIBLE);
            codeEditor.setVisibility(View.GONE);

            nameText.setText(name);
            // The name's font size is chosen by CommonUtils.getAdaptiveTextSize from the bounds 18
            // and 14 sp and the name text.
            float textSize = CommonUtils.getAdaptiveTextSize(18,14,name);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
            codeText.setText("(");
            codeText.append(code);
            codeText.append(")");
        }
    }

    public void reset(){
        codeLayout.setVisibility(View.GONE);
        codeEditor.setVisibility(View.VISIBLE);
        // Clearing the text runs the watchers with length 0, which calls no listener method.
        codeEditor.setText("");
        nameText.setText("");
        codeText.setText("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.otc_code_text_layout) {
            if (codeLayout.getVisibility() == View.VISIBLE) {
                codeLayout.setVisibility(View.GONE);
                codeEditor.setVisibility(View.VISIBLE);
                codeEditor.requestFocus();
                // After focusing, a synthetic ACTION_UP at the editor's left and top is sent to
                // the editor so it handles it as if it were tapped.
                codeEditor.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, codeEditor.getLeft(), codeEditor.getTop(), 0));
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        int id = view.getId();
        if (id == R.id.otc_code_edit) {
            // Only a visible editor losing focus counts; with 6 or more characters the listener
            // gets onInputComplete again, even if typing already reported it.
            if (codeEditor.getVisibility() == View.VISIBLE && !b) {
                if (codeEditor.getText().toString().length() >= 6 && listener!=null)
                    listener.onInputComplete(codeEditor.getText().toString());
            }
        }
    }
}
