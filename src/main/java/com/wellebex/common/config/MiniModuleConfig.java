/*
 * Parses a JSON object that maps group names to lists of MiniModuleItem and answers lookups by
 * group name. The JSON comes from the stored preference url_mini_module_str when it is non-blank,
 * otherwise from the bundled raw resource. The constructor loads it once, and loadConfig can be
 * called again to replace the map.
 */
package com.wellebex.common.config;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.wellebex.common.R;
import com.wellebex.common.model.MiniModuleItem;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.upload.ResourceUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.PreferenceHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MiniModuleConfig {
    private Map<String, List<MiniModuleItem>> moduleMap;
    private final Context context;

    MiniModuleConfig(Context context) {
        this.context = context;
        loadConfig();
    }

    /**
     * If the stream can't be opened or parsing fails, the error is logged and the previous map
     * stays in place, because moduleMap is only assigned when fromJson returns.
     */
    public void loadConfig() {
        try {
            String modulesStr = PreferenceHelper.getInstance(this.context).getValue("url_mini_module_str");
            InputStream modulesStream = CommonUtils.isBlank(modulesStr)
                    ? ResourceUtils.openRawResource(this.context, R.raw.mini_module_config)
                    : new ByteArrayInputStream(modulesStr.getBytes("UTF-8"));

            this.parseConfig(modulesStream);
            modulesStream.close();
        } catch (IOException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
    }

    private void parseConfig(InputStream stream) {
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, List<MiniModuleItem>>>() {
        }.getType();
        try {
            // Gson returns null for empty input, so moduleMap may become null here; getModules
            // allows for that.
            this.moduleMap = gson.fromJson(new InputStreamReader(stream, "UTF-8"), type);
        } catch (UnsupportedEncodingException | JsonParseException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
    }

    @NonNull
    public List<MiniModuleItem> getModules(String name) {
        if (this.moduleMap == null || !this.moduleMap.containsKey(name)) {
            return new ArrayList<>();
        }

        List<MiniModuleItem> list = this.moduleMap.get(name);
        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }

}
