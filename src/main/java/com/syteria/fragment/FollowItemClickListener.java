package com.syteria.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syteria.activity.FollowsDetailsAct;
import com.syteria.bean.MyFollowsBean;

/** Opens the page of the commentator who wrote the clicked post. */
class FollowItemClickListener implements AdapterView.OnItemClickListener {
    final FinanceTalkMarketFrg frag;

    FollowItemClickListener(FinanceTalkMarketFrg frag) {
        this.frag = frag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyFollowsBean.ResultBean post = (MyFollowsBean.ResultBean) parent.getItemAtPosition(position);
        if (post != null) {
            Intent intent = new Intent(frag.getActivity(), FollowsDetailsAct.class);
            intent.putExtra("user_id", post.getUser_id());
            intent.putExtra("user_name", post.getUser_name());
            intent.putExtra("is_follow", post.getIs_follow());
            frag.startActivity(intent);
        }
    }
}
