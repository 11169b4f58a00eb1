/*
 * Header for the my-stock page, with a title, a skin toggle, a search button and a left group of
 * edit, cancel-sort and hold-eye buttons. Eye and cancel clicks are posted as EventMessage actions
 * on the default EventBus. Edit opens a page through ActivityNavigator, and the skin button
 * switches between the day and night skins. The eye button keeps its open or closed state in its
 * view tag. setHoldEyeMode and updateEditButtons decide which left buttons are visible. When the
 * soft keyboard closes while the left group is showing, the header asks its
 * OnRefreshMystockListener to refresh.
 */
package com.wellebex.quote.view.head;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.base.HomeHeadBaseView;
import com.wellebex.common.base.ISoftKeyboard;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.hs_quote.R;
import com.wellebex.winner.skin_module.SkinManager;
import com.wellebex.winner.skin_module.callback.ISkinEndListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 报价页头部区域
 */
public class QuoteHeadViewForht extends HomeHeadBaseView implements View.OnClickListener,
        ISoftKeyboard.SoftKeyBoardHandlerListener, ISkinEndListener {

    private LinearLayout leftLayout;
    private TextView titleText;
    private ImageButton skinButton;
    private ImageButton searchButton;
    private ImageButton editButton;
    private Button cancelButton;
    private ImageButton eyeButton;

    private OnRefreshMystockListener refreshListener;

    public QuoteHeadViewForht(Context context) {
        super(context);
    }


    public QuoteHeadViewForht(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QuoteHeadViewForht(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void createContent() {

        View view = LayoutInflater.from(context).inflate(R.layout.quote_head_view_forht, this);

        leftLayout = (LinearLayout) view.findViewById(R.id.mystock_head_left);
        editButton = (ImageButton) view.findViewById(R.id.edit_my_stock);
        skinButton = (ImageButton) view.findViewById(R.id.skin_button);
        // The skin toggle is shown only when the "is_support_skin" preference is true.
        skinButton.setVisibility(ConfigManager2.getInstance().getPreferences().getBoolean("is_support_skin") ? View.VISIBLE : View.GONE);
        searchButton = (ImageButton) view.findViewById(R.id.search_button);
        eyeButton = (ImageButton) view.findViewById(R.id.eye_hold_my_stock);
        // The tag starts as "close", so the first tap opens the eye.
        eyeButton.setTag(R.id.view_tag_id, "close");
        eyeButton.setOnClickListener(this);
        cancelButton = (Button) view.findViewById(R.id.cancel_my_stock);
        cancelButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        titleText = (TextView) view.findViewById(R.id.title_text);

        skinButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        updateSkinIcon();
    }

    /**
     * The icon shows the skin a tap would switch to. For example, while the day skin is active it
     * shows the night icon.
     */
    public void updateSkinIcon(){
        boolean isNight = SkinManager.getInstance().isCurrentSkin("night");
        if (!isNight){
            skinButton.setImageResource(R.drawable.skin_skinnight);
        }else {
            skinButton.setImageResource(R.drawable.skin_skinday);
        }
    }


    private void toggleSkin() {
        // Sets the target icon before starting the change, then notifies the inherited
        // skinChangedCallBack, if one is set.
        boolean isNight = SkinManager.getInstance().isCurrentSkin("night");
        if (!isNight) {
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

    private void switchSkin(String skin) {
        // Unfocusable while the skin change runs. The end callback below makes it focusable again
        // when the change finishes.
        skinButton.setFocusable(false);
        SkinManager.getInstance().changeSkinWithCallback(skin, this);
    }


    @Override
    public void end() {
        skinButton.setFocusable(true);
    }


    public void setNeedImmersive(boolean isNeedImmersive) {
        if (isNeedImmersive) {
            adjustTitleHeight();
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setOnRefreshMystockListener(OnRefreshMystockListener listener) {
        refreshListener = listener;
    }

    public void showLeftLayout() {
        leftLayout.setVisibility(View.VISIBLE);
    }

    public void hideLeftLayout() {
        leftLayout.setVisibility(View.GONE);
    }

    public boolean isLeftLayoutVisible() {
        return leftLayout.getVisibility() == View.VISIBLE;
    }

    public void openSearch(){
        ((AbstractBaseActivity)context).handleSearchStock();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_my_stock) {
            ActivityNavigator.startPage(context, "");
        } else if (v.getId() == R.id.skin_button) {
            toggleSkin();
        } else if (v.getId() == R.id.search_button) {
            openSearch();
        } else if (v.getId() == R.id.eye_hold_my_stock) {
            // The tag toggles between "close" and "open", and each tap posts the matching open or
            // close action. A null tag, left by setHoldEyeMode(false), takes the else branch: it
            // posts the close action and sets the tag to "close".
            Object tag = v.getTag(R.id.view_tag_id);
            EventMessage eventMessage = new EventMessage();
            if ("close".equals(tag)) {
                eventMessage.setAction("mystock_hold_eye_open");
                ((ImageButton) v).setImageResource(R.drawable.common_open_eyes);
                v.setTag(R.id.view_tag_id, "open");
            } else {
                eventMessage.setAction("mystock_hold_eye_close");
                ((ImageButton) v).setImageResource(R.drawable.common_close_eyes);
                v.setTag(R.id.view_tag_id, "close");
            }
            EventBus.getDefault().post(eventMessage);
        } else if (v.getId() == R.id.cancel_my_stock) {
            // Cancelling the sort is only posted as an event. The buttons here change when the
            // owner calls updateEditButtons.
            EventMessage eventMessage = new EventMessage();
            eventMessage.setAction("mystock_sort_cancel");
            EventBus.getDefault().post(eventMessage);
        }
    }

    public void setHoldEyeMode(boolean isHoldEyeMode) {
        // Eye mode shows only the eye button. Otherwise only edit is shown, and the eye tag is
        // cleared to null.
        if (isHoldEyeMode) {
            eyeButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        } else {
            eyeButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            eyeButton.setTag(R.id.view_tag_id, null);
        }
    }

    public void updateEditButtons(boolean isSort) {
        // Only applies outside eye mode. While the eye button is visible, the sort state is
        // ignored. In sort mode cancel replaces edit.
        if (eyeButton.getVisibility() == View.GONE) {
            if (isSort) {
                cancelButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
            } else {
                editButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onShowSoftKeyboard() {

    }

    @Override
    public void onExitSoftBoard() {
        // Refreshes only while the left group is visible and a listener is set.
        if (isLeftLayoutVisible()){
            if (refreshListener != null){
                refreshListener.refreshMyStock();
            }
        }
    }

    /**
     * Always reports true to the soft-keyboard handler.
     */
    @Override
    public boolean isExecute() {
        return true;
    }

    @Override
    public void refreshMyStock() {

    }

    /**
     * Implemented by the page that owns this header to reload its stock list after the soft
     * keyboard closes.
     */
    public interface OnRefreshMystockListener{


        public void refreshMyStock();

    }
}
