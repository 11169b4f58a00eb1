/*
 * Shows the signed-in client's saved collections in a list and lets the user open or delete them.
 * A query request keyed by the locally stored client_id fills the shared collections list, which
 * the adapter renders. The header button toggles editMode; edit mode flags every model, shows the
 * bottom bar, and makes row taps toggle selection instead of opening the saved URL. Delete joins
 * the selected ids, asks for confirmation, calls the remove endpoint, then reloads the list and
 * leaves edit mode. Network callbacks hand their UI work to runOnUiThread.
 */
package com.wellebex.user.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.hs_person.R;
import com.wellebex.user.model.CollectionModel;
import com.wellebex.user.utils.Decoration;
import com.wellebex.user.view.CollectionViewHolder;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.radapter.EmptyRecyclerView;
import com.wellebex.widget.radapter.OnItemClickListener;
import com.wellebex.widget.radapter.RAdapter;
import com.wellebex.widget.radapter.RAdapterDelegate;
import com.wellebex.widget.radapter.RViewHolder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @用户：我的收藏
 */

public class UserCollectionActivity extends AbstractBaseActivity {


    /**
     * Uses the widget library's default empty view, which is set up in onWellebexInitPage.
     */
    private EmptyRecyclerView recyclerView;//我的收藏列表

    /**
     * Built once over the collections list. After each load it is rebound through setData, because
     * the field is then pointed at a new list.
     */
    private RAdapter adapter;

    private CheckBox selectBox;
    private ImageView deleteButton;//删除按钮
    private TextView selectCountText;//选中数量
    private TextView headerText;//header上编辑和完成的TextView
    private LinearLayout bottomLayout;//底部删除布局

    /**
     * The list the adapter and every loop in this class read. It starts empty, and each successful
     * query assigns a fresh list to this field, so code must read the field again rather than keep
     * a reference to it.
     */
    private List<CollectionModel> collections = new ArrayList<CollectionModel>();

    /**
     * Starts false. onHeaderClick flips it and resetData clears it. It decides whether a row tap
     * toggles selection or opens the URL.
     */
    private boolean editMode;

    /**
     * Returns the same holder class for every view type, so all rows are bound by
     * CollectionViewHolder.
     */
    RAdapterDelegate viewHolderDelegate = new RAdapterDelegate() {
        @Override
        public Class<? extends RViewHolder> getViewHolderClass(int viewType) {
            return CollectionViewHolder.class;
        }
    };

    /**
     * Shared by the select-all box and the delete button, which are told apart by view id.
     */
    View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.select_box) {
                // A CheckBox has already toggled itself when onClick runs, so isChecked is the new
                // state. Ticking the box selects every model; unticking clears every model.
                if (selectBox.isChecked()) {
                    setSelect(true);
                } else {
                    setSelect(false);
                }
                notifyCount();
            } else if (v.getId() == R.id.delete) {
                deleteSelect();
            }
        }
    };

    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // The position is used as an index into collections, which relies on the adapter
            // showing that same list in the same order.
            CollectionModel collectionModel = collections.get(position);
            if (editMode) {
                // Flips one row, redraws only that row, then refreshes the "(n)" count and brings
                // the select-all box back in line.
                collectionModel.setSelected(!collectionModel.isSelected());
                adapter.notifyItemChanged(position);
                notifyCount();
                checkSelectAll();
            } else {
                // The URL was already decoded during loading if it needed it. It is passed
                // unchanged as the "url" extra to the page opened through ActivityNavigator.
                String collectUrl = collectionModel.getCollect_url();
                Intent intent = new Intent();
                intent.putExtra("url", collectUrl);
                ActivityNavigator.startPageWithIntent(UserCollectionActivity.this, "1-825", intent);
            }
        }
    };

    /**
     * Wires the select-all box and the delete button to the shared listener. It then builds a
     * vertical list with item decoration and binds the adapter to the still-empty collections
     * list. The load starts last, so all views exist when its response arrives.
     */
    @Override
    protected void onWellebexInitPage() {

        recyclerView = (EmptyRecyclerView) findViewById(R.id.collection_list);

        //全选button
        selectBox = (CheckBox) findViewById(R.id.select_box);
        selectBox.setOnClickListener(actionClickListener);
        //删除button
        deleteButton = (ImageView) findViewById(R.id.delete);
        deleteButton.setOnClickListener(actionClickListener);
        //选中的数量
        selectCountText = (TextView) findViewById(R.id.select_count);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new Decoration(this));
        recyclerView.setEmptyView(findViewById(com.wellebex.widget.R.id.defalut_empty_view));

        adapter = new RAdapter(this, collections, viewHolderDelegate);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);

        requestCollectionData();
    }

    /**
     * 头部编辑点击事件
     */
    @Override
    public void onHeaderClick(String tag) {
        super.onHeaderClick(tag);

        // The header text view is looked up by the "head_text" tag that createTitleView gives its
        // button; it is not cached between calls. The tag argument is not inspected, so any header
        // click toggles edit mode.
        headerText = (TextView) mHeaderView.findViewWithTag("head_text").findViewById(R.id.common_head_view_text_id);
        if (!editMode) {
            //编辑状态
            editMode = true;
            headerText.setText("完成");
            bottomLayout.setVisibility(View.VISIBLE);
            // Both branches pass the new editMode value on, so every row is redrawn with or
            // without its edit state.
            showEdit(editMode);
        } else {
            editMode = false;
            headerText.setText("编辑");
            bottomLayout.setVisibility(View.GONE);
            showEdit(editMode);
        }
    }

    /**
     * 编辑
     *
     * @param show
     */
    public void showEdit(boolean show) {
        // Sets the edit flag on every model and rebinds the whole list so each row redraws.
        // Calling it on an empty list only rebinds.
        for (CollectionModel model : collections) {
            model.setEdit(show);
        }
        adapter.setData(collections);
    }

    /**
     * 全选或取消全选
     *
     * @param selectAll
     */
    public void setSelect(boolean selectAll) {
        // Sets the same selection on every model and rebinds the list. The caller updates the
        // count text afterwards through notifyCount.
        for (CollectionModel model : collections) {
            model.setSelected(selectAll);
        }
        adapter.setData(collections);
    }

    /**
     * 重置
     */
    public void resetData() {
        // Leaves edit mode after a delete. Only the selected flags and the select-all box are
        // cleared here and the adapter is not rebound; the reload started in deleteSelect rebinds
        // it when its response arrives.
        bottomLayout.setVisibility(View.GONE);
        headerText = (TextView) mHeaderView.findViewWithTag("head_text").findViewById(R.id.common_head_view_text_id);
        headerText.setText("编辑");
        // Uses the same "(n)" format that notifyCount writes.
        selectCountText.setText("(0)");
        selectBox.setChecked(false);
        editMode = false;
        for (int i = 0; i < collections.size(); i++) {
            collections.get(i).setSelected(false);
        }
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup viewGroup) {
        // Inflates the screen layout into the base activity's content container.
        View.inflate(context, R.layout.user_collection_activity, mLayout.getContent());
    }

    /**
     * 请求收藏数据
     */
    public void requestCollectionData() {
        final Map<String, String> params = new HashMap<String, String>();
        // Sends only client_id, read from local storage, as a query parameter.
        params.put("client_id", ConfigManager2.getInstance().getLocalStorage().getValue("client_id"));
        String url = UrlHelper.buildUcUrl("/client/collect/query");
        HttpClient2.getWithQuery(url, params, new ErrorHandlingCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only successful responses are parsed. The body is expected to be a JSON object
                // with an "items" array of collection records.
                if (response.isSuccessful()) {
                    Type listType = new TypeToken<List<CollectionModel>>() {
                    }.getType();

                    JsonArray items = new JsonParser().parse(response.body().string())
                            .getAsJsonObject()
                            .getAsJsonArray("items");

                    // Parsing happens on the callback thread. The field and the adapter are
                    // changed together inside runOnUiThread. If "items" is absent, getAsJsonArray
                    // gives null, Gson returns null for it, and the empty branch below handles
                    // that.
                    final List<CollectionModel> loaded = new Gson().fromJson(items, listType);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            collections = loaded;
                            if (collections != null && collections.size() != 0) {
                                for (CollectionModel collectionModel : collections) {
                                    String collectUrl = collectionModel.getCollect_url();

                                    if (collectUrl != null) {
                                        collectUrl = collectUrl.toLowerCase();
                                        // 以http开头但不是http://或https://的地址视为已编码，需解码
                                        if (collectUrl.startsWith("http")) {
                                            if (!(collectUrl.startsWith("http://") || collectUrl.startsWith("https://"))) {
                                                try {
                                                    // A UTF-8 decoder is always present in Java, but the
                                                    // checked exception must still be caught.
                                                    collectionModel.setCollect_url(URLDecoder.decode(collectionModel.getCollect_url(), "UTF-8"));
                                                } catch (UnsupportedEncodingException e) {
                                                    // Do nothing.
                                                }
                                            }
                                        }
                                    }
                                }
                            }else {
                                // With no collections, the edit button is hidden and a toast tells
                                // the user the list is empty.
                                headerText = (TextView) mHeaderView.findViewWithTag("head_text").findViewById(R.id.common_head_view_text_id);
                                headerText.setVisibility(View.GONE);
                                ToastUtil.showShortToast("您暂时还没有任何收藏");

                            }
                            // Runs for both branches, so the adapter always switches to the newly
                            // loaded list.
                            adapter.setData(collections);
                        }
                    });

                }
                // Passed to the base callback for every response, after the success handling.
                super.onResponse(call, response);
            }
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }
        });
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        // Adds the header button tagged "head_text" with the text "编辑". onHeaderClick, resetData
        // and the empty-list branch all find it by that tag.
        mHeaderView.setButtons(1, new HeaderTypeName("head_text", "编辑"));
    }

    /**
     * 检查是否全选
     */
    public void checkSelectAll() {
        // Counts the selected models. It unticks the box only when none are selected and ticks it
        // only when all of them are. For example, selecting the third of three rows ticks the box.
        int selected = 0;
        //统计选中数量，据此同步全选框状态
        for (CollectionModel model : collections) {
            if (model.isSelected()) {
                selected++;
            }
        }
        if (selected == 0 && selectBox.isChecked()) {
            selectBox.setChecked(false);
        }
        if (selected == collections.size() && !selectBox.isChecked()) {
            selectBox.setChecked(true);
        }
    }

    /**
     * 显示选中的数量
     */
    public void notifyCount() {
        // Counts selected models and shows the number in brackets, for example "(2)" when two rows
        // are selected.
        int selected = 0;
        for (CollectionModel model : collections) {
            if (model.isSelected()) {
                selected++;
            }
        }
        selectCountText.setText("(" + selected + ")");
    }

    /**
     * 删除选中的数据信息
     */
    public void deleteSelect() {

        // Selected collect_ids are joined with commas in list order, for example ids 12 and 40
        // give "12,40". If nothing is selected, a message dialog is shown and no request is made.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("client_id", ConfigManager2.getInstance().getLocalStorage().getValue("client_id"));
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < collections.size(); i++) {
            CollectionModel collectionModel = collections.get(i);
            if (collectionModel.isSelected()) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(collectionModel.getCollect_id());
            }
        }
        if (sb.length() == 0) {
            //没有勾选删除项
            CommonUtils.showMessageDialog(this, "请选择要删除的收藏");
            return;
        }
        // The first listener only closes the dialog. The second adds collect_id to the captured
        // params and sends the delete request.
        CommonUtils.showDualButtonDialog(this, "确认要删除选择的收藏", new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                dialog.dismiss();
            }
        }, new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(final CommonSelectDialog dialog) {
                params.put("collect_id", sb.toString());
                String url = UrlHelper.buildUcUrl("/client/collect/remove");
                HttpClient2.delete2(url, params, new ErrorHandlingCallback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            JsonObject item = new JsonParser().parse(response.body().string()).getAsJsonObject();
                            String result = item.get("result").getAsString();
                            // The reload is started first. Then the success message and resetData
                            // are posted to the UI thread. Any result other than "0" changes
                            // nothing on screen here.
                            if (result.equals("0")) {
                                requestCollectionData();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonUtils.showMessageDialog(UserCollectionActivity.this, "删除成功");
                                        resetData();
                                    }
                                });
                            }
                        }
                        super.onResponse(call, response);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                    }
                });
                // The dialog closes as soon as the request is sent, without waiting for the
                // response.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this activity.
        finish();
    }

    @Override
    protected CharSequence getCustomeTitle() {
        // Title shown by the base activity's header.
        return "我的收藏";
    }
}
