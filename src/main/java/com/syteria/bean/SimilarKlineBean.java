/*
 * Nests a comparison result: a url and three BaseBean sections, base, sim and his, which share one
 * shape of stock fields plus a list of bars.
 */
package com.syteria.bean;

import com.syteria.base.AhQuote;
import java.util.List;

public class SimilarKlineBean extends AhQuote {
    private ResultBean result;
    public ResultBean getResult() { return result; }
    public static class ResultBean {
        private String url;
        /**
         * The three sections use the same type, so code that reads or draws one can handle any of
         * them.
         */
        private BaseBean base;
        private BaseBean sim;
        private BaseBean his;
        public String getUrl() { return url; }
        public BaseBean getBase() { return base; }
        public BaseBean getSim() { return sim; }
        public BaseBean getHis() { return his; }
        public static class BaseBean {
            private String inmyself;
            private String stcok_code;
            private String stcok_name;
            private String stcok_period;
            /**
             * stcok_similar is text, so a caller must parse it before comparing similarities
             * numerically.
             */
            private String stcok_similar;
            private String title;
            private List<KLineBean> k_line;
            public String getInmyself() { return inmyself; }
            public String getStcok_code() { return stcok_code; }
            public String getStcok_name() { return stcok_name; }
            public String getStcok_period() { return stcok_period; }
            public String getStcok_similar() { return stcok_similar; }
            public String getTitle() { return title; }
            public List<KLineBean> getK_line() { return k_line; }
            /**
             * These bars carry open, close, high, low and time but, unlike KlineBean, no vol, gain
             * or warning.
             */
            public static class KLineBean {
                private String open;
                private String close;
                private String high;
                private String low;
                private String time;
                public String getOpen() { return open; }
                public String getClose() { return close; }
                public String getHigh() { return high; }
                public String getLow() { return low; }
                public String getTime() { return time; }
            }
        }
    }
}
