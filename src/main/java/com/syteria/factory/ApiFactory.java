package com.syteria.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.syteria.activity.BraceAct;
import com.syteria.activity.InvestMapAct;
import com.syteria.activity.MyStockDetailAloneAct;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the stock assistant module: holds the application context, the open activities and the
 * robot server address, and opens the module's pages for other modules (the stock detail menu).
 */
public class ApiFactory {
    /** Setting that holds the robot server base URL; its default is the string resource of the same name. */
    public static final String KEY_SERVER_URL = "syteria_server_url";
    private static final ApiFactory API = new ApiFactory();
    private static Context context;
    private final List<Activity> activities = new ArrayList<>();

    /** Called once by the host application; also gives the module's pages their default theme. */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!prefs.contains("colorbar")) {
            prefs.edit().putString("colorbar", "#e93030").putString("titlcolor", "#ffffff").putInt("TitleFont", 18)
                    .putInt("subtitlefont", 14).putInt("titlebarheight", 48).putInt("imagebackwidth", 24)
                    .putInt("imagebackheight", 24).putInt("imagebackmleft", 12).apply();
        }
    }

    public static ApiFactory getApi() {
        return API;
    }

    public static Context getContext() {
        return context;
    }

    /** Pictures are loaded from the network unless the setting "can_load_pic" turns it off. */
    public static boolean isCanLoadPic() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("can_load_pic", true);
    }

    /** Base URL of the robot server, always ending with "/". */
    public static String getBaseUrl() {
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_SERVER_URL, null);
        if (TextUtils.isEmpty(url)) {
            int id = context.getResources().getIdentifier(KEY_SERVER_URL, "string", context.getPackageName());
            url = id == 0 ? "" : context.getString(id);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public void addActivity(Activity activity) {
        if (context == null) {
            init(activity);
        }
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Operation advice (open / add / reduce / close position points) for a stock. */
    public void openOperate(String code, String name, String title, String subtitle) {
        open(MyStockDetailAloneAct.class, code, name, title, subtitle);
    }

    /** Support and resistance lines, whose breaks are the stock's change warnings. */
    public void openChageWarning(String code, String name, String title, String subtitle) {
        open(BraceAct.class, code, name, title, subtitle);
    }

    public void openInvestMap(String code, String name, String title, String subtitle) {
        open(InvestMapAct.class, code, name, title, subtitle);
    }

    private void open(Class<?> page, String code, String name, String title, String subtitle) {
        Context from = activities.isEmpty() ? context : activities.get(activities.size() - 1);
        Intent intent = new Intent(from, page);
        intent.putExtra("code", code).putExtra("stockcode", code).putExtra("name", name)
                .putExtra("stockname", name).putExtra("title", title).putExtra("subtitle", subtitle);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }
}
