/*
 * Builds the header bar above a web page: back and close buttons on the left, a title with an
 * optional subtitle, and a row of right-side buttons described by JSON. bindHeadData rebuilds
 * those buttons. Each one stores in a view tag either a javascript: callback URL, a bare native
 * command name, or the JSON list for a popup menu. onClick routes back and close to their
 * listeners, passes stored callback text to the user click listener, and opens a PopupWindow built
 * from the stored JSON for menu buttons. The popup is kept in a field so that a later item click
 * can dismiss it.
 */
package com.wellebex.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.common.base.HomeHeadBaseView;
import com.wellebex.common.glide.GlideRequestManagers;
import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.webview.base.OnBackClickListener;
import com.wellebex.webview.base.OnCloseClickListener;
import com.wellebex.webview.base.OnUserHeadViewClickListener;

public class WinnerWebHeadView extends HomeHeadBaseView implements View.OnClickListener {


    //头部左边的布局
    private LinearLayout leftLayout;
    //头部右边按钮组
    private LinearLayout rightLayout;
    private TextView titleText;
    private TextView subTitleText;
    private ImageButton backButton;
    private ImageButton closeButton;
    /**
     * Most recently shown popup menu; it stays null until showPopup gets as far as creating one,
     * and onClick checks it before dismissing.
     */
    private PopupWindow popupWindow = null;
    /**
     * Receives the callback text from tagged views; while it is null, tagged buttons neither call
     * back nor open their popup menu.
     */
    private OnUserHeadViewClickListener userClickListener;
    private OnBackClickListener backClickListener;
    private OnCloseClickListener closeClickListener;
    /**
     * Fallback target for the back button when no back listener is set.
     */
    private WinnerWebView webView;
    private Context context2;

    public WinnerWebHeadView(Context context) {
        super(context);
        this.context2 = context;
    }

    public WinnerWebHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context2 = context;
    }


    @Override
    public void initialize() {

        createContent();
    }

    /**
     * Only true changes anything; false leaves the header height as it is.
     */
    public void setNeedImmersive(boolean isImmersive) {
        if (isImmersive) {
            adjustTitleHeight();
        }
    }

    @Override
    public void createContent() {
        // Inflates into this view itself, so the ids below are found among its own children.
        // createContent must run before bindHeadData, setTitles or setTitleName use these fields.
        inflate(getContext(), R.layout.web_head_view_layout, this);
        titleText = (TextView) findViewById(R.id.title_text);
        subTitleText = (TextView) findViewById(R.id.title_child);
        leftLayout = (LinearLayout) findViewById(R.id.left_title_layout);
        rightLayout = (LinearLayout) findViewById(R.id.right_title_layout);
        backButton = (ImageButton) findViewById(R.id.left_back_button);
        // Both left buttons route to onClick, which tells them apart by id.
        backButton.setOnClickListener(this);
        closeButton = (ImageButton) findViewById(R.id.left_close_button);
        closeButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * Appends one view per JSON object in array to layout, all sharing one LayoutParams with a 12
     * dp left margin. Null entries are skipped. An exception from buildCallbackScript stops the
     * loop, and buttons already added stay in place.
     */
    private void addButtons(JSONArray array, LinearLayout layout) throws Exception {
        if (array == null || array.length() <= 0) {
            return;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(CommonUtils.dpToPx(12.0F), 0, 0, 0);
        for (int i = 0; i < array.length(); i++) {
            JSONObject btnData = JSONUtils.getJSONObjectAt(array, i);
            if (btnData == null) continue;

            String btnImage = JSONUtils.optString(btnData, "iconUrl");
            String btnTitle = JSONUtils.optString(btnData, "btnTitle");
            String callBack = JSONUtils.optString(btnData, "callBack");
            String callbackParam = JSONUtils.optString(btnData, "callbackParam");
            JSONArray popArray = JSONUtils.optJSONArray(btnData, "");

            boolean isPopWindow;
            String btnJavascript;
            // An entry with a non-empty popup list becomes a menu button whose tag holds the
            // list's JSON text; otherwise the tag holds the callback script built from callBack
            // and callbackParam.
            if (popArray != null && popArray.length() > 0) {
                btnJavascript = popArray.toString();
                isPopWindow = true;

            } else {
                btnJavascript = buildCallbackScript(callBack, callbackParam);
                isPopWindow = false;
            }

            View childView = createButtonView(btnTitle, btnImage, btnJavascript, isPopWindow);
            layout.addView(childView, lp);
        }
        layout.requestLayout();
    }

    private String buildCallbackScript(String callBack, String callbackParam) throws Exception {
        // These three command names are returned unchanged rather than wrapped in a javascript:
        // URL, so the click listener receives the plain name.
        if (callBack.equals("APP_Natvie_Message") || callBack.equals("APP_Natvie_Setting") || callBack.equals("APP_Natvie_Close")) {
            return callBack;
        }

        // Example: callBack "onShare" with callbackParam "p1" yields javascript:onShare(X); where
        // X is the JSON text of an object holding outputParam set to the literal text
        // {outputParam} and callbackParam set to "p1".
        StringBuffer buffer = new StringBuffer();
        buffer.append("javascript:");
        buffer.append(callBack);
        buffer.append("(");

        JSONObject params = new JSONObject();
        // The placeholder is stored as literal text; nothing in this class replaces it.
        params.put("outputParam", "{outputParam}");
        params.put("callbackParam", callbackParam);
        buffer.append(params.toString());

        buffer.append(")");
        buffer.append(";");

        return buffer.toString();
    }

    /**
     * 创建一个按钮
     *
     * @param btnTitle           按钮名称
     * @param btnImage           按钮图标
     * @param btnJavascript      点击对应脚本
     * @param isPopWindowContent 是否是点击弹出一个窗口
     */
    private View createButtonView(String btnTitle, String btnImage, String btnJavascript, boolean isPopWindowContent) {
        // Stays null, and is returned as null, when both btnImage and btnTitle are blank.
        View resultView = null;

        // The icon wins over the title: when btnImage is present, the title is not shown at all.
        if (!CommonUtils.isBlank(btnImage)) {
            ImageView imageView = new ImageView(getContext());
            // The tag key decides what onClick does: the popevent key opens a menu, and the event
            // key sends the text to the user click listener.
            if (isPopWindowContent)
                imageView.setTag(R.id.common_web_popevent_data, btnJavascript);  //弹出式菜单
            else
                imageView.setTag(R.id.common_web_event_data, btnJavascript);

            imageView.setOnClickListener(this);
            // Glide loads the icon at 21 dp square and caches the downloaded source data on disk.
            GlideRequestManagers.with(getContext()).load(btnImage).override(CommonUtils.dpToPx(21.0F), CommonUtils.dpToPx(21.0F)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).into(imageView);
            resultView = imageView;
        } else if (!CommonUtils.isBlank(btnTitle)) {
            TextView textView = new TextView(getContext());
            if (isPopWindowContent)
                textView.setTag(R.id.common_web_popevent_data, btnJavascript);  //弹出式菜单
            else
                textView.setTag(R.id.common_web_event_data, btnJavascript);

            textView.setOnClickListener(this);
            textView.setText(btnTitle);
            textView.setTextColor(getResources().getColor(R.color.common_white));
            resultView = textView;
        }

        return resultView;
    }

    /**
     * 创建按钮弹出菜单布局
     */
    private LinearLayout createPopupLayout(String categories) throws Exception {
        // categories is the JSON array text stored in a menu button's tag. An empty array returns
        // null, and text that is not a JSON array throws.
        LinearLayout resultLayout;
        JSONArray jsonArray = new JSONArray(categories);
        if (jsonArray.length() <= 0) return null;
        resultLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.web_head_pop_layout, null);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = JSONUtils.getJSONObjectAt(jsonArray, i);
            if (obj == null) continue;

            String btnImage = JSONUtils.optString(obj, "iconUrl");
            String btnTitle = JSONUtils.optString(obj, "btnTitle");
            String callBack = JSONUtils.optString(obj, "callBack");
            String callbackParam = JSONUtils.optString(obj, "callbackParam");
            // Menu items are built the same way as header buttons, so the three native command
            // names pass through unchanged here as well.
            String btnJavascript = buildCallbackScript(callBack, callbackParam);
            View item = createPopupItem(btnTitle, btnImage, btnJavascript);
            resultLayout.addView(item);
        }
        resultLayout.requestLayout();

        return resultLayout;
    }


    /**
     * 弹出式菜单Item
     */
    private View createPopupItem(String title, String btnImage, String btnJavascript) {
        // Inflated without a parent, because createPopupLayout adds the item to the menu layout
        // itself.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.web_head_pop_item_layout, null);
        ImageView popIv = (ImageView) layout.findViewById(R.id.popIv);
        TextView popTv = (TextView) layout.findViewById(R.id.popTv);

        // Icon and title are each optional; a blank one leaves that part of the item as the layout
        // inflated it.
        if (!CommonUtils.isBlank(btnImage)) {
            GlideRequestManagers.with(getContext()).load(btnImage).override(CommonUtils.dpToPx(30.0F), CommonUtils.dpToPx(30.0F)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).into(popIv);
        }

        if (!CommonUtils.isBlank(title)) {
            popTv.setText(title);
            popTv.setTextColor(getResources().getColor(R.color.common_333333));
        }

        // Items always use the event key, so clicking one closes the open popup in onClick and
        // sends the script to the user click listener.
        layout.setTag(R.id.common_web_event_data, btnJavascript);
        layout.setOnClickListener(this);
        return layout;
    }


    /***
     * 绑定结构
     */
    public void bindHeadData(JSONObject headData) {
        // Clearing both sides first lets bindHeadData be called again without duplicating buttons;
        // only the right side is refilled here.
        leftLayout.removeAllViews();
        rightLayout.removeAllViews();
        JSONArray headButtons = JSONUtils.optJSONArray(headData, "");
        // A failure while adding buttons is logged and swallowed, so the titles below are still
        // set.
        try {
            addButtons(headButtons, rightLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitles(headData);
    }

    private void setTitles(JSONObject titleData) {
        // With null data both title texts keep their previous values.
        if (titleData == null) {
            return;
        }

        String title = JSONUtils.optString(titleData, "title");
        titleText.setText(title);
        String subTitle = JSONUtils.optString(titleData, "subTitle");
        subTitleText.setText(subTitle);
        // The subtitle is hidden when empty so that it takes no space.
        if (TextUtils.isEmpty(subTitle)) {
            subTitleText.setVisibility(View.GONE);
        } else {
            subTitleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 弹出显示PopupWindow的菜单
     */
    public void showPopup(View parent) {
        // The context must be an Activity. If it is not, the cast throws and, like any other
        // failure in this method, is only logged and no popup appears. The Activity window's dim
        // amount is set to zero first.
        try {
            ((Activity) getContext()).getWindow().setDimAmount(0);
            // Reads the JSON list that createButtonView stored under the popevent key on the
            // clicked view.
            LinearLayout layout = createPopupLayout(parent.getTag(R.id.common_web_popevent_data).toString());
            if (layout == null) return;

            // Fixed at 144 dp wide; the height follows the items.
            popupWindow = new PopupWindow(layout, CommonUtils.dpToPx(144.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置PopupWindow的背景为透明的位图
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 点击外面的控件也可以使得PopUpWindow dimiss
            popupWindow.setFocusable(true);
            // 设置PopupWindow外边可触摸
            popupWindow.setOutsideTouchable(true);
            // dimiss的事件监听
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow.dismiss();
                }
            });
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Anchored below the clicked button and shifted 50 px to the left.
            popupWindow.showAsDropDown(parent, -50, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // The back button uses the back listener when one is set. Only without one does it step
        // back in the attached web view's history, and it does nothing when there is no history.
        if (v.getId() == R.id.left_back_button) {
            if (backClickListener != null) {
                backClickListener.onBackPressed();
            } else {
                if (null != webView && webView.canGoBack())
                    webView.goBack();
            }
        } else if (v.getId() == R.id.left_close_button) {
            // Without a close listener the close button does nothing.
            if (closeClickListener != null) {
                closeClickListener.onClosePressed();
            }
        } else {
            // Header buttons carry only one of the two tag keys, while popup items carry the event
            // key. An open popup is dismissed before the callback so the menu closes when an item
            // is clicked.
            if (v.getTag(R.id.common_web_event_data) != null) {
                if (userClickListener != null) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    userClickListener.childViewClick(v.getTag(R.id.common_web_event_data));   //点击事件
                }
            }
            if (v.getTag(R.id.common_web_popevent_data) != null) {  //需要弹出窗口的点击事件
                // A menu button opens its popup only when a user click listener is set, since
                // clicks on the menu's items are sent to that listener.
                if (userClickListener != null) {
                    showPopup(v);
                }
            }
        }
    }

    public TextView getTitleTv() {
        return titleText;
    }

    /**
     * Empty or null titles are ignored, and the current title is kept.
     */
    public void setTitleName(String title) {
        if (!TextUtils.isEmpty(title))
            titleText.setText(title);
    }

    public void setWebView(WinnerWebView webView) {
        this.webView = webView;
    }

    public void setOnUserHeadViewClickListener(OnUserHeadViewClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    public void setOnBackClickListener(OnBackClickListener backButtonListener) {
        this.backClickListener = backButtonListener;
    }

    public void setOnCloseClickListener(OnCloseClickListener closeButtonListener) {
        this.closeClickListener = closeButtonListener;
    }

}
