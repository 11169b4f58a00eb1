/*
 * Shows a notice with the user's name and sends the witness request in the background when the
 * button is pressed. Every outcome ends in finishWith, which runs on the UI thread and lets only
 * the first outcome through. If a cancel wins that race, a later server answer is dropped.
 */
package com.jalvirex.mobile.video.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvirex.ifaas.open.R;
import com.jalvirex.mobile.account.receivers.VideoReceiver;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Video witness application page. The button posts the user's witness request (user_id, user_name,
 * org_id, user_type) to the "url" extra with the JSESSIONID cookie; an answer whose "error_no" is
 * "0" is the witness result. The one result, or the user's cancel, goes out as a
 * VideoReceiver.ACTION broadcast and the page closes.
 */
public class ApplyVideoActivity extends Activity {
    /**
     * One HTTP client shared by every instance of the page, created on first use by client().
     */
    private static OkHttpClient client;
    private TextView noticeView;
    private Button applyButton;
    /**
     * Set on the UI thread by the first finishWith; any later result is ignored.
     */
    private boolean resultSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fxc_kh_activity_apply_video);
        noticeView = (TextView) findViewById(R.id.tv_video_notice);
        applyButton = (Button) findViewById(R.id.btn_apply_video);
        noticeView.setText(getIntent().getStringExtra("user_name") + "，请点击下方按钮申请视频见证");
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
    }

    /**
     * Synchronized so two pages starting at the same time still create only one client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    void apply() {
        Intent in = getIntent();
        // Disabling the button keeps one press to one request.
        applyButton.setEnabled(false);
        noticeView.setText("正在排队等待见证人员…");
        FormBody body = new FormBody.Builder()
                .add("user_id", in.getStringExtra("user_id"))
                .add("user_name", in.getStringExtra("user_name"))
                .add("org_id", in.getStringExtra("org_id"))
                .add("user_type", in.getStringExtra("user_type"))
                .build();
        // The session id from the intent goes only into the cookie header, while the form carries
        // the user fields.
        Request request = new Request.Builder().url(in.getStringExtra("url")).post(body)
                .header("Cookie", "JSESSIONID=" + in.getStringExtra("jsessionid")).build();
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors, timeouts and cancellations become a failed result that carries
                // the exception message.
                finishWith(false, null, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing body is read as empty text, which then fails JSON parsing below.
                String text = response.body() == null ? "" : response.body().string();
                try {
                    JSONObject json = new JSONObject(text);
                    if ("0".equals(json.optString("error_no"))) {
                        finishWith(true, text, null);
                    } else {
                        // A parsed answer with any other error_no, e.g. "-1", fails with its
                        // error_info text, or with an empty string when that field is absent.
                        finishWith(false, null, json.optString("error_info"));
                    }
                } catch (Exception e) {
                    // Text that is not a JSON object, such as an HTML error page, fails with the
                    // status, e.g. "HTTP 502".
                    finishWith(false, null, "HTTP " + response.code());
                }
            }
        });
    }

    void finishWith(final boolean success, final String result, final String msg) {
        // Posting to the UI thread keeps resultSent read and written on one thread, whether the
        // call comes from the network thread or from the back button.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultSent) {
                    return;
                }
                resultSent = true;
                sendBroadcast(new Intent(VideoReceiver.ACTION).putExtra("success", success)
                        .putExtra("result", result).putExtra("msg", msg));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; the page closes through finishWith, so the cancel is broadcast
        // first, or ignored if a result was already sent.
        finishWith(false, null, "用户取消视频见证");
    }
}
