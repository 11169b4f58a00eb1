/*
 * Maps the four plan status codes, 1 to 4, to their display text.
 */
package com.wellebex.otc.aip.adapter;

public enum AIPPlanStatus{

    Xxz(1, "进行中"),
    Yzt(2, "已暂停"),
    Zzz(3, "终止中"),
    Yzz(4, "已终止");
    private String description;
    private int type;

    AIPPlanStatus(int type,String description){
        this.description=description;
        this.type=type;
    }

    /**
     * Searches the constants one by one. For example, 2 gives 已暂停, and an unknown code such as 5
     * gives an empty string.
     */
    public static String getDescription(int type) {
        for (AIPPlanStatus item:values()) {
            if(item.getType() == type){
                return  item.description;
            }
        }
        return "";
    }

    public String getDescription() {
        return description;
    }

    /**
     * Setters change the single shared enum constant, so every user of that constant sees the
     * change.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
