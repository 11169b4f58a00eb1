/*
 * Hosts two fragments in one container, switched by a pair of tabs under a custom title bar whose
 * size, colours, fonts and back icon come from PrefsUtils. initView styles the bar and the status
 * bar, removes an SZ or SH prefix from the intent's code, fills in the title and optional
 * subtitle, and adds only StockHolderFrg. onClick creates ReleMapFrg on the first tab click,
 * restyles both tabs and shows one fragment while hiding the other. The title buttons either close
 * the screen or open WebViewAct for a stored URL. Two main-thread EventBus handlers close the
 * screen on a FinishEvent or open OutInvestAct for a holder name.
 */
package com.syteria.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syteria.R;
import com.syteria.base.YQBaseActivity;
import com.syteria.bean.FinishEvent;
import com.syteria.bean.HolderNameBean;
import com.syteria.fragment.ReleMapFrg;
import com.syteria.fragment.StockHolderFrg;
import com.syteria.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 该界面采用自定义标题栏
 */
public class InvestMapAct extends YQBaseActivity {

    /**
     * Reporting false to the base activity leaves initView to style public_title itself.
     */
    @Override
    protected boolean hasTitle() {
        return false;
    }

    private RelativeLayout titleBar3;
    private TextView titleText4;
    private TextView titleCodeText;
    private ImageView rightButton;
    private ImageView leftButton;
    private TextView stockHolderTab;
    private TextView releMapTab;
    private LinearLayout stockHolderLayout;
    private LinearLayout releMapLayout;

    private StockHolderFrg stockHolderFragment;
    private ReleMapFrg releMapFragment;

    /**
     * Stock code from the intent, with any SZ or SH prefix removed in initView.
     */
    private String code;

    /**
     * Colour string from the colorbar preference. It is reused for the bar, the status bar and
     * both tab styles, so it must be accepted by Color.parseColor.
     */
    private String themeColor;

    @Override
    protected int getLayoutId() {
        return R.layout.act_invest_map;
    }

    @Override
    protected void initView() {
        titleBar3 = (RelativeLayout) findViewById(R.id.public_title);
        int titlebar_height = PrefsUtils.getInt2("titlebarheight", 0);
        // The stored height is in dp and is converted with the display density; for example, 50 dp
        // at a density of 3.0 gives 150 px, and the int cast drops any fraction.
        LinearLayout.LayoutParams params_title = (LinearLayout.LayoutParams) titleBar3.getLayoutParams();
        params_title.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, titlebar_height, getResources().getDisplayMetrics());
        titleBar3.setLayoutParams(params_title);
        themeColor = PrefsUtils.getString4("colorbar", "");
        titleBar3.setBackgroundColor(Color.parseColor(themeColor));

        Window window = getWindow();
        // The status bar colour can only be set from API 21 onward. The flag lets the window draw
        // the bar background itself.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(themeColor));
        }

        titleText4 = (TextView) findViewById(R.id.tv_title);

        titleCodeText = (TextView) findViewById(R.id.tv_title_code);
        rightButton = (ImageView) findViewById(R.id.iv_title_right);
        leftButton = (ImageView) findViewById(R.id.iv_title_left);

        //设置返回按钮的宽度和高度
        int imageback_height = PrefsUtils.getInt2("imagebackheight", 0);
        int imageback_wide = PrefsUtils.getInt2("imagebackwidth", 0);
        int imageback_marginleft = PrefsUtils.getInt2("imagebackmleft", 0);

        int pixelswide = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imageback_wide, getResources().getDisplayMetrics());
        int pixelshigh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imageback_height, getResources().getDisplayMetrics());
        leftButton.getLayoutParams().width = pixelswide;
        leftButton.getLayoutParams().height = pixelshigh;
        // requestLayout is needed because width and height were changed directly on the existing
        // params object.
        leftButton.requestLayout();

        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) leftButton.getLayoutParams();
        mlp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imageback_marginleft, getResources().getDisplayMetrics());
        leftButton.setLayoutParams(mlp);
        leftButton.setImageResource(PrefsUtils.getInt2("imageback", 0));

        //去掉股票代码的 SZ/SH 前缀
        code = getIntent().getStringExtra("code");
        // For example, "SZ000001" becomes "000001". A code without either prefix is kept
        // unchanged.
        if (code.startsWith("SZ") || code.startsWith("SH")) {
            code = code.substring(2, code.length());
        }

        String titlcolor = PrefsUtils.getString4("titlcolor", "");
        int TitleFont = PrefsUtils.getInt2("TitleFont", 0);
        int subTitleFont = PrefsUtils.getInt2("subtitlefont", 0);

        String mainTitle = getIntent().getStringExtra("title");
        String subTitle = getIntent().getStringExtra("subtitle");

        titleText4.setText(mainTitle);
        titleText4.setTextColor(Color.parseColor(titlcolor));
        titleText4.setTextSize(TypedValue.COMPLEX_UNIT_SP, TitleFont);

        // A null or empty subtitle hides the code line. Otherwise the line gets the title colour
        // and the subtitle font size.
        if (subTitle == null || subTitle.isEmpty()) {
            titleCodeText.setVisibility(View.GONE);
        } else {
            titleCodeText.setVisibility(View.VISIBLE);
            titleCodeText.setText(subTitle);
            titleCodeText.setTextColor(Color.parseColor(titlcolor));
            titleCodeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, subTitleFont);
        }

        // The activity itself listens to both title buttons and both tabs, and onClick tells them
        // apart by view id.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        stockHolderTab = (TextView) findViewById(R.id.tv_stock_holder);
        releMapTab = (TextView) findViewById(R.id.tv_rele_map);
        stockHolderLayout = (LinearLayout) findViewById(R.id.ll_stock_holder);
        releMapLayout = (LinearLayout) findViewById(R.id.ll_rele_map);

        stockHolderLayout.setOnClickListener(this);
        releMapLayout.setOnClickListener(this);

        // Starting state: the first tab is filled with the theme colour and has white text, and
        // the second is outlined with theme-coloured text. This matches the only fragment added in
        // initFragment.
        applySolidStyle(stockHolderLayout, themeColor);
        stockHolderTab.setTextColor(Color.parseColor("#ffffff"));

        applyStrokeStyle(releMapLayout, themeColor);
        releMapTab.setTextColor(Color.parseColor(themeColor));

        initFragment();
    }

    /**
     * Only StockHolderFrg is added at start. commitAllowingStateLoss lets the commit go ahead even
     * after the activity state has been saved.
     */
    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        stockHolderFragment = new StockHolderFrg();
        transaction.add(R.id.fragment, stockHolderFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // A transaction is opened on every click, including the title buttons, but it is committed
        // only for the two tabs.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        super.onClick(v);
        int i = v.getId();
        // Recreates the first fragment if it is missing, so that show and hide always have a
        // target.
        if (stockHolderFragment == null) {
            stockHolderFragment = new StockHolderFrg();
            transaction.add(R.id.fragment, stockHolderFragment);
        }
        // ReleMapFrg is created lazily on the first click of either tab. As a result, a tab click
        // always has both fragments to show and hide.
        if (releMapFragment == null && (i == R.id.ll_stock_holder || i == R.id.ll_rele_map)) {
            releMapFragment = new ReleMapFrg();
            transaction.add(R.id.fragment, releMapFragment);
        }
        if (i == R.id.ll_stock_holder) {
            applySolidStyle(stockHolderLayout, themeColor);
            stockHolderTab.setTextColor(Color.parseColor("#ffffff"));
            applyStrokeStyle(releMapLayout, themeColor);
            releMapTab.setTextColor(Color.parseColor(themeColor));
            // Show and hide go into the same transaction as any add above, so a newly added
            // fragment appears in a single commit.
            transaction.show(stockHolderFragment).hide(releMapFragment);
            transaction.commitAllowingStateLoss();
        } else if (i == R.id.ll_rele_map) {
            applySolidStyle(releMapLayout, themeColor);
            releMapTab.setTextColor(Color.parseColor("#ffffff"));
            applyStrokeStyle(stockHolderLayout, themeColor);
            stockHolderTab.setTextColor(Color.parseColor(themeColor));
            transaction.show(releMapFragment).hide(stockHolderFragment);
            transaction.commitAllowingStateLoss();
        } else if (i == R.id.iv_title_left) {
            finish();
        } else if (i == R.id.iv_title_right) {
            // Nothing opens when the stored explanation URL is empty or missing.
            String investMapUrl = PrefsUtils.getString4("investmap_url", "");
            if (!TextUtils.isEmpty(investMapUrl)) {
                Intent intent = new Intent(this, WebViewAct.class);
                intent.putExtra(WebViewAct.URL_KEY, investMapUrl);
                intent.putExtra(WebViewAct.TITLE_KEY, "投资图谱说明");
                startActivity(intent);
            }
        }
    }


    /**
     * Outlines a view with a 1 dp stroke in the given colour and no fill. The stroke width is used
     * as all eight corner radii (x and y for four corners), for example 3 px at a density of 3.0.
     */
    private void applyStrokeStyle(View view, String colorString) {
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        int strokeColor = Color.parseColor(colorString);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(strokeWidth, strokeColor);
        int strokeRadius = strokeWidth;
        drawable.setCornerRadii(new float[]{strokeRadius, strokeRadius, strokeRadius, strokeRadius, strokeRadius, strokeRadius, strokeRadius, strokeRadius});
        view.setBackgroundDrawable(drawable);
    }


    /**
     * Fills a view with the given colour, using the same 1 dp corners and no stroke, so the active
     * tab looks filled and the other looks outlined.
     */
    private void applySolidStyle(View view, String colorString) {
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        int color = Color.parseColor(colorString);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        int strokeRadius = strokeWidth;
        drawable.setCornerRadii(new float[]{strokeRadius, strokeRadius, strokeRadius, strokeRadius, strokeRadius, strokeRadius, strokeRadius, strokeRadius});
        view.setBackgroundDrawable(drawable);
    }

    /**
     * Runs on the main thread. Only a FinishEvent whose isFinish is true closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent event) {
        if (event.isFinish()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HolderNameBean event) {
        // A null or empty name is ignored. Otherwise the name goes to OutInvestAct as its code
        // extra, and a FinishEvent(false) is posted, which this class's own handler ignores.
        if (!TextUtils.isEmpty(event.getName())) {
            Intent intent = new Intent(this, OutInvestAct.class);
            intent.putExtra("code", event.getName());
            startActivity(intent);
            EventBus.getDefault().post(new FinishEvent(false));
        }
    }
}
