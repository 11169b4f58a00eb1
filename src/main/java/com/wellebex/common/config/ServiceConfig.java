/*
 * Keeps service entries by name, filled from JSON that the constructor loads at once. The JSON
 * comes from the stored url_service_str preference when not blank, otherwise from a raw resource.
 * readStream turns it into text and Gson maps it to ServiceModel. getUrl and getBaseUrl then pick
 * a beta, debug or release address by the stored hs_web_environment_index.
 */
package com.wellebex.common.config;

import android.content.Context;

import com.google.gson.Gson;
import com.wellebex.common.R;
import com.wellebex.common.model.ServiceModel;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.upload.ResourceUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.PreferenceHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class ServiceConfig {
    /**
     * Never cleared, so a later load call merges into the entries already present.
     */
    private Map<String, ServiceModel.ServiceItem> services = new HashMap<String, ServiceModel.ServiceItem>();
    private Context context;

    public ServiceConfig(Context context) {
        this.context = context;
        load();
    }

    public void load() {
        try {
            InputStream inputStream;
            String urlStr = PreferenceHelper.getInstance(context).getValue("url_service_str");
            if (CommonUtils.isBlank(urlStr)) {
                inputStream = ResourceUtils.openRawResource(context, R.raw.client_info_config);
            } else {
                inputStream = new ByteArrayInputStream(urlStr.getBytes("UTF-8"));
            }
            parse(inputStream);
        } catch (IOException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
    }

    public ServiceModel.ServiceItem getService(String key) {
        return services.get(key);
    }

    /**
     * Unknown keys count as not shown.
     */
    public boolean isShown(String key) {
        ServiceModel.ServiceItem serviceItem = getService(key);
        if (serviceItem == null) {
            return false;
        }
        return serviceItem.is_show;
    }

    /**
     * Index 1 picks url_beta, 2 picks url_debug falling back to url_beta, and any other value
     * picks url_release; a blank pick also falls back to url_release. Example: index 2, blank
     * url_debug, url_beta "B" and params "x=1" give "B?x=1". An unknown key gives "".
     */
    public String getUrl(String key) {
        ServiceModel.ServiceItem serviceItem = getService(key);
        if (serviceItem == null) {
            return "";
        }

        String result = "";
        int environment_index = ConfigManager2.getInstance().getPreferences().getInt("hs_web_environment_index");
        if (environment_index == 1) {
            result = serviceItem.url_beta;
        } else if (environment_index == 2) {
            result = serviceItem.url_debug;
            if (CommonUtils.isBlank(result)) {
                result = serviceItem.url_beta;
            }
        }

        if (CommonUtils.isBlank(result)) {
            result = serviceItem.url_release;
        }

        if (CommonUtils.isBlank(serviceItem.params)) {
            return result;
        } else {
            return result + "?" + serviceItem.params;
        }
    }

    /**
     * Chooses the address as getUrl does but never appends params, so the example there gives "B".
     */
    public String getBaseUrl(String key){
        ServiceModel.ServiceItem serviceItem = getService(key);
        if (serviceItem == null) {
            return "";
        }

        String result = "";
        int environment_index = ConfigManager2.getInstance().getPreferences().getInt("hs_web_environment_index");
        if (environment_index == 1) {
            result = serviceItem.url_beta;
        } else if (environment_index == 2) {
            result = serviceItem.url_debug;
            if (CommonUtils.isBlank(result)) {
                result = serviceItem.url_beta;
            }
        }

        if (CommonUtils.isBlank(result)) {
            result = serviceItem.url_release;
        }

        if (CommonUtils.isBlank(serviceItem.params)) {
            return result;
        } else {
            return result;
        }
    }

    public void parse(InputStream is) {
        String jsonString = readStream(is);

        Gson gson = new Gson();
        ServiceModel serviceModel;
        try {
            serviceModel = gson.fromJson(jsonString, ServiceModel.class);

            // A null model, as from empty text, or a missing urls list throws here and is caught
            // below. Entries sharing a name overwrite, so urls_ts entries replace urls ones.
            for (ServiceModel.ServiceItem item : serviceModel.urls) {
                services.put(item.name, item);
            }

            if (serviceModel.urls_ts != null) {
                for (ServiceModel.ServiceItem item : serviceModel.urls_ts) {
                    services.put(item.name, item);
                }
            }
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
    }

    /**
     * 将流读取为字符串.
     *
     * @param is
     * @return
     */
    public static String readStream(InputStream is) {
        // InputStreamReader without a charset decodes with the platform default; each line gets
        // "\n" appended, including the last, and an I/O error returns the text read so far.
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        String line = "";
        StringBuilder stringBuilder = new StringBuilder();
        try {
            while ((line = in.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }
        } catch (IOException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        } finally {
            try {
                // Closes the caller's stream in every case, so it cannot be read again afterwards.
                is.close();
            } catch (IOException e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }

        }
        return stringBuilder.toString();
    }

    /**
     * Both are true whenever the key was loaded, regardless of its is_show flag, which isShown
     * reads instead.
     */
    public boolean isEnabled(String key) { return getService(key) != null; }
    public boolean hasService(String key) { return getService(key) != null; }
}
