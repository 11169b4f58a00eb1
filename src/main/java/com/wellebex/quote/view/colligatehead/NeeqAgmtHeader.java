/*
 * Wraps a TransferAgmtView as this header's view. bind passes the code info and the agreement list
 * to it and sets a click listener that opens a page with tradeType 1 and the code info in a
 * bundle. getView reapplies the skin and returns the same TransferAgmtView each time.
 */
package com.wellebex.quote.view.colligatehead;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.quote.base.model.NeeqAgmt;
import com.wellebex.winner.skin_module.SkinManager;

/**
 * 股转的滚动头部视图
 */

public class NeeqAgmtHeader extends BaseColligateView<NeeqAgmt> {

    private TransferAgmtView transferView;

    private String code;

    public NeeqAgmtHeader(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        // Match-parent width and wrap-content height let the flipper's item height decide how tall
        // the header is.
        transferView = new TransferAgmtView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        transferView.setLayoutParams(params);
    }

    @Override
    public View getView() {
        SkinManager.getInstance().refreshView(transferView);
        return transferView;
    }

    public void bind(NeeqAgmt data) {
        // bind needs both the model and its agreement list. If either is null it returns early and
        // keeps the earlier state.
        if (data == null || data.getAgmtDetailData() == null) {
            return;
        }
        this.data = data;
        // TransferAgmtView.setData only appends items, so each bind adds the list's views after
        // any added by earlier binds.
        transferView.setData(this.data.getCodeInfo(), this.data.getAgmtDetailData());
        transferView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                intent.putExtra("tradeType", 1);
                intent.putExtra("next_activity_id", "");
                intent.putExtra("title_name", "");

                Bundle bundle = new Bundle();
                // The code info is read from the field when the tap happens, so it reflects the
                // most recent bind.
                bundle.putSerializable("code_info", NeeqAgmtHeader.this.data.getCodeInfo());
                intent.putExtras(bundle);

                ActivityNavigator.startPageWithIntent(v.getContext(), "", intent);
            }
        });
    }

    public void setCode(String code) {
        this.code = code;
    }
}
