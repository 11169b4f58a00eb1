/*
 * Shows a FenshiView in history mode inside a PopupWindow, using a portrait or landscape layout,
 * and the constructor opens it at once. The prev and next buttons scroll the KlineView given
 * through setKlineView, and updateTrend feeds the chart. The chart reports average prices back
 * through the handler to a label. On dismissal the activity's alpha is restored and
 * cancelForbiddenScroll is called on the touch listener if one is set.
 */
package com.wellebex.quote.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.g.DialogUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.model.TrendDataModel;
import com.wellebex.quote.inter.RequestHisFenshiListener;
import com.wellebex.quote.widget.trend.FenshiView;
import com.wellebex.winner.skin_module.SkinManager;

public class HistoryFenshiPopup {
    private View rootView;
    private FenshiView fenshiView;
    private TextView dateText;
    private TextView averagePriceText;
    private RequestHisFenshiListener requestListener;
    private KlineView klineView;
    private StockDetailView.OnTempFsTouchListener touchListener;
    private Context context;
    private int heightOffset;

    /**
     * 横屏无关于顶部和底部的padding
     */
    public HistoryFenshiPopup(Context context, boolean isLand, int heightOffset) {
        // Field initializers run before this body, so handler and clickListener already exist when
        // initView hands them to the views. context must be an Activity, because showPopup casts
        // it.
        this.context = context;
        this.heightOffset = heightOffset;
        initView(isLand);
    }


    public void initView(boolean isLand) {
        LayoutInflater inflater = LayoutInflater.from(context);

        rootView = inflater.inflate(isLand ? R.layout.history_fen_shi_land_layout : R.layout.history_fen_shi_layout, null);
        fenshiView = rootView.findViewById(R.id.fenshi_view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fenshiView.getLayoutParams();
        // In portrait the chart height is the screen height minus (status bar + 241 dp) minus
        // heightOffset. With a 2000 px screen, a 60 px status bar at density 3 and an offset of
        // 100: (20 + 241) dp = 783 px, so 2000 - 783 - 100 = 1117 px. Landscape keeps the layout's
        // height.
        if (!isLand) {
            params.height = CommonUtils.getScreenHeight() -
                    CommonUtils.dpToPx(CommonUtils.pxToDp(CommonUtils.getStatusBarHeight()) + 241) - heightOffset;
        }
        fenshiView.setLayoutParams(params);
        LinearLayout closeBtn = rootView.findViewById(R.id.close_fenshi);
        closeBtn.setOnClickListener(clickListener);
        TextView prevDayBtn = rootView.findViewById(R.id.prev_day);
        prevDayBtn.setOnClickListener(clickListener);
        TextView nextDayBtn = rootView.findViewById(R.id.next_day);
        nextDayBtn.setOnClickListener(clickListener);
        dateText = rootView.findViewById(R.id.trend_date);
        averagePriceText = rootView.findViewById(R.id.quote_trend_label_average_price);
        fenshiView.setMsgHandler(handler);
        fenshiView.setHistory(true);
        fenshiView.setShowSkin(true);
        fenshiView.setCanBeFocused(true);
        fenshiView.setShowPreClosePriceLine(true);
        showPopup(isLand);
        SkinManager.getInstance().refreshView(rootView);
    }


    /**
     * 弹出半屏
     */
    private void showPopup(boolean isLand) {
            // The popup gets a transparent background and is focusable and outside-touchable.
            // Landscape centres it at content width; portrait anchors it at the bottom at full
            // width.
            popupWindow = new PopupWindow(rootView);
            popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setFocusable(true);
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(isLand ? WindowManager.LayoutParams.WRAP_CONTENT : WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(rootView,  isLand ? Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL : Gravity.BOTTOM, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (touchListener != null) {
                        touchListener.cancelForbiddenScroll();
                    }
                    DialogUtils.setWindowAlpha((Activity) context, 1f);
                }
            });
            // Only landscape dims the activity to half alpha, but onDismiss resets the alpha to 1
            // in both orientations.
            if (isLand ){
                DialogUtils.setWindowAlpha((Activity) context, 0.5f);
            }

    }


    private PopupWindow popupWindow;


    /**
     * The no-argument Handler binds to the looper of the thread that creates this object, so the
     * popup must be built on a thread that has a looper.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // trend data messages carrying the average price
            case 990:
            case 987:
                // Both message codes take the label text from the bundle key fenshi_average_price.
                averagePriceText.setText(msg.getData().getString("fenshi_average_price"));
                break;
            default:
                break;
            }
        }
    };


    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.close_fenshi) {
                popupWindow.dismiss();
            } else if (id == R.id.prev_day) {
                // klineView must be set through setKlineView before the day buttons are tapped.
                klineView.scrollBackward();
            } else if (id == R.id.next_day) {
                klineView.scrollForward();
            }
        }
    };


    public void setRequestListener(RequestHisFenshiListener listener) {
        this.requestListener = listener;
        // Storing the listener immediately triggers a history request with the argument true.
        listener.requestHisFS(true);
    }


    public void setKlineView(KlineView klineView) {
        this.klineView = klineView;
    }


    /**
     * Exposed so the date label can be written from outside; this class never sets it.
     */
    public TextView getDateText() {
        return dateText;
    }


    public void setTouchListener(StockDetailView.OnTempFsTouchListener touchListener) {
        this.touchListener = touchListener;
    }


    /**
     * 更新历史分时
     */
    public void updateTrend(Stock stock, TrendDataModel trendDataModel) {
        fenshiView.setStock(stock);
        fenshiView.setTrendData(trendDataModel);
        // The stock is set before the trend data; postInvalidate allows this method to be called
        // off the UI thread.
        fenshiView.postInvalidate();
    }
}
