/*
 * Base for portrait-locked activities that build their screen either inside a shared title-bar
 * layout or straight from getLayoutId, and style that bar from stored preferences. onCreate runs
 * initArgs, registers with ApiFactory's api, sets the content, calls initView and subscribes to
 * EventBus; onDestroy undoes the registration and subscription and clears the image memory cache.
 * The title bar starts hidden and is shown by showTitleBar or setTitle. Forward navigation and
 * leaving use paired slide transitions.
 */
package com.syteria.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syteria.R;
import com.syteria.bean.NeedGestureEvent;
import com.syteria.factory.ApiFactory;
import com.syteria.utils.ImageLoaderUtils;
import com.syteria.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class YQBaseActivity extends FragmentActivity implements View.OnClickListener {
    protected RelativeLayout titleBar;
    protected LinearLayout publicView;
    protected RelativeLayout titleLeftLayout;
    protected ImageView titleLeftImage;
    protected TextView titleText;
    protected LinearLayout titleRightLayout;
    protected ImageView titleRightImage;
    protected TextView titleRightText;
    protected FrameLayout contentLayout;
    /**
     * Follows the flag in the last NeedGestureEvent received; starts true.
     */
    private boolean gestureEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initArgs runs before hasTitle and getLayoutId are consulted, so subclasses can base
        // those on their arguments.
        initArgs(savedInstanceState);
        ApiFactory.getApi().addActivity(this);
        if (hasTitle()) {
            setContentView(R.layout.layout_public_with_title);
            initTitleBar();
        } else {
            setContentView(getLayoutId());
        }
        // initView runs after setContentView, so its findViewById calls see the inflated views.
        initView();
        // Registering last means events are delivered only once the views exist; EventBus requires
        // at least one @Subscribe method, which onEventMainThread provides.
        EventBus.getDefault().register(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NeedGestureEvent needGestureEvent) {
        if (needGestureEvent.isUpdateNeedGesture()) {
            gestureEnabled = true;
        } else {
            gestureEnabled = false;
        }
    }
    @Override
    protected void onDestroy() {
        ApiFactory.getApi().removeActivity(this);
        ImageLoaderUtils.getInstance().clearMemoryCache();
        // Pairs with the register in onCreate; without it the default EventBus would keep a
        // reference to the finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected boolean hasTitle() {
        return true;
    }

    protected void initArgs(Bundle savedInstanceState){}

    protected abstract int getLayoutId();

    protected abstract void initView();

    //初始化标题
    private void initTitleBar() {
        // The style values below come from preferences; colorbar has to be a string
        // Color.parseColor accepts, such as "#FF3366", or that call throws
        // IllegalArgumentException.
        int imageBackRes = PrefsUtils.getInt2("imageback", 0);
        String colorBar = PrefsUtils.getString4("colorbar", "");
        Window window = getWindow();
        // setStatusBarColor exists only from Lollipop (API 21); older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(colorBar));
        }
        titleBar = (RelativeLayout) findViewById(R.id.public_title);
        int titleBarHeight = PrefsUtils.getInt2("titlebarheight", 0);
        //动态修改布局文件，使用自定义高
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        // dp values become pixels by screen density: a stored 48 on a density-2.0 screen gives 96
        // px.
        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                titleBarHeight, getResources().getDisplayMetrics());
        titleBar.setLayoutParams(layoutParams);
        titleBar.setBackground(null);
        titleBar.setBackgroundColor(Color.parseColor(colorBar));
        titleLeftLayout = (RelativeLayout) findViewById(R.id.public_title_left);
        titleLeftImage = (ImageView) findViewById(R.id.iv_public_title_left);

        int imageBackHeight = PrefsUtils.getInt2("imagebackheight",0);
        int imageBackWidth = PrefsUtils.getInt2("imagebackwidth",0);
        int imageBackMarginLeft = PrefsUtils.getInt2("imagebackmleft",0);
         //动态修改布局文件，使用自定义高
            titleLeftImage.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    imageBackWidth, getResources().getDisplayMetrics());
            titleLeftImage.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    imageBackHeight, getResources().getDisplayMetrics());
            titleLeftImage.requestLayout();
        // This is the same params object whose width and height were edited above; here the left
        // margin is added and the params reapplied.
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) titleLeftImage.getLayoutParams();
        leftParams.leftMargin= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                imageBackMarginLeft, getResources().getDisplayMetrics());
        titleLeftImage.setLayoutParams(leftParams);
        titleLeftImage.setImageResource(imageBackRes);
        titleText = (TextView) findViewById(R.id.public_title_middle);
        titleRightLayout = (LinearLayout) findViewById(R.id.public_title_right);
        titleRightImage= (ImageView) findViewById(R.id.iv_public_title_right);
        titleRightText= (TextView) findViewById(R.id.tv_public_title_right);
        publicView = (LinearLayout) findViewById(R.id.ll_public_view);
        // The bar stays hidden until showTitleBar or setTitle makes it visible.
        titleBar.setVisibility(View.GONE);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        // The subclass layout goes inside fl_content rather than replacing the wrapper.
        contentLayout.addView(View.inflate(this, getLayoutId(), null));
    }
    protected void showTitleBar(){
        titleBar.setVisibility(View.VISIBLE);
        titleLeftLayout.setVisibility(View.VISIBLE);
        // Clicks on the left area reach onClick, which finishes the activity; setTitle does not
        // attach this listener.
        titleLeftLayout.setOnClickListener(this);
    }
    /**
     * A String argument selects this overload over Activity.setTitle(CharSequence), so only the
     * custom bar text changes; its size is the "TitleFont" preference in sp.
     */
    protected void setTitle(String titleStr){
        String titleColor=PrefsUtils.getString4("titlcolor","");
        int titleFont=PrefsUtils.getInt2("TitleFont",0);
        titleBar.setVisibility(View.VISIBLE);
        titleText.setText(titleStr);
        titleText.setTextColor(Color.parseColor(titleColor));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,titleFont);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called right after the finish that super triggers, as overridePendingTransition requires
        // to animate it.
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.public_title_left) {
            finish();
            overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
        }
    }

}
