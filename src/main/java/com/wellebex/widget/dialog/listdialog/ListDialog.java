/*
 * Shows a modal dialog with an optional title, custom view, list, tips bar and button row, all set
 * through the nested ListDialogBuilder. The builder stores settings, and build() creates a new
 * dialog and copies them in through applyTo. No setting reaches the views until onCreate runs
 * setupViews, which happens when the dialog is first shown. setupViews picks one button row by a
 * fixed precedence and wires each button to dismiss the dialog and then call its listener. After
 * showing, show() gives the window a 280 dp width unless the builder supplied a positive width.
 */
package com.wellebex.widget.dialog.listdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.widget.R;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.widget.util.ViewUtils;

import java.util.List;

/**
 * 常态中大弹出菜单
 */

public class ListDialog extends Dialog {

    private List<ListDialogItem> items;
    private String title;
    private String tipsText;
    private BaseAdapter adapter;
    /**
     * Pixel sizes from setSize; 0 or less keeps the layout size, and a non-positive width also
     * lets show() apply its 280 dp default.
     */
    private float height;
    private float width;
    private String leftText;
    private String rightText;
    private OnDialogClickListener leftListener;
    private OnDialogClickListener rightListener;
    private String moreText1;
    private String moreText2;
    private String moreText3;
    private OnDialogClickListener moreListener1;
    private OnDialogClickListener moreListener2;
    private OnDialogClickListener moreListener3;
    private String singleText;
    private OnDialogClickListener singleListener;
    /**
     * Button rows looked up in setupViews and kept so each setup method can make exactly one of
     * them visible and hide the other two.
     */
    private View singleButtonView;
    private View twoButtonView;
    private View moreButtonView;
    /**
     * Views handed in by the builder; setupViews moves them into the dialog's content area.
     */
    private ListView listView;
    private LinearLayout customView;

    public ListDialog(@NonNull Context context) {
        // Uses the library's widget_dialog theme; the content layout is set later, in onCreate.
        super(context, R.style.widget_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.widget_listDialogWindowAnim);;
        }
        setContentView(R.layout.widget_common_middle_list_dialog);
        setCanceledOnTouchOutside(true);
        // setCancelable(false) is applied last, so the back key does not cancel the dialog.
        setCancelable(false);
        // Must follow setContentView, because setupViews looks up the layout's views with
        // findViewById.
        setupViews();
    }

    private void setupViews() {
        TextView dialog_title = (TextView) findViewById(R.id.dialog_title);
        // A null or empty title leaves whatever text the layout gives the title view.
        if (!TextUtils.isEmpty(title)) {
            dialog_title.setText(title);
        }

        LinearLayout menuContent = (LinearLayout) findViewById(R.id.menu_content);
        // Empties the content area so it holds only the custom view followed by the list view, in
        // that order.
        menuContent.removeAllViews();

        LinearLayout parent = (LinearLayout) findViewById(R.id.parent);
        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
        // Float sizes are cut down to whole pixels. The builder default for both is 0, which keeps
        // the layout's own size.
        if (height > 0) {
            layoutParams.height = (int) height;
        }
        if (width > 0) {
            layoutParams.width = (int) width;
        }
        parent.setLayoutParams(layoutParams);
        if (customView != null) {
            // A view can have only one parent, so it is detached first. This matters when the same
            // view is passed to several builds.
            ViewGroup customViewParent = (ViewGroup) customView.getParent();
            if (customViewParent != null) {
                customViewParent.removeView(customView);
            }
            menuContent.addView(customView);
        }

        if (listView != null) {

            ViewGroup listViewParent = (ViewGroup) listView.getParent();
            if (listViewParent != null) {
                listViewParent.removeView(listView);
            }

            // Added after the custom view, so the list follows it in menuContent.
            menuContent.addView(listView);
            // An adapter is attached only when a list view was also given; otherwise it is
            // ignored.
            if (adapter != null) {
                listView.setAdapter(adapter);
                // With no custom view, the list is made tall enough to show every row without
                // scrolling: measured row heights plus one divider between each pair. Example: 3
                // rows of 48 px with a 1 px divider give 3*48 + 1*2 = 146 px; 0 rows give 0.
                if (customView == null) {
                    int totalHeight = 0;
                    for (int i = 0; i < adapter.getCount(); i++) {
                        // A null convertView makes the adapter build a fresh row for each
                        // position; measure(0, 0) passes UNSPECIFIED specs, so each row reports
                        // its natural height.
                        View itemView = adapter.getView(i, null, listView);
                        itemView.measure(0, 0);
                        totalHeight += itemView.getMeasuredHeight();
                    }
                    ViewGroup.LayoutParams listViewLayoutParams = listView.getLayoutParams();
                    listViewLayoutParams.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
                    listView.setLayoutParams(listViewLayoutParams);
                }
            }
        }

        LinearLayout ll = (LinearLayout) findViewById(R.id.tips);
        TextView tipsTV = (TextView) findViewById(R.id.tips_tv);
        // The tips bar is hidden for null or empty text and shown with that text otherwise.
        if (TextUtils.isEmpty(tipsText)) {
            ll.setVisibility(View.GONE);
        } else {
            ll.setVisibility(View.VISIBLE);
            tipsTV.setText(tipsText);
        }

        singleButtonView = findViewById(R.id.single_button);
        twoButtonView = findViewById(R.id.dialog_two_button);
        moreButtonView = findViewById(R.id.dialog_more_button);

        // Precedence: two buttons when left and right text are both non-empty, else the single
        // button, else three buttons only when all three texts are non-empty. Example: left, right
        // and all three more texts set gives the two-button row. If no case applies, no row's
        // visibility is changed here and the layout's defaults stand.
        if (!TextUtils.isEmpty(leftText) && !TextUtils.isEmpty(rightText)) {
            setupTwoButtons();
        } else if (!TextUtils.isEmpty(singleText)) {
            setupSingleButton();
        } else if (!TextUtils.isEmpty(moreText1) && !TextUtils.isEmpty(moreText2) && !TextUtils.isEmpty(moreText3)) {
            setupMoreButtons();
        }
    }

    private void setupSingleButton() {
        twoButtonView.setVisibility(View.GONE);
        moreButtonView.setVisibility(View.GONE);
        singleButtonView.setVisibility(View.VISIBLE);
        TextView cancelTipsView = (TextView) findViewById(R.id.mTv_Cancel);
        cancelTipsView.setText(singleText);
        cancelTipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, so the listener receives a dialog that is
                // already dismissed; with a null listener the click only closes the dialog.
                dismiss();
                if (singleListener != null)
                    singleListener.onClickListener(ListDialog.this);
            }
        });
    }

    /**
     * Shows only the two-button row; left and right each dismiss first and then call their own
     * listener.
     */
    private void setupTwoButtons() {

        singleButtonView.setVisibility(View.GONE);
        moreButtonView.setVisibility(View.GONE);
        twoButtonView.setVisibility(View.VISIBLE);
        TextView leftTextView = (TextView) findViewById(R.id.dialog_left_button);
        TextView rightTextView = (TextView) findViewById(R.id.dialog_right_button);
        leftTextView.setText(leftText);
        rightTextView.setText(rightText);

        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (leftListener != null)
                    leftListener.onClickListener(ListDialog.this);
            }
        });

        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (rightListener != null)
                    rightListener.onClickListener(ListDialog.this);
            }
        });
    }

    /**
     * Shows only the three-button row; each button dismisses first and then calls its own
     * listener, any of which may be null.
     */
    private void setupMoreButtons() {

        singleButtonView.setVisibility(View.GONE);
        twoButtonView.setVisibility(View.GONE);
        moreButtonView.setVisibility(View.VISIBLE);

        TextView moreButton1 = (TextView) findViewById(R.id.dialog_more_button_1);
        TextView moreButton2 = (TextView) findViewById(R.id.dialog_more_button_2);
        TextView moreButton3 = (TextView) findViewById(R.id.dialog_more_button_3);

        moreButton1.setText(moreText1);
        moreButton2.setText(moreText2);
        moreButton3.setText(moreText3);

        moreButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (moreListener1 != null)
                    moreListener1.onClickListener(ListDialog.this);
            }
        });

        moreButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (moreListener2 != null)
                    moreListener2.onClickListener(ListDialog.this);
            }
        });

        moreButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (moreListener3 != null)
                    moreListener3.onClickListener(ListDialog.this);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        // Applies only without a positive builder width: the window is set to 280 dp wide with
        // content height. A positive width is applied to the parent layout in setupViews instead,
        // and the window attributes are left alone.
        if (dialogWindow != null && width <= 0) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewUtils.dpToPx(getContext(), 280); // 宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Drops the item list reference on every dismiss, including those triggered by the
        // buttons.
        this.items = null;
    }

    /**
     * Collects settings; every setter returns the builder for chaining, and nothing is checked
     * until setupViews runs. Each build() makes a new dialog from the current settings, so one
     * builder can produce several dialogs that share the same listeners, adapter and views.
     */
    public static class ListDialogBuilder {
        private List<ListDialogItem> items;
        private String tips;
        private String title;
        private BaseAdapter adapter;
        private String leftText;
        private String rightText;
        private OnDialogClickListener leftListener;
        private OnDialogClickListener rightListener;
        private String moreText1;
        private String moreText2;
        private String moreText3;
        private OnDialogClickListener moreListener1;
        private OnDialogClickListener moreListener2;
        private OnDialogClickListener moreListener3;
        private String singleText;
        private OnDialogClickListener singleListener;
        private float height = 0;
        private float width = 0;
        private ListView listView;
        private LinearLayout customView;

        private Context context;

        public ListDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Takes width first, then height, in pixels. Fractions are dropped when applied, and 0 or
         * less keeps the default for that dimension.
         */
        public ListDialogBuilder setSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public ListDialogBuilder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public ListDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ListDialogBuilder setListView(ListView listView) {
            this.listView = listView;
            return this;
        }

        public ListDialogBuilder setCustomView(LinearLayout customView) {
            this.customView = customView;
            return this;
        }

        public ListDialogBuilder setAdapter(BaseAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public ListDialogBuilder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public ListDialogBuilder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        /**
         * Either listener may be null; the matching button then only dismisses the dialog.
         */
        public ListDialogBuilder setTwoButtonListeners(OnDialogClickListener leftListener, OnDialogClickListener rightListener) {
            this.leftListener = leftListener;
            this.rightListener = rightListener;
            return this;
        }

        /**
         * The three-button row needs all three texts non-empty. It is used only when the
         * two-button texts are not both set and no single text is set.
         */
        public ListDialogBuilder setMoreText1(String moreText1) {
            this.moreText1 = moreText1;
            return this;
        }

        public ListDialogBuilder setMoreText2(String moreText2) {
            this.moreText2 = moreText2;
            return this;
        }

        public ListDialogBuilder setMoreText3(String moreText3) {
            this.moreText3 = moreText3;
            return this;
        }

        public ListDialogBuilder setMoreButtonListeners(OnDialogClickListener moreListener1, OnDialogClickListener moreListener2, OnDialogClickListener moreListener3) {
            this.moreListener1 = moreListener1;
            this.moreListener2 = moreListener2;
            this.moreListener3 = moreListener3;
            return this;
        }

        /**
         * Copies field by field into the dialog; the list, adapter, views and listeners are shared
         * by reference, not duplicated.
         */
        void applyTo(ListDialog listDialog) {
            listDialog.items = this.items;
            listDialog.height = this.height;
            listDialog.width = this.width;
            listDialog.tipsText = this.tips;
            listDialog.title = this.title;
            listDialog.adapter = this.adapter;
            listDialog.leftText = this.leftText;
            listDialog.rightText = this.rightText;
            listDialog.leftListener = this.leftListener;
            listDialog.rightListener = this.rightListener;
            listDialog.singleText = this.singleText;
            listDialog.singleListener = this.singleListener;
            listDialog.moreText1 = this.moreText1;
            listDialog.moreText2 = this.moreText2;
            listDialog.moreText3 = this.moreText3;
            listDialog.moreListener1 = this.moreListener1;
            listDialog.moreListener2 = this.moreListener2;
            listDialog.moreListener3 = this.moreListener3;
            listDialog.listView = this.listView;
            listDialog.customView = this.customView;
        }

        /** Names other callers use for the same settings. */
        public ListDialogBuilder setHeaderView(LinearLayout headerView) {
            return setCustomView(headerView);
        }

        public ListDialogBuilder setTipText(String tips) {
            return setTips(tips);
        }

        /**
         * Cancel and negative both fill the left button, while confirm and positive fill the right
         * one; the two-button row appears only when both sides are non-empty.
         */
        public ListDialogBuilder setCancelText(String text) {
            return setLeftText(text);
        }

        public ListDialogBuilder setNegativeText(String text) {
            return setLeftText(text);
        }

        public ListDialogBuilder setConfirmText(String text) {
            return setRightText(text);
        }

        public ListDialogBuilder setPositiveText(String text) {
            return setRightText(text);
        }

        /**
         * Both are aliases for the two-button listeners, left first and then right.
         */
        public ListDialogBuilder setOnClickListeners(OnDialogClickListener left, OnDialogClickListener right) {
            return setTwoButtonListeners(left, right);
        }

        public ListDialogBuilder setClickListeners(OnDialogClickListener left, OnDialogClickListener right) {
            return setTwoButtonListeners(left, right);
        }

        /**
         * Same as build(): each call returns a new dialog.
         */
        public ListDialog create() {
            return build();
        }

        public ListDialog build() {
            ListDialog dialog = new ListDialog(this.context);
            this.applyTo(dialog);
            return dialog;
        }
    }
}
