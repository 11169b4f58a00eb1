/*
 * Nests a server result of a url, a sum and two lists, dates and typed proportions, under one
 * ResultBean.
 */
package com.syteria.bean;

import com.syteria.base.AhQuote;
import java.util.List;

public class InvestDnaBean extends AhQuote {
    private ResultBean result;
    public ResultBean getResult() { return result; }
    public static class ResultBean {
        private String url;
        private String sum;
        /**
         * date and res are separate lists; nothing in this class links an entry of one to an entry
         * of the other.
         */
        private List<DateBean> date;
        private List<ResBean> res;
        public String getUrl() { return url; }
        public String getSum() { return sum; }
        public List<DateBean> getDate() { return date; }
        public List<ResBean> getRes() { return res; }
        public static class DateBean {
            private String show;
            private String ori;
            public String getShow() { return show; }
            public String getOri() { return ori; }
        }
        public static class ResBean {
            private String type;
            /**
             * proportion is text, so a caller must parse it before doing arithmetic with it.
             */
            private String proportion;
            public String getType() { return type; }
            public String getProportion() { return proportion; }
        }
    }
}
