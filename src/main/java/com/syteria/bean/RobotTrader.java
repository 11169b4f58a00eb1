/*
 * Server response whose result pairs one tip string with a list of TraderInfo entries, both read
 * through getters.
 */
package com.syteria.bean;

import com.syteria.base.AhQuote;
import java.util.List;

public class RobotTrader extends AhQuote {
    private ResultBean result;
    public ResultBean getResult() { return result; }
    public static class ResultBean {
        private String tip;
        private List<TraderInfo> data;
        public String getTip() { return tip; }
        public List<TraderInfo> getData() { return data; }
    }
}
