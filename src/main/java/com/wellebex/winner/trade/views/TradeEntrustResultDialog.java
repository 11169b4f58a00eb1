/*
 * A dialog showing a title, a message and one confirm button that runs an optional listener and
 * then closes. The constructor sets the layout and looks up the views once; the setters return the
 * dialog for chaining, and the show methods fill the title and message before showing it.
 */
package com.wellebex.winner.trade.views;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.winner.trade.R;

/**
 * 提示对话框
 */
public class TradeEntrustResultDialog extends Dialog {

    private TextView titleView;
    private TextView messageView;
    private Button confirmButton;

    private ComfrimClickListener confirmListener;

    public TradeEntrustResultDialog(Context context) {
        super(context, R.style.share_WinnerDialog);

        initViews();
    }

    /**
     * A subclass may supply another layout, but it must contain title_tv, msg_tv and confirm_btn,
     * which are looked up right after this call. It runs from the constructor, before the
     * subclass's own fields are initialized.
     */
    protected void initLayout() {
        setContentView(R.layout.trade_pbox_entrust_result_dialog);
    }

    private void initViews() {
        //布局加载
        initLayout();

        titleView = (TextView) findViewById(R.id.title_tv);
        messageView = (TextView) findViewById(R.id.msg_tv);
        confirmButton = (Button) findViewById(R.id.confirm_btn);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss; with no listener the button only closes the
                // dialog.
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
                TradeEntrustResultDialog.this.dismiss();
            }
        });
    }

    public TradeEntrustResultDialog setConfirmText(String text) {

        confirmButton.setText(text);
        return this;
    }

    public TradeEntrustResultDialog setConfirmListener(ComfrimClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public void showStyledMessage(String title, SpannableStringBuilder message) {
        titleView.setText(title);
        messageView.setText(message);
        show();
    }

    public void showMessage(String title, CharSequence message) {
        titleView.setText(title);
        messageView.setText(message);
        show();
    }

    public interface ComfrimClickListener {

        void onClick(View view);
    }
}
