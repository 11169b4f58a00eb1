/*
 * Holds a single name, exposed read-only through its getter.
 */
package com.syteria.bean;

public class InviteBean {
    private String name;
    public String getName() { return name; }
}
