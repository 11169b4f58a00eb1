/*
 * Runs the double-recording page. It reads a DoubleRecordReq from the intent, loads the URL set
 * through DoubleRecordManager.setUrl, colours the bars by trader and asks for camera and
 * microphone permission. Bridge handlers let the page read the request's credentials, open
 * SignActivity and receive the signature back as a string, start an AnyChat video session, and
 * close the SDK, which reports a code to the listener DoubleRecordManager holds. The back button
 * is forwarded to the page instead of closing the activity.
 */
package com.obrito.record;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.obrito.lib.core.permission.PermissionListener;
import com.obrito.lib.core.permission.PermissionsUtil;
import com.obrito.lib.core.statusbar.StatusBarCompat;
import com.obrito.module.anychat.AnyChatManager;
import com.obrito.module.anychat.bean.AnyChatModel;
import com.obrito.record.bean.DoubleRecordReq;
import com.obrito.record.jsbridge.WVJBWebView;
import com.obrito.record.model.AnyChatCall;
import com.obrito.record.model.AnyChatReceived;
import com.obrito.record.model.CloseSDKResponse;
import com.obrito.record.model.DeviceInfoResponse;
import com.obrito.record.model.OpenNewPageModel;
import com.obrito.record.model.TakeSignPic;
import com.obrito.record.util.BitmapUtil;
import com.obrito.record.util.ImageUtil;

import java.io.File;

public class ThirdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code under which DoubleRecordManager opens the overlay-permission settings from the
     * calling activity.
     */
    public static final int REQUEST_OVERLAY_PERMISSION = 113;
    public static final String DOUBLE_RECODE_PARAM = "DOUBLE_RECODE_PARAM";
    /**
     * Request code for SignActivity, matched in onActivityResult.
     */
    public static final int SING_PIC = 112;

    /**
     * Set in initParam; initView reads its trader, so this activity must be started with the
     * extra, as start does.
     */
    private DoubleRecordReq mDoubleRecordRes;

    public static void start(Activity context, DoubleRecordReq req) {
        Intent intent = new Intent(context, ThirdActivity.class);
        intent.putExtra(DOUBLE_RECODE_PARAM, req);
        context.startActivity(intent);
    }

    @Override
    protected void registerHandler() {

        webView.registerHandler("closeDoubleRecordSDK", new WVJBWebView.WVJBHandler<CloseSDKResponse, String>() {
            @Override
            public void handler(final CloseSDKResponse response, WVJBWebView.WVJBResponseCallback<String> callback) {
                ThirdActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is null if none was set or it was collected; the activity
                        // then finishes without reporting a code.
                        DoubleRecordManager.ResultDoubleRecordListener resultReceiver = DoubleRecordManager.getInstance().getResultDoubleRecordListener();
                        if (resultReceiver != null) {
                            resultReceiver.onResult(response.getCodeInteger());
                        }
                        ThirdActivity.this.finish();
                    }
                });
            }
        });

        webView.registerHandler("getDeviceInfo", new WVJBWebView.WVJBHandler<String, DeviceInfoResponse>() {
            @Override
            public void handler(String data, WVJBWebView.WVJBResponseCallback<DeviceInfoResponse> callback) {
                DeviceInfoResponse response = new DeviceInfoResponse();
                // Without a request the page still gets a response, with every field left unset.
                if (mDoubleRecordRes != null) {
                    //TODO 处理返回值null的情况.
                    response.setUsername(mDoubleRecordRes.getUsername());
                    response.setPassword(mDoubleRecordRes.getPassword());
                    response.setProdNo(mDoubleRecordRes.getProdNo());
                    response.setProdCode(mDoubleRecordRes.getProdCode());
                    response.setToken(mDoubleRecordRes.getToken());
                    response.setDeviceId(mDoubleRecordRes.getDeviceId());
                }
                callback.onResult(response);
            }
        });

        webView.registerHandler("openNewPage", new WVJBWebView.WVJBHandler<OpenNewPageModel, String>() {
            @Override
            public void handler(final OpenNewPageModel data, WVJBWebView.WVJBResponseCallback<String> callback) {
                ThirdActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(ThirdActivity.this, SignActivity.class);
                        intent.putExtra(APP_URL, data.getUrl());
                        // The page's orientation 1 becomes 0 and any other value, for example 2,
                        // becomes 1.
                        intent.putExtra(ORIENTATION, data.getScreenOrientation() == 1 ? 0 : 1);
                        // The saved signature path comes back in onActivityResult under SING_PIC.
                        startActivityForResult(intent, SING_PIC);
                    }
                });
            }
        });
        initAnychatHandler();
    }

    private void initAnychatHandler() {
        webView.registerHandler("openDoubleVideo", new WVJBWebView.WVJBHandler<AnyChatReceived, AnyChatCall>() {
            @Override
            public void handler(AnyChatReceived response, final WVJBWebView.WVJBResponseCallback<AnyChatCall> callback) {
                // Copies the page's connection fields into the model; the remote user id goes into
                // empNo.
                AnyChatModel model = new AnyChatModel();
                model.setAppGuid(response.getAppGuid());
                model.setUserId(response.getiCurrentChatUserId());
                model.setRoomId(response.getVideoRoomId());
                model.setVideoPort(response.getVideoServerPort());
                model.setVideoServer(response.getVideoServerIp());
                model.setEmpNo(response.getiRemoteUserId());
                AnyChatManager.getInstance().start(ThirdActivity.this, model, new AnyChatManager.AnyChatCallBack() {
                    @Override
                    public void onCallBack(int responseCode, String roomID, String message) {
                        // Each AnyChat callback is passed back to the page as an AnyChatCall
                        // holding the code, room id and message.
                        AnyChatCall handlerData = new AnyChatCall(responseCode, roomID, message);
                        callback.onResult(handlerData);
                    }
                }, 1);
            }

        });
    }


    @Override
    public void onBackPressed() {
        // Once onDestroy has nulled webView, back behaves normally; otherwise the page decides
        // what happens, for example by calling closeDoubleRecordSDK.
        if (webView == null) {
            super.onBackPressed();
        } else {
            webView.callHandler("androidBackPressed");
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, such as a signature page closed with an empty image, are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case SING_PIC:
                String path = data.getStringExtra("path");
                File file = new File(path);
                // If the file is missing, nothing is sent to the page.
                if (!file.exists()) {
                    return;
                }
                //拿到图片，去解析回传给page
                webView.callHandler("takeSignPic", new TakeSignPic(ImageUtil.bitmaptoString(BitmapUtil.getBitmapFromFile(file))));
                break;
        }

    }

    @Override
    protected void initParam() {
        super.initParam();
        //解析出双录请求参数
        mDoubleRecordRes = (DoubleRecordReq) getIntent().getSerializableExtra(DOUBLE_RECODE_PARAM);
        // Replaces the intent URL set by super.initParam with the one from
        // DoubleRecordManager.setUrl.
        appUrl = DoubleRecordConstant.APP_URL;
    }

    /**
     * 根据不同的券商类型来做不同的处理
     */
    @Override
    protected void initView() {
        super.initView();
        // Traders other than these two keep the base red overlay and the default status bar.
        String trader = mDoubleRecordRes.getSecuritiesTrader();
        if ("shanxi".equals(trader)) {
            StatusBarCompat.setStatusBarColor(this, 0xFFBF161E);
            mLoadingView.setBackgroundColor(0xFFBF161E);
        } else if ("nesc".equals(trader)) {
            StatusBarCompat.setStatusBarColor(this, Color.parseColor("#479EF8"));
            mLoadingView.setBackgroundColor(Color.parseColor("#479EF8"));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the page is already loading while permission is asked;
        // denial shows a toast and finishes, and a grant does nothing more.
        checkPermission();
    }


    private void checkPermission() {
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                Toast.makeText(ThirdActivity.this, "未获取到摄像头或麦克风权限", Toast.LENGTH_SHORT).show();
                ThirdActivity.this.finish();
            }

        }, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
    }

    public static void main(String[] s) {
    }

}
