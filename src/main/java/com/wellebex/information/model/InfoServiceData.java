package com.wellebex.information.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One information service (news column) of the service tree: its number, name, parent, site, the
 * lock flag of its content, whether requests need the branch number ("true"), and its children.
 */
public class InfoServiceData implements Serializable {

    private final String serviceNo;
    private final String name;
    private String parentNo;
    private String site;
    private String lockFlag;
    private String needBranchNo = "false";
    private ArrayList<InfoServiceData> childService = new ArrayList<>();

    public InfoServiceData(String serviceNo, String name) {
        this.serviceNo = serviceNo;
        this.name = name;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public String getName() {
        return name;
    }

    public void setParentNo(String parentNo) {
        this.parentNo = parentNo;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getLockFlag() {
        return lockFlag;
    }

    public void setLockFlag(String lockFlag) {
        this.lockFlag = lockFlag;
    }

    public String getNeedBranchNo() {
        return needBranchNo;
    }

    public void setNeedBranchNo(String needBranchNo) {
        this.needBranchNo = needBranchNo;
    }

    public ArrayList<InfoServiceData> getChildService() {
        return childService;
    }

    public void setChildService(ArrayList<InfoServiceData> childService) {
        this.childService = childService;
    }
}
