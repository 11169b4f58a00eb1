/*
 * Serializable metadata for one icon group: display name, serial number, a string display flag and
 * a sort order. The settings page compares isDefault with DEFAULT_GROUP to decide whether a
 * group's grid deletes and reorders items or adds them.
 */
package com.wellebex.home.control.data;

import java.io.Serializable;

public class ControlHomeIconGroupData implements Serializable{

    private static final long serialVersionUID = 8621421095213247280L;
    private String groupName;
    private String serialNo;
    private String isDefault;// 是否默认展示 0： 否   1： 是
    private int orderNum;// 组的排序号

    /**
     * Compared with isDefault using DEFAULT_GROUP.equals, so a null flag counts as not default.
     */
    public final static String DEFAULT_GROUP = "1";// 默认展示
    public final static String MY_CHOICE_HOME_ICON_SERIAL_NO = "100";// 我的栏序号

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }
}
