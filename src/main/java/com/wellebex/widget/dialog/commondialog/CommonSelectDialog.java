/*
 * A message dialog with a title, a message, and either one confirm button or a left and right
 * pair, configured through a Builder and placed at a chosen window position. Builder setters fill
 * a Params holder. showAt creates the dialog, copies Params into the dialog's Controller with
 * apply, and then shows it. Showing runs onCreate, where bindViews finds the views and
 * Controller.updateViews renders the copied values. updateViews is only reached from onCreate, so
 * values must be applied before show, and Controller fields changed later are not redrawn. After
 * showing, showAt measures the content and sets the window's height, width and x/y offsets.
 */
package com.wellebex.widget.dialog.commondialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.widget.R;

public class CommonSelectDialog extends Dialog {
    private RelativeLayout containerLayout;
    /**
     * Each dialog owns one Controller, which holds both the values to render and the view
     * references bound in onCreate.
     */
    private Controller controller = new Controller();

    public CommonSelectDialog(@NonNull Context context) {
        super(context, R.style.widget_dialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_common_select_dialog);
        bindViews();
    }

    /**
     * Runs from onCreate after setContentView, so findViewById can resolve the layout's ids; the
     * casts assume those ids are RelativeLayouts and TextViews in that layout.
     */
    private void bindViews() {
        containerLayout = (RelativeLayout) findViewById(R.id.common_dialog_container);
        controller.titleView = (TextView) findViewById(R.id.dialog_title);
        controller.messageView = (TextView) findViewById(R.id.dialog_content_message);
        controller.twoButtonLayout = (RelativeLayout) findViewById(R.id.dialog_two_button);
        controller.leftButton = (TextView) findViewById(R.id.dialog_left_button);
        controller.rightButton = (TextView) findViewById(R.id.dialog_right_button);
        controller.oneButtonLayout = (RelativeLayout) findViewById(R.id.dialog_one_button);
        controller.confirmButton = (TextView) findViewById(R.id.dialog_confirm_button);
        // Rendering happens here, so Params.apply has to run before the first show for its values
        // to appear.
        controller.updateViews();
    }

    public static class Builder {
        private Params params;

        public Builder(Context context) {
            this.params = new Params(context);
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            params.message = message;
            return this;
        }

        public Builder setSpannedMessage(Spanned spannedMessage) {
            params.spannedMessage = spannedMessage;
            return this;
        }

        public Builder setGravity(int gravity) {
            params.gravity = gravity;
            return this;
        }

        public Builder setTextSize(int textSize) {
            params.textSize = textSize;
            return this;
        }

        /**
         * A non-empty confirm text switches the dialog to the single-button layout and hides the
         * left/right pair, whatever texts they hold.
         */
        public Builder setConfirmButton(String confirmText, OnDialogClickListener confirmListener) {
            params.confirmText = confirmText;
            params.confirmListener = confirmListener;
            return this;
        }

        /**
         * The left and right buttons are used only when no confirm text is set, and an empty text
         * hides that button.
         */
        public Builder setLeftButton(String leftText, OnDialogClickListener leftListener) {
            params.leftText = leftText;
            params.leftListener = leftListener;
            return this;
        }

        public Builder setRightButton(String rightText, OnDialogClickListener rightListener) {
            params.rightText = rightText;
            params.rightListener = rightListener;
            return this;
        }

        /** Names other callers use for the message, its gravity and size, and the confirm button. */
        public Builder setContent(String content) {
            return setMessage(content);
        }

        public Builder setContentGravity(int gravity) {
            return setGravity(gravity);
        }

        public Builder setContentTextSize(int textSize) {
            return setTextSize(textSize);
        }

        public Builder setMessageTextSize(int textSize) {
            return setTextSize(textSize);
        }

        public Builder setPositiveButton(String text, OnDialogClickListener listener) {
            return setConfirmButton(text, listener);
        }

        public Builder setButton(String text, OnDialogClickListener listener) {
            return setConfirmButton(text, listener);
        }

        /**
         * Like the other aliases, repeated calls overwrite rather than add, so only the last text
         * and listener remain.
         */
        public Builder addButton(String text, OnDialogClickListener listener) {
            return setConfirmButton(text, listener);
        }

        /** The same as showAt. */
        public CommonSelectDialog show(int x, int y, int width) {
            return showAt(x, y, width);
        }

        private boolean shown;

        /**
         * Params starts with cancelable false, so without this call the dialog ignores back
         * presses and outside touches.
         */
        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * The context must be an Activity whose decor view is a FrameLayout. Any exception,
         * including those casts failing, is printed, a dialog already on screen is dismissed,
         * and null is returned.
         */
        public CommonSelectDialog showAt(int x, int y, int width) {
            CommonSelectDialog dialog = null;
            try {
                dialog = new CommonSelectDialog(params.context);
                // Values are copied before show because show triggers onCreate, which renders them
                // once.
                params.apply(dialog, dialog.controller);
                dialog.show();
                shown = true;
                FrameLayout decoview = (FrameLayout) ((Activity) params.context).getWindow().getDecorView();
                // AT_MOST specs cap the container at the decor view's measured size, so it
                // measures no larger than the activity window.
                int w = View.MeasureSpec.makeMeasureSpec(decoview.getMeasuredWidth(), View.MeasureSpec.AT_MOST);
                int h = View.MeasureSpec.makeMeasureSpec(decoview.getMeasuredHeight(), View.MeasureSpec.AT_MOST);
                dialog.containerLayout.measure(w, h);
                // The height is read from the container's layout params, not from
                // getMeasuredHeight, so it is the height the layout declares: a pixel size, or a
                // negative constant such as WRAP_CONTENT, which becomes the window height.
                int realHeight = dialog.containerLayout.getLayoutParams().height;
                setWindowLayout(dialog, x, y, width, realHeight);
                return dialog;
            } catch (Exception e) {
                e.printStackTrace();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            return null;
        }

        /**
         * x and y are offsets interpreted against the window's gravity; setAttributes is what
         * makes the window manager apply the edited attributes.
         */
        private void setWindowLayout(Dialog dialog, int x, int y, int width, int realHeight) {
            if (dialog != null) {
                dialog.getWindow().getWindowManager();
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                p.height = realHeight;
                p.width = width;
                p.x = x;
                p.y = y;
                dialog.getWindow().setAttributes(p);
            }
        }

        protected static class Params {
            private Context context;
            public String title;
            public String message;
            public String leftText;
            public String rightText;
            public String confirmText;
            public OnDialogClickListener leftListener;
            public OnDialogClickListener rightListener;
            public Spanned spannedMessage;
            public OnDialogClickListener confirmListener;
            public int gravity;
            public int textSize;

            /**
             * Strings start empty rather than null so TextUtils.isEmpty hides the matching views.
             * gravity and textSize stay 0, which updateViews reads as "keep the layout's value".
             */
            public Params(Context context) {
                this.context = context;
                title = "";
                message = "";
                leftText = "";
                rightText = "";
                confirmText = "";
                leftListener = null;
                rightListener = null;
                confirmListener = null;
                cancelable = false;
            }

            /**
             * Copies every value into the controller and links it back to the dialog, which the
             * button click handlers pass to listeners and dismiss.
             */
            public void apply(CommonSelectDialog dialog, Controller controller) {
                controller.title = title;
                controller.message = message;
                controller.spannedMessage = spannedMessage;
                controller.gravity = gravity;
                controller.textSize = textSize;
                controller.confirmText = confirmText;
                controller.leftText = leftText;
                controller.rightText = rightText;
                controller.leftListener = leftListener;
                controller.rightListener = rightListener;
                controller.confirmListener = confirmListener;
                controller.cancelable = cancelable;
                controller.dialog = dialog;
            }

            public boolean cancelable;
        }
    }

    /**
     * An inner, non-static class, so the setCanceledOnTouchOutside and setCancelable calls at the
     * end of updateViews act on the enclosing dialog.
     */
    private class Controller {
        public String title;
        public Spanned spannedMessage;

        public void updateViews() {
            if (titleView != null) {
                // A null or empty title hides the title view entirely instead of leaving a blank
                // line.
                if (TextUtils.isEmpty(title)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(title);
                }
            }
            if (messageView != null) {
                // spannedMessage takes priority over message; with it, LinkMovementMethod lets
                // clickable spans in the text respond to taps.
                if (TextUtils.isEmpty(message) && spannedMessage == null) {
                    messageView.setVisibility(View.GONE);
                } else {
                    messageView.setVisibility(View.VISIBLE);
                    if (spannedMessage == null) {
                        messageView.setText(message);
                    } else {
                        messageView.setText(spannedMessage);
                        messageView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    // Only positive values are applied, so 0 keeps the layout's gravity and size;
                    // textSize is in sp, e.g. 16 gives 16sp scaled by the user's font setting.
                    if (gravity > 0) {
                        messageView.setGravity(gravity);
                    }
                    if (textSize > 0) {
                        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    }
                }
            }
            // The single-button branch needs both a bound confirm view and non-empty text.
            // Otherwise the pair layout is shown, and when both its texts are empty, both its
            // buttons are hidden.
            if (confirmButton != null && !TextUtils.isEmpty(confirmText)) {
                oneButtonLayout.setVisibility(View.VISIBLE);
                twoButtonLayout.setVisibility(View.GONE);
                // bringToFront moves this layout to the end of its parent's children so it draws
                // above the other button layout.
                oneButtonLayout.bringToFront();
                confirmButton.setText(confirmText);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener runs before dismiss, so it sees the dialog still showing,
                        // and the dialog closes whether or not a listener was set.
                        if (confirmListener != null) {
                            confirmListener.onClickListener(dialog);
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                    }
                });
            } else {
                twoButtonLayout.setVisibility(View.VISIBLE);
                oneButtonLayout.setVisibility(View.GONE);
                twoButtonLayout.bringToFront();
                if (leftButton != null) {
                    if (TextUtils.isEmpty(leftText)) {
                        leftButton.setVisibility(View.GONE);
                    } else {
                        leftButton.setText(leftText);
                        leftButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (leftListener != null) {
                                    leftListener.onClickListener(dialog);
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                            }
                        });
                    }
                }
                if (rightButton != null) {
                    if (TextUtils.isEmpty(rightText)) {
                        rightButton.setVisibility(View.GONE);
                    } else {
                        rightButton.setText(rightText);
                        rightButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (rightListener != null) {
                                    rightListener.onClickListener(dialog);
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                            }
                        });
                    }
                }
            }

            // Applied at the end of every render, so the dialog's cancel behaviour always matches
            // the value copied from Params.
            setCanceledOnTouchOutside(cancelable);
            setCancelable(cancelable);
        }

        public CommonSelectDialog dialog;
        public String message;
        public String leftText;
        public String rightText;
        public String confirmText;
        public int gravity;
        public int textSize;

        private TextView titleView = null;
        private TextView messageView = null;
        private TextView confirmButton = null;
        private TextView leftButton = null;
        private TextView rightButton = null;
        private RelativeLayout oneButtonLayout = null;
        private RelativeLayout twoButtonLayout = null;

        public OnDialogClickListener leftListener;
        public OnDialogClickListener rightListener;
        public OnDialogClickListener confirmListener;

        private boolean cancelable;

    }

    /**
     * Called with the dialog while it is still showing, just before the click handler dismisses
     * it.
     */
    public interface OnDialogClickListener {
        void onClickListener(CommonSelectDialog dialog);
    }
}
