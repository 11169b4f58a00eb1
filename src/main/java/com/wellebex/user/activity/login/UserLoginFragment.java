/*
 * Builds the login form: a pager whose page 0 is the verification-code login view and page 1 the
 * password login view. Swiping is off, so only the login type toggle switches pages, and the
 * toggle copies the typed phone number across. Both views share one soft keyboard wrapper and
 * report to the host UserLoginActivity as its LoginCallback. Unless isConfigValueEmptyE holds, it
 * also scales a three-layer header image to the screen width and watches the root frame's height.
 * A height below the first measured one collapses the header by sliding the form up through
 * MarginAnimTask, and a return to that height expands it again. initContent depends on the views
 * found in onCreateContentView.
 */
package com.wellebex.user.activity.login;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_person.R;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.user.activity.UserRegisterActivity;
import com.wellebex.user.view.ScrollViewPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录Fragment
 */
public class UserLoginFragment extends AbstractBaseFragment {

    private final String logTag = "UserLoginTag";

    private ImageView loginHeadIv;

    private ViewPager viewPager;

    private View loginRootLayout;

    private ImageView loginHeadTxt;

    private ImageView deleteButton;

    private View loginRootFrame;

    private TextView registerText;
    private TextView loginTypeText;
    private List<View> pages;
    private VerifyLoginView verifyLoginView;
    private PasswordLoginView passwordLoginView;
    private SoftKeyboardManager.NewSoftKeyboardWrapper keyboard;
    private View bottomDesc;

    /**
     * Root frame height from the first layout pass, which later passes are compared against; 0
     * means it has not been measured yet.
     */
    private int initialLayoutHeight = 0;

    /**
     * The margin animation now running; each new one cancels it, so two tasks never move the
     * margin at once.
     */
    private MarginAnimTask marginAnimTask = null;
    /**
     * Distance in pixels the form moves up on collapse, three fifths of the scaled header height;
     * it stays 0 if initHeadImages is skipped.
     */
    private int headOffset = 0;

    /**
     * Lets expandHeader and collapseHeader act only on a change of state, so repeated layout
     * passes start one animation each.
     */
    private boolean isHeaderCollapsed = false;
    //是否在验证码页面
    private boolean isVerifyLoginShown = true;

    public static UserLoginFragment newInstance() {
        UserLoginFragment fragment = new UserLoginFragment();
        return fragment;
    }

    public UserLoginFragment() {
        viewPager = null;
        // Created here so initPages can append both views before the adapter is set.
        pages = new ArrayList<>();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.user_login_layout, container, false);

        if (!CommonUtils.isConfigValueEmptyE()) {
            // Left null under isConfigValueEmptyE, which is why initContent null-checks it.
            deleteButton = (ImageView) layout.findViewById(R.id.IV_delete);
        }
        loginRootFrame = layout.findViewById(R.id.FL_user_login_root);
        loginRootLayout = layout.findViewById(R.id.LL_user_login_root);
        viewPager = (ViewPager) (layout.findViewById(R.id.VP_login_view));
        bottomDesc = layout.findViewById(R.id.TV_bottom_desc);
        registerText = (TextView) layout.findViewById(R.id.TV_rigister);
        loginTypeText = (TextView) layout.findViewById(R.id.TV_login_type);
        // One keyboard wrapper shared by both pages, with its function key set to "next".
        keyboard = new SoftKeyboardManager.NewSoftKeyboardWrapper(getContext());
        keyboard.setFunctionKeyType(SoftKeyboardManager.KEY_TYPE_NEXT);
        return layout;
    }

    @Override
    protected void initContent() {
        if (!CommonUtils.isConfigValueEmptyE()) {
            initHeadImages();
            findViewById(R.id.root_layout).setVisibility(View.VISIBLE);
        }
        if (CommonUtils.isConfigValueEmptyE()) {
            registerText.setText("");
        }
        if (deleteButton!=null) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        // Opens registration and finishes the host activity.
        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), UserRegisterActivity.class);
                getActivity().startActivity(it);
                getActivity().finish();
            }
        });
        // Copies the current page's phone input into the other page before it is shown, then flips
        // the flag so the next tap goes back.
        loginTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVerifyLoginShown) {
                    viewPager.setCurrentItem(1, true);
                    loginTypeText.setText(R.string.phone_login_quickly);
                    passwordLoginView.setUserTelephone(verifyLoginView.getEtPhoneInput());
                    passwordLoginView.focusPhoneInput();
                } else {
                    viewPager.setCurrentItem(0, true);
                    loginTypeText.setText(R.string.password_login);
                    verifyLoginView.setUserTelephone(passwordLoginView.getEtPhoneInput());
                    verifyLoginView.showKeyboard();
                }
                isVerifyLoginShown = !isVerifyLoginShown;
            }
        });
        initPages();
        if (!CommonUtils.isConfigValueEmptyE()) {
            // The first pass records the baseline height. Any later pass with a smaller height
            // collapses the header, and any other pass expands it; isHeaderCollapsed keeps repeats
            // from restarting the animation.
            loginRootFrame.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            if (initialLayoutHeight == 0) {
                                initialLayoutHeight = loginRootFrame.getHeight();
                            }

                            if (loginRootFrame.getHeight() < initialLayoutHeight) {
                                collapseHeader(); // Layout shrank, collapse the header.
                            } else {
                                expandHeader(); // Layout restored, expand the header.
                            }
                        }
                    });
        }
    }

    /**
     * The order matters: each view gets the keyboard, then both go into pages before the adapter
     * is set. The casts to UserLoginActivity mean this fragment must be hosted by that activity or
     * a subclass, or a ClassCastException follows.
     */
    private void initPages() {
        verifyLoginView = new VerifyLoginView(getContext());
        verifyLoginView.setKeyboard(keyboard);
        pages.add(verifyLoginView);
        passwordLoginView = new PasswordLoginView(getContext());
        passwordLoginView.setKeyboard(keyboard);
        pages.add(passwordLoginView);
        viewPager.setAdapter(new LoginPagerAdapter());
        ((ScrollViewPage) viewPager).setCanScroll(false);
        String phone = ConfigManager2.getInstance().getLocalStorage().getString("user_telephone");
        // The phone is prefilled only when the stored value has 11 characters after trimming; the
        // untrimmed value is what gets passed on.
        if ((phone != null) && (phone.trim().length() == 11)) {
            verifyLoginView.setUserTelephone(phone);
            passwordLoginView.setUserTelephone(phone);
        }
        verifyLoginView.setLoginCallback((UserLoginActivity) getActivity());
        passwordLoginView.setLoginCallback((UserLoginActivity) getActivity());
    }

    /**
     * 初始化登录页面的三层自定义图片
     */
    private void initHeadImages() {
        // Decodes only the bounds of each drawable, to get its pixel size without loading the
        // bitmap, then scales all three layers by screen width divided by the head width. Example:
        // screen 1080 and head 720x480 give a rate of 1.5 and a header height of 720.
        int mScreenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.login_head, options);
        ImageView loginHead = (ImageView) findViewById(R.id.IV_user_login_head);
        double imageRate = mScreenWidth * 1.0 / options.outWidth;
        int headHeight = (int) (options.outHeight * imageRate);
        // Division comes first in integers: 720 / 5 = 144, then 144 * 3 = 432.
        headOffset = headHeight / 5 * 3;
        FrameLayout.LayoutParams loginHeadParams = new FrameLayout.LayoutParams(
                mScreenWidth, headHeight);
        loginHead.setLayoutParams(loginHeadParams);
        loginHead.setImageResource(R.drawable.login_head);

        loginHeadIv = (ImageView) findViewById(R.id.IV_user_login_head_iv);
        // options is reused, so each decode overwrites outWidth and outHeight; each layer's size
        // must be read right after its own decode.
        BitmapFactory.decodeResource(getResources(), R.drawable.login_head_iv, options);
        FrameLayout.LayoutParams loginHeadIVParams = new FrameLayout.LayoutParams(
                (int) (options.outWidth * imageRate), (int) (options.outHeight * imageRate));
        loginHeadIVParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        loginHeadIv.setLayoutParams(loginHeadIVParams);
        loginHeadIv.setImageResource(R.drawable.login_head_iv);

        loginHeadTxt = (ImageView) findViewById(R.id.IV_user_login_head_txt);
        BitmapFactory.decodeResource(getResources(), R.drawable.login_head_txt, options);
        int headTxtTop = (int) (options.outHeight * imageRate);
        FrameLayout.LayoutParams loginHeadTxtParams = new FrameLayout.LayoutParams(
                (int) (options.outWidth * imageRate), (int) (options.outHeight * imageRate));
        // Centres the text image vertically in the band below headOffset. Example: 432 + (720 -
        // 432 - 100) / 2 = 526 for a text image 100 pixels high.
        loginHeadTxtParams.setMargins(0, headOffset + (headHeight - headOffset - headTxtTop) / 2,
                0, 0);
        loginHeadTxtParams.gravity = Gravity.CENTER_HORIZONTAL;
        loginHeadTxt.setLayoutParams(loginHeadTxtParams);
        loginHeadTxt.setImageResource(R.drawable.login_head_txt);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 展开头
     */
    private void expandHeader() {
        // Uses the form's on-screen y as the start margin and steps toward 0 over 30 frames 10 ms
        // apart. Example: y 90 gives a step of -3, margins 87 down to 0, and onPostExecute then
        // sets exactly 0.
        if (isHeaderCollapsed) {
            int[] loc = new int[2];
            loginRootLayout.getLocationOnScreen(loc);
            isHeaderCollapsed = false;
            double difStep = -loc[1]/30.0;
            int step = (int) difStep;
            if (marginAnimTask != null) {
                marginAnimTask.cancel(true);
            }
            marginAnimTask = new MarginAnimTask();
            marginAnimTask.execute(loc[1], step, 30, 10, 0);

            if (!CommonUtils.isConfigValueEmptyE()) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                alphaAnimation.setDuration(300);
                alphaAnimation.setFillAfter(true);
                AlphaAnimation alphaAnimation2 = new AlphaAnimation(0f, 10f);
                alphaAnimation2.setFillAfter(true);
                alphaAnimation2.setDuration(300);
                loginHeadIv.startAnimation(alphaAnimation2);
                loginHeadTxt.startAnimation(alphaAnimation);
            }
            // Shown again to undo collapseHeader hiding it.
            bottomDesc.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 收起头
     */
    private void collapseHeader() {
        // Animates the top margin from 0 toward -headOffset. Example: with 432 the step is (int)
        // -14.4 = -14, frames reach -420, and onPostExecute sets exactly -432, which absorbs the
        // truncation.
        if (!isHeaderCollapsed) {
            isHeaderCollapsed = true;
            double difStep = -headOffset/30.0;
            int step = (int) difStep;
            if (marginAnimTask != null) {
                marginAnimTask.cancel(true);
            }
            marginAnimTask = new MarginAnimTask();
            marginAnimTask.execute(0, step, 30, 10, -headOffset);

            if (!CommonUtils.isConfigValueEmptyE()) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                alphaAnimation.setDuration(300);
                alphaAnimation.setFillAfter(true);
                AlphaAnimation alphaAnimation2 = new AlphaAnimation(0f, 10f);
                alphaAnimation2.setFillAfter(true);
                alphaAnimation2.setDuration(300);
                loginHeadIv.startAnimation(alphaAnimation);
                loginHeadTxt.startAnimation(alphaAnimation2);
                // Made visible before its animation runs, in case it is still hidden.
                if(loginHeadTxt.getVisibility() == View.INVISIBLE) {
                    loginHeadTxt.setVisibility(View.VISIBLE);
                }
            }
            bottomDesc.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Serves the prebuilt views in pages instead of creating new ones. Each view is its own key,
     * hence the identity check in isViewFromObject.
     */
    class LoginPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = pages.get(position);
            container.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same instance that instantiateItem added, so it can be added again
            // later.
            container.removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Takes the start margin, the change per frame, the frame count, the delay in ms and the final
     * margin, in that order. The background thread only sleeps and publishes, while the margin is
     * applied on the main thread. A cancelled AsyncTask gets no further progress updates and no
     * onPostExecute, so it stops moving the form and never applies its final value.
     */
    private class MarginAnimTask extends AsyncTask<Integer, Integer, Object> {

        @Override
        protected Object doInBackground(Integer... params) {
            // The first published value is already one step past the start.
            int start = params[0] + params[1];
            for (int i = 0; i < params[2]; i++) {
                publishProgress(start);
                SystemClock.sleep(params[3]);
                start += params[1];
            }
            return params[4];
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) loginRootLayout
                    .getLayoutParams();
            params.setMargins(0, values[0], 0, 0);
            loginRootLayout.setLayoutParams(params);
        }

        @Override
        protected void onPostExecute(Object object) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) loginRootLayout.getLayoutParams();
            // Applies the exact final margin, correcting drift from the truncated step.
            params.setMargins(0, (Integer) object, 0, 0);
            loginRootLayout.setLayoutParams(params);
        }
    }
}
