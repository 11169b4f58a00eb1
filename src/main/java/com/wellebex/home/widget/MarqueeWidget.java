/*
 * Shows a flipping list of notice titles and opens a detail page for the one tapped. OnCreate
 * reads a "marquee" preference, keeps its tag and optional interval, and sends a request through
 * RequestSender with the widget's handler. ReceiveData handles events with function id 20526. It
 * skips replies whose first notice has a different tag, appends each notice's title, date and
 * serial to three parallel lists, then rebuilds the flipper's children on the UI thread. getView
 * must have run before a reply arrives, since showItems writes into the container that getView
 * finds.
 */
package com.wellebex.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.wellebex.armo.sdk.common.busi.service.ServiceNoticeRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.inter.ControlBaseView;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.home.R;
import com.wellebex.home.util.RequestSender;

import java.util.ArrayList;
import java.util.List;

public class MarqueeWidget extends ControlBaseView {

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the item's list index; the three lists are filled together, so one index
            // gives a matching title, date and serial.
            int index = (Integer) v.getTag();
            Intent intent = new Intent();
            intent.putExtra("content_title_key", titles.get(index));
            intent.putExtra("info_date", dates.get(index));
            intent.putExtra("content_key", "");
            intent.putExtra("info_serial", serials.get(index));
            ActivityNavigator.startPageWithIntent(activity, "", intent);
        }
    };

    private boolean shortList = false;
    private ViewGroup container;
    private String marqueeTag = null;
    /**
     * Default interval, kept when the preference has no interval part.
     */
    private int refreshInterval = 15;
    private int requestId;
    private ServiceNoticeRequest marqueeMessage;
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<String> dates = new ArrayList<String>();
    private ArrayList<String> serials = new ArrayList<String>();

    public MarqueeWidget(Activity root, Handler handler) {
        super(root, handler);

    }

    @Override
    public void OnCreate() {
        loadMarqueeConfig();

    }

    @Override
    public void OnPause() {

    }

    @Override
    public void OnResume() {


    }

    @Override
    public void ReceiveData(INetworkEvent event) {
        // The label lets a tag mismatch jump out of the whole block with break back, leaving the
        // lists and views unchanged.
        back:
        if (event.getFunctionId() == 20526) {
            marqueeMessage = new ServiceNoticeRequest(event.getMessageBody());
            // Only the first notice's tag is checked; a reply with no notices skips the check and
            // adds nothing.
            if (marqueeMessage.moveNext()) {
                String tag = marqueeMessage.getNoticeTag();
                if (!marqueeTag.equals(tag)) {
                    break back;
                }
            }

            // moveNext above has consumed the first row, so the cursor is rewound to copy every
            // notice.
            marqueeMessage.beforeFirst();
            // The lists are only appended to, so titles from earlier accepted replies stay ahead
            // of the new ones.
            while (marqueeMessage.moveNext()) {
                titles.add(marqueeMessage.getTitle());
                dates.add(marqueeMessage.getDate());
                serials.add(marqueeMessage.getSerialNo());
            }

            if (titles == null || titles.size() <= 2) {
                shortList = true;
            }

            // showItems changes views, so it is posted to the UI thread.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showItems(titles);
                }
            });
        }

    }

    private void loadMarqueeConfig() {
        String marquee = ConfigManager2.getInstance().getPreferences().getString("marquee");
        if (marquee == null || marquee.length() == 0) {
            return;
        }

        // format: "[prefix:]tag-interval"
        String[] pairs = marquee.split("-");
        int index = pairs[0].indexOf(":");
        if (index == -1) {
            marqueeTag = pairs[0];
        } else {
            marqueeTag = pairs[0].substring(index + 1);
        }

        if (pairs.length > 1) {
            // The current interval is passed as ParseUtils.parseInt's second argument.
            refreshInterval = ParseUtils.parseInt(pairs[1], refreshInterval);
        }
        requestMarquee();
    }

    private void requestMarquee() {
        requestId = RequestSender.sendWithHandler(marqueeTag, "", refreshInterval, mHandler);
    }

    private void showItems(List<String> items) {
        // Old children are removed first, so each call replaces the flipper content rather than
        // adding to it.
        container.removeAllViews();
        if (items == null || items.size() <= 0)
            return;
        for (int i = 0; i < items.size(); i++) {
            TextView item = new TextView(activity);
            item.setId(i);
            item.setText(items.get(i));
            item.setMaxLines(1);
            item.setTextSize(16);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.argb(255, 51, 51, 51));
            // The index stored here is what itemClickListener reads back to find the title, date
            // and serial.
            item.setTag(i);
            item.setOnClickListener(itemClickListener);

            // MATCH_PARENT in both directions makes each title fill the flipper frame, one title
            // per flip.
            container.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.setBackgroundResource(R.drawable.home_marqueeinfobox);
        }

    }

    @Override
    public void getView(ViewGroup root) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layout = R.layout.home_announcement_flipper_layout;
        // With a root given, inflate attaches the layout and returns root, so the lookups below
        // search root.
        View view = inflater.inflate(layout, root);
        container = (ViewGroup) view.findViewById(R.id.home_annu_container);
        // Alpha 0 makes the container fully transparent until showItems sets the marquee
        // background drawable.
        container.setBackgroundColor(Color.argb(0, 255, 0, 0));
        ImageButton IB_sale = (ImageButton) view
                .findViewById(R.id.IB_sale_department);

        // The sale button is hidden unless the "sale_department_available" preference is true.
        if (!ConfigManager2.getInstance().getPreferences().getBoolean("sale_department_available")) {
            IB_sale.setVisibility(View.GONE);
        } else {
            IB_sale.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityNavigator
                            .startPage(activity, "");
                }
            });
        }
        // The cast needs home_annu_container to be a ViewFlipper; flipping starts now and covers
        // children added later by showItems.
        ViewFlipper vf = (ViewFlipper) container;
        vf.startFlipping();

    }

}
