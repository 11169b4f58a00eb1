package com.wellebex.common.model;

import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.widget.pickerview.IPickerViewData;

import java.util.ArrayList;

public class ProductType implements Cloneable {
    private String name;
    private int type;
    private String code;
    private String label;
    private boolean enabled;

    private ArrayList<PickerItem> items = null;
    private String[][] table = (String[][])null;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public static int parseType(final String code) {
        if (code == null) {
            return -1;
        }
        switch (code) {
        case "stock":
            return 1;
        case "futures":
            return 2;
        case "margin":
            return 3;
        case "option":
            return 4;
        case "pbox_stock":
            return 6;
        default:
            return -1;
        }
    }

    public boolean isEquity() {
        return this.type == 1 || this.type == 6;
    }

    public boolean isMargin() {
        return this.type == 3;
    }

    public boolean isPboxStock() {
        return this.type == 6;
    }

    public boolean isOption() {
        return this.type == 4;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean b) {
        this.enabled = b;
    }

    // ----- getter & setter -----

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ArrayList<PickerItem> getItems() {
        return this.items;
    }

    public void setItems(ArrayList<PickerItem> items) {
        this.items = items;
    }

    public String[][] getTable() {
        return this.table;
    }

    public void setTable(String[][] table) {
        this.table = table;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    // ----- public -----

    public ProductType copy() {
        try {
            return (ProductType) super.clone();
        } catch (CloneNotSupportedException exc) {
            LogUtils2.error("HSEXCEPTION", exc.getMessage());
            return null;
        }
    }

    public static String typeName(int type) {
        switch (type) {
        case 1:
            return "stock";
        case 2:
            return "futures";
        case 3:
            return "margin";
        case 4:
            return "option";
        case 6:
            return "pbox_stock";
        default:
            return null;
        }
    }

    public static CharSequence placeholder(int type) {

        switch (type) {
        case 3:
            return "";
        case 6:
        case 1:
        case 4:
        case 2:
            return "";
        default:
            return null;
        }
    }

    // ----- inner classes -----

    public static class PickerItem implements IPickerViewData {
        public String text;
        public String key;
        public String extra;
        public String value;

        public PickerItem(final String text, final String key, final String extra) {
            this.value = "0";
            this.text = text;
            this.key  = key;
            this.extra = extra;
        }

        public String getValue() {
            return this.value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.text;
        }

        @Override
        public String getPickerViewText() {
            return this.text;
        }
    }
}
