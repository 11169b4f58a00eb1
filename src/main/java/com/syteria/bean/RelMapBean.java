/*
 * Nests a relation result: a url, a list of dates and a list of named entries, each entry carrying
 * its code, ratio, holder strings and linked stocks.
 */
package com.syteria.bean;

import com.syteria.base.AhQuote;
import java.util.List;

public class RelMapBean extends AhQuote {
    private ResultBean result;
    public ResultBean getResult() { return result; }
    public static class ResultBean {
        private String url;
        /**
         * date and res are independent lists; no field here ties a date to an entry.
         */
        private List<DateBean> date;
        private List<ResBean> res;
        public String getUrl() { return url; }
        public List<DateBean> getDate() { return date; }
        public List<ResBean> getRes() { return res; }
        public static class DateBean {
            private String show;
            private String ori;
            public String getShow() { return show; }
            public String getOri() { return ori; }
        }
        public static class ResBean {
            private String name;
            private String code;
            private String ratio;
            /**
             * holderinfo is a plain list of strings, while stockinfo holds structured name, codeX
             * and inmyself records.
             */
            private List<String> holderinfo;
            private List<StockinfoBean> stockinfo;
            public String getName() { return name; }
            public String getCode() { return code; }
            public String getRatio() { return ratio; }
            public List<String> getHolderinfo() { return holderinfo; }
            public List<StockinfoBean> getStockinfo() { return stockinfo; }
            public static class StockinfoBean {
                private String name;
                /**
                 * codeX and inmyself stay as strings; callers interpret them.
                 */
                private String codeX;
                private String inmyself;
                public String getName() { return name; }
                public String getCodeX() { return codeX; }
                public String getInmyself() { return inmyself; }
            }
        }
    }
}
