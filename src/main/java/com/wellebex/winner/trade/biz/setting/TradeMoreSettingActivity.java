/*
 * Shows the user's chosen trade functions as a draggable three-column grid above an
 * always-expanded list of every configured function group, and opens the matching screen when an
 * entry is tapped. The selection is read once from the cloud setting "trade_more_setting" as
 * comma-separated ids and written back on every pause. One list object, selectedSettings, is
 * handed to both adapters, and each add or delete is followed by refreshing both views. The
 * title-bar right text switches edit mode on and off, but first requires a login; cancel restores
 * the snapshot taken on entering edit mode.
 */
package com.wellebex.winner.trade.biz.setting;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.setting.model.ItemDragHelperCallback;
import com.wellebex.winner.trade.biz.setting.model.TradeSettingData;
import com.wellebex.winner.trade.biz.setting.model.TradeSettingGridListener;
import com.wellebex.winner.trade.biz.setting.model.TradeSettingGridRecyclerAdapter;
import com.wellebex.winner.trade.biz.setting.model.TradeSettingListAdapter;
import com.wellebex.winner.trade.biz.setting.model.TradeSettingListListener;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.views.HsExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Setup runs in onWellebexInitPage, then applyFontScale, which needs the views looked up first;
 * title widgets come from createTitleView and are used later by the click listener and
 * toggleEditMode.
 */
public class TradeMoreSettingActivity extends AbstractTradeActivity {

    private TextView rightText;
    private ImageButton backButton;
    private TextView cancelText;
    private RecyclerView gridRecyclerView;
    private TradeSettingGridRecyclerAdapter gridAdapter;

    /**
     * Set just before a login screen is opened from the right text, so that onResume can replay
     * that tap once the user returns logged in.
     */
    private boolean awaitingLogin = false;

    private HsExpandableListView listView;
    private TradeSettingListAdapter listAdapter;

    /**
     * Flipped by toggleEditMode and the cancel branch, then pushed into both adapters. List child
     * taps only route while this is false.
     */
    private boolean editMode;
    /**
     * The same list object is given to the list adapter (setSettings) and the grid adapter
     * (setData), and it is the source that onPause serialises.
     */
    private List<TradeSettingData> selectedSettings;
    /**
     * Stays null until edit mode is first entered; the cancel branch copies it back into
     * selectedSettings.
     */
    private List<TradeSettingData> settingsBackup;

    @Override
    protected void onSetContentView(Context context, ViewGroup viewGroup) {
        View.inflate(context, R.layout.trade_more_setting_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        // The view lookups must run before applyFontScale, because that method sets adapters and
        // listeners on gridRecyclerView and listView.
        gridRecyclerView = (RecyclerView) findViewById(R.id.grid_recy_view);
        // Three columns, so for example seven selected functions fill three rows with one cell on
        // the last.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        gridRecyclerView.setLayoutManager(layoutManager);
        listView = (HsExpandableListView) findViewById(R.id.expandable_list_view);

        applyFontScale();
    }

    /**
     * Builds the list adapter from the group items in the trade system config, rebuilds the
     * selection from stored ids, wires click routing for both views, and attaches drag support to
     * the grid.
     */
    private void applyFontScale() {
        //expandable listView
        listAdapter = new TradeSettingListAdapter();
        // Adding from the list appends a new entry to the shared selection with no duplicate check
        // here, then refreshes both views so the grid shows it at once.
        listAdapter.setListener(new TradeSettingListListener() {
            @Override
            public void onAddclick(TradeSysConfig.TradeSysConfigItem addData) {
                TradeSettingData data = new TradeSettingData(addData.getCaption(), addData.getName());
                selectedSettings.add(data);
                listAdapter.notifyDataSetChanged();
                gridAdapter.notifyDataSetChanged();
            }
        });
        List<TradeSysConfig.TradeSysConfigItem> configItems = new ArrayList<>();
        TradeSysConfig tradeSysConfig = ConfigManager2.getInstance().getTradeSysConfig();
        configItems.addAll(tradeSysConfig.getGroupItems());

        listAdapter.setConfigItems(configItems);

        // The stored value is a comma-separated id string, with an empty default when nothing has
        // been saved yet.
        String moreSettingIds = ConfigManager2.getInstance().getCloudManager().getString2("trade_more_setting", "");
        selectedSettings = new ArrayList<TradeSettingData>();

        // For example "1-21-39,1-21-58" yields two ids. An empty string yields one empty id, which
        // is kept only if the lookup finds a config for it.
        String[] ids = moreSettingIds.split(",");
        TradeSysConfig.TradeSysConfigItem functionConfig = null;
        for (String id : ids) {
            TradeSettingData data = new TradeSettingData(id);
            // Each id is looked up under "general". Ids with no config are dropped, so they also
            // disappear from the value saved on the next pause.
            functionConfig = tradeSysConfig.getFunctionConfig("general", id);
            if (functionConfig != null) {
                // The entry is built from the stored id and takes its display name from the config
                // caption.
                data.setName(functionConfig.getCaption());
                selectedSettings.add(data);
            }
        }
        listAdapter.setSettings(selectedSettings);
        listView.setAdapter(listAdapter);

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                // Only outside edit mode does a tap open a screen. Returning false in edit mode
                // leaves the click unconsumed.
                if (!editMode) {

                    Intent intent = new Intent();
                    // The routing key is the config item's name, which is the same kind of id that
                    // the grid entries carry.
                    String selectedId = listAdapter.getChildItem(groupPosition, childPosition).getName();
                    // Each branch picks the router method, the target id and the extras. For
                    // example, "1-21-30-1-1" goes through openActivity with its own id, tradeType
                    // 1 and the caption as title_name.
                    if (selectedId.equals("1-21-39")) {
                        intent.putExtra("tradeType", 1);
                        intent.putExtra("title_name", listAdapter.getChildItem(groupPosition, childPosition).getCaption());
                        ActivityRouter.openTradeActivity(TradeMoreSettingActivity.this, "1-21-39", intent);
                    } else if (selectedId.equals("1-21-69")) {
                        intent.putExtra("tradeType", 1);
                        ActivityRouter.openTradeActivity(TradeMoreSettingActivity.this, "1-21-69", intent);
                    } else if (selectedId.equals("1-21-80")) {
                        intent.putExtra("tradeType", 1);
                        intent.putExtra("title_name", listAdapter.getChildItem(groupPosition, childPosition).getCaption());
                        ActivityRouter.openTradeActivity(TradeMoreSettingActivity.this, "1-21-80", intent);
                    } else if (selectedId.equals("1-21-58")) {
                        intent.putExtra("tradeType", 1);
                        intent.putExtra("title_name", listAdapter.getChildItem(groupPosition, childPosition).getCaption());
                        ActivityRouter.openTradeActivity(TradeMoreSettingActivity.this, "1-21-58", intent);
                    } else if (selectedId.equals("1-21-30") || selectedId.equals("1-21-30-1-1")) {
                        intent.putExtra("tradeType", 1);
                        intent.putExtra("title_name", listAdapter.getChildItem(groupPosition, childPosition).getCaption());
                        ActivityRouter.openActivity(TradeMoreSettingActivity.this, selectedId, intent);
                    } else if (selectedId.equals("1-21-82-2")) {
                        intent.putExtra("tradeType", 1);
                        // "1-21-82-2" receives tradeType but no title_name. The next branch sends
                        // no extras at all.
                        ActivityRouter.openActivity(TradeMoreSettingActivity.this, "1-21-82-2", intent);
                    } else if (selectedId.equals("1-21-65")) {
                        //传参数有不同的地方
                        ActivityRouter.openTradeActivity(TradeMoreSettingActivity.this, "1-21-65", intent);
                    } else if (selectedId.equals("1-21-51")) {
                        intent.putExtra("function_id", selectedId);
                        intent.putExtra("title_name", listAdapter.getChildItem(groupPosition, childPosition).getCaption());
                        ActivityRouter.openActivity(TradeMoreSettingActivity.this, "1-21-51", intent);
                    } else if (selectedId.equals("1-21-4-5-2")) {
                        //传参数有不同的地方
                        intent.putExtra("function_id", selectedId);
                        intent.putExtra("title_name", listAdapter.getChildItem(groupPosition, childPosition).getCaption());
                        ActivityRouter.openTradeActivity(TradeMoreSettingActivity.this, "1-21-4-5-2", intent);
                    } else {
                        intent.putExtra("function_id", selectedId);
                        intent.putExtra("title_name", listAdapter.getChildItem(groupPosition, childPosition).getCaption());
                        ActivityRouter.openActivity(TradeMoreSettingActivity.this, "1-21-63", intent);
                    }

                    // Consumes the tap once a screen has been opened.
                    return true;
                }
                return false;
            }
        });

        //grid recyclerView
        ItemDragHelperCallback dragHelperCallback = new ItemDragHelperCallback();
        // The helper is attached to the grid and also passed to the adapter, so dragging can be
        // wired up from the adapter's own views.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragHelperCallback);
        itemTouchHelper.attachToRecyclerView(gridRecyclerView);
        gridAdapter = new TradeSettingGridRecyclerAdapter(this, itemTouchHelper);
        gridAdapter.setGridListener(new TradeSettingGridListener() {
            @Override
            public void onItemClick(TradeSettingData itemData) {
                Intent intent = new Intent();
                String selectedId = itemData.getId();
                if (selectedId.equals("1-21-39")) {
                    intent.putExtra("tradeType", 1);
                    intent.putExtra("title_name", itemData.getName());
                    ActivityRouter.openTradeActivity(TradeMoreSettingActivity.this, "1-21-39", intent);
                } else if(selectedId.equals("1-21-58")) {
                    intent.putExtra("tradeType", 1);
                    intent.putExtra("title_name", itemData.getName());
                    ActivityRouter.openTradeActivity(TradeMoreSettingActivity.this, "1-21-58", intent);
                } else if(selectedId.equals("1-21-30") || selectedId.equals("1-21-30-1-1")) {
                    intent.putExtra("tradeType", 1);
                    intent.putExtra("title_name", itemData.getName());
                    ActivityRouter.openActivity(TradeMoreSettingActivity.this, selectedId, intent);
                } else if(selectedId.equals("1-21-80")) {
                    intent.putExtra("tradeType", 1);
                    intent.putExtra("title_name", itemData.getName());
                    ActivityRouter.openTradeActivity(TradeMoreSettingActivity.this, "1-21-80", intent);
                } else if(selectedId.equals("1-21-65")) {
                    //传参数有不同的地方
                    ActivityRouter.openTradeActivity(TradeMoreSettingActivity.this, "1-21-65", intent);
                } else if(selectedId.equals("1-21-51")) {
                    intent.putExtra("function_id", selectedId);
                    intent.putExtra("title_name", itemData.getName());
                    ActivityRouter.openActivity(TradeMoreSettingActivity.this, "1-21-51", intent);
                } else if(selectedId.equals("1-21-69")) {
                    intent.putExtra("tradeType", 1);
                    ActivityRouter.openTradeActivity(TradeMoreSettingActivity.this, "1-21-69", intent);
                } else if(selectedId.equals("1-21-82-2")) {
                    intent.putExtra("tradeType", 1);
                    ActivityRouter.openActivity(TradeMoreSettingActivity.this, "1-21-82-2", intent);
                } else  if(selectedId.equals("1-21-4-5-2")) {
                    //传参数有不同的地方
                    intent.putExtra("function_id", selectedId);
                    intent.putExtra("title_name", itemData.getName());
                    ActivityRouter.openTradeActivity(TradeMoreSettingActivity.this, "1-21-4-5-2", intent);

                } else {
                    intent.putExtra("function_id", selectedId);
                    intent.putExtra("title_name", itemData.getName());
                    ActivityRouter.openActivity(TradeMoreSettingActivity.this, "1-21-63", intent);
                }
            }

            @Override
            public void onDeleteclick(TradeSettingData deleteData) {
                selectedSettings.remove(deleteData);
                listAdapter.notifyDataSetChanged();
                gridAdapter.notifyDataSetChanged();
            }
        });
        gridAdapter.setData(selectedSettings);
        gridRecyclerView.setAdapter(gridAdapter);

        //展开所有
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            // Every group is expanded at startup, and the group click handler below returns true
            // so that taps cannot collapse them.
            listView.expandGroup(i);
        }

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent,
                                        View view, int groupPosition, long id) {
                return true;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        StringBuffer selectedIds = new StringBuffer();
        for (int x = 0; x < selectedSettings.size(); x++) {
            selectedIds.append(selectedSettings.get(x).getId());
            // A comma goes only between entries: [A, B, C] becomes "A,B,C", and an empty selection
            // is stored as "".
            if (x < selectedSettings.size() - 1) {
                selectedIds.append(",");
            }
        }
        // The cast to Object selects that put overload. The write is then followed by persistCache
        // so the value is written out.
        ConfigManager2.getInstance().getCloudManager().put("trade_more_setting", (Object) selectedIds.toString());
        ConfigManager2.getInstance().getCloudManager().persistCache();
    }

    @Override
    protected void createTitleView() {
        preCreateTitleView();

        View inflate = getLayoutInflater().inflate(R.layout.trade_more_setting_title, null);
        getMainLayout().addView(inflate, 0);
        setImmersive(inflate);

        backButton = (ImageButton) findViewById(R.id.left_back_button);
        if (backButton != null) {
            backButton.setOnClickListener(clickListener);
        }

        cancelText = (TextView) findViewById(R.id.cancel_tv);
        rightText = (TextView) findViewById(R.id.right_tv);
        cancelText.setOnClickListener(clickListener);
        rightText.setOnClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after a login screen was opened from the right text. The flag is cleared
        // whether or not the login succeeded, so a failed login does not retry on later resumes.
        if (awaitingLogin) {
            awaitingLogin = false;

            if (ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
                // Replays the right-text tap; since the user is now logged in, this reaches
                // toggleEditMode.
                rightText.performClick();
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Cancel discards the edits by refilling the shared list from the snapshot, then flips
            // editMode (normally from true to false) and restores the non-edit title bar.
            if (id == R.id.cancel_tv) {
                selectedSettings.clear();
                selectedSettings.addAll(settingsBackup);

                editMode = !editMode;
                gridAdapter.setEditMode(editMode);
                gridAdapter.notifyDataSetChanged();
                listAdapter.setEditMode(editMode);
                listAdapter.notifyDataSetChanged();

                rightText.setText("编辑");
                backButton.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.GONE);
            } else if (id == R.id.left_back_button) {
                finish();
            } else {
                // Any other view, meaning the right text, needs a login first. The
                // "user_active_mode" preference picks between two login routes.
                if (!ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
                    // The flag is set before navigating so that onResume can finish the pending
                    // action.
                    awaitingLogin = true;
                    Intent intent = new Intent();
                    if (ConfigManager2.getInstance().getPreferences().getInt("user_active_mode") == 1) {
                        ActivityRouter.openActivity(TradeMoreSettingActivity.this, "1-875", intent);
                    } else {
                        ActivityRouter.openActivity(TradeMoreSettingActivity.this, "1-3", intent);
                    }
                } else {
                    toggleEditMode();
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode the back key leaves edit mode and keeps the changes, instead of closing the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
            toggleEditMode();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entering edit mode snapshots the selection and shows the done/cancel controls. Leaving keeps
     * the current selection; in both cases both adapters are told the new mode and redrawn.
     */
    private void toggleEditMode() {
        editMode = !editMode;
        if (editMode) {
            if (settingsBackup == null) {
                settingsBackup = new ArrayList<TradeSettingData>();
            }
            // The backup list is reused and refilled, so it holds its own element references and
            // later adds or removes on selectedSettings do not change it.
            settingsBackup.clear();
            settingsBackup.addAll(selectedSettings);

            rightText.setText("完成");
            backButton.setVisibility(View.GONE);
            cancelText.setVisibility(View.VISIBLE);
        } else {
            rightText.setText("编辑");
            backButton.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.GONE);
        }
        gridAdapter.setEditMode(editMode);
        gridAdapter.notifyDataSetChanged();
        listAdapter.setEditMode(editMode);
        listAdapter.notifyDataSetChanged();
    }
}
