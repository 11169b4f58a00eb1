/*
 * Public holder of one category entry's code, name and type strings.
 */
package com.drateto.core;

public class CategoryItem {
    public String code;
    public String name;
    public String type;
}
