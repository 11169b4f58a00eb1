/*
 * Event holding one boolean set by its only constructor, read via isFinish.
 */
package com.syteria.bean;

public class FinishEvent {

 private boolean isFinish = false;

    public FinishEvent(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public boolean isFinish() {
        return isFinish;
    }
}
