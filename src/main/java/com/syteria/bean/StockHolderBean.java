/*
 * Nests a holder result: a url, a list of dates and a list of holders, each with name, code,
 * inmyself, amount and ratio.
 */
package com.syteria.bean;

import com.syteria.base.AhQuote;
import java.util.List;

public class StockHolderBean extends AhQuote {
    private ResultBean result;
    public ResultBean getResult() { return result; }
    public static class ResultBean {
        private String url;
        /**
         * date and res are separate lists; nothing here links a holder to a particular date.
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
            private String inmyself;
            /**
             * amount and ratio are text, so sums or percentages need parsing first.
             */
            private String amount;
            private String ratio;
            public String getName() { return name; }
            public String getCode() { return code; }
            public String getInmyself() { return inmyself; }
            public String getAmount() { return amount; }
            public String getRatio() { return ratio; }
        }
    }
}
