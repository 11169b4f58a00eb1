/*
 * Builds a "more" settings page with one grid section per icon group: first the "my" group, then
 * every remaining column group read from the cloud config store. Each section gets its own
 * adapter, kept in adapters, and all sections share one myChoiceData object, so an add or delete
 * from any grid edits that single list and then refreshes every adapter. The title's right-hand
 * text flips the whole page between browsing and editing. Leaving edit mode writes myChoiceData
 * back under "my_choice_home_icon" and sets ControlDataUtils.needRefresh. loadMyChoiceIcons must
 * run before loadDefaultIcons, because the spanCount and myChoiceData it sets are handed to every
 * adapter created afterwards.
 */
package com.wellebex.home.control;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.home.R;
import com.wellebex.home.control.data.ControlHomeIconData;
import com.wellebex.home.control.data.ControlHomeIconGroupData;
import com.wellebex.home.control.data.ControlHomeIconSettingGridRecyclerAdapter;
import com.wellebex.home.control.data.ControlHomeIconSettingListListener;
import com.wellebex.home.control.utils.ControlDataUtils;
import com.wellebex.home.control.utils.ItemDragHelperCallback;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.center.CenterNavigator;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多设置页
 */
public class ControlHomeIconMoreSettingActivity extends AbstractBaseActivity {

    private boolean editMode;// 是否处于编辑模式（指整个更多页）
    private ControlHomeIconData myChoiceData;// 我的tab页数据
    private TextView rightText;// “编辑”/“完成”
    private LinearLayout contentLayout;// 内容
    /**
     * One adapter per section, in the order the sections were added; add, delete and edit-mode
     * toggles loop over all of them so every grid redraws.
     */
    private List<ControlHomeIconSettingGridRecyclerAdapter> adapters = new ArrayList<>();
    private ArrayList<ControlHomeIconData> defaultIcons;
    /**
     * Read from the launching intent and passed to every adapter, which uses it only to choose an
     * item layout; the grid column count stays 4 regardless.
     */
    private int spanCount;

    @Override
    protected void onWellebexInitPage() {
        SkinManager.getInstance().registerActivity(this);
        contentLayout = (LinearLayout) findViewById(R.id.activity_content_layout);
        // Must come after contentLayout is found, since addGroupView appends each section to it.
        loadData();
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup group) {
        View.inflate(context, R.layout.control_home_icon_more_setting_activity, getMainLayout());
    }

    private void loadData() {
        loadMyChoiceIcons();// 加载“我的”栏数据
        loadDefaultIcons();// 加载其他栏数据
    }

    private void loadDefaultIcons() {
        // If the column key is absent, no further sections are added and only the "my" section, if
        // any, is shown.
        Object column = ConfigManager2.getInstance().getCloudManager().get(ControlDataUtils.getColumnIconName());
        if (column != null) {
            defaultIcons = (ArrayList<ControlHomeIconData>)column;
            defaultIcons = ControlDataUtils.removeDefaultIcon(defaultIcons);
            // Each remaining group becomes a section below the "my" section, in list order.
            for (int i = 0; i < defaultIcons.size(); i++) {
                addGroupView(defaultIcons.get(i));
            }
        }
    }

    private void loadMyChoiceIcons() {
        // A saved "my" group takes priority over the column data. If neither source yields one,
        // myChoiceData stays null: addGroupView then skips it, and the add and delete callbacks do
        // nothing.
        Object myChoiceIconData = ConfigManager2.getInstance().getCloudManager().get("my_choice_home_icon");
        if (myChoiceIconData != null) {
            myChoiceData = (ControlHomeIconData) myChoiceIconData;
        } else {
            // 本地没有保存【我的】时，从栏目数据中查找
            Object column = ConfigManager2.getInstance().getCloudManager().get(ControlDataUtils.getColumnIconName());
            if (column != null) {
                ArrayList<ControlHomeIconData> originalIconData = (ArrayList<ControlHomeIconData>)column;
                myChoiceData = ControlDataUtils.findDefaultIcon(originalIconData);
            }
        }

        // Defaults to 8 when the extra is absent. For example, with no extra spanCount is 8 and
        // the adapter inflates the standard item layout; any other value selects the "_for_sx"
        // layout.
        spanCount = getIntent().getIntExtra("nightcase_legth", 8);
        addGroupView(myChoiceData);
    }

    private void addGroupView(ControlHomeIconData data) {
        if (data == null) {
            return;
        }
        // Inflated without a parent; it is attached to contentLayout at the end of this method.
        View view = LayoutInflater.from(this).inflate(R.layout.control_home_icon_setting_child_layout, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        TextView textView = (TextView) view.findViewById(R.id.text_view);
        // The group's own list is handed to the adapter by reference. For the "my" section this is
        // the same list that onDeleteClick and onAddClick change, so those edits show up in that
        // grid after notifyDataSetChanged.
        ArrayList<CenterControlData> iconDataList = data.getmIconList();

        textView.setText(data.getmGroupData().getGroupName());

        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // 拖拽功能
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        // Each grid gets its own ItemTouchHelper, which is also given to the adapter so it can
        // start drags itself.
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        // 适配器
        ControlHomeIconSettingGridRecyclerAdapter adapter = new ControlHomeIconSettingGridRecyclerAdapter(this, touchHelper, spanCount);
        adapter.setIcons(iconDataList);
        // Groups flagged "1" get drag mode: in edit mode, taps report deletes and moves reorder
        // items. All other groups get myChoiceData so they can mark already-added items, and their
        // taps report adds. A null isDefault falls into the else branch.
        if (ControlHomeIconGroupData.DEFAULT_GROUP.equals(data.getmGroupData().getIsDefault())) {
            adapter.setDragMode(true);
        } else {
            adapter.setMyChoiceData(myChoiceData);
        }
        recyclerView.setAdapter(adapter);
        adapters.add(adapter);

        adapter.setListener(new ControlHomeIconSettingListListener() {
            @Override
            public void onDeleteClick(CenterControlData deletedItem) {
                // remove(Object) drops the first element equal to deletedItem. Every adapter is
                // then refreshed so add-mode grids switch that item's badge back to "add".
                if (myChoiceData != null) {
                    myChoiceData.getmIconList().remove(deletedItem);
                    for (int i = 0; i < adapters.size(); i++) {
                        adapters.get(i).notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onAddClick(CenterControlData item) {
                if (myChoiceData != null) {
                    // 判断是否已经添加过了
                    for (int i = 0; i < myChoiceData.getmIconList().size(); i++) {
                        if (myChoiceData.getmIconList().get(i).getSerialNo().equals(item.getSerialNo())) {
                            ToastUtil.showShortToast(getString(R.string.hs_home_app_added));
                            return;
                        }
                    }
                    // Appends to the end of the shared list, so the new icon appears last in the
                    // "my" section.
                    myChoiceData.addIconData(item);
                    for (int i = 0; i < adapters.size(); i++) {
                        adapters.get(i).notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onItemClick(CenterControlData item) {
                // Only items with a non-blank evt are opened; other taps are ignored.
                if (item != null && !CommonUtils.isBlank(item.getEvt())) {
                    CenterNavigator.openCenterData(item, ControlHomeIconMoreSettingActivity.this);
                }
            }
        });
        contentLayout.addView(view);
    }

    @Override
    protected void createTitleView() {
        // The base header is hidden and replaced by a custom title view inserted at index 0 of the
        // main layout.
        getHeader().removeAllViews();
        getHeader().setVisibility(View.GONE);// 去掉顶部栏
        getBaseLayout().getfillEmptyPostionView().setVisibility(View.GONE);// 去掉状态栏填充空白栏

        RelativeLayout itemView = (RelativeLayout) getLayoutInflater().inflate(R.layout.control_home_icon_more_setting_title, null);
        getMainLayout().addView(itemView, 0);
        setImmersive(itemView);// 沉浸式状态栏
        TextView titleText = (TextView) findViewById(R.id.title_text);
        // The title is set here only when this check returns true; otherwise the layout's own text
        // stays.
        if (CommonUtils.isConfigValueEmptyF()) {
            titleText.setText("更多");
        }
        ImageButton backBt = (ImageButton) findViewById(R.id.left_back_button);
        if (backBt != null) {
            backBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        // Unlike the back button, right_tv is used without a null check, so the title layout must
        // contain it.
        rightText = (TextView) findViewById(R.id.right_tv);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleEditMode();
            }
        });

        SkinManager.getInstance().refreshView(itemView);

    }

    /** Description:点编辑/完成按钮，切换编辑模式 */
    private void toggleEditMode() {
        // For example, the first tap sets editMode to true and shows "完成" without saving; the
        // second tap shows "编辑" and saves.
        editMode = !editMode;
        if (editMode) {
            rightText.setText("完成");
        } else {
            rightText.setText("编辑");
            // 保存到本地
            ConfigManager2.getInstance().getCloudManager().put("my_choice_home_icon", myChoiceData);
            ControlDataUtils.needRefresh = true;
        }
        // Every adapter gets the new flag, then a full rebind so the edit badges and backgrounds
        // appear or disappear.
        for (int i = 0; i < adapters.size(); i++) {
            adapters.get(i).setEditing(editMode);
            adapters.get(i).notifyDataSetChanged();
        }
    }

    @Override
    public String getActivityId() {
        return "1-4-1";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerActivity call in onWellebexInitPage.
        SkinManager.getInstance().unregisterActivity(this);
    }
}
