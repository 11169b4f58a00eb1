/*
 * Keeps two route lists built from XML raw resources, whose page elements give an id, a class
 * loaded by reflection, semicolon-separated key:value params and a description. loadPages fills
 * the main list that findPage searches; loadExtraPages fills a separate list that getExtraPages
 * returns as it is. Each load appends, so loading a resource twice adds duplicate entries, and
 * findPage returns the first match. The singleton keeps the Context from its first getInstance
 * call and ignores any later one.
 */
package com.wellebex.common.config;

import android.content.Context;
import android.util.Xml;

import com.wellebex.common.R;
import com.wellebex.common.model.RouteInfo;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PageConfigLoader {

    private static PageConfigLoader instance;

    private Context context;
    private List<RouteInfo> pages;
    private List<RouteInfo> extraPages;

    private PageConfigLoader(Context context) {
        this.pages  = new ArrayList<>();
        this.extraPages  = new ArrayList<>();
        this.context = context;
    }

    public List<RouteInfo> getExtraPages() {
        return this.extraPages;
    }

    public static PageConfigLoader getInstance(Context context) {
        if (PageConfigLoader.instance == null) {
            PageConfigLoader.instance = new PageConfigLoader(context);
        }

        return PageConfigLoader.instance;
    }

    /**
     * resId 0 shows an error toast and adds nothing. If the parser can't take the input,
     * parsePages returns null, and the exception from addAll is caught and logged here, leaving
     * the list unchanged.
     */
    public void loadPages(final int resId) {
        if (resId == 0) {
            ToastUtil.showShortToast(this.context.getResources().getString(R.string.common_res_err));
        } else {
            InputStream configStream = this.context.getResources().openRawResource(resId);
            try {
                this.pages.addAll(parsePages(configStream));
            } catch (Exception e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        }
    }

    public void loadExtraPages(final int resId) {
        if (resId == 0) {
            ToastUtil.showShortToast(this.context.getResources().getString(R.string.common_res_err));
        } else {
            InputStream configStream = this.context.getResources().openRawResource(resId);
            try {
                this.extraPages.addAll(parsePages(configStream));
            } catch (Exception e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        }
    }

    /**
     * Walks the pull-parser events: the list is created at START_DOCUMENT, each page start tag
     * builds a RouteInfo, and the matching end tag adds it. A class that can't be found is logged
     * and turns routeInfo null, so that page is skipped. A malformed document returns the pages
     * read before the error. The stream is closed in every case.
     */
    private List<RouteInfo> parsePages(InputStream configStream) throws IOException {
        List<RouteInfo> pages = null;
        XmlPullParser nodeManager = Xml.newPullParser();
        RouteInfo routeInfo = null;
        try {
            nodeManager.setInput(configStream, "UTF-8");
            int currentEvent = nodeManager.getEventType();
            while (currentEvent != XmlPullParser.END_DOCUMENT) {
                switch (currentEvent) {
                    case XmlPullParser.START_DOCUMENT:
                        pages = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (nodeManager.getName().equalsIgnoreCase("page")) {
                            String id = nodeManager.getAttributeValue(null, "id");
                            String className = nodeManager.getAttributeValue(null, "className");
                            String paramsStr = nodeManager.getAttributeValue(null, "params");
                            String des = nodeManager.getAttributeValue(null, "des");

                            HashMap<String, String> paramsHash = new HashMap<>();

                            // Example: "a:1;b;c:2:3" gives {a=1, c=2}. "b" has no colon and is
                            // skipped, only the text between the first and second colon is kept,
                            // and a repeated key keeps its last value.
                            if (!CommonUtils.isBlank(paramsStr)) {
                                String[] paramss = paramsStr.split(";");

                                for (String param : paramss) {
                                    String[] parts = param.split(":");
                                    String key = parts[0];
                                    if (parts.length > 1) {
                                        paramsHash.put(key, param.split(":")[1]);
                                    }
                                }
                            }
                            try {
                                // A page with no className attribute makes trim throw. That
                                // exception isn't caught here, so it reaches the load method's
                                // catch and none of the file's pages are added.
                                routeInfo = new RouteInfo(id, Class.forName(className.trim()), paramsHash, des);
                            } catch (ClassNotFoundException e) {
                                LogUtils2.error(e.getMessage() + "[--" + id + "--]" + className + "not found,检查对应的page_config.xml配置");
                                routeInfo = null;
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (nodeManager.getName().equalsIgnoreCase("page") && routeInfo != null) {
                            pages.add(routeInfo);
                        }
                        break;
                    default:
                        break;
                }
                currentEvent = nodeManager.next();
            }
        } catch (XmlPullParserException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        } finally {
            configStream.close();
        }
        return pages;
    }

    /**
     * Matches names without regard to case and searches only the main list, not the extra pages;
     * returns null when nothing matches.
     */
    public RouteInfo findPage(final String pageName) {
        for (RouteInfo node : this.pages) {
            if (node.getName().equalsIgnoreCase(pageName)) {
                return node;
            }
        }
        return null;
    }
}
