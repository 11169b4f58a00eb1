/*
 * Loads the bottom menu definitions once from a raw JSON resource, which Gson parses into a list
 * of BottomMenu, and looks entries up by id. The single instance is built on the first getInstance
 * call, so contexts passed in later calls are ignored.
 */
package com.wellebex.quote.view;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.hs_quote.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BottomMenuManager {
    private static BottomMenuManager instance;
    private List<BottomMenu> bottomMenus;

    public static BottomMenuManager getInstance(Context context) {
        if (instance == null) {
            instance = new BottomMenuManager(context);
        }
        return instance;
    }

    private BottomMenuManager(Context context) {
        InputStream inputStream = context.getResources().openRawResource(R.raw.bottom_menu_text_only);
        String content = readStream(inputStream);
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<BottomMenu>>() {
        }.getType();
        bottomMenus = gson.fromJson(content, listType);
    }

    /**
     * Joins the lines with a newline after each one. On an IOException it logs and returns the
     * text read so far, and the stream is closed in every case.
     */
    private String readStream(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            String line;
            inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        }
        return sb.toString();
    }


    /**
     * A linear scan that returns the first menu whose id equals the argument, or null when none
     * does; each stored menu needs a non-null id because equals is called on it.
     */
    public BottomMenu findMenuById(String id) {
        for (BottomMenu menu : bottomMenus) {
            if (menu.id.equals(id)) {
                return menu;
            }
        }
        return null;
    }
}
