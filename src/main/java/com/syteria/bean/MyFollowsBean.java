/*
 * Server response listing followed users, each with id, name, follow flag and one post's title,
 * content, time and url.
 */
package com.syteria.bean;

import com.syteria.base.AhQuote;
import java.util.List;

public class MyFollowsBean extends AhQuote {
    private List<ResultBean> result;
    public List<ResultBean> getResult() { return result; }
    public static class ResultBean {
        private String user_id;
        private String user_name;
        /**
         * The follow flag is kept as text, so callers compare it as a string, not as a boolean.
         */
        private String is_follow;
        private String title;
        private String content;
        private String time;
        private String url;
        public String getUser_id() { return user_id; }
        public String getUser_name() { return user_name; }
        public String getIs_follow() { return is_follow; }
        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getTime() { return time; }
        public String getUrl() { return url; }
    }
}
