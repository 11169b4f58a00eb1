/*
 * Shows the member's score records in a vertical list: page init wires a RecyclerView to an
 * RAdapter over the records list, then calls requestData. The model's callback turns each JSON
 * entry into a ScoreRecord and posts the append and the adapter refresh to the UI thread. An empty
 * or null result reveals the empty view, and an error opens a message dialog.
 */
package com.wellebex.user.member;

import android.content.Context;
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

public class MemberScoreRecordActivity extends AbstractBaseActivity implements RAdapterDelegate {
    private RecyclerView recyclerView;
    private RAdapter adapter;
    private View emptyView;
    /**
     * Backing list handed to the adapter; it is changed only inside runOnUiThread blocks, so
     * appends happen on the UI thread.
     */
    private List<ScoreRecord> records;

    @Override
    protected void onWellebexInitPage() {
        recyclerView = (RecyclerView) findViewById(R.id.query_list);
        emptyView = findViewById(R.id.empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new Decoration(this));
        records = new ArrayList<ScoreRecord>();
        adapter = new RAdapter<ScoreRecord>(this, records, this);
        recyclerView.setAdapter(adapter);
        requestData();
    }

    public void requestData() {
        MemberModel memberModel = MemberModel.getInstance();
        memberModel.queryScoreRecord(new MemberModel.QueryExchangeRecCallBck() {
            @Override
            public void queryExchangeRecCallBck(JSONArray jsonArray, int pageCount) {
                // Null and zero-length arrays both count as no data; the list keeps what it held
                // and only the empty view is shown.
                if (jsonArray == null || jsonArray.length() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    });
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A getJSONObject or getString failure skips that entry, because the exception
                    // is swallowed before the append is posted.
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        final ScoreRecord scoreRecord = new ScoreRecord();
                        scoreRecord.setCreateDate(jsonObject.getString("createDate"));
                        scoreRecord.setProductName(jsonObject.getString("busiCodeDesc"));
                        // The "+" prefix is what the holder checks to pick its highlight color; an
                        // oriScore of 15 is shown as "+15".
                        scoreRecord.setScore("+" + jsonObject.getString("oriScore"));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                records.add(scoreRecord);
                            }
                        });
                    } catch (Exception e) {
                    }
                    // Posted after the append for the same entry, and runOnUiThread keeps posted
                    // work in order, so each refresh sees the records added so far; it runs once
                    // per array entry, skipped ones included.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            adapter.setData(records);
                        }
                    });
                }
            }

            @Override
            public void onError(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showMessageDialog(MemberScoreRecordActivity.this, message);
                    }
                });

            }
        });
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup group) {
        View.inflate(context, R.layout.member_query_activity, mLayout.getContent());
    }

    @Override
    public Class<? extends RViewHolder> getViewHolderClass(int viewType) {
        // Every view type maps to the same holder class.
        return MemeberExchageHolder.class;
    }

    @Override
    protected CharSequence getCustomeTitle() {
        return "累积记录";
    }
}
