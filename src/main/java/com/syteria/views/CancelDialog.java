/*
 * An AlertDialog that the back key cannot cancel. It shows R.layout.dialog and is cancelled
 * through its bt_cancle button, whose CancelClickListener cancels it and then calls the
 * CancelListener given to setCancelListener.
 */
package com.syteria.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.syteria.R;

public class CancelDialog extends AlertDialog {
    private Context context;
    private Button cancelButton;
    /**
     * Package-private so CancelClickListener can read it at click time; it may be null, and it can
     * be set any time before the click.
     */
    CancelListener listener;

    public interface CancelListener{
        public void onCancel();
    }

    public void setCancelListener(CancelListener listener) {
        this.listener = listener;
    }

    public CancelDialog(Context context, int theme) {
        super(context,theme);
        this.context = context;
        setCancelable(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);
        cancelButton = (Button) this.findViewById(R.id.bt_cancle);
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }
}
