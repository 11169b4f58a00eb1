/*
 * Builds the header for the watch-list screen from an inflated layout and routes its taps. The
 * two-tab radio group reports which tab gets checked through OnRadioButtonCheckedCallBack. The
 * skin button flips between a day and a night skin through SkinManager, and the eye and cancel
 * buttons broadcast actions on the default EventBus. createContent must run before any other
 * method, because every view field is assigned there. The eye button keeps its open or closed
 * state in its own view tag, and setEditMode and setSortButtons between them decide which of the
 * eye, edit and cancel buttons is visible.
 */
package com.wellebex.quote.view.head;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.base.HomeHeadBaseView;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.upload.ResourceUtils;
import com.wellebex.common.event.EventMessage;
import com.wellebex.hs_quote.R;
import com.wellebex.winner.skin_module.SkinManager;
import com.wellebex.winner.skin_module.callback.ISkinEndListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 行情自选股Header
 */
public class QuoteMyStockHeadView extends HomeHeadBaseView implements View.OnClickListener, ISkinEndListener {
    private LinearLayout headLeftLayout;
    private ImageButton editButton;
    private Button cancelButton;
    private ImageButton eyeButton;
    private RadioGroup tabRadioGroup;
    private ImageButton skinButton;
    private ImageButton searchButton;
    /**
     * Receives tab changes from the two radio buttons; it may be null, in which case tab checks
     * are simply not reported.
     */
    private OnRadioButtonCheckedCallBack radioCallBack;
    private RelativeLayout mainLayout;

    public QuoteMyStockHeadView(Context context) {
        super(context);
    }

    public QuoteMyStockHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QuoteMyStockHeadView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void createContent() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflates straight into this view, so the ids looked up below belong to this header's own
        // children.
        View view = LayoutInflater.from(context).inflate(R.layout.quote_mystock_head_view, this);
        mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
        // The background color and tag are looked up by resource name at run time, so a build
        // without quote_headview_bgcolor or quote_headview_tag keeps the layout's own background
        // and no tag instead of failing.
        int bgColorId=ResourceUtils.getColorResourceId(context,"quote_headview_bgcolor");
        if(!ResourceUtils.isResourceNotFound(bgColorId)){
            mainLayout.setBackgroundColor(context.getResources().getColor(bgColorId));
        }
        int skinTag=ResourceUtils.getStringResourceId(context,"quote_headview_tag");
        if(!ResourceUtils.isResourceNotFound(skinTag)){
            mainLayout.setTag(context.getResources().getString(skinTag));
        }

        headLeftLayout = (LinearLayout) view.findViewById(R.id.mystock_head_left);
        editButton = (ImageButton) view.findViewById(R.id.edit_my_stock);
        skinButton = (ImageButton) view.findViewById(R.id.skin_button);
        // The skin button only appears when the is_support_skin preference is true.
        skinButton.setVisibility(ConfigManager2.getInstance().getPreferences().getBoolean("is_support_skin") ? VISIBLE : GONE);
        searchButton = (ImageButton) view.findViewById(R.id.search_button);
        eyeButton = (ImageButton) view.findViewById(R.id.eye_hold_my_stock);
        // The eye button starts in the "close" state; onClick reads and flips this tag to know
        // which action to post next.
        eyeButton.setTag(R.id.view_tag_id, "close");
        eyeButton.setOnClickListener(this);
        cancelButton = (Button) view.findViewById(R.id.cancel_my_stock);
        cancelButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        skinButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        tabRadioGroup= (RadioGroup) view.findViewById(R.id.radioGroup);

        // Only the first two children of the group get listeners: child 0 maps to onMyStockChecked
        // and child 1 to onQuoteChecked. The uncheck that a RadioGroup fires on the previously
        // checked button is ignored by the isChecked test.
        RadioButton radioMyStock = (RadioButton) tabRadioGroup.getChildAt(0);
        radioMyStock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(radioCallBack!=null){
                        radioCallBack.onMyStockChecked();
                    }
                }
            }
        });
        RadioButton radioQuote= (RadioButton) tabRadioGroup.getChildAt(1);
        radioQuote.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(radioCallBack!=null){
                        radioCallBack.onQuoteChecked();
                    }
                }
            }
        });
        // Sets the initial skin icon to match whichever skin is active when the header is built.
        updateSkinIcon();
    }

    public void setRadioButtonCheckedCallBack(OnRadioButtonCheckedCallBack checkedCallBack){
        this.radioCallBack=checkedCallBack;
    }

    /**
     * 显示行情自选股左侧按钮
     */
    public void showHeadLeft() {
        headLeftLayout.setVisibility(VISIBLE);
    }

    /**
     * 隐藏行情自选股左侧按钮
     */
    public void hideHeadLeft() {
        headLeftLayout.setVisibility(GONE);
    }

    /**
     * 选中tab
     */
    public void selectTab(int i) {
        // Clearing first means the target button goes from unchecked to checked on the click, so
        // its listener fires even when that tab was already selected; i must be a valid child
        // index of the group.
        tabRadioGroup.clearCheck();
        tabRadioGroup.getChildAt(i).performClick();
    }

    /**
     * 刷新皮肤icon
     */
    public void updateSkinIcon() {
        // The icon shows the skin a tap would switch to. With any skin other than night active it
        // shows the night icon, and with night active it shows the day icon.
        if (!SkinManager.getInstance().isCurrentSkin("night")) {
            skinButton.setImageResource(R.drawable.skin_skinnight);
        } else {
            skinButton.setImageResource(R.drawable.skin_skinday);
        }
    }

    /**
     * 应用切换皮肤
     */
    private void toggleSkin() {
        // Swaps the icon before the skin actually loads, then notifies skinChangedCallBack, which
        // comes from HomeHeadBaseView and may be null.
        if (!SkinManager.getInstance().isCurrentSkin("night")) {
            skinButton.setImageResource(R.drawable.skin_skinday);
            switchSkin("night");
        } else {
            skinButton.setImageResource(R.drawable.skin_skinnight);
            switchSkin("day");
        }
        if (skinChangedCallBack != null) {
            skinChangedCallBack.onSkinChanged();
        }
    }

    /**
     * 去装载皮肤
     */
    private void switchSkin(String skin) {
        // 切换过程中设置成当前不可用状态
        skinButton.setFocusable(false);
        // Passes this view as the completion listener, so end() restores focusability once
        // SkinManager finishes.
        SkinManager.getInstance().changeSkinWithCallback(skin, this);
    }

    /**
     * 换肤完成
     */
    @Override
    public void end() {
        skinButton.setFocusable(true);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.edit_my_stock) {
            if (ConfigManager2.getInstance().getPreferences().getInt("is_mystock_module") == 1) {
                ActivityNavigator.startPage(context, "");
            } else {
                ActivityNavigator.startPage(context, "");
            }
        } else if (view.getId() == R.id.skin_button) {
            toggleSkin();
        } else if (view.getId() == R.id.search_button) {
            openSearch();
        } else if (view.getId() == R.id.eye_hold_my_stock) {
            // A "close" tag posts mystock_hold_eye_open and stores "open". Anything else,
            // including the null that setEditMode(false) leaves, posts mystock_hold_eye_close and
            // stores "close". So after leaving and re-entering edit mode, the first tap posts the
            // close action.
            Object tag = view.getTag(R.id.view_tag_id);

            EventMessage eventMessage = new EventMessage();
            if ("close".equals(tag)) {
                eventMessage.setAction("mystock_hold_eye_open");
                ((ImageButton) view).setImageResource(R.drawable.common_open_eyes);
                view.setTag(R.id.view_tag_id, "open");
            } else {
                eventMessage.setAction("mystock_hold_eye_close");
                ((ImageButton) view).setImageResource(R.drawable.common_close_eyes);
                view.setTag(R.id.view_tag_id, "close");
            }
            EventBus.getDefault().post(eventMessage);
        } else if (view.getId() == R.id.cancel_my_stock) {
            // Cancel only broadcasts mystock_sort_cancel; button visibility is changed by whoever
            // calls setSortButtons.
            EventMessage eventMessage = new EventMessage();
            eventMessage.setAction("mystock_sort_cancel");
            EventBus.getDefault().post(eventMessage);
        }
    }

    /**
     * 设置是否是编辑状态
     */
    public void setEditMode(boolean editMode) {
        // In edit mode only the eye button is shown. Outside it only the edit button is shown, and
        // the eye tag is cleared.
        if (editMode) {
            eyeButton.setVisibility(VISIBLE);
            cancelButton.setVisibility(GONE);
            editButton.setVisibility(GONE);
        } else {
            eyeButton.setVisibility(GONE);
            cancelButton.setVisibility(GONE);
            editButton.setVisibility(VISIBLE);

            eyeButton.setTag(R.id.view_tag_id, null);
        }
    }

    /**
     * 眼睛按钮隐藏时，切换取消按钮与编辑按钮的显示
     */
    public void setSortButtons(boolean sortEdit) {
        // Does nothing while the eye button is visible, so in edit mode the edit and cancel
        // buttons stay hidden. With sortEdit true only cancel is shown, otherwise only edit.
        if (eyeButton.getVisibility() == GONE) {
            if (sortEdit) {
                cancelButton.setVisibility(VISIBLE);
                editButton.setVisibility(GONE);
            } else {
                editButton.setVisibility(VISIBLE);
                cancelButton.setVisibility(GONE);
            }
        }
    }

    /**
     * 打开搜索
     */
    public void openSearch() {
        ((AbstractBaseActivity) context).handleSearchStock();
    }

    /**
     * Implemented by the owner of the header and registered with setRadioButtonCheckedCallBack;
     * each method fires once each time its tab becomes checked.
     */
    public static interface OnRadioButtonCheckedCallBack{
        void onMyStockChecked();
        void onQuoteChecked();
    }
}
