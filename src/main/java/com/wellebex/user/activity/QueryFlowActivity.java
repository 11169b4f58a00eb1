/*
 * Builds one padded text view. Each time the page resumes, it reads the bytes this app's uid has
 * received and sent and shows both figures with their total.
 */
package com.wellebex.user.activity;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Process;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseActivity;

/**
 * 流量查询：本应用自开机以来收发的网络流量
 */
public class QueryFlowActivity extends AbstractBaseActivity {
    private TextView flowText;

    @Override
    protected void onSetContentView(Context context, ViewGroup container) {
        flowText = new TextView(context);
        // Converts 16 dp to pixels: at density 2.0 this gives 32 px of padding on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        flowText.setPadding(pad, pad, pad, pad);
        container.addView(flowText);
    }

    @Override
    protected void onWellebexInitPage() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        int uid = Process.myUid();
        long rx = TrafficStats.getUidRxBytes(uid);
        long tx = TrafficStats.getUidTxBytes(uid);
        // If either count is TrafficStats.UNSUPPORTED, the device keeps no per-uid stats, so a
        // message is shown instead of the figures.
        if (rx == TrafficStats.UNSUPPORTED || tx == TrafficStats.UNSUPPORTED) {
            flowText.setText("本机不支持流量统计");
            return;
        }
        flowText.setText("接收：" + Formatter.formatFileSize(this, rx) + "\n发送：" + Formatter.formatFileSize(this, tx)
                + "\n合计：" + Formatter.formatFileSize(this, rx + tx));
    }

    @Override
    protected CharSequence getCustomeTitle() {
        return "流量查询";
    }
}
