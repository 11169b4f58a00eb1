package com.wellebex.main.menuconfig;

/**
 * One bottom menu button: title, icon and the route id it opens (also the button tag). The text
 * colour selector is the same for every button (BottomNavigator loads it).
 */
public class MenuItem2 {

    private final int titleResId;
    private final int iconResId;
    private final String id;

    public MenuItem2(int titleResId, int iconResId, String id, int textColorResId) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.id = id;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getId() {
        return id;
    }
}
