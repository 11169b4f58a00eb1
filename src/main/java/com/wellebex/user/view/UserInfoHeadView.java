/*
 * Header bar for the user page. The createContent override inflates the bar into this view, hides
 * the message button or recolors the background depending on configuration checks, and registers
 * this view as click listener for the settings and message buttons. onClick routes by view id:
 * settings opens SettingSystemActivity through an explicit Intent, and the message button starts a
 * page through ActivityNavigator.
 */
package com.wellebex.user.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.wellebex.common.base.HomeHeadBaseView;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_person.R;
import com.wellebex.user.activity.SettingSystemActivity;

/**
 * 头部标题栏
 * 
 */
public class UserInfoHeadView extends HomeHeadBaseView implements View.OnClickListener{
    private RelativeLayout mainLayout;

	public UserInfoHeadView(Context context) {
		super(context);
	}

    public UserInfoHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfoHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
	public void createContent() {
		// Passing this as root attaches the layout directly, so the lookups below find the buttons
		// inside this header.
		View view = LayoutInflater.from(context).inflate(
                R.layout.user_head_view, this);
        ImageButton setButton = (ImageButton)view.findViewById(R.id.set_button);
        ImageButton messageButton = (ImageButton)(view.findViewById(R.id.message_button));
        mainLayout = (RelativeLayout)(view.findViewById(R.id.main_layout));
        // The message button is hidden if any one of these checks holds, including messaging being
        // disabled. Otherwise it keeps the layout's visibility.
        if (CommonUtils.isConfigValueEmptyI() || !CommonUtils.isHtMessageEnabled() || CommonUtils.isConfigValueEmptyL()
                || CommonUtils.isConfigValueEmptyK() || CommonUtils.isConfigValueEmptyF() || CommonUtils.isConfigValueEmptyM()) {
            messageButton.setVisibility(View.GONE);
        }
        // The same F check that hides the message button also switches the bar to a fixed
        // background color.
        if(CommonUtils.isConfigValueEmptyF()){
            mainLayout.setBackgroundColor(getResources().getColor(R.color.common_FA4747));
        }
        setButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the view id decides the action.
        if(v.getId() == R.id.set_button){
            Intent intent = new Intent();
            intent.setClass(context, SettingSystemActivity.class);
            context.startActivity(intent);
        }else if(v.getId() == R.id.message_button){
            if(CommonUtils.isConfigValueEmptyE()){
                ActivityNavigator.startPage(context, "");
            }else{
                ActivityNavigator.startPage(context, "");
            }
        }

    }
}
