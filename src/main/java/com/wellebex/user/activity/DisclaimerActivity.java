/*
 * Shows the disclaimer stored in preferences, rendered from its HTML markup, and below it a
 * protocol link that opens UserRegProtocolActivity. The link appears only when
 * CommonUtils.isProtocolVisible allows it, and the page title comes from the disclaimer string
 * resource.
 */
package com.wellebex.user.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_person.R;

/**
 * 免责声明页面
 */
public class DisclaimerActivity extends AbstractBaseActivity {

	@Override
	protected void onWellebexInitPage() {
		((TextView)findViewById(R.id.TV_disclaimer)).setText(Html.fromHtml(ConfigManager2.getInstance().getPreferences().getString("disclaimer")));
        TextView protocal = (TextView)findViewById(R.id.TV_protocal);
        protocal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				Intent localIntent = new Intent(DisclaimerActivity.this,UserRegProtocolActivity.class);
				DisclaimerActivity.this.startActivity(localIntent);
			}
		});
        // A hidden link uses GONE so it takes no layout space; its click listener is attached in
        // either case.
        if(CommonUtils.isProtocolVisible()){
        	protocal.setText("");
        	protocal.setVisibility(View.VISIBLE);
        } else {
        	protocal.setVisibility(View.GONE);
        }
	}
	@Override
	protected void onSetContentView(Context paramContext, ViewGroup paramViewGroup) {
		// Inflates into the content container of mLayout, not into the paramViewGroup argument.
		View.inflate(paramContext, R.layout.disclaimer_layout, mLayout.getContent());
	}
	@Override
	protected void createTitleView() {
		super.createTitleView();
	}
	@Override
	protected CharSequence getCustomeTitle() {
		return getString(R.string.disclaimer);
	}
}
