/*
 * Shows two login forms in a ViewPager that swiping cannot move: the verify-code view at page 0
 * and the password view at page 1. A text toggle switches pages and copies the typed phone number
 * into the form being shown; another text opens registration and finishes the host. initContent
 * uses the views found in onCreateContentView, and the host activity is cast to UserLoginActivity
 * to serve as both forms' login callback.
 */
package com.wellebex.user.activity.login.ht;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.hs_person.R;
import com.wellebex.user.activity.UserRegisterActivity;
import com.wellebex.user.activity.login.PasswordLoginView;
import com.wellebex.user.activity.login.UserLoginActivity;
import com.wellebex.user.activity.login.VerifyLoginView;
import com.wellebex.user.view.ScrollViewPage;

import java.util.ArrayList;
import java.util.List;

public class HtzqUserLoginFragment extends AbstractBaseFragment {
    private final String TAG = "UserLoginTag";
    private VerifyLoginView verifyLoginView;
    private PasswordLoginView passwordLoginView;
    private ViewPager viewPager;

    private TextView tvRegister;
    private TextView tvLoginType;

    /**
     * True while page 0 is shown, meaning the next toggle click moves to the password page.
     */
    private boolean isPasswordLogin = true;


    public static HtzqUserLoginFragment newInstance() {
        return new HtzqUserLoginFragment();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View root = inflater.inflate(R.layout.ht_user_login_layout, container, false);
        viewPager = root.findViewById(R.id.VP_login_view);
        tvRegister = root.findViewById(R.id.TV_rigister);
        tvLoginType = root.findViewById(R.id.TV_login_type);
        return root;
    }

    @Override
    protected void initContent() {
        // Opening registration also finishes the current activity, so going back does not return
        // to this screen.
        tvRegister.setText("设置登录密码");
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserRegisterActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        });

        tvLoginType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First click: the flag is true, so page 1 is shown, the label changes and the
                // number typed in the verify form is copied over; the flag then turns false, and
                // the next click reverses each step.
                if (isPasswordLogin) {
                    viewPager.setCurrentItem(1, true);
                    tvLoginType.setText(R.string.phone_login_quickly);
                    passwordLoginView.setUserTelephone(verifyLoginView.getEtPhoneInput());
                } else {
                    viewPager.setCurrentItem(0, true);
                    tvLoginType.setText(R.string.password_login);
                    verifyLoginView.setUserTelephone(passwordLoginView.getEtPhoneInput());
                }
                isPasswordLogin = !isPasswordLogin;
            }
        });
        initPages();
    }

    /**
     * List order is page order: index 0 is the verify form and index 1 the password form.
     */
    private List<View> pageViews = new ArrayList<>();

    /**
     * Both forms are built once here; the cast to ScrollViewPage means the layout's pager must be
     * that class.
     */
    private void initPages() {
        verifyLoginView = new VerifyLoginView(getContext());
        pageViews.add(verifyLoginView);
        passwordLoginView = new PasswordLoginView(getContext());
        pageViews.add(passwordLoginView);
        viewPager.setAdapter(new LoginPagerAdapter());
        ((ScrollViewPage) viewPager).setCanScroll(false);

        // A stored number that is null or not 11 characters after trimming skips prefill; when it
        // passes, the untrimmed value is set into both forms.
        String phoneNum = ConfigManager2.getInstance().getLocalStorage().getString("user_telephone");
        if (phoneNum != null && phoneNum.trim().length() == 11) {
            verifyLoginView.setUserTelephone(phoneNum);
            passwordLoginView.setUserTelephone(phoneNum);
        }
        verifyLoginView.setLoginCallback((UserLoginActivity) getActivity());
        passwordLoginView.setLoginCallback((UserLoginActivity) getActivity());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Returns the same prebuilt views, adding and removing them from the container, so typed input
     * persists across page switches; isViewFromObject compares identity because instantiateItem
     * returns the view itself.
     */
    class LoginPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }
}
