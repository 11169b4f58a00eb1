/*
 * Builds a dialog with a question and one button per entry of CHOICES; a tap dismisses it and
 * reports the chosen text with its index.
 */
package com.syteria.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Price deduction of the technical replay: the user picks the course he expects (rise, fall,
 * sideways); its index selects the matching deduction of the current step.
 */
public class DeductionDialog extends Dialog {
    /**
     * Order fixes the index sent to the listener, 0 for rise, 1 for fall, 2 for sideways, so
     * reordering changes which deduction is chosen.
     */
    static final String[] CHOICES = {"看涨", "看跌", "震荡"};

    public interface DeductionListener {
        void onDeductionSelected(String deduction, int deductionIndex);
    }

    DeductionDialog(Context context) {
        super(context);
    }

    public static class DeductionDialogBuilder {
        private final Context context;
        private final DeductionListener listener;

        public DeductionDialogBuilder(Context context, DeductionListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public DeductionDialog create(String title) {
            final DeductionDialog dialog = new DeductionDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            TextView text = new TextView(context);
            text.setText("你认为接下来会怎么走？");
            root.addView(text);
            for (int i = 0; i < CHOICES.length; i++) {
                // Lambdas may capture only effectively final locals, so each button gets its own
                // copy of i.
                final int index = i;
                Button button = new Button(context);
                button.setText(CHOICES[i]);
                button.setOnClickListener(v -> {
                    dialog.dismiss();
                    // Tapping the second button, for example, sends ("看跌", 1).
                    listener.onDeductionSelected(CHOICES[index], index);
                });
                root.addView(button);
            }
            dialog.setTitle(title);
            dialog.setContentView(root);
            return dialog;
        }
    }
}
