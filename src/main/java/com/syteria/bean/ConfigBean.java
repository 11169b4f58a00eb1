/*
 * Plain holder for configuration values: mostly strings, plus nested VersionBean, ShareBean,
 * InviteBean and SelfStockConfigBean objects and lists of BannerBean and luncherScreenBean
 * entries. Each field has a getter and setter that only read or assign it, except that the
 * luncher_screen list is exposed as getData and setData. Flags such as show_trade and vipfree are
 * held as text, not booleans.
 */
package com.syteria.bean;

import java.util.List;

public class ConfigBean {

    private String reward;
    private String agreement;
    private String store;
    private String bbs;
    private String about;
    private VersionBean version;
    /**
     * show_trade and show_version are strings, so any on/off check compares text and must allow
     * for null when the value was never set.
     */
    private String show_trade;
    private String show_version;

    private ShareBean share;
    private List<BannerBean> banner;
    private InviteBean invite;
    private SelfStockConfigBean self_stock_config;
    private String robot_avatar;
    private String grade_unit;
    /**
     * Stored as text; a caller wanting a number has to parse it and handle null or non-numeric
     * values.
     */
    private String strategyrefreshtime;
    /**
     * Only reachable through getData and setData; tools that name bean properties from accessors
     * see it as "data", while ones reading fields see "luncher_screen".
     */
    private List<luncherScreenBean> luncher_screen;
    private String vipfree;

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public VersionBean getVersion() {
        return version;
    }

    public String getVipfree() {
        return vipfree;
    }

    public void setVipfree(String vipfree) {
        this.vipfree = vipfree;
    }

    public void setVersion(VersionBean version) {
        this.version = version;
    }

    public SelfStockConfigBean getSelf_stock_config() {
        return self_stock_config;
    }

    public void setSelf_stock_config(SelfStockConfigBean self_stock_config) {
        this.self_stock_config = self_stock_config;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getShow_version() {
        return show_version;
    }

    public void setShow_version(String show_version) {
        this.show_version = show_version;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public String getBbs() {
        return bbs;
    }

    public void setBbs(String bbs) {
        this.bbs = bbs;
    }

    public String getShow_trade() {
        return show_trade;
    }

    public void setShow_trade(String show_trade) {
        this.show_trade = show_trade;
    }

    public InviteBean getInvite() {
        return invite;
    }

    public void setInvite(InviteBean invite) {
        this.invite = invite;
    }

    public String getRobot_avatar() {
        return robot_avatar;
    }

    public void setRobot_avatar(String robot_avatar) {
        this.robot_avatar = robot_avatar;
    }

    public String getGrade_unit() {
        return grade_unit;
    }

    public void setGrade_unit(String grade_unit) {
        this.grade_unit = grade_unit;
    }

    public String getStrategyrefreshtime() {
        return strategyrefreshtime;
    }

    public void setStrategyrefreshtime(String strategyrefreshtime) {
        this.strategyrefreshtime = strategyrefreshtime;
    }
    /**
     * Returns the luncher_screen list itself, not a copy, so edits by the caller change this bean.
     */
    public List<luncherScreenBean> getData() {
        return luncher_screen;
    }

    public void setData(List<luncherScreenBean> data) {
        this.luncher_screen = data;
    }

    /**
     * Static nested class, so instances can be created without a ConfigBean; holds a url and a
     * date, both as plain strings.
     */
    public static class luncherScreenBean {

        private String url;
        private String date;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
