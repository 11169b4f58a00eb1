package com.wellebex.winner.center.dialog.data;

import java.util.List;

/**
 * Reply of the popup / ad query (/ad/activity/query), read with Gson by field name: a timestamp
 * and, per position, the list of activities (image, text content, jump target, date and time
 * window, how often to show).
 */
public class CenterControlPopupAboutModel {
    private String ts;
    /** True when the reply carries a changed activity list. */
    private boolean flag;
    private List<ActivityBean> activity;

    public String getTs() {
        return ts;
    }

    public boolean isFlag() {
        return flag;
    }

    public List<ActivityBean> getActivity() {
        return activity;
    }

    public static class ActivityBean {
        private List<ActivityListBean> activity_list;

        public List<ActivityListBean> getActivity_list() {
            return activity_list;
        }

        public static class ActivityListBean {
            private String serial_no;
            private String activity_name;
            private String title;
            private String image_path;
            private String delivery_frequency;
            private String last_show_date;
            private int start_date;
            private int end_date;
            private int start_time;
            private int end_time;
            private String forced_flag;
            private ContentFormBean content_form;
            private JumpAddressBean jump_address_android;

            public String getSerial_no() {
                return serial_no;
            }

            public String getActivity_name() {
                return activity_name;
            }

            public String getTitle() {
                return title;
            }

            public String getImage_path() {
                return image_path;
            }

            public String getDelivery_frequency() {
                return delivery_frequency;
            }

            public void setLast_show_date(String last_show_date) {
            this.last_show_date = last_show_date;
        }

        public String getLast_show_date() {
                return last_show_date;
            }

            public int getStart_date() {
                return start_date;
            }

            public int getEnd_date() {
                return end_date;
            }

            public int getStart_time() {
                return start_time;
            }

            public int getEnd_time() {
                return end_time;
            }

            public String getForced_flag() {
                return forced_flag;
            }

            public ContentFormBean getContent_form() {
                return content_form;
            }

            public JumpAddressBean getJump_address_android() {
                return jump_address_android;
            }

        
            public static class ContentFormBean {
                private String content_type;
                private String content;

                public String getContent_type() {
                    return content_type;
                }

                public String getContent() {
                    return content;
                }

            }

            public static class JumpAddressBean {
                private String client_jump_url;

                public String getClient_jump_url() {
                    return client_jump_url;
                }

            }
        }
    }
}
