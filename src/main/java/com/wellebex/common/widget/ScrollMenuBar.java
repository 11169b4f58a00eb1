/*
 * Builds a horizontally scrolling tab strip. setText fills a RadioGroup with one inflated
 * RadioButton per label, uses each button's index as its view id, and checks the first button.
 * When the selection changes, the listener resizes and moves an indicator image under the chosen
 * button once layout is known. It also scrolls the strip so that button sits near the screen
 * centre, recolours every label and passes the event to an optional ScrollMenuOnCheckedListenner.
 * The setters, the listener and getRadioButtonX share radioButtons, radioNum and preId, so setText
 * must run before setChecked or any selection.
 */
package com.wellebex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.common.R;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;

import java.util.ArrayList;

public class ScrollMenuBar extends LinearLayout {

    private Context mContext;
    private LinearLayout imageLayout;
    private LinearLayout menubarLayout;

    private ImageView indexBar;
    private HorizontalScrollView horizontalScrollView;
    /**
     * Indexed by view id: getRadioButton stores each button at slot radioNum and also uses that
     * number as its id.
     */
    private RadioButton[] radioButtons;
    private RadioGroup radioGroup;
    private ScrollMenuOnCheckedListenner scrollMenuOnCheckedListenner;

    /**
     * Index of the selected button; the pre-draw listener reads this field when it runs rather
     * than capturing the id.
     */
    private int preId;
    private int radioButtonNum;
    /**
     * Next free slot and id for getRadioButton; setText resets it to 0 before filling.
     */
    private int radioNum;
    /**
     * Display width in pixels, read once in init; the centring scroll uses it.
     */
    private int scrrenW;
    private ViewTreeObserver vto;
    /**
     * Kept so that a new selection can detach the previous pre-draw listener instead of stacking
     * them.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    //默认颜色
    private int defColor;
    //被选中颜色
    private int focColor;

    public ScrollMenuBar(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ScrollMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this view is what lets the findViewById calls below resolve its children.
        inflater.inflate(R.layout.common_scroll_menu_bar, this);

        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        indexBar = (ImageView) findViewById(R.id.indexBar);
        preId = 0;

        imageLayout = (LinearLayout) findViewById(R.id.index_layout);

        menubarLayout = (LinearLayout) findViewById(R.id.menubar_layout);

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        scrrenW = display.getWidth();

        // These hold colour resource ids, not ARGB values; the listener resolves them with
        // getColor. Both start as the same id, so labels look alike until setDefColor or
        // setFocColor changes one.
        defColor = R.color.common_black;
        focColor = R.color.common_black;
    }

    public void setRadioGroupListener(RadioGroup.OnCheckedChangeListener checkedChangeListener) {
        // Replacing the group's listener drops the built-in indicator, scrolling and recolouring;
        // setChecked installs checkedChangeListener again.
        this.checkedChangeListener = checkedChangeListener;
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * 设置文字
     */
    public void setText(ArrayList<String> texts) {
        if (texts == null || texts.size() <= 0) {
            return;
        }
        // A single label gets MATCH_PARENT size with CENTER_HORIZONTAL gravity so it sits centred.
        if (texts.size() == 1) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            menubarLayout.setLayoutParams(params);
        }
        // The views and the counter are reset before filling because getRadioButton writes into
        // radioButtons at radioNum.
        radioGroup.removeAllViews();
        radioNum = 0;
        radioButtonNum = texts.size();
        radioButtons = new RadioButton[texts.size()];
        for (int i = 0; i < texts.size(); i++) {
            RadioButton radioButton = getRadioButton(texts.get(i));
            radioGroup.addView(radioButton);
        }
        // Checking button 0 fires the group's listener with id 0, which places the indicator and
        // recolours the labels.
        radioButtons[0].setChecked(true);
    }

    /**
     * 设置文字
     */
    public void setText(String[] texts) {
        if (texts == null || texts.length <= 0) {
            return;
        }
        if (texts.length == 1) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            menubarLayout.setLayoutParams(params);
        }
        radioGroup.removeAllViews();
        radioNum = 0;
        radioButtonNum = texts.length;
        radioButtons = new RadioButton[texts.length];
        for (int i = 0; i < texts.length; i++) {
            RadioButton radioButton = getRadioButton(texts[i]);
            radioGroup.addView(radioButton);
        }
        radioButtons[0].setChecked(true);
        // This runs after setChecked, so the red replaces the colour the listener just applied
        // until the next selection recolours every label.
        radioButtons[0].setTextColor(getResources().getColor(R.color.common_red));
    }

    private RadioButton getRadioButton(String text) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so it gets its layout params from RadioGroup.addView.
        RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.common_radio_button, null);

        // The id and the array slot are the same number: the third label gets id 2 and lands in
        // radioButtons[2].
        radioButton.setId(radioNum);
        radioButton.setText(text);
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        radioButtons[radioNum] = radioButton;
        radioNum++;
        return radioButton;
    }

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(final RadioGroup group, final int checkedId) {
            // Returns early when setText has not yet created the array.
            if (radioButtons == null || radioButtons.length < checkedId) {
                return;
            }
            preId = checkedId;
            if (radioButtons[preId] != null) {
                vto = radioButtons[preId].getViewTreeObserver();
                // Measured widths are zero until layout, so sizing waits for the pre-draw pass and
                // reads the current preId each time it runs; it lays the bar out again only when it moved.
                if (preDrawListener != null) {
                    vto.removeOnPreDrawListener(preDrawListener);
                }
                vto.addOnPreDrawListener(preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // The indicator spans the button's text area: measured width minus both
                        // paddings, for example 120 - 16 - 16 = 88 px.
                        int width = radioButtons[preId].getMeasuredWidth() - radioButtons[preId].getPaddingLeft() - radioButtons[preId].getPaddingRight();
                        ViewGroup.LayoutParams params = indexBar.getLayoutParams();
                        LinearLayout.LayoutParams params1 = (LayoutParams) imageLayout.getLayoutParams();
                        if (params.width == width && params1.leftMargin == getRadioButtonX(preId) + radioButtons[preId].getPaddingLeft()) {
                            return true;   // already in place: no new layout pass
                        }
                        params.width = width;
                        indexBar.setLayoutParams(params);

                        // The left margin is the total width of the earlier buttons plus this
                        // button's left padding, so the bar starts under the text; the 2 dp bottom
                        // margin lifts it off the edge.
                        params1.setMargins(getRadioButtonX(preId) + radioButtons[preId].getPaddingLeft(), 0, 0, CommonUtils.dpToPx(2));
                        imageLayout.setLayoutParams(params1);

                        return true;
                    }
                });
            }
            // The external callback runs before scrolling and recolouring.
            if(scrollMenuOnCheckedListenner != null){
                scrollMenuOnCheckedListenner.onCheckedChanged(group, checkedId);
            }

            // Centres the button: its x minus half the space beside it. For example, x 400, width
            // 120 and screen 1080 give 400 - 480 = -80, which the scroll view clamps to 0.
            horizontalScrollView.smoothScrollTo(getRadioButtonX(checkedId) - (scrrenW - radioButtons[checkedId].getMeasuredWidth()) / 2, 0);

            // Matches on id, which equals the array index.
            for (RadioButton radioButton : radioButtons) {
                if (radioButton.getId() == checkedId) {
                    radioButton.setTextColor(getResources().getColor(focColor));

                } else {
                    radioButton.setTextColor(getResources().getColor(defColor));
                }
            }
        }
    };

    /**
     * Sums the measured widths of the buttons before the index, as if they sat end to end with no
     * margins. Widths 100, 120 and 90 give 220 for index 2. Before layout every measured width is
     * 0, and so is the result.
     */
    private int getRadioButtonX(int preId) {
        int w = 0;
        for (int i = 0; i <= preId - 1; i++) {
            w += radioButtons[i].getMeasuredWidth();
        }
        return w;
    }

    public void setCheckedListener(ScrollMenuOnCheckedListenner listener) {
        scrollMenuOnCheckedListenner = listener;
    }

    /**
     * Checking fires whichever listener is currently set; the built-in one is then reinstalled. An
     * index outside radioButtons throws.
     */
    public void setChecked(int id) {
        preId = id;
        radioButtons[id].setChecked(true);
        setRadioGroupListener(checkedChangeListener);

    }

    public void setBackground(int resid) {
        horizontalScrollView.setBackgroundResource(resid);
    }

    /**
     * Applies a filled style to the buttons that exist now, so call it after setText: a background
     * colour chosen by CommonUtils, a hidden indicator, centred labels, white-list text colour and
     * 10 dp gaps after every button but the last.
     */
    public void specifyBackground() {
        if (CommonUtils.useFixedBackgroundColor()) {
            horizontalScrollView.setBackgroundColor(getResources().getColor(R.color.common_FA4747));
        } else {
            horizontalScrollView.setBackgroundResource(R.color.skin_g1_brand_color);
        }
        imageLayout.setVisibility(View.GONE);
        radioGroup.setBackgroundResource(R.color.common_transparent);
        radioGroup.setGravity(Gravity.CENTER);

        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
            RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) rb.getLayoutParams();
            if (i < radioGroup.getChildCount() - 1)
                lp.setMargins(0, 0, CommonUtils.dpToPx(10), 0);
            rb.setTextColor(ConfigManager2.getInstance().getContext().getResources().getColor(R.color.common_white_list_bg));
            rb.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Resets every label to 16 sp at 80% alpha, then enlarges the one at this child index to 20 sp
     * at full opacity; the index must be a valid child.
     */
    public void boldSelectedTitle(int preId) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
            rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            rb.setAlpha(0.80f);
        }
        RadioButton rb = (RadioButton) radioGroup.getChildAt(preId);
        rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        rb.setAlpha(1.0f);
    }

    public void setMenubarLayoutBackground(int resid) {
        menubarLayout.setBackgroundResource(resid);

    }

    public void setDefColor(int color) {
        // Takes a colour resource id; it takes effect on the next selection.
        defColor = color;
    }

    public void setFocColor(int color) {
        focColor = color;
    }
}
