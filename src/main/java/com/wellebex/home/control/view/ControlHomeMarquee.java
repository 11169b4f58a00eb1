/*
 * Vertical strip of text notices that a ViewFlipper cycles through, with a close button that hides
 * the strip's container. Each notice is a TextView carrying its CenterControlData as a tag, and a
 * tap opens that data. The close button is hidden when the user setting show_marquee is "true".
 */
package com.wellebex.home.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.wellebex.common.utils.storage.UserPrefs;
import com.wellebex.home.R;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.center.CenterNavigator;
import com.wellebex.winner.center.inter.ControlViewInterface;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.List;

public class ControlHomeMarquee extends LinearLayout implements ControlViewInterface {

    private Context context;
    private ViewFlipper viewFlipper;
    private FrameLayout marqueeContainer;
    /**
     * Inflating with this as root returns this view, so this field refers to the marquee itself.
     */
    private View marqueeParent;

    public ControlHomeMarquee(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ControlHomeMarquee(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void showItems(List<CenterControlData> items) {
        if (items != null && items.size() > 0) {
            // Old notices are removed before new ones are added, so repeated updates replace the
            // list rather than append to it.
            viewFlipper.removeAllViews();

            for (CenterControlData item : items) {
                View view = createControlDataView(item);
                viewFlipper.addView(view);
            }
            // A single notice stays still; flipping starts only with two or more.
            if (items.size() > 1) {
                viewFlipper.startFlipping();
            }
        } else {
            marqueeParent.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final CenterControlData centerControlData = (CenterControlData) view.getTag();
            forward(centerControlData);
        }
    };

    @Override
    public View createControlDataView(CenterControlData centerControlData) {
        // Inflated without a parent; the ViewFlipper supplies layout params when the view is
        // added.
        TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.home_marquee_item, null);
        view.setTag(centerControlData);
        view.setOnClickListener(itemClickListener);
        view.setText(centerControlData.getText());
        SkinManager.getInstance().refreshView(view);
        return view;
    }

    @Override
    public void forward(CenterControlData centerControlData) {
        CenterNavigator.openCenterData(centerControlData, getContext());
    }

    private void initView() {
        setOrientation(VERTICAL);
        marqueeParent = LayoutInflater.from(getContext()).inflate(R.layout.home_marquee_view_layout, this);
        viewFlipper = marqueeParent.findViewById(R.id.viewfipper);
        marqueeContainer = marqueeParent.findViewById(R.id.fl_home_marquee);
        ImageButton noticeDelete = marqueeParent.findViewById(R.id.home_notice_delete);//跑马灯右侧删除按钮
        String isShowMarquee = (String) UserPrefs.getSetting(context, "show_marquee", "false");//从本地读取show_marquee设置
        if ("true".equals(isShowMarquee)) {//如果设置为true，则不展示删除按钮
            noticeDelete.setVisibility(GONE);
        }
        noticeDelete.setOnClickListener(new OnClickListener() {//删除按钮点击事件
            @Override
            public void onClick(View v) {
                // Hides only the inner container. The marquee view itself stays visible, and a
                // later update does not show the container again.
                marqueeContainer.setVisibility(GONE);
            }
        });
    }

    @Override
    public Context getControlContext() {
        return this.getContext();
    }

    @Override
    public void update(List<CenterControlData> items) {
        // A null or empty list hides the whole marquee; a non-empty list makes it visible before
        // the notices are rebuilt.
        if (items != null && items.size() > 0) {
            setVisibility(View.VISIBLE);
            showItems(items);
        } else {
            setVisibility(View.GONE);
        }
    }
}
