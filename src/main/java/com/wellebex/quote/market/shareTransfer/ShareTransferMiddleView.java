/*
 * Shows a row of seven market-category tabs above a radio group of four sub-titles, and turns each
 * selection into one combined title string passed to every registered TitleOnClickListener.
 * Selecting a tab stores currentTab, rewrites the four button labels and checks the first button.
 * The check listener then reads currentTab and the checked label to build the title. Tab 6 hides
 * the radio group and sends a fixed title instead. Listeners must be registered through
 * setOnTitleClickListener before the first selection, because the listener list is created there.
 */
package com.wellebex.quote.market.shareTransfer;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.tabpages.tabwidget.WidgetInterface;
import com.wellebex.widget.indicator.OnTabSelectListener;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class ShareTransferMiddleView extends WidgetInterface {

    /**
     * Indexed in layout order, title1 to title4. Index 0 is the button the tab handler resets to,
     * and the one the check listener always places after the tab name.
     */
    private RadioButton[] titleButtons;
    private SlidingTabLayout tabLayout;
    private RadioGroup titleGroup;
    private List<TabEntity> tabItems;
    /**
     * Written by onTabSelect before it checks a button, so checkListener reads the tab that caused
     * the check.
     */
    private int currentTab = 0;

    /**
     * Stays null until the first setOnTitleClickListener call, and notifyTitleClicked iterates it
     * without a null check, so at least one listener must be added before any tab or button event.
     */
    private List<TitleOnClickListener> titleListeners;

    private RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // Bold marks the checked button and every other button is reset to normal, so only one
            // label is bold at a time.
            for (RadioButton button : titleButtons) {
                button.setTypeface(Typeface.defaultFromStyle(
                        button.getId() == checkedId ? Typeface.BOLD : Typeface.NORMAL));
            }

            String tabName = tabItems.get(currentTab).getName();
            String titleName = ((RadioButton)radioGroup.findViewById(checkedId)).getText().toString();
            // title1 always puts the tab name first. For the other buttons the order depends on
            // the tab: tabs 0 to 2 give tab name then label, and tabs 3 to 5 give label then tab
            // name. For example, tab 4 with the second button labelled 精选 yields 精选集合竞价.
            if (checkedId == R.id.title1) {
                notifyTitleClicked(tabName + titleName);
            } else {
                notifyTitleClicked(
                        currentTab < 3 ? tabName + titleName : titleName + tabName);
            }
        }
    };

    public ShareTransferMiddleView(Context context) {
        super(context);

        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_transfer_middle_layout;
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Runs from the constructor after the super constructor has set up the widget. The tab list is
     * fixed at seven entries, and their positions drive the switch in onTabSelect.
     */
    private void initViews() {
        titleGroup = (RadioGroup) findViewById(R.id.second_title);
        titleButtons = new RadioButton[4];
        titleButtons[0] = (RadioButton) findViewById(R.id.title1);
        titleButtons[1] = (RadioButton) findViewById(R.id.title2);
        titleButtons[2] = (RadioButton) findViewById(R.id.title3);
        titleButtons[3] = (RadioButton) findViewById(R.id.title4);
        titleGroup.setOnCheckedChangeListener(checkListener);

        tabLayout = (SlidingTabLayout) findViewById(R.id.tab);
        // Picks the night or day text colours for selected and unselected tabs; skinChanged
        // repeats the same choice whenever the skin changes.
        if ("night".equals(SkinManager.getInstance().getCurrentSkin())) {
            tabLayout.setTextUnselectColor(ThemeColors
                    .getColor(R.color.skin_d4_text_sub));
            tabLayout.setTextSelectColor(ThemeColors
                    .getColor(R.color.skin_d3_text_main));
        } else {
            tabLayout.setTextUnselectColor(ThemeColors
                    .getColor(R.color.skin_c4_text_sub));
            tabLayout.setTextSelectColor(ThemeColors
                    .getColor(R.color.skin_c3_text_main));
        }
        tabItems = new ArrayList<TabEntity>();
        tabItems.add(new TabEntity(0, "精选"));
        tabItems.add(new TabEntity(1, "创新"));
        tabItems.add(new TabEntity(2, "基础"));
        tabItems.add(new TabEntity(3, "连续竞价"));
        tabItems.add(new TabEntity(4, "集合竞价"));
        tabItems.add(new TabEntity(5, "做市"));
        tabItems.add(new TabEntity(6, "两网及退市"));
        tabLayout.setView(tabItems);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position, View v) {
                currentTab = position;
                String tabName = tabItems.get(position).getName();

                // Tabs 0 to 2 and tabs 3 to 5 each get their own four labels. Checking the first
                // button then fires checkListener, which builds and sends the title.
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                        setButtonTexts("全部", "连续竞价", "集合竞价", "做市");
                        // setChecked(true) on a button that is already checked does not fire
                        // onCheckedChanged, so the title is sent directly here with the text the
                        // listener would have built: the tab name plus the first label.
                        if (titleButtons[0].isChecked()) {
                            notifyTitleClicked(tabName + "全部");
                        } else {
                            titleButtons[0].setChecked(true);
                        }
                        break;
                    case 3:
                    case 4:
                    case 5:
                        setButtonTexts("全部", "精选", "创新", "基础");
                        if (titleButtons[0].isChecked()) {
                            notifyTitleClicked(tabName + "全部");
                        } else {
                            titleButtons[0].setChecked(true);
                        }
                        break;
                    case 6:
                        // Tab 6 sends a fixed title without reading the buttons, so whichever
                        // button is checked has no effect on it.
                        titleGroup.setVisibility(GONE);
                        notifyTitleClicked("两网及退市");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabReselect(int position, View v) {

            }
        });
    }

    @Override
    public void skinChanged() {
        super.skinChanged();
        if ("night".equals(SkinManager.getInstance().getCurrentSkin())) {
            tabLayout.setTextUnselectColor(ThemeColors
                    .getColor(R.color.skin_d4_text_sub));
            tabLayout.setTextSelectColor(ThemeColors
                    .getColor(R.color.skin_d3_text_main));
        } else {
            tabLayout.setTextUnselectColor(ThemeColors
                    .getColor(R.color.skin_c4_text_sub));
            tabLayout.setTextSelectColor(ThemeColors
                    .getColor(R.color.skin_c3_text_main));
        }
    }

    /** Selects tab 0 and tells onTabSelect, as a tap does (setCurrentTab only marks it), so the lists get its markets. */
    public void resetTab() {
        tabLayout.selectTab(0);
    }

    /**
     * Listeners accumulate in registration order; adding the same listener twice makes it receive
     * each title twice.
     */
    public void setOnTitleClickListener(TitleOnClickListener listener) {
        if (titleListeners == null) {
            titleListeners = new ArrayList<TitleOnClickListener>();
        }
        titleListeners.add(listener);
    }

    private void setButtonTexts(String text1, String text2,
                                String text3, String text4) {
        // Undoes the GONE set for tab 6, so leaving that tab shows the sub-titles again.
        titleGroup.setVisibility(VISIBLE);
        titleButtons[0].setText(text1);
        titleButtons[1].setText(text2);
        titleButtons[2].setText(text3);
        titleButtons[3].setText(text4);
    }

    /**
     * Calls each listener in turn, directly on the calling thread; every selection path in this
     * view ends here.
     */
    private void notifyTitleClicked(String title) {
        for (TitleOnClickListener listener : titleListeners) {
            listener.onTitleClicked(title) ;
        }
    }
}
