/*
 * Shows a rotating strip of live news headlines on the home page. OnResume and onRefresh both call
 * loadNewsLive, which fetches a JSON list over HTTP from a URL in the server config. It then posts
 * to mHandler to build up to five item views and swap them into the ViewFlipper that getView
 * creates, so getView must run first. The title and every item open the same full live-news page
 * through itemClickListener.
 */
package com.wellebex.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.ServiceConfig;
import com.wellebex.common.inter.ControlBaseView;
import com.wellebex.common.inter.PullRefresh;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.BusinessUrlUtil;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.home.R;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.winner.skin_module.SkinManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 首页 资讯直播
 *
 */

public class NewsLiveWidget extends ControlBaseView implements PullRefresh {
    public final String broadcastUrl = "https://minfo.example/mobileF10View/broadcast_detail.html?id=xxx&s=null&h=0&t=null";

    /**
     * 内容容器
     */
    private ViewFlipper newsFlipper;

    public NewsLiveWidget(Activity activity, Handler mHandler) {
        super(activity, mHandler);
    }

    @Override
    public void OnCreate() {

    }

    @Override
    public void ReceiveData(INetworkEvent data) {

    }

    @Override
    public void OnPause() {

    }

    /**
     * Logs statistic event 10005, then opens the page at the "news_live_url" server setting after
     * placeholder replacement; which item was tapped makes no difference.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            HsStatisticManager.getInstance().onEvent(activity, 10005, null);
            Intent nPageIntent = new Intent();
            String url = ConfigManager2.getInstance().getServerConfig().getUrl("news_live_url");
            nPageIntent.putExtra("url", BusinessUrlUtil.replacePlaceholders(activity, url));
            ActivityNavigator.startPageWithIntent(activity, "", nPageIntent);
        }
    };

    private void loadNewsLive() {
        ServiceConfig serviceConfig = ConfigManager2.getInstance().getServerConfig();
        String url = serviceConfig.getUrl("news_live_marquee_url");
        String livenewsUrl = BusinessUrlUtil.replacePlaceholders(activity, url);
        // A missing or empty URL skips the request and leaves the current headlines in place.
        if (livenewsUrl == null || livenewsUrl.length() == 0) {
            return;
        }

        HttpClient2.get(livenewsUrl, new ErrorHandlingCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }

            // Only a successful status is handled; the JSON is parsed inside the callback, and
            // only the view building is posted to mHandler.
            @Override
            public void onResponse(Call call, Response response) throws
                    IOException {
                if (response.isSuccessful()) {
                    try {
                        final com.wellebex.common.json.JSONObject json = new com.wellebex.common.json.JSONObject(response.body().string());
                        NewsLiveWidget.this.mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    com.wellebex.common.json.JSONArray array = json.getJSONArray("List");
                                    if (array != null) {
                                        List<View> views = new ArrayList<View>();
                                        // The condition i <= 4 allows indices 0 to 4, so a list of
                                        // eight entries yields five headlines.
                                        for (int i = 0; i < array.length() && i <= 4; i++) {
                                            com.wellebex.common.json.JSONObject obj = array.getJSONObject(i);
                                            LiveMessage msg = new LiveMessage(obj.getString(""),
                                                    obj.getString("InfoTitle"));

                                            String date = obj.getString("date1");
                                            String title = msg.getTitle();
                                            // Two item styles: when
                                            // CommonUtils.isConfigValueEmptyC returns true, an
                                            // inflated layout with styled spans is used, otherwise
                                            // a plain single-line TextView.
                                            if (CommonUtils.isConfigValueEmptyC()) {
                                                View newsItem = LayoutInflater.from(activity).inflate(R.layout.new_live_textview, null);
                                                TextView tv = (TextView) newsItem.findViewById(R.id.news_msg);
                                                // Date and title are joined without a separator. The
                                                // first five characters take the date style and the
                                                // rest the message style. A combined string shorter
                                                // than five characters makes setSpan throw, which
                                                // the outer catch logs, and no item from that
                                                // response is shown.
                                                String str_msg = date + "" + title;
                                                SpannableString spanString = new SpannableString(str_msg);
                                                if (SkinManager.getInstance().isCurrentSkin("night")) {
                                                    TextAppearanceSpan span1 = new TextAppearanceSpan(activity, R.style.tv_date_night);
                                                    spanString.setSpan(span1, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    TextAppearanceSpan span2 = new TextAppearanceSpan(activity, R.style.tv_msg_night);
                                                    spanString.setSpan(span2, 5, str_msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                } else {
                                                    TextAppearanceSpan span1 = new TextAppearanceSpan(activity, R.style.tv_date);
                                                    spanString.setSpan(span1, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    TextAppearanceSpan span2 = new TextAppearanceSpan(activity, R.style.tv_msg);
                                                    spanString.setSpan(span2, 5, str_msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                }

                                                tv.setText(spanString);
                                                newsItem.setOnClickListener(itemClickListener);
                                                LinearLayout ll = (LinearLayout) newsItem.findViewById(R.id.underline);
                                                //既要考虑文本的最外横向外边距宽度，也要考虑文本行高带来的纵向内边距高度。
                                                int height = tv.getLineHeight();
                                                // The text is measured against the window width
                                                // minus 98.5dp; when it fits on one line, the
                                                // underline layout gets a top padding of half a line
                                                // height. For example, a line height of 40 px gives
                                                // 20 px, and the text is also centered vertically.
                                                if (activity.getWindow().getDecorView().getWidth() - CommonUtils.dpToPx(98.5f) - tv.getPaint()
                                                        .measureText(str_msg) > 0) {
                                                    ll.setPadding(0, height / 2, 0, 0);
                                                    tv.setGravity(Gravity.CENTER_VERTICAL);
                                                }
                                                views.add(newsItem);
                                            }
                                            else {
                                                TextView tv = new TextView(activity);
                                                tv.setLayoutParams(new LinearLayout.LayoutParams
                                                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                                // Date and title are separated by a space here.
                                                // Overlong text is cut to one ellipsized line, and
                                                // the skin tag carries the text-color entry for the
                                                // skin module.
                                                String str_msg = date + " " + title;
                                                tv.setText(str_msg);
                                                tv.setTag(R.id.skin_tag_id, "skin:tc_333333_cacaca:textColor");
                                                tv.setSingleLine(true);
                                                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                                                tv.setEllipsize(TextUtils.TruncateAt.END);
                                                tv.setGravity(Gravity.CENTER_VERTICAL);
                                                tv.setOnClickListener(itemClickListener);
                                                views.add(tv);
                                            }

                                        }
                                        // Old items are removed only when at least one new view
                                        // was built, so an empty list keeps the previous
                                        // headlines. The skin is applied after every item has been
                                        // added.
                                        if (views.size() > 0) {
                                            newsFlipper.removeAllViews();
                                            for (View view : views) {
                                                newsFlipper.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                            }
                                            SkinManager.getInstance().applySkin(newsFlipper);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any failure while building views, such as a missing key, is
                                    // logged here, and the rest of that batch is abandoned.
                                    LogUtils2.error("HSEXCEPTION", e.getMessage());
                                }
                            }
                        });
                    } catch (com.wellebex.common.json.JSONException e) {
                        // A body that is not valid JSON is logged and nothing is posted;
                        // super.onResponse runs in both cases.
                        LogUtils2.error("HSEXCEPTION", e.getMessage());

                    }
                    super.onResponse(call, response);
                }
            }
        });
    }

    /**
     * Pairs a key with a headline title; only the title is read when items are built.
     */
    private class LiveMessage {
        private String key;
        private String title;

        /**
         * @return title - 要显示的标题
         */
        public String getTitle() {
            return title;
        }

        public LiveMessage(String key, String title) {
            this.key = key;
            this.title = title;
        }

    }

    @Override
    public void OnResume() {
        loadNewsLive();
    }

    @Override
    public void getView(ViewGroup container) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layout = R.layout.home_newslive_flipper_layout;
        View result = inflater.inflate(layout, container);
        newsFlipper = (ViewFlipper) result.findViewById(R.id.vf_home_news_live);
        result.findViewById(R.id.tv_news_live_title).setOnClickListener(itemClickListener);

        // Flipping starts once here, while the flipper is still empty; loadNewsLive only replaces
        // its children later.
        newsFlipper.startFlipping();

    }

    @Override
    public void onRefresh() {
        loadNewsLive();
    }

}
