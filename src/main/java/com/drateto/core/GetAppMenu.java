/*
 * Public holder of one menu entry's id and name strings.
 */
package com.drateto.core;

public class GetAppMenu {
    public String id;
    public String name;
}
