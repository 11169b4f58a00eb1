/*
 * Full-screen popup, built on BaseAdequacyPopup, telling the user that the product does not match
 * their risk tolerance level. initData puts the level from the "stadequacy_data" extra into an
 * HTML message. The product button only closes the popup; the other button opens a further screen
 * and then closes it.
 */
package com.wellebex.winner.trade.biz.adequacy.special;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.ActivityRouter;

public class AdequacyForbidPopup extends BaseAdequacyPopup {

    public AdequacyForbidPopup(AbstractTradeActivity activity, Intent in) {
        super(activity, in);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adequacy_forbid_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // This is assigned inside initViews, which the superclass constructor calls before this
        // class's own field initializers run.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.product_btn) {
                    dismiss();
                } else {
                    // Any click other than product_btn (in this layout, refresh_btn) opens either
                    // "1-826" with the "hxzq_wangting_url" preference or "1-21-4-27-1", depending
                    // on isConfigValueEmptyM. The popup closes in both cases.
                    if(CommonUtils.isConfigValueEmptyM()) {
                        Intent intent = new Intent();
                        intent.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
                        intent.putExtra("activity_title_key", "示例掌厅");
                        ActivityRouter.openActivityChecked(activity, "1-826", intent);
                    } else {
                        ActivityRouter.openActivityById(activity, "1-21-4-27-1");
                    }
                    dismiss();
                }
            }
        };

        findView(R.id.product_btn).setOnClickListener(clickListener);
        findView(R.id.refresh_btn).setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        // The extra must be an STAdequacyData. The user level is wrapped in a font tag, so
        // Html.fromHtml shows it in a highlight colour inside the message.
        STAdequacyData model = (STAdequacyData) getIntentData().getSerializableExtra("stadequacy_data");
        TextView contentTextView = (TextView) findView(R.id.content_tv);
        String fmt = "尊敬的投资者：<br/>您的风险承受能力等级为%s，根据《证券期货投资者适当性管理办法》的规定，您不适合购买本产品。建议您关注与您风险承受能力相匹配的产品。";
        contentTextView.setText(Html.fromHtml(String.format(fmt, "<font color='#F24957'>" + model.getUserLevel() + "</font>")));
    }

    @Override
    public CharSequence getTitle() {
        return "不适当警示";
    }

    /**
     * This field has no initializer. An initializer would run after the superclass constructor and
     * reset the field after initViews has filled it.
     */
    private View.OnClickListener clickListener;

}
