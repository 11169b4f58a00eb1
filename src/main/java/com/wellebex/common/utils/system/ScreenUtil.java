/*
 * Reports screen size and system-bar state. On ordinary screens, width and height come from the
 * display metrics. On long screens, which isLongScreen decides once per process by aspect ratio,
 * they come from the physical display size, cached per orientation. Other helpers read the
 * navigation bar's height and presence, test whether the window fills the display, measure the
 * cutout depth, and watch a view's height to tell when the navigation bar appears or disappears.
 * With a null context, the real-size lookups fall back to ConfigManager2's context, while the
 * metrics lookups return 0.
 */
package com.wellebex.common.utils.system;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;

public class ScreenUtil {

    private static volatile boolean checked;
    private static volatile boolean longScreen;
    @NonNull
    private static volatile Point[] cachedSizes = new Point[2];// 竖屏，横屏
    private static DisplayMetrics cachedMetrics;

    /**
     * For example, on a 1080x2160 display the ratio is 2.0, so the real height 2160 is returned.
     * On 1080x1920 (ratio about 1.78), the metrics height is returned instead.
     */
    public static int getScreenHeight(@Nullable Context context) {
        if (!isLongScreen()) {
            return getMetricsHeight(context);
        } else {
            return getRealHeight(context);
        }
    }

    public static int getScreenWidth(@Nullable Context context) {
        if (!isLongScreen()) {
            return getMetricsWidth(context);
        } else {
            return getRealWidth(context);
        }
    }


    /**
     * Below API 17 the metrics width is used. The cache is shared with getRealHeight: whichever
     * runs first stores the whole Point for the current orientation. Without a window manager, the
     * metrics width is returned and nothing is cached.
     */
    private static int getRealWidth(Context context) {
        if (Build.VERSION.SDK_INT < 17) {
            return getMetricsWidth(context);
        }
        Resources resources;
        if (context != null) {
            resources = context.getResources();
        } else {
            resources = ConfigManager2.getInstance().getContext().getResources();
        }
        Configuration configuration = resources.getConfiguration();
        int index = configuration.orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
        if (cachedSizes[index] == null) {
            Object service;
            if (context != null) {
                service = context.getSystemService(Context.WINDOW_SERVICE);
            } else {
                service = ConfigManager2.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
            }
            if (service == null) {
                return getMetricsWidth(context);
            }
            Display display = ((WindowManager) service).getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            cachedSizes[index] = point;
        }
        return cachedSizes[index].x;
    }

    /**
     * 是否长屏（长宽比不小于 1.97）
     */
    public static boolean isLongScreen() {
        // checked is set once the answer is known, so on API below 21, or without a window manager,
        // the answer stays false for the whole process.
        if (checked) {
            return longScreen;
        }
        if (Build.VERSION.SDK_INT < 21) {
            checked = true;
            return false;
        }
        WindowManager windowManager = (WindowManager) ConfigManager2.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display defaultDisplay = windowManager.getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getRealSize(point);
            float w;
            float h;
            // The shorter side becomes w and the longer side h, so the ratio does not depend on
            // the current orientation.
            if (point.x < point.y) {
                w = point.x;
                h = point.y;
            } else {
                w = point.y;
                h = point.x;
            }
            float aspectRation = h / w;
            if (aspectRation >= 1.97f) {
                longScreen = true;
            }
        }
        checked = true;
        return longScreen;
    }


    /**
     * Follows the same steps as getRealWidth but returns y from the cached Point. Below API 17, or
     * without a window manager, it falls back to the metrics height.
     */
    private static int getRealHeight(@Nullable Context context) {
        if (Build.VERSION.SDK_INT < 17) {
            return getMetricsHeight(context);
        }
        Resources resources;
        if (context != null) {
            resources = context.getResources();
        } else {
            resources = ConfigManager2.getInstance().getContext().getResources();
        }
        Configuration configuration = resources.getConfiguration();
        int index = configuration.orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
        if (cachedSizes[index] == null) {
            Object service;
            if (context != null) {
                service = context.getSystemService(Context.WINDOW_SERVICE);
            } else {
                service = ConfigManager2.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
            }
            if (service == null) {
                return getMetricsHeight(context);
            }
            Display display = ((WindowManager) service).getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            cachedSizes[index] = point;
        }
        return cachedSizes[index].y;
    }

    private static int getMetricsHeight(@Nullable Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics().heightPixels;
        } else {
            return 0;
        }
    }

    private static int getMetricsWidth(@Nullable Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics().widthPixels;
        } else {
            return 0;
        }
    }

    /**
     * Looks up the system dimension by name in the android package. The value is the configured
     * bar height, whether or not the bar is currently shown.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static boolean hasNavigationBar(@NonNull Activity activity) {
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            // Searches the decor view's direct children for one whose resource entry name is
            // navigationBarBackground. Ids of -1 are skipped, since they have no resource entry to
            // look up.
            for (int i = 0; i < vp.getChildCount(); i++) {
                if (vp.getChildAt(i).getId() != -1
                        && "navigationBarBackground".equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * From API 17 this is the full physical height including system bars; earlier versions give
     * the usable height from getMetrics.
     */
    public static int getDisplayHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        return metrics.heightPixels;
    }

    /**
     * 通过可见区域高度判断是否是全面屏
     *
     * @param activity
     * @return
     */
    public static boolean isFullScreen(Activity activity) {
        if (null == activity) {
            return false;
        }
        final Rect visibleRect = new Rect();
        try {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // For example, a real height of 2160, a status bar of 72 and a navigation bar of 126 give
        // 1962. A visible height of exactly 1962 returns true, and any other value returns false.
        if (visibleRect.height() == getRealHeight(activity)
                - CommonUtils.getStatusBarHeight() - getNavigationBarHeight(activity)) {
            return true;
        }
        return false;
    }

    /**
     * 观察导航栏
     */
    public static void observeNavigationBar(final View view, final NavigationListener listener) {
        if (view == null || listener == null) {
            return;
        }
        // lastHeight starts at 0, so the first layout with a nonzero height always notifies. After
        // that, the listener fires only when the height changes. A height equal to the display's
        // real height means hide; any other height means show.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int lastHeight;

            @Override
            public void onGlobalLayout() {
                int height = view.getHeight();
                if (lastHeight == height) {
                    return;
                }
                lastHeight = height;
                if (height == getDisplayHeight(view.getContext())) {
                    if (listener != null) {
                        listener.hide();
                    }
                } else {
                    if (listener != null) {
                        listener.show();
                    }
                }
            }
        });
    }

    public interface NavigationListener {
        void show();

        void hide();
    }

    /** The navigation bar takes screen space now (the usable size is smaller than the real size). */
    public static boolean isNavigationBarShown() {
        if (Build.VERSION.SDK_INT < 17) {
            return false;
        }
        WindowManager wm = (WindowManager) ConfigManager2.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return false;
        }
        Point real = new Point();
        Point usable = new Point();
        wm.getDefaultDisplay().getRealSize(real);
        wm.getDefaultDisplay().getSize(usable);
        // A difference in either dimension between the physical size and the usable size counts as
        // the bar being shown.
        return real.x != usable.x || real.y != usable.y;
    }

    /** The screen has a cutout (notch) at the activity's window (Android 9 and later). */
    public static boolean hasNotch(Activity activity) {
        return getNotchHeight(activity) > 0;
    }

    /** The depth of the screen cutout at the window's edge, 0 without one. */
    public static int getNotchHeight(Activity activity) {
        // Cutout data exists from API 28, and the root insets are null while the decor view is not
        // attached; both cases give 0.
        if (Build.VERSION.SDK_INT < 28 || activity.getWindow().getDecorView().getRootWindowInsets() == null) {
            return 0;
        }
        android.view.DisplayCutout cutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
        if (cutout == null) {
            return 0;
        }
        // Takes the largest of the four safe insets, so a top inset of 80 with zero on the other
        // sides gives 80.
        return Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
    }
}
