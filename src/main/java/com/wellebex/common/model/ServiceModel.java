/*
 * Holds two lists, urls and urls_ts, of ServiceItem entries, each carrying text fields, three URL
 * variants and a visibility flag as public fields with no methods.
 */
package com.wellebex.common.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public final class ServiceModel {

    @Keep
    public static final class ServiceItem {
        @Keep
        public String comment;
        @Keep
        public String params;
        @Keep
        public String title;
        @Keep
        public String url_release;
        @Keep
        public String url_beta;
        @Keep
        public String url_debug;
        @Keep
        public String source;
        @Keep
        public String name;
        /**
         * Starts true for every newly created ServiceItem.
         */
        @Keep
        public boolean is_show = true;
    }

    @Keep
    public List<ServiceItem> urls;

    @Keep
    public List<ServiceItem> urls_ts;
}
