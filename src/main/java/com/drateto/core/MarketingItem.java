/*
 * Public string holder of click, image, imageName, title and type for one entry.
 */
package com.drateto.core;

public class MarketingItem {
    public String click;
    public String image;
    public String imageName;
    public String title;
    public String type;
}
