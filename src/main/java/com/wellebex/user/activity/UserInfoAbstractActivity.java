/*
 * Base for user-info screens that draw their own title bar instead of the default header.
 * onInitPage makes the content vertical, builds the title bar and then runs onWellebexInitPage.
 * That calls initContent, onInitViews, onInitData and bindBackButton in that order. The title-bar
 * fields are therefore set before any subclass hook runs.
 */
package com.wellebex.user.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.hs_person.R;

public abstract class UserInfoAbstractActivity extends AbstractBaseActivity {

    //返回键
    protected ImageButton backButton;

    //右边文字
    protected TextView rightText;

    //右边图片
    protected ImageView rightImage;

    //标题文本
    protected TextView titleText;


    /**
     * createTitleView must run before onWellebexInitPage so that backButton and the title fields
     * exist when subclass hooks use them.
     */
    @Override
    protected void onInitPage() {

        //设置为垂直布局
        mLayout.getContent().setOrientation(LinearLayout.VERTICAL);
        // 创建标题栏
        createTitleView();

        onWellebexInitPage();
    }

    @Override
    protected void onWellebexInitPage() {

        initContent();

        onInitViews();

        onInitData();

        bindBackButton();
    }

    /**
     * 绑定返回键点击事件
     */
    private void bindBackButton() {
        // Replaces the listener set in createTitleView with one that also calls exit. The null
        // check covers a subclass whose createTitleView leaves backButton unset.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exit();
                }
            });
        }
    }


    /**
     * 初始化内容布局
     */
    protected abstract void initContent();

    /**
     * 初始化数据
     */
    protected void onInitData() {
    }

    /**
     * 初始化Views
     */
    protected void onInitViews() {

    }

    /**
     * 创建标题栏
     */
    @Override
    protected void createTitleView() {

        //Create View 之前的操作
        preCreateTitleView();


        //加载标题栏布局
        View userinfoTitleView = getLayoutInflater().inflate(R.layout.user_info_title, null);

        //添加到主布局顶部
        getMainLayout().addView(userinfoTitleView, 0);

        //设置沉浸式效果
        setImmersive(userinfoTitleView);

        //返回键
        backButton = (ImageButton) userinfoTitleView.findViewById(R.id.left_back_button);
        //Back Button
        backButton
                .setOnClickListener(new View.OnClickListener() {

                    // The back button calls exit. bindBackButton later sets an equivalent
                    // listener.
                    public void onClick(View v) {
                        exit();
                    }
                });

        //右侧文字
        rightText = (TextView) userinfoTitleView.findViewById(R.id.TV_right);

        //右侧图片
        rightImage = (ImageView) userinfoTitleView.findViewById(R.id.IM_right);

        //标题文本
        titleText = (TextView) userinfoTitleView.findViewById(R.id.title_text);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a view has focus, the touch hides the soft keyboard and the event is not passed on.
        // "input_method" is the input method service name. Only without focus does the base class
        // handle the touch.
        if (getCurrentFocus() != null) {
            return ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
