/*
 * Plain holder for a map from string keys to icon lists, plus a changed flag. The map is null
 * until set, and this class never updates the flag itself.
 */
package com.wellebex.home.control.data;

import com.wellebex.winner.center.CenterControlData;

import java.util.HashMap;
import java.util.List;

public class ControlHomeIconStore {
	
	HashMap<String, List<CenterControlData>> groupIconMap = null;
	boolean changed = false;
	public HashMap<String, List<CenterControlData>> getGroupIconMap() {
		return groupIconMap;
	}
	public void setGroupIconMap(HashMap<String, List<CenterControlData>> groupIconMap) {
		this.groupIconMap = groupIconMap;
	}
	public boolean isChanged() {
		return changed;
	}
	public void setChanged(boolean changed) {
		this.changed = changed;
	}

}
