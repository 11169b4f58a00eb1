/*
 * Hosts the two login pages, verification code and password, in a non-swipeable ViewPager switched
 * by two tab labels. initPages builds both views around one shared soft keyboard, pre-fills a
 * stored 11-character phone number and passes the host activity as their LoginCallback. Each tab
 * click restyles the tabs, moves the pager, copies the phone number from the page being left and
 * opens the keyboard on the new page's phone field.
 */
package com.wellebex.user.activity.login.sx;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.hs_person.R;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.user.activity.login.UserLoginActivity;
import com.wellebex.user.view.ScrollViewPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Both pages are created once and kept in pages; the adapter reuses these same instances rather
 * than inflating new ones.
 */
public class SxUserLoginFragment extends AbstractBaseFragment {

    private SxVerifyLoginView verifyView;
    private SxPasswordLoginView passwordView;

    private TextView verifyTab;
    private TextView passwordTab;
    private LinearLayout rootLayout;
    private ScrollView scrollView;
    private ViewPager viewPager;
    /**
     * One keyboard serves both pages and also closes on a tap anywhere in the root layout.
     */
    private INewSoftKeyboard keyboard;
    /**
     * Index 0 is the verification-code page and index 1 is the password page; the tab listeners
     * rely on this order.
     */
    private List<View> pages = new ArrayList<>();
    private final String loginTag = "UserLoginActivityTag";

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.sx_user_login_layout, container, false);
        scrollView = (ScrollView) contentView.findViewById(R.id.login_srcoll);
        rootLayout = (LinearLayout) contentView.findViewById(R.id.linearlayout);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is created later in initPages, so a tap before then does nothing.
                if (null != keyboard) {
                    keyboard.dismiss();
                }
            }
        });

        viewPager = (ViewPager) contentView.findViewById(R.id.VP_login_view);
        verifyTab = (TextView) contentView.findViewById(R.id.TV_login_type_verify);
        passwordTab = (TextView) contentView.findViewById(R.id.TV_login_type_psd);
        return contentView;
    }

    @Override
    protected void initContent() {
        initPages();
        bindTabListeners();
    }

    private void initPages() {
        // NEXT is chosen as the keyboard's function key before either page registers its fields.
        keyboard = new SoftKeyboardManager(getContext());
        keyboard.setFunctionKeyType(SoftKeyboardManager.KEY_TYPE_NEXT);

        verifyView = new SxVerifyLoginView(getActivity());
        verifyView.setKeyBoard(keyboard);
        pages.add(verifyView);
        passwordView = new SxPasswordLoginView(getActivity());
        passwordView.setKeyBoard(keyboard);
        pages.add(passwordView);
        // The adapter is set only after both pages are in the list, because getCount reads its
        // size.
        viewPager.setAdapter(new LoginPagerAdapter());

        //禁止滑动
        ((ScrollViewPage) viewPager).setCanScroll(false);

        // Pre-fills only a stored value whose trimmed length is 11. The untrimmed value is what
        // gets set, and on the password page this also triggers its existence check.
        String telepone = ConfigManager2.getInstance().getLocalStorage().getString("user_telephone");
        if (telepone != null && telepone.trim().length() == 11) {
            verifyView.setUserTelephone(telepone);
            passwordView.setUserTelephone(telepone);
        }
        // The host activity must be a UserLoginActivity, or this cast throws.
        verifyView.setLoginCallback((UserLoginActivity) getActivity());
        passwordView.setLoginCallback((UserLoginActivity) getActivity());
    }

    /**
     * 绑定登录方式按钮监听器
     */
    protected void bindTabListeners() {
        verifyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int typeId = v.getId();
                updateTabStyle(typeId);
                // Page 0 is the verification-code view. The phone number is copied from the
                // password page, so what the user typed carries over; for example, 13800000000
                // entered on one page appears on the other.
                viewPager.setCurrentItem(0, true);
                //设置手机号
                verifyView.setUserTelephone(passwordView.getEtPhoneInput());
                verifyView.requestPhoneFocus();
            }
        });
        passwordTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int typeId = v.getId();
                updateTabStyle(typeId);
                // Copying into the password page sets its field, which starts that page's
                // existence check when the number has 11 characters.
                viewPager.setCurrentItem(1, true);
                //设置手机号
                passwordView.setUserTelephone(verifyView.getEtPhoneInput());
                passwordView.requestPhoneFocus();
            }
        });
    }

    /**
     * The tapped tab gets the darker text and the underline drawable below it, and the other tab
     * gets the lighter text with no drawable. An unknown id leaves both tabs unchanged.
     */
    void updateTabStyle(int tabId) {
        if (tabId == R.id.TV_login_type_verify) {
            verifyTab.setTextColor(Color.parseColor("#414141"));
            verifyTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.sx_tab_under_line));
            passwordTab.setTextColor(Color.parseColor("#919191"));
            passwordTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (tabId == R.id.TV_login_type_psd) {
            passwordTab.setTextColor(Color.parseColor("#414141"));
            passwordTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.sx_tab_under_line));
            verifyTab.setTextColor(Color.parseColor("#919191"));
            verifyTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Each page object is the view itself, which is why isViewFromObject compares by identity.
     */
    class LoginPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            // Adds the existing page instance. destroyItem removes it again, so a page is never
            // attached to the container twice.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
