/*
 * Server response listing titled groups, each holding code and name pairs.
 */
package com.syteria.bean;

import com.syteria.base.AhQuote;
import java.util.List;

public class StockTableBean extends AhQuote {
    private List<ResultBean> result;
    public List<ResultBean> getResult() { return result; }
    public static class ResultBean {
        private String title;
        /**
         * Each group keeps its own data list, so nothing here stops one code from appearing under
         * several titles.
         */
        private List<DataBean> data;
        public String getTitle() { return title; }
        public List<DataBean> getData() { return data; }
        public static class DataBean {
            private String code;
            private String name;
            public String getCode() { return code; }
            public String getName() { return name; }
        }
    }
}
