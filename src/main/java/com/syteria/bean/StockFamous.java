/*
 * Holds a list of commentators; each entry can be copied, have its follow flag changed, and be
 * ordered by its spelling field without regard to case.
 */
package com.syteria.bean;

import com.syteria.base.AhQuote;

import java.util.List;

/**
 * Finance commentators, each flagged followed ("1") or not; they sort by the pinyin of their name.
 */
public class StockFamous extends AhQuote {
    private List<ResultBean> result;

    public List<ResultBean> getResult() { return result; }

    public static class ResultBean implements Comparable<ResultBean> {
        private String user_id;
        private String name;
        private String bigVSpelling;
        private String is_follow;
        private String avatar;

        /**
         * Copies all five fields, so setting is_follow on the copy leaves the original unchanged.
         */
        public ResultBean(ResultBean other) {
            user_id = other.user_id;
            name = other.name;
            bigVSpelling = other.bigVSpelling;
            is_follow = other.is_follow;
            avatar = other.avatar;
        }

        public String getUser_id() { return user_id; }
        public String getName() { return name; }
        public String getBigVSpelling() { return bigVSpelling; }
        public String getIs_follow() { return is_follow; }
        public String getAvatar() { return avatar; }

        public void setIs_follow(String is_follow) { this.is_follow = is_follow; }

        @Override
        public int compareTo(ResultBean o) {
            // String.valueOf turns a null spelling into "null", which then sorts after "niu" and
            // before "nv"; case is ignored, so "Li" and "li" compare equal.
            return String.valueOf(bigVSpelling).compareToIgnoreCase(String.valueOf(o.bigVSpelling));
        }
    }
}
