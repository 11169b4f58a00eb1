/*
 * Collects a station name, IP, TCP and SSL value from four text fields and, on save, replaces the
 * app's stored configuration with one locally entered site. The save handler validates with
 * checkData, wipes existing configuration through resetSystemData, writes the composed site string
 * into preferences and local storage, and then empties the form with clearData. A failed
 * validation only shows a toast and leaves stored data untouched.
 */
package com.wellebex.common.widget.other;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.R;
import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.business.SiteSelector;
import com.wellebex.common.utils.storage.PreferenceHelper;
import com.wellebex.common.utils.storage.WinnerConfig;
import com.wellebex.common.utils.toast.ToastUtil;

public class AddSiteActivity extends AbstractBaseActivity {

    private TextView siteName;
    private TextView siteIp;
    private TextView siteTCP;
    private TextView siteSSL;


    @Override
    protected void onSetContentView(Context context, ViewGroup root) {
        // Inflates into getMainLayout() rather than the root argument, so the form sits inside the
        // base activity's main container.
        View.inflate(context, R.layout.common_add_site_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        // checkData and clearData dereference these four fields, so they depend on this lookup
        // having run.
        siteName = (TextView) findViewById(R.id.site_name);
        siteIp = (TextView) findViewById(R.id.site_ip);
        siteTCP = (TextView) findViewById(R.id.site_tcp);
        siteSSL = (TextView) findViewById(R.id.site_ssl);

        // onclick listener
        ((TextView) findViewById(R.id.save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkData()) {
                    String stationName = siteName.getText().toString().trim();
                    String ip = siteIp.getText().toString().trim();
                    String tcp = siteTCP.getText().toString().trim();
                    String ssl = siteSSL.getText().toString().trim();
                    String site = ip + ":5001:" + tcp + ":5002:" + ssl + ":" + stationName;
                    // 删除之前的所有数据
                    resetSystemData();
                    SiteSelector.getInstance().disableSaving();
                    // 添加本地地址
                    ConfigManager2.getInstance().getPreferences().putString("site_ct", "");
                    ConfigManager2.getInstance().getPreferences().putString("site_un", "");
                    ConfigManager2.getInstance().getPreferences().putString("site_cm", site);

                    ConfigManager2.getInstance().getLocalStorage().setValue("site_current", site);
                    ToastUtil.showShortToast(getActivity().getResources().getString(R.string.common_add_station_sus));
                    // The form is emptied only after a successful save, so input stays in place
                    // when validation fails.
                    clearData();
                }
            }
        });

    }

    @Override
    protected CharSequence getCustomeTitle() {
        return "添加站点";
    }

    /**
     * Preferences are loaded before being cleared, and local storage is re-initialised after
     * clearAll, so both remain usable for the save handler's writes; the version records at
     * positions 3 and 4 are then set to 0.
     */
    private void resetSystemData() {
        WinnerConfig.getInstance().clear();
        ConfigManager2.getInstance().getLocalStorage().clearAll();
        ConfigManager2.getInstance().getLocalStorage().init();

        ConfigManager2.getInstance().getPreferences().load();
        ConfigManager2.getInstance().getPreferences().clear();

        PreferenceHelper mPreferenceHelper = PreferenceHelper.getInstance(this.getApplicationContext());
        updateFunction(mPreferenceHelper, "version", "", 3, "", "", "0");
        updateFunction(mPreferenceHelper, "version", "", 4, "", "", "0");
    }

    /**
     * Works as an upsert: when a record matching key, position and code is found it is updated,
     * otherwise a new one is inserted.
     */
    private void updateFunction(final PreferenceHelper ph, final String key,
                                final String keyname, final int keyposition,
                                final String keycode, final String tradecode,
                                final String value) {
        if (ph.queryRecord(key, keyposition, keycode) == null) {
            ph.insertRecord(key, keyposition, keyname, keycode, tradecode,
                    value);
        } else {
            ph.updateRecord(key, keyposition, keyname, keycode, tradecode,
                    value);
        }
    }

    public void clearData() {
        siteName.setText("");
        siteIp.setText("");
        siteTCP.setText("");
        siteSSL.setText("");
    }

    /**
     * 检查本地数据的完整性
     */
    public boolean checkData() {
        // Checks run in field order and stop at the first empty field, so only one toast appears;
        // trimming makes whitespace-only input count as empty.
        if (TextUtils.isEmpty(siteName.getText().toString().trim())) {
            ToastUtil.showShortToast(getActivity().getResources().getString(R.string.common_station_name_not_null));
            return false;
        }

        if (TextUtils.isEmpty(siteIp.getText().toString().trim())) {
            ToastUtil.showShortToast(getActivity().getResources().getString(R.string.common_ip_name_not_null));
            return false;
        }

        if (TextUtils.isEmpty(siteTCP.getText().toString().trim())) {
            ToastUtil.showShortToast(getActivity().getResources().getString(R.string.common_tcp_name_not_null));
            return false;
        }

        if (TextUtils.isEmpty(siteSSL.getText().toString().trim())) {
            ToastUtil.showShortToast(getActivity().getResources().getString(R.string.common_ssl_name_not_null));
            return false;
        }
        return true;
    }
}
