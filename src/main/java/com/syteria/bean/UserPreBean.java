/*
 * Holds a user's preference record: a bound phone number, a strategy preference, on/off settings
 * for the SMS, app and WeChat channels, and the WeChat bind and follow states. Every value is a
 * String, so the encoding of on and off is whatever the caller writes, and no setter validates it
 * or ties one setting to another, such as push to bind.
 */
package com.syteria.bean;

public class UserPreBean {

    //绑定手机号码
    private String mphone ;

    //策略偏好
    private String t_prefer ;

    //策略短信推送
    private String t_sms_switch;

    //策略app推送
    private String t_push_switch;

    //股盘预警短信推送
    private String s_sms_switch;

    //股盘预警app推送
    private String s_push_switch;

    //告警通知
    private String alm_switch;

    //压力剑预警
    private String sr_switch;

    //交易预警
    private String trans_switch;

    //微信是否绑定
    private String is_wechat_bind;

    //微信推送
    private String is_wechat_push;

    //微信已关注
    private String is_wechat_focus;

    /**
     * The WeChat accessors are split, with bind here and push and focus at the end; the order of
     * accessors has no effect, so a new field's pair may sit anywhere.
     */
    public String getIs_wechat_bind() {
        return is_wechat_bind;
    }

    public void setIs_wechat_bind(String is_wechat_bind) {
        this.is_wechat_bind = is_wechat_bind;
    }

    /**
     * Returns the phone number as stored, with no format check.
     */
    public String getMphone() {
        return mphone;
    }

    public void setMphone(String mphone) {
        this.mphone = mphone;
    }

    public String getT_prefer() {
        return t_prefer;
    }

    public void setT_prefer(String t_prefer) {
        this.t_prefer = t_prefer;
    }

    public String getT_sms_switch() {
        return t_sms_switch;
    }

    public void setT_sms_switch(String t_sms_switch) {
        this.t_sms_switch = t_sms_switch;
    }

    public String getT_push_switch() {
        return t_push_switch;
    }

    public void setT_push_switch(String t_push_switch) {
        this.t_push_switch = t_push_switch;
    }

    public String getS_sms_switch() {
        return s_sms_switch;
    }

    public void setS_sms_switch(String s_sms_switch) {
        this.s_sms_switch = s_sms_switch;
    }

    public String getS_push_switch() {
        return s_push_switch;
    }

    public void setS_push_switch(String s_push_switch) {
        this.s_push_switch = s_push_switch;
    }

    /**
     * alm_switch, sr_switch and trans_switch are independent of the SMS and push switches above,
     * and nothing here combines them.
     */
    public String getAlm_switch() {
        return alm_switch;
    }

    public void setAlm_switch(String alm_switch) {
        this.alm_switch = alm_switch;
    }

    public String getSr_switch() {
        return sr_switch;
    }

    public void setSr_switch(String sr_switch) {
        this.sr_switch = sr_switch;
    }

    public String getTrans_switch() {
        return trans_switch;
    }

    public void setTrans_switch(String trans_switch) {
        this.trans_switch = trans_switch;
    }

    public String getIs_wechat_push() {
        return is_wechat_push;
    }

    public void setIs_wechat_push(String is_wechat_push) {
        this.is_wechat_push = is_wechat_push;
    }

    public String getIs_wechat_focus() {
        return is_wechat_focus;
    }

    public void setIs_wechat_focus(String is_wechat_focus) {
        this.is_wechat_focus = is_wechat_focus;
    }
}
