/*
 * Builds a plain vertical dialog with a message and two buttons; each button dismisses the dialog
 * and then calls one AnimListener method.
 */
package com.syteria.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * End of a replay: offers to play it again or to leave the page.
 */
public class AnimDialog extends Dialog {

    public interface AnimListener {
        /** Leave the page. */
        void onAnimCancel();

        /** Play again from the first step. */
        void onAnimComplete();
    }

    /**
     * Package-private, so code outside this package gets instances only through AnimDialogBuilder.
     */
    AnimDialog(Context context) {
        super(context);
    }

    public static class AnimDialogBuilder {
        private final Context context;
        private final AnimListener listener;

        public AnimDialogBuilder(Context context, AnimListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Builds a fresh dialog on each call; the listener runs after dismiss, so it may open
         * another dialog or finish the page without this one left showing.
         */
        public AnimDialog create(String title) {
            final AnimDialog dialog = new AnimDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);
            TextView text = new TextView(context);
            text.setText("播放结束");
            root.addView(text);
            Button replay = new Button(context);
            replay.setText("重新播放");
            replay.setOnClickListener(v -> {
                dialog.dismiss();
                listener.onAnimComplete();
            });
            root.addView(replay);
            Button exit = new Button(context);
            exit.setText("退出");
            exit.setOnClickListener(v -> {
                dialog.dismiss();
                listener.onAnimCancel();
            });
            root.addView(exit);
            // Cancelling with the back key, which Dialog allows by default, closes it without
            // calling either listener method.
            dialog.setTitle(title);
            dialog.setContentView(root);
            return dialog;
        }
    }
}
