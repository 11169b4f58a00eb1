/*
 * Shows a block of five tappable entries, each opening WebViewGeneralActivity at a URL read from
 * the server config. The five URLs are read once by field initializers when the widget is
 * constructed, and one shared click listener maps the id of the tapped view to the matching URL.
 * getView inflates the layout, colours the marker view and attaches that listener to all five
 * views; the lifecycle and data hooks do nothing.
 */
package com.wellebex.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.inter.ControlBaseView;
import com.wellebex.home.R;
import com.wellebex.webview.WebViewGeneralActivity;

public class SpecialColumnWidget extends ControlBaseView {

    /**
     * These initializers run during construction, so the config values present then are used and
     * later changes are not picked up.
     */
    private String mainUrl = ConfigManager2.getInstance().getServerConfig().getUrl("ts_main");
    private String marketUrl = ConfigManager2.getInstance().getServerConfig().getUrl("ts_scqr");
    private String winnersUrl = ConfigManager2.getInstance().getServerConfig().getUrl("ts_lhb");
    private String marginUrl = ConfigManager2.getInstance().getServerConfig().getUrl("ts_rzrq");
    private String noticeUrl = ConfigManager2.getInstance().getServerConfig().getUrl("ts_yjyg");
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Intent intent = new Intent(activity, WebViewGeneralActivity.class);
            // An id outside the five leaves url empty, and the activity is still started with it.
            String url = "";
            int id = view.getId();
            if (id == R.id.special_more) {
                url = mainUrl;
            } else if (id == R.id.LL_special_market) {
                url = marketUrl;
            } else if (id == R.id.LL_special_winners) {
                url = winnersUrl;
            } else if (id == R.id.LL_special_margin) {
                url = marginUrl;
            } else if (id == R.id.LL_special_notice) {
                url = noticeUrl;
            }
            // The target page is passed under the "url" extra.
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    };

    public SpecialColumnWidget(Activity activity, Handler handler) {
        super(activity, handler);
    }

    @Override
    public void getView(ViewGroup viewGroup) {
        View view = ((LayoutInflater) activity.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_special_data_layout, viewGroup);
        View markView = view.findViewById(R.id.special_mark);
        // The marker colour is set in code rather than left to the layout.
        markView.setBackgroundColor(activity.getResources().getColor(R.color.common_F24957));
        ImageView more = (ImageView) view.findViewById(R.id.special_more);
        LinearLayout market = (LinearLayout) view.findViewById(R.id.LL_special_market);
        LinearLayout winners = (LinearLayout) view.findViewById(R.id.LL_special_winners);
        LinearLayout margin = (LinearLayout) view.findViewById(R.id.LL_special_margin);
        LinearLayout notice = (LinearLayout) view.findViewById(R.id.LL_special_notice);
        // All five views share one listener, which tells them apart by view id, so each id must
        // match a branch in onClick.
        more.setOnClickListener(clickListener);
        market.setOnClickListener(clickListener);
        winners.setOnClickListener(clickListener);
        margin.setOnClickListener(clickListener);
        notice.setOnClickListener(clickListener);
    }

    @Override
    public void OnCreate() {

    }

    @Override
    public void ReceiveData(INetworkEvent INetworkEvent) {

    }

    @Override
    public void OnResume() {

    }

    @Override
    public void OnPause() {

    }
}
