/*
 * Shows the user's point exchange records as an endless list. onWellebexInitPage builds the
 * RecyclerView around the shared records list, fetches page 1 and installs a scroll listener. When
 * the user stops scrolling downward with the last row fully visible, pageNo is bumped and
 * requestData fetches the next page through MemberModel. Network callbacks arrive off the main
 * thread, so every list and view change is posted with runOnUiThread. hasMore turns false once the
 * loaded page reaches the reported totalPage, and that ends further paging.
 */
package com.wellebex.user.member;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_person.R;
import com.wellebex.user.utils.Decoration;
import com.wellebex.widget.radapter.RAdapter;
import com.wellebex.widget.radapter.RAdapterDelegate;
import com.wellebex.widget.radapter.RViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberExchangeRecActivity extends AbstractBaseActivity implements RAdapterDelegate {

    private RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter; rows are appended in fetch order and never removed.
     */
    private List<ScoreRecord> records;
    private RAdapter adapter;
    private View emptyView;
    /**
     * The 1-based page to request; it is incremented before each follow-up fetch.
     */
    private int pageNo = 1;
    /**
     * Cleared when the fetched page number reaches totalPage, so the scroll listener stops asking
     * for more.
     */
    private boolean hasMore = true;

    @Override
    protected void onWellebexInitPage() {
        recyclerView = (RecyclerView) findViewById(R.id.query_list);
        emptyView = findViewById(R.id.empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new Decoration(this));
        records = new ArrayList<>();
        adapter = new RAdapter(this, records, this);
        recyclerView.setAdapter(adapter);
        requestData();

        initEvent();
    }

    public void initEvent() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Direction of the most recent scroll step; it is true only if that step moved the
            // content downward (dy > 0).
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // All three conditions must hold: scrolling has settled, the final item is fully
                // on screen and the last movement was downward; any other combination leaves the
                // page unchanged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1 && isSlidingToLast) {//当前是最后一个了
                    if (hasMore) {
                        // Example: with totalPage 3, two bottom-reaches fetch pages 2 and 3; page
                        // 3 sets hasMore false, so a third reach does nothing.
                        pageNo++;
                        requestData();
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {//大于0表示正在向下滚动
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
    }

    public void requestData() {
        MemberModel.getInstance().queryExchangeRec(pageNo, new MemberModel.QueryExchangeRecCallBck() {
            @Override
            public void onError(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showMessageDialog(MemberExchangeRecActivity.this, message);
                    }
                });
            }

            @Override
            public void queryExchangeRecCallBck(JSONArray data, int totalPage) {
                // An empty or missing array shows the empty view and adds nothing; hasMore is left
                // as it was.
                if (data == null || data.length() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    });
                    return;
                }
                // For example, pageNo 2 with totalPage 2 stops paging, while pageNo 1 with
                // totalPage 3 keeps it on.
                if (pageNo >= totalPage)
                    hasMore = false;
                for (int i = 0; i < data.length(); i++) {

                    // A row missing createDate, busiCodeDesc or scoreValue throws inside getString
                    // and is skipped; later rows still load.
                    try {
                        JSONObject object = data.getJSONObject(i);
                        final ScoreRecord scoreRecord = new ScoreRecord();
                        scoreRecord.setCreateDate(object.getString("createDate"));
                        scoreRecord.setProductName(object.getString("busiCodeDesc"));
                        // Exchange entries are shown as deductions, so a scoreValue of 50 displays
                        // as -50.
                        scoreRecord.setScore("-" + object.getString("scoreValue"));

                        // The add is posted rather than done here because records is the adapter's
                        // own list, which the RecyclerView reads on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                records.add(scoreRecord);
                            }
                        });
                    } catch (Exception e) {
                    }

                    // Posted after each row's add, so the adapter refreshes once per row; both
                    // posts go through the same main-thread queue, so each refresh already sees
                    // the row added before it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setData(records);
                        }
                    });

                }
            }
        });
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup group) {
        // Inflates the list layout into the content container supplied by mLayout rather than
        // replacing the whole window.
        View.inflate(context, R.layout.member_query_activity, mLayout.getContent());
    }

    @Override
    protected CharSequence getCustomeTitle() {
        return "";
    }


    @Override
    public Class<? extends RViewHolder> getViewHolderClass(int viewType) {
        // Every row uses the same holder class, whatever viewType is passed.
        return MemeberExchageHolder.class;
    }
}
