/*
 * A named list of CategoryItem entries in a public ArrayList that may be null.
 */
package com.drateto.core;

import java.util.ArrayList;

public class CategoryList {
    public ArrayList<CategoryItem> list;
    public String name;
}
