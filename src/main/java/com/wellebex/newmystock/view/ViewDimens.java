package com.wellebex.newmystock.view;

/**
 * Shared static sizes for stock list headers and rows; dragColumnWidth has no initializer, so it
 * starts at 0.
 */
public class ViewDimens {
    public static int fixedColumnWidth = 160; // 固定名称列的宽度
    public static int titlePadding = 4; // 排序标题的左边距
    public static int titleTextSize = 14;
    public static int bodyTextSize = 17;
    public static int columnGap = 2;
    public static int dragColumnWidth;// 拖拽每一列的宽度
    public static int headerHeight = 15;
    public static int rowHeight = 19;
}
