/*
 * Event with one boolean; YQBaseActivity copies it into gestureEnabled when it is posted.
 */
package com.syteria.bean;

public class NeedGestureEvent {
    private boolean isNeedGesture;
    public NeedGestureEvent (boolean isNeedGesture) {
        this.isNeedGesture = isNeedGesture;
    }
    public boolean isUpdateNeedGesture() {
        return isNeedGesture;
    }
}
