/*
 * Static helpers that turn JSON text into response beans: app source types, per-key server address
 * lists, categorized class lists, menu entries and a single announcement. Each call builds a fresh
 * response and shares no state with the others. Malformed JSON, and any required key read with a
 * get method, raises JSONException to the caller instead of returning a partial bean.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.Announcement;
import com.drateto.core.CategoryItem;
import com.drateto.core.CategoryList;
import com.drateto.core.GetAppMenu;
import com.drateto.core.GetAppSource;
import com.drateto.core.response.AnnouncementResponse;
import com.drateto.core.response.GetAppMenuResponse;
import com.drateto.core.response.GetAppSourceClassResponse;
import com.drateto.core.response.GetAppSourceResponse;
import com.drateto.core.response.GetServerIPResponse;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoParser extends BaseParser2{

    /**
     * For null or empty text the response is returned with list unset. The "src" array is read
     * only when that key is found among the object's keys, and each element becomes one
     * GetAppSource whose type is that element read as a string.
     */
    public static GetAppSourceResponse parseAppSource(String data) throws JSONException{
        GetAppSourceResponse result = new GetAppSourceResponse();
        {
            if (data!= null && !data.equals(""))
            {
                JSONObject obj = new JSONObject(data);

                Iterator it = obj.keys();
                while(it.hasNext())
                {
                    String key = (String)it.next();
                    if (key.equals("src") )
                    {
                        JSONArray objSrc = obj.optJSONArray("src");
                        result.list = new ArrayList<GetAppSource>();
                        for (int i=0; i<objSrc.length(); i++)
                        {
                            GetAppSource getAppSource = new GetAppSource();
                            getAppSource.type = objSrc.optString(i);
                            result.list.add(getAppSource);
                        }
                    }
                }
            }

        }

        return result;
    }

    /**
     * Both tables are created before the input check, so even empty text yields non-null serverIP
     * and priority maps. "ver" is stored as the timestamp, and "quote" must be present, otherwise
     * getJSONObject throws.
     */
    public static GetServerIPResponse parseServerIPs(String data , ConcurrentHashMap<String, String> errorIpListMap) throws JSONException {
        GetServerIPResponse result = new GetServerIPResponse();
        {
            result.serverIP = new Hashtable<String, String[]>();
            result.priority = new Hashtable<String, String[]>();

            if (data!= null && !data.equals(""))
            {

                JSONObject obj = new JSONObject(data);
                result.timestamp = obj.optString("ver");
                JSONObject objQuote = obj.getJSONObject("quote");
                if (data!= null && !data.equals(""))
                {
                    Iterator<String> it1 = objQuote.keys();
                    while(it1.hasNext())
                    {
                        String key1 = it1.next();
                        JSONArray objQ = objQuote.getJSONArray(key1);



                        List<String> ips = new ArrayList<String>();
                        List<String> tpcIps = new ArrayList<String>();
                        for (int j=0; j<objQ.length(); j++)
                        {
                            String ip = objQ.getJSONObject(j).optString("ip", "");
                            // Entries whose "ip" is missing or empty are dropped rather than
                            // stored as empty strings.
                            if(TextUtils.isEmpty(ip)){
                                continue;
                            }
                            if(ip.contains("tcp")){
                                tpcIps.add(ip);
                            }else{
                                ips.add(ip);

                            }
                        }


                        // Both entries are written for every key even when a list is empty, so
                        // looking up a key from the input yields an empty array instead of null.
                        result.serverIP.put("tcp" + key1, tpcIps.toArray(new String[tpcIps.size()]));
                        result.serverIP.put(key1, ips.toArray(new String[ips.size()]));
                    }
                }
            }

        }
        return result;
    }

    /**
     * Unlike the other parsers there is no empty-input guard, so text that is not a JSON object
     * throws JSONException. The result list is always created, even when no "class" key exists.
     */
    public static GetAppSourceClassResponse parseClassList(String jsonText) throws JSONException {
        GetAppSourceClassResponse result = new GetAppSourceClassResponse();

        JSONObject obj = new JSONObject(jsonText);

        result.list = new ArrayList<CategoryList>();

        Iterator<?> i = obj.keys();
        while ( i.hasNext() )
        {
            String key = (String) i.next();
            if ( key.equals("class") )
            {
                JSONArray objClass = obj.optJSONArray("class");

                for (int j=0;j<objClass.length(); j++)
                {
                    CategoryList list = new CategoryList();
                    list.list = new ArrayList<CategoryItem>();

                    // Each class object supplies its name in "n" and its items in "m". "m" is
                    // required, because getJSONArray throws when it is missing, while the item
                    // fields "s", "n" and "t" fall back to "" and map to code, name and type.
                    JSONObject objClassItem = objClass.getJSONObject(j);
                    list.name = objClassItem.optString("n", "");

                    JSONArray objClassItemsList = objClassItem.getJSONArray("m");
                    for (int k=0;k<objClassItemsList.length(); k++)
                    {
                        JSONObject objItem = objClassItemsList.getJSONObject(k);
                        CategoryItem categoryItem = new CategoryItem();

                        categoryItem.code = objItem.optString("s", "");
                        categoryItem.name = objItem.optString("n", "");
                        categoryItem.type = objItem.optString("t", "");

                        list.list.add(categoryItem);
                    }

                    result.list.add(list);
                }

            }
        }

        return result;
    }

    /**
     * Mirrors parseAppSource: list stays unset for empty text or a missing "menu" key, and each
     * array element must be a JSON object whose "id" and "name" default to "" when absent.
     */
    public static GetAppMenuResponse parseMenu(String data) throws JSONException{
        GetAppMenuResponse result = new GetAppMenuResponse();
        {
            if (data!= null && !data.equals(""))
            {
                JSONObject obj = new JSONObject(data);

                Iterator it = obj.keys();
                while(it.hasNext())
                {
                    String key = (String)it.next();
                    if (key.equals("menu") )
                    {
                        JSONArray objMenu = obj.optJSONArray("menu");
                        result.list = new ArrayList<GetAppMenu>();
                        for (int i=0; i<objMenu.length(); i++)
                        {
                            JSONObject item = objMenu.getJSONObject(i);
                            GetAppMenu menu = new GetAppMenu();
                            menu.id = item.optString("id");
                            menu.name = item.optString("name");
                            result.list.add(menu);
                        }
                    }
                }
            }

        }

        return result;
    }

    /**
     * info is created only for non-empty text. A missing title, content or datetime stays null
     * because null is passed as the fallback.
     */
    public static AnnouncementResponse parseAnnouncement(String data) throws JSONException{
        AnnouncementResponse result = new AnnouncementResponse();
        {
            if (data!= null && !data.equals(""))
            {
                JSONObject obj = new JSONObject(data);

                result.info = new Announcement();
                result.info.title = obj.optString("title", null);
                result.info.content = obj.optString("content", null);
                result.info.datetime = obj.optString("datetime", null);
            }

        }

        return result;
    }
}
