/*
 * Singleton entry point that starts the double-recording flow in ThirdActivity. init sets the core
 * application and adds platform and version parameters to every request. openDoubleRecord either
 * starts ThirdActivity directly in demo mode, or first posts a query and starts it only when the
 * response says recording is needed, otherwise reporting 200. openDoubleRecordDir always starts
 * it. Before each start, the result listener is stored here, and ThirdActivity fetches it through
 * getResultDoubleRecordListener when the page closes the SDK. Static helpers check the overlay
 * permission and lead the user to system settings when it is missing.
 */
package com.obrito.record;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.obrito.lib.core.CRHAppCore;
import com.obrito.lib.core.http.ApiManager;
import com.obrito.lib.core.http.HttpResponse;
import com.obrito.lib.core.http.Parameter;
import com.obrito.lib.core.http.callback.ReqResponseCallBack;
import com.obrito.record.bean.DoubleRecordReq;
import com.obrito.record.http.PdrRequestApi;
import com.obrito.record.http.SdkQueryResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 双录录制管理类
 */
public class DoubleRecordManager {

    /**
     * Default server base, used when the request's api base is null or blank; INTERFACE_NAME is
     * appended to whichever base is chosen.
     */
    private static final String apiBase = "http://203.0.113.10:37000";
    private static final String INTERFACE_NAME = "/xpe-products-pdr-web-api/CRH-PDR0033";
    private static SdkQueryResult needPdr = new SdkQueryResult();

    private static DoubleRecordManager instance = new DoubleRecordManager();

    private WeakReference<ResultDoubleRecordListener> mListenerWeakReference;
    /**
     * This strong reference, held by the singleton, keeps the listener reachable, so the weak
     * reference is not cleared until another listener replaces it.
     */
    private ResultDoubleRecordListener mListener;

    private DoubleRecordManager() {
        needPdr.setNeedPdr(true);
    }

    public static DoubleRecordManager getInstance() {
        return instance;
    }

    //检查悬浮窗权限。
    public static boolean checkDrawOverlaysPermission(Activity context) {
        // Settings.canDrawOverlays exists only from API 23, so earlier versions return true
        // without checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (Settings.canDrawOverlays(context)) {
            return true;
        } else {
            // Returns false at once while the dialog is still open; the caller must not proceed,
            // since the user's choice is handled later by the dialog buttons.
            tipAndGoSetting(context);
            return false;
        }
    }

    //第一步：提示用户和开启设置。
    private static void tipAndGoSetting(final Activity context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // The dialog cannot be dismissed by back or by an outside touch, so the user must pick one
        // of the two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setTitle("温馨提示");
        alertDialog.setMessage("悬浮窗权限未获取，请前往设置，否则无法开始双录。");
        // The positive button is labelled cancel: it shows a toast and finishes the calling
        // activity.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(context, "未获取到悬浮窗权限", Toast.LENGTH_SHORT).show();
                dialogInterface.dismiss();
                context.finish();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The negative button leads on to the system overlay-permission screen.
                getOverlayPermission(context);
            }
        });
        if (alertDialog.isShowing()) {
            return;
        }
        alertDialog.show();
    }

    //第二步：请求获取权限
    @TargetApi(Build.VERSION_CODES.M)
    private static void getOverlayPermission(Activity context) {
        // Checks again, so nothing opens if the permission was granted in the meantime.
        if (!Settings.canDrawOverlays(context)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            // A "package:" URI opens the settings page for this app, and the result returns to the
            // calling activity under REQUEST_OVERLAY_PERMISSION.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivityForResult(intent, ThirdActivity.REQUEST_OVERLAY_PERMISSION);
        }
    }

    public void init(Context context) {
        CRHAppCore.setApplication(context);
        // Every request made through ApiManager then carries platform=android and version=1.0.0.
        ApiManager.ready().setCommonParamProvider(new ApiManager.ICommonParamProvider() {
            @Override
            public List<Parameter> getCommonParamList() {
                List<Parameter> parameters = new ArrayList<>();
                parameters.add(new Parameter("platform", "android"));
                parameters.add(new Parameter("version", "1.0.0"));
                return parameters;
            }
        });
    }

    /**
     * 开启双录
     *
     * @param activity 上下文对象
     * @param req      请求参数
     */
    public void openDoubleRecord(final Activity activity, final DoubleRecordReq req, final ResultDoubleRecordListener callback) {
        final String api = req.getApiBase();
        String username = req.getUsername();
        String accountNo = req.getProdCode();
        String prodNo = req.getProdNo();
        final boolean demoMode = req.isDemoMode();
        //配置默认
        if (req.getSecuritiesTrader() == null) {
            // Default trader; ThirdActivity.initView maps "shanxi" to the red status bar and
            // overlay.
            req.setSecuritiesTrader("shanxi");
        }
        if (demoMode) {
            doStartPdr(activity, req, callback);
        } else {
            String apiInterface;
            // A null base, or one that trims to empty such as "  ", falls back to apiBase;
            // otherwise the caller's base is used, with INTERFACE_NAME appended either way.
            if (api == null || api.trim().length() < 1) {
                apiInterface = apiBase;
            } else {
                apiInterface = api;
            }
            apiInterface += INTERFACE_NAME;
            PdrRequestApi.ready.postForMap(apiInterface, username, accountNo, prodNo).request(new ReqResponseCallBack<SdkQueryResult>() {
                @Override
                public void onReqSuccess(HttpResponse<SdkQueryResult> result) {
                    // Starts recording only when the server says it is needed; otherwise it
                    // reports 200 straight to callback, and a request failure reports -1, so
                    // callback must be non-null on this path.
                    if (result.body().isNeedPdr()) {
                        DoubleRecordManager.this.doStartPdr(activity, req, callback);
                    } else {
                        callback.onResult(200);
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    callback.onResult(-1);
                }
            });
        }
    }

    /**
     * 开启双录录屏界面
     *
     * @param activity    上下文对象
     * @param req         请求参数
     */
    public void openDoubleRecordDir(Activity activity, DoubleRecordReq req, ResultDoubleRecordListener listener) {
        //配置默认的操作
        if (req.getSecuritiesTrader() == null) {
            // Default trader here is "nesc", which ThirdActivity.initView maps to the blue
            // colours.
            req.setSecuritiesTrader("nesc");
        }
        setListenerWeakReference(listener);
        ThirdActivity.start(activity, req);
    }

    //开始了进行双录的流程
    private void doStartPdr(final Activity activity, DoubleRecordReq req, ResultDoubleRecordListener listener) {
        // The listener is stored before ThirdActivity starts, so the activity can find it when the
        // page closes the SDK.
        setListenerWeakReference(listener);
        ThirdActivity.start(activity, req);
    }

    public void setUrl(String url) {
        // Sets the static URL that ThirdActivity.initParam loads, so this must be called before
        // the flow starts.
        DoubleRecordConstant.APP_URL = url;
    }

    public void setListenerWeakReference(ResultDoubleRecordListener listener) {
        mListener = listener;
        // Each call replaces the previous listener.
        mListenerWeakReference = new WeakReference<>(listener);
    }

    public ResultDoubleRecordListener getResultDoubleRecordListener() {
        if (mListenerWeakReference == null) {
            return null;
        }
        // Null when no listener was ever set.
        return mListenerWeakReference.get();
    }

    public interface ResultDoubleRecordListener {
        void onResult(int result);
    }

}
