/*
 * A horizontally scrolling tab bar: one RadioButton per label inside a RadioGroup, with an
 * indicator image drawn under the checked tab. setText rebuilds the buttons through createButton,
 * which stores each in buttons at the slot equal to its id, then checks the first. The group
 * listener records checkedPosition, sizes and places the indicator at pre-draw, forwards the event
 * to the outside listener, scrolls the tab toward the screen centre and recolours the texts.
 * Widths are known only after layout, so button sizing and indicator placement both wait for
 * pre-draw callbacks. Since ids equal array indices, checkedId, positions and getButtonOffset all
 * use the same numbers.
 */
package com.wellebex.winner.fixedinvest.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.widget.ScrollMenuBar;
import com.wellebex.common.widget.ScrollMenuOnCheckedListenner;
import com.wellebex.winner.quote.hs_quote_widget.R;

import java.util.ArrayList;

public class ScrollMenuOldBar extends ScrollMenuBar {

    // 需要监控view 树信息的对象
    public ViewTreeObserver viewTreeObserver;
    /**
     * Holds the indicator's current pre-draw listener so the next check can remove it before
     * adding its own.
     */
    private ViewTreeObserver.OnPreDrawListener indexBarListener;

    public HorizontalScrollView scrollView;
    public ImageView indexBar;

    /**
     * Indexed by button id; createButton fills it slot by slot through buttonIndex.
     */
    public RadioButton[] buttons;
    // /### index bar layout
    public LinearLayout indexLayout;
    public LinearLayout menuBarLayout;

    public RadioGroup radioGroup;
    private ScrollMenuOnCheckedListenner checkedListener;

    public Context context;

    /** 当前选定item 的index */
    private int checkedPosition;

    /** 屏幕长度 */
    public int screenWidth;

    /**
     * buttonIndex is the next free slot while setText builds buttons; buttonCount is the total,
     * used to split the screen width.
     */
    public int buttonIndex;
    public int buttonCount;

    // 文字颜色
    private int defColor;
    private int focColor;


    private RadioGroup.OnCheckedChangeListener radioGroupListener = new RadioGroup.OnCheckedChangeListener() {

        @SuppressLint("ResourceType")
        @Override
        public void onCheckedChanged(RadioGroup group, final int checkedId) {

            // Ignores checks that arrive before setText has created any buttons.
            if (buttons == null || buttons.length < checkedId) {
                return;
            }
            checkedPosition = checkedId;

            if (buttons[checkedPosition] != null) {
                viewTreeObserver = buttons[checkedPosition].getViewTreeObserver();
                // Measured widths exist only after layout, so the indicator is sized at pre-draw.
                // The listener replaces the previous check's; it reruns on every draw, reads the current
                // checkedPosition and lays the bar out again only when its size or place changed.
                if (indexBarListener != null) {
                    viewTreeObserver.removeOnPreDrawListener(indexBarListener);
                }
                viewTreeObserver.addOnPreDrawListener(indexBarListener = new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // Example: measured width 200 with padding 20 on each side gives content
                        // width 160, so the bar is 80 wide. Its left margin is offset+20+40, which
                        // puts its centre at offset+100, the button's centre.
                        int width = buttons[checkedPosition].getMeasuredWidth() - buttons[checkedPosition].getPaddingLeft() - buttons[checkedPosition].getPaddingRight();
                        ViewGroup.LayoutParams params = indexBar.getLayoutParams();

                        LinearLayout.LayoutParams indexParams = (LinearLayout.LayoutParams) indexLayout
                                .getLayoutParams();
                        // Returning early when nothing changed keeps setLayoutParams from asking
                        // for a new layout on every frame.
                        if (params.width == width / 2 && indexParams.leftMargin == getButtonOffset(checkedPosition) + buttons[checkedPosition].getPaddingLeft() + width / 4) {
                            return true;
                        }
                        params.width = width / 2;
                        indexBar.setLayoutParams(params);
                        indexParams.setMargins(getButtonOffset(checkedPosition) + buttons[checkedPosition].getPaddingLeft() + width / 4,
                                0, 0, CommonUtils.dpToPx(2.0F));
                        indexLayout.setLayoutParams(indexParams);

                        return true;
                    }
                });
            }

            if (checkedListener != null) {
                checkedListener.onCheckedChanged(group, checkedId);
            }

            // Example: screen 1080, tab offset 900, tab width 200 gives 900-(1080-200)/2 = 460,
            // which places the tab's centre at the screen's centre.
            scrollView.smoothScrollTo(getButtonOffset(checkedId) - (screenWidth - buttons[checkedId].getMeasuredWidth()) / 2, 0);

            // Comparing ids with checkedId works because each id equals its array slot.
            for (RadioButton radioBtn : buttons) {
                if (radioBtn.getId() == checkedId) {
                    radioBtn.setTextColor(getResources().getColor(focColor));
                } else {
                    radioBtn.setTextColor(getResources().getColor(defColor));
                }
            }
        }
    };

    public ScrollMenuOldBar(Context context) {
        super(context);
        this.context = context;
        // context is set before initView, which reads it to get the WindowManager.
        initView();
    }

    public ScrollMenuOldBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.common_scroll_menu_bar, this);
        scrollView =  findViewById(R.id.horizontalScrollView);
        radioGroup = findViewById(R.id.radioGroup);

        radioGroup.setOnCheckedChangeListener(radioGroupListener);
        radioGroup.setBackgroundResource(R.color.common_white_list_bg);
        indexBar = findViewById(R.id.indexBar);
        checkedPosition = 0;
        indexLayout = findViewById(R.id.index_layout);
        indexLayout.setBackgroundResource(R.color.common_white_list_bg);

        menuBarLayout = findViewById(R.id.menubar_layout);
        menuBarLayout.setBackgroundResource(R.color.common_white_list_bg);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Full display width in pixels, used both to centre the checked tab and to decide button
        // widths.
        screenWidth = wm.getDefaultDisplay().getWidth();

        // These are colour resource ids, not colours; both start as common_black, so checked and
        // unchecked tabs look alike until the setters are called.
        defColor = focColor = R.color.common_black;
    }

    /**
     * @param listener the radioGroupListener to set
     */
    @Override
    public void setRadioGroupListener(
            RadioGroup.OnCheckedChangeListener listener) {
        // Replacing the built-in listener also drops its indicator placement, scrolling,
        // recolouring and forwarding to checkedListener.
        radioGroupListener = listener;
        radioGroup.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setText(ArrayList<String> strs) {
        if (strs == null || strs.size() <= 0)
            return;

        // With a single label the menu bar fills its parent and is centred horizontally.
        if (strs.size() == 1) {
            //计数选项只有一个时，编辑checkbutton 居中显示
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            menuBarLayout.setLayoutParams(params);
        }

        // buttonIndex is reset so the new buttons get ids from 0 again, matching the new array's
        // slots.
        radioGroup.removeAllViews();
        buttonIndex = 0;
        buttonCount = strs.size();
        buttons = new RadioButton[strs.size()];
        for (int i = 0; i < strs.size(); i++) {
            radioGroup.addView(createButton(strs.get(i)));
        }

        // Checks the first tab; when the group reports the change, radioGroupListener places the
        // indicator and scrolls.
        buttons[0].setChecked(true);
    }

    @Override
    public void setText(String[] strs) {
        if (strs == null || strs.length <= 0)
            return;

        if (strs.length == 1) {
            //计数选项只有一个时，编辑checkbutton 居中显示
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            menuBarLayout.setLayoutParams(params);
        }

        radioGroup.removeAllViews();
        buttonIndex = 0;
        buttonCount = strs.length;
        buttons = new RadioButton[strs.length];
        for (int i = 0; i < strs.length; i++) {
            RadioButton rb = createButton(strs[i]);
            // This version gives each button weight 1, so the buttons share spare row width
            // equally; the list version does not.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT, 1.0F);
            rb.setLayoutParams(param);
            radioGroup.addView(rb);
        }

        buttons[0].setChecked(true);
        // Colours the first tab red directly, which stays until the group listener recolours the
        // texts with defColor and focColor.
        buttons[0].setTextColor(getResources().getColor(R.color.common_red));
    }

    public RadioButton createButton(String txt) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout params come from the caller or from addView.
        RadioButton button = (RadioButton) inflater.inflate(R.layout.common_radio_button, null);
        // The id equals the array slot; the RadioGroup reports it as checkedId.
        button.setId(buttonIndex);
        button.setText(txt);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        //### 设置 button item 的padding 和宽度
        viewTreeObserver = button.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                int measuredWidth = button.getMeasuredWidth();
                // Example: screen 1080 with 4 buttons measuring 300 each gives 1200 > 1080, so the
                // buttons keep their width with 12dp side padding and the row scrolls. At 200 each
                // the total is 800, so every button is set to 1080/4 = 270.
                if (screenWidth < measuredWidth * buttonCount) {
                    button.setPadding(dipToPx(context, 12), 0, dipToPx(context, 12), 0);
                } else {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    button.setWidth(screenWidth / buttonCount);
                    button.setLayoutParams(param);
                }
                // One-shot: the listener removes itself after the first sizing, so later draws
                // keep the chosen width.
                button.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        buttons[buttonIndex] = button;
        buttonIndex++;
        return button;
    }


    /**
     * Sums the measured widths of the buttons before checkedId, which gives that tab's left edge
     * inside the row; for 0 it returns 0, and before layout every width is 0.
     */
    private int getButtonOffset(int checkedId) {
        int offset = 0;
        for (int i = 0; i <= checkedId - 1; i++) {
            offset += buttons[i].getMeasuredWidth();
        }
        return offset;
    }

    @Override
    public void setCheckedListener(ScrollMenuOnCheckedListenner checkedListener) {
        this.checkedListener = checkedListener;
    }

    /**
     * 设置选中的项
     */
    @Override
    public void setChecked(int checkedId) {
        // Checking the button routes through the group listener, so the indicator and scroll
        // follow as for a tap.
        checkedPosition = checkedId;
        buttons[checkedId].setChecked(true);
    }

    @Override
    public void setBackground(int backgroundId) {
        scrollView.setBackgroundResource(backgroundId);
    }

    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 12dp at density 2.75 gives
        // 33.0+0.5, which becomes 33.
        return (int) (dip * density + 0.5f);
    }

    /**
     * 设置字体颜色
     */
    @Override
    public void setDefColor(int defColor) {
        // Takes a colour resource id, which the group listener resolves on each check.
        this.defColor = defColor;
    }

    @Override
    public void setFocColor(int focColor) {
        this.focColor = focColor;
    }

}
