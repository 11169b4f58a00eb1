/*
 * Static logging helpers write to Android Log only while isDebug is true, and separately pass some
 * messages to a single registered FZemasListener through emasLog. curl and teleBack forward every
 * message to the listener, while the tagged i and e forward only when the tag is in the filter
 * list. The listener and the filter list can each be set once; later setter calls are ignored
 * while a value is held.
 */
package com.drateto.core.disklrucache;

import android.util.Log;

import com.drateto.core.network.Network;

import java.util.List;

public class L {
    private static FZemasListener listener;
    private static List filterTagList;
    public static boolean isDebug = false;

    /**
     * Throws, so even a reflective call to this constructor yields no instance.
     */
    private L() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static boolean isFilteredTag(String tag) {
        // A null or empty list matches nothing, so tagged messages reach the listener only once a
        // non-empty list is set.
        if (filterTagList == null || filterTagList.size() <= 0) {
            return false;
        }
        return filterTagList.contains(tag);
    }

    public static void curl(String[][] headers, String url) {
        if (listener != null) {
            listener.emasLog(url, headers);
        }
        if (isDebug) {
            String output = "\"" + url + "\"";
            if (headers != null) {
                // Each header is prepended, so headers print in reverse: {{A,1},{B,2}} gives -H
                // "Accept-Encoding:gzip,deflate" -H "B:2" -H "A:1" "url". Each row needs at least
                // two elements.
                for (int i = 0; i < headers.length; i++) {
                    output = "-H \"" + headers[i][0] + ":" + headers[i][1] + "\" " + output;
                }
                output = "-H \"Accept-Encoding:gzip,deflate\" " + output;
            }
            d("DratetoNetwork", "发送开始发送链接:" + url + "\n" + "curl -X GET " + output + "\n" + "发送完毕");
        }
    }

    public static void curlPost(String rf) {
        if (isDebug) {
            // The server address is looked up only when debugging is on.
            d("DratetoNetwork", "curl -X POST " + Network.getInstance().getServerIP("auth", "v2") + "/auth -d '" + rf + "'");
        }
    }

    public static void d(String message) {
        if (isDebug) {
            Log.d("hci", message);
        }
    }

    public static void d(String tag, String message) {
        if (isDebug) {
            Log.d(tag, message);
        }
    }

    public static void e(String message) {
        if (isDebug) {
            Log.e("hci", message);
        }
    }

    public static void e(String tag, String message) {
        if (isFilteredTag(tag) && listener != null) {
            listener.emasLog(message);
        }
        if (isDebug) {
            Log.e(tag, message);
        }
    }

    /**
     * Unlike curl, this keeps headers in their given order and appends no URL; null headers give
     * an empty string.
     */
    public static String getCurl(String[][] headers) {
        StringBuilder curl = new StringBuilder();
        if (headers != null) {
            curl.append("curl -X GET ");
            for (String[] header : headers) {
                curl.append("-H \"").append(header[0]).append(":").append(header[1]).append("\" ");
            }
            curl.append("-H \"Accept-Encoding:gzip,deflate\" ");
        }
        return curl.toString();
    }

    public static void i(String message) {
        if (isDebug) {
            Log.i("hci", message);
        }
    }

    public static void i(String tag, String message) {
        if (isFilteredTag(tag) && listener != null) {
            listener.emasLog(message);
        }
        if (isDebug) {
            Log.i(tag, message);
        }
    }

    public static void printStackTrace(Exception e) {
        e.printStackTrace();
    }

    public static void setFZemasListener(FZemasListener listener) {
        // A null argument leaves the field unset, so a later call can still set it.
        if (L.listener == null) {
            L.listener = listener;
        }
    }

    public static void setFilterTagList(List filterTagList) {
        if (L.filterTagList == null) {
            L.filterTagList = filterTagList;
        }
    }

    public static void teleBack(String msg) {
        if (listener != null) {
            listener.emasLog(msg);
        }
        if (isDebug) {
            d("DratetoNetwork", msg);
        }
    }

    public static void v(String message) {
        if (isDebug) {
            Log.v("hci", message);
        }
    }

    public static void v(String tag, String message) {
        if (isDebug) {
            Log.v(tag, message);
        }
    }
}
