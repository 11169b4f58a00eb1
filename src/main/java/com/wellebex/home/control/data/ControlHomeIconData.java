/*
 * Serializable pairing of one group's metadata with its ordered icon list. The settings page
 * caches instances in the config store and edits the live list returned by getmIconList directly.
 */
package com.wellebex.home.control.data;

import com.wellebex.winner.center.CenterControlData;

import java.io.Serializable;
import java.util.ArrayList;

public class ControlHomeIconData implements Serializable{

    private static final long serialVersionUID = 3158410173303247291L;
    private ControlHomeIconGroupData mGroupData;
    /**
     * Starts empty, and the getter returns this same list, so callers' adds, removes and moves
     * change this object's contents.
     */
    private ArrayList<CenterControlData> mIconList = new ArrayList<>();

    public ControlHomeIconData(ControlHomeIconGroupData mGroup){
        mGroupData = mGroup;
    }

    public void addIconData(CenterControlData iconData) {
        mIconList.add(iconData);
    }

    public ControlHomeIconGroupData getmGroupData() {
        return mGroupData;
    }

    public void setmGroupData(ControlHomeIconGroupData mGroupData) {
        this.mGroupData = mGroupData;
    }

    public ArrayList<CenterControlData> getmIconList() {
        return mIconList;
    }

    public void setmIconList(ArrayList<CenterControlData> mIconList) {
        this.mIconList = mIconList;
    }
}
