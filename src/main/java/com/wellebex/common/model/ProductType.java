/*
 * Describes one trade type as a number (1, 2, 3, 4 or 6) and a matching code string, with a label,
 * an enabled flag, a list of picker items for account-type choices and a string table. The static
 * parseType and typeName convert between code and number. The predicates and getEntrustWay read
 * the number, while getSafetyTypes and getTypeCode read the code, so both fields should be set
 * consistently. Copies made by copy or clone are shallow, and settings-backed values are read from
 * ConfigManager2's preferences on every call.
 */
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

    /**
     * Stays null until setItems or getAccountTypes runs, so getItems can return null while
     * getAccountTypes never does.
     */
    private ArrayList<PickerItem> items = null;
    private String[][] table = (String[][])null;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Maps a code to its number: "margin" gives 3, while null or any other text, including
     * differently cased text, gives -1. For 1, 2, 3, 4 and 6, parseType(typeName(n)) returns n.
     */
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

    /**
     * Equity covers both plain stock (1) and pbox stock (6), so a pbox type is equity and also
     * passes isPboxStock.
     */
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
        // Object.clone copies fields one by one, so the copy shares the items list, its PickerItem
        // objects and the table with this instance, and changes through either are seen by both.
        // On failure it logs and returns null, which clone passes through.
        try {
            return (ProductType) super.clone();
        } catch (CloneNotSupportedException exc) {
            LogUtils2.error("HSEXCEPTION", exc.getMessage());
            return null;
        }
    }

    /**
     * Unknown numbers, including -1 from parseType and the field's default 0, give null.
     */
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

        // Type 3 and the group 6, 1, 4, 2 each return their own literal, and any other number
        // returns null.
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
        /** The login request's input_content (the key) and content_type (the extra) of this account type. */
        public String inputContent;
        public String contentType;

        public PickerItem(final String text, final String key, final String extra) {
            // Every item starts with value "0" until setValue changes it.
            this.value = "0";
            this.text = text;
            this.key  = key;
            this.extra = extra;
            // inputContent and contentType are copied at construction, so later assignments to key
            // or extra do not change them.
            this.inputContent = key;
            this.contentType = extra;
        }

        public String getValue() {
            return this.value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // toString and getPickerViewText both give text, so the picker and any default string
            // conversion show the same label.
            return this.text;
        }

        @Override
        public String getPickerViewText() {
            return this.text;
        }
    }

    /** The account types offered at login for this trade type (never null). */
    public ArrayList<PickerItem> getAccountTypes() {
        // Creates and stores the list on first call, so items added to the returned list stay on
        // this instance.
        if (items == null) {
            items = new ArrayList<PickerItem>();
        }
        return items;
    }

    /** The type code as other modules call it. */
    public String getTypeCode() {
        return code;
    }

    /** The type number (1 stock, 2 futures, 3 margin, 4 option, 6 pbox stock). */
    public int getValue() {
        return type;
    }

    public int getTradeType() {
        return type;
    }

    /** The entrust way of this trade type, from the settings entrust_way_secu / _margin / _futs / _pbox. */
    public String getEntrustWay() {
        // Chooses the settings key from the number: 3 gives margin, 2 gives futs, 6 gives pbox,
        // and every other value, such as 1, 4 or an unset 0, gives the secu key.
        String key = type == 3 ? "entrust_way_margin" : type == 2 ? "entrust_way_futs" : type == 6 ? "entrust_way_pbox" : "entrust_way_secu";
        com.wellebex.common.config.ConfigKeys keys = com.wellebex.common.config.ConfigManager2.getInstance().getPreferences();
        // Preferences are fetched on each call, and when they are null no lookup is made.
        return keys == null ? "" : keys.getString(key);
    }

    /** The plain stock type (1). */
    public boolean isNormalAccount() { return type == 1; }
    public boolean isGeneralType() { return type == 1; }
    public boolean isTypeOne() { return type == 1; }

    /** Types other than the general stock login keep their kind: the asset_type of the login answer does not change them. */
    public boolean isFixedType() { return type != 1; }

    /** The login safety types of this trade type ("1|2" ...: 1 captcha, 2 comm password, 3 token, 6 SMS), from the setting safety_type_<code>. */
    public String getSafetyTypes() {
        com.wellebex.common.config.ConfigKeys keys = com.wellebex.common.config.ConfigManager2.getInstance().getPreferences();
        // The key is built from the code, not the number: code "futures" reads
        // safety_type_futures, and a null code reads safety_type_null through string
        // concatenation.
        return keys == null ? "" : keys.getString("safety_type_" + code);
    }
}
