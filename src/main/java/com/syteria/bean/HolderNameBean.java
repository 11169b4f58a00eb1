/*
 * Immutable holder of one name string, fixed when constructed and never changed.
 */
package com.syteria.bean;

/** Event carrying one name. */
public class HolderNameBean {
    private final String name;

    public HolderNameBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
