/*
 * Event carrying one boolean, fixed in the constructor and read through isUpdateInfo.
 */
package com.syteria.bean;

public class EmendationEvent {
    private boolean update;
    public EmendationEvent (boolean update) {
        this.update = update;
    }
    public boolean isUpdateInfo() {
        return update;
    }
}
