/*
 * Shared UI helpers: alert dialogs that any thread may request, a view countdown, an Activity
 * screenshot, sizing a ListView to its items, width scaling and byte-size formatting. The two
 * dialog methods share currentDialog and dialogContext, which remember the last dialog shown and
 * its context. A new request for that same context is dropped while that dialog is still showing,
 * and pressing OK clears both fields.
 */
package com.wellebex.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.wellebex.common.R;
import com.wellebex.common.utils.log.LogUtils2;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

/**
 * 提供一些数据UI相关的通用接口
 */
public class UiUtils {

    /**
     * Set when either dialog method shows a dialog, and cleared by that dialog's OK button.
     */
    static AlertDialog currentDialog;
    /**
     * Compared by identity, so a request from another context still shows, and both fields then
     * move to the newer dialog.
     */
    static Context dialogContext;
    /**
     * Posts dialog work from background threads to the main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 判断设备是否带有SmartBar */
    public static boolean hasSmartBar() {
        try {
            // Reflection asks android.os.Build for a static hasSmartBar method, which exists only
            // on some vendor builds; when the lookup or the call throws, the result falls back to
            // Build.DEVICE checks.
            final Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            return (Boolean)method.invoke(null);
        } catch (final Exception e) {
            if (Build.DEVICE.equals("")) {
                return true;
            } else {
                if (Build.DEVICE.equals("")) {
                    return false;
                } else {
                    if (Build.DEVICE.equals("")) {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 在当前线程或主线程中显示警告框
     *
     * @param context
     * @param message
     */
    public static void showWarningDialog(final Context context, final String message) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // 如果当前有对话框正在显示，放弃本次对话框
                    if (currentDialog != null && currentDialog.isShowing() && dialogContext == context) {
                        return;
                    }

                    if (context == null) {
                        return;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(context)
                            .setTitle(R.string.common_dialog_title_waring_defalut)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    currentDialog = null;
                                    // dialog might be closed or dismiss, close runtime exception for dialog:not attached to window manager
                                    if (currentDialog != null && currentDialog.isShowing()) {
                                        currentDialog.dismiss();
                                    }
                                    // Clearing both fields is what lets the next request for this
                                    // context show a dialog.
                                    currentDialog = null;
                                    dialogContext = null;
                                }
                            });

                    // Back presses and outside touches cannot close it, so OK is the normal way
                    // out, and that is where the static fields are reset.
                    builder.setCancelable(false);
                    currentDialog = builder.show();
                    dialogContext = context;
                } catch (WindowManager.BadTokenException e) {
                    LogUtils2.e("HSEXCEPTION", e.getMessage());
                }
            }
        };

        // On the main thread the dialog is shown before the method returns; from any other thread
        // it is posted and shows later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            task.run();
        } else {
            mainHandler.post(task);
        }

    }

    /**
     * 在当前线程或主线程中显示带回调的提示框
     */
    public static void showConfirmDialog(final Context context, final String message, final DialogInterface.OnClickListener listener) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // 如果当前有对话框正在显示，放弃本次对话框
                    if (currentDialog != null && currentDialog.isShowing() && dialogContext == context) {
                        return;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(context)
                            .setTitle(R.string.common_dialog_title_waring_defalut)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    currentDialog = null;
                                    // dialog might be closed or dismiss, close runtime exception for dialog:not attached to window manager
                                    if (currentDialog != null && currentDialog.isShowing()) {
                                        currentDialog.dismiss();
                                    }
                                    currentDialog = null;
                                    dialogContext = null;

                                    // The listener runs after the shared fields are cleared, so it
                                    // may open another dialog for the same context.
                                    if (listener != null) {
                                        listener.onClick(dialog, which);
                                    }
                                }
                            });

                    builder.setCancelable(false);
                    currentDialog = builder.show();
                    dialogContext = context;
                } catch (WindowManager.BadTokenException e) {
                    LogUtils2.e("HSEXCEPTION", e.getMessage());
                }
            }
        };

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /**
     * 启动一个倒计时，并把倒计时时间显示到在TextView上
     *
     * @param textView 可为null
     * @param seconds 时间长度，单位为秒钟
     */
    public static void startCountdown(View textView, int seconds, boolean showCountdownText) {
        // Call from a thread with a Looper, normally the main thread, because CountdownThread
        // builds its Handler in the constructor; each call starts an independent thread, even for
        // the same view.
        CountdownThread thread = new CountdownThread(textView, seconds, showCountdownText);
        thread.start();
    }

    // 当前手机版本是否至少为某一版本
    public static boolean isSdkAtLeast(int sdkversion) {
        return android.os.Build.VERSION.SDK_INT >= sdkversion;
    }

    public static Bitmap captureScreen(Activity context) {
        View cv = context.getWindow().getDecorView();
        cv.buildDrawingCache();
        Rect rect = new Rect();
        cv.getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is taken as the status bar height and cut off: a 1080x1920
        // display with top 63 gives a 1080x1857 bitmap starting at y=63.
        int statusBarHeight = rect.top;
        Display display = context.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        cv.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(cv.getDrawingCache(), 0, statusBarHeight, width, height - statusBarHeight);
        cv.destroyDrawingCache();
        return bmp;
    }

    /**
     * 重新计算ListView的高度，解决ScrollView和ListView两个View都有滚动的效果在嵌套使用时产生的冲突 。
     *
     * @param listView
     */
    public static void setListViewHeightToContent(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both sides, so each item reports its natural
            // size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between items: 3 items of 100 px with 2 px dividers give 300 + 2*2 =
        // 304, and max keeps the divider term at 0 for an empty adapter.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    // 将值根据屏幕尺寸换算并保持比例缩放。
    public static int scaleWidth(Context context, int refScreenWidth, int value) {
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen, reference
        // 720 and value 30 give 32400 / 720 = 45; a reference of 0 throws ArithmeticException.
        return metric.widthPixels * value / refScreenWidth;
    }

    // 将字节数按1024进制换算并格式化
    public static String formatFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Thresholds are 1024, 1024² and 1024³, and #.00 keeps two decimals: 512 gives 512.00,
        // 1536 gives 1.50 and 2621440 gives 2.50.
        if (fileS == 0) {
            return "";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double)fileS) + "";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double)fileS / 1024) + "";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double)fileS / 1048576) + "";
        } else {
            fileSizeString = df.format((double)fileS / 1073741824) + "";
        }
        return fileSizeString;
    }

}
