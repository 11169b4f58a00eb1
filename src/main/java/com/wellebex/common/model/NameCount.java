/*
 * Holds a name with a count. Only getters are declared, so a new instance reports null and 0.
 */
package com.wellebex.common.model;

public class NameCount {
    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
