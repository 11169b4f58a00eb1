/*
 * Shows the about page. The image is chosen by config checks, the phone and title text come from
 * ConfigManager2 preferences, and three agreement rows open URLs from the server config. A long
 * press on the image opens AuxiliaryActivity. onWellebexInitPage fills the URL fields that onClick
 * later reads, so it must run first.
 */
package com.wellebex.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_person.R;

public class AboutActivity extends AbstractBaseActivity implements OnClickListener{


	private RelativeLayout disclaimerLayout;
	private RelativeLayout servicesAgreementLayout;
	private RelativeLayout privacyAgreementLayout;
    /**
     * Set in onWellebexInitPage; a blank value decides both the visibility of a row and the
     * disclaimer fallback in onClick.
     */
    private String serviceAgreementUrl;
    private String privacyAgreementUrl;
    private String disclaimerAgreementUrl;
	
	@Override
	protected CharSequence getCustomeTitle() {
		return "";
	}

	@Override
	protected void onSetContentView(Context mContext, ViewGroup container) {
		// Inflates into the base activity's content container rather than replacing the whole
		// view.
		View.inflate(mContext, R.layout.about_layout,
				mLayout.getContent());
	}

	@Override
	protected void onWellebexInitPage() {
		
		TextView about_tile = (TextView) findViewById(R.id.TV_about);

		ImageView mWellebexImage = (ImageView) findViewById(R.id.image_about);
		// If neither check passes, the image from the layout is kept.
		if (CommonUtils.isConfigValueEmptyE()) {
			mWellebexImage.setImageResource(R.drawable.ht_about);
		}else if(CommonUtils.isConfigValueEmptyC()){
			mWellebexImage.setImageResource(R.drawable.sx_about);
		}
		//在关于页面中，长按图片进入辅助功能
		mWellebexImage.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				startActivity(new Intent(AboutActivity.this, AuxiliaryActivity.class));
				// Returning false reports the long click as not consumed.
				return false;
			}
		});

		TextView about_copyright = (TextView) findViewById(R.id.TV_copyright);
		TextView version = (TextView) findViewById(R.id.TV_version);
		TextView phoneText = (TextView) findViewById(R.id.TV_phone);

		
	    disclaimerLayout = (RelativeLayout) findViewById(R.id.FL_disclaimer);
	    servicesAgreementLayout = (RelativeLayout) findViewById(R.id.services_greement);
	    privacyAgreementLayout = (RelativeLayout) findViewById(R.id.FL_privacy_greement);

		disclaimerLayout.setOnClickListener(this);
		servicesAgreementLayout.setOnClickListener(this);
		privacyAgreementLayout.setOnClickListener(this);

		// 版本、客服中心电话
		version.setText("7.0.0.1");

		// Read from the preference key exactly as spelled here; phone and title are shown as
		// returned.
		String phone = ConfigManager2.getInstance().getPreferences().getString("sercices_telephone");		
		phoneText.setText(phone);

		about_tile.setText(ConfigManager2.getInstance().getPreferences().getString("about"));
		
		serviceAgreementUrl = ConfigManager2.getInstance().getServerConfig().getUrl("service_agreement");
		privacyAgreementUrl = ConfigManager2.getInstance().getServerConfig().getUrl("privacy_agreement");
		disclaimerAgreementUrl = ConfigManager2.getInstance().getServerConfig().getUrl("disclaimer_agreement");

        // The service row is only hidden here, never made visible, so otherwise the layout's
        // visibility applies; the disclaimer row is always left visible because it has a local
        // fallback page.
        if (CommonUtils.isBlank(serviceAgreementUrl)){
            servicesAgreementLayout.setVisibility(View.GONE);
        }
        if (CommonUtils.isBlank(privacyAgreementUrl)){
            privacyAgreementLayout.setVisibility(View.GONE);
        }else{
            privacyAgreementLayout.setVisibility(View.VISIBLE);
        }

	}
	@Override
	public void onClick(View v) {
		// A blank disclaimer URL opens the built-in DisclaimerActivity instead of a web page.
		if (v.getId() == R.id.FL_disclaimer) {
			if (CommonUtils.isBlank(disclaimerAgreementUrl)) {
				startActivity(new Intent(this, DisclaimerActivity.class));
			} else {
				// Every web row passes an empty title, no_title false, and the URL to
				// ActivityNavigator.
				Intent intent = new Intent();
				intent.putExtra("title_name", "");
				intent.putExtra("no_title", false);
				intent.putExtra("url", disclaimerAgreementUrl);
				ActivityNavigator.startPageWithIntent(this, "", intent);
			}
		} else if (v.getId() == R.id.services_greement) {
			Intent intent = new Intent();
			intent.putExtra("title_name", "");
			intent.putExtra("no_title", false);
			intent.putExtra("url", serviceAgreementUrl);
			ActivityNavigator.startPageWithIntent(this, "", intent);
		} else if (v.getId() == R.id.FL_privacy_greement) {
			Intent intent = new Intent();
			intent.putExtra("title_name", "");
			intent.putExtra("no_title", false);
			intent.putExtra("url", privacyAgreementUrl);
			ActivityNavigator.startPageWithIntent(this, "", intent);
		}
	}

}
