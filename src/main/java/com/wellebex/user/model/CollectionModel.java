/*
 * Mutable bean for one collected item: client and collection ids, group id, title, links to the
 * page and its icon, timestamps, keyword and an order value, all kept as strings, plus two flags.
 * Accessors store and return values without checks or conversion, so nulls pass through; the
 * string fields start as null and both flags start false.
 */
package com.wellebex.user.model;

import java.io.Serializable;

/**
 * As a Serializable with no declared serialVersionUID, its serial version is computed from the
 * class shape, so adding or changing fields makes older serialized copies unreadable.
 */
public class CollectionModel implements Serializable {
    private String client_id;
    private String collect_id;
    private String collect_group_id;
    private String title;
    private String create_time;
    private String collect_url;
    private String collect_icon_url;
    private String last_update_time;
    private String keyword;
    private String collect_order;
    /**
     * The flag accessors are named isEdit/setEdit and isSelected/setSelected, so bean-style tools
     * see the properties as edit and selected.
     */
    private boolean isEdit;
    private boolean isSelected;

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }

    public String getCollect_group_id() {
        return collect_group_id;
    }

    public void setCollect_group_id(String collect_group_id) {
        this.collect_group_id = collect_group_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCollect_url() {
        return collect_url;
    }

    public void setCollect_url(String collect_url) {
        this.collect_url = collect_url;
    }

    public String getCollect_icon_url() {
        return collect_icon_url;
    }

    public void setCollect_icon_url(String collect_icon_url) {
        this.collect_icon_url = collect_icon_url;
    }

    public String getLast_update_time() {
        return last_update_time;
    }

    public void setLast_update_time(String last_update_time) {
        this.last_update_time = last_update_time;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCollect_order() {
        return collect_order;
    }

    public void setCollect_order(String collect_order) {
        this.collect_order = collect_order;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
