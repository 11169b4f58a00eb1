/*
 * Holds a security's CodeInfo with a primary name, an alternate name and extra text, and derives
 * the name to show. code is copied from the CodeInfo in the constructor and in setSecurity, so it
 * follows the security only through those two calls.
 */
package com.wellebex.winner.trade.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.utils.CommonUtils;

public class SecurityItem {
    private CodeInfo security;
    private String code;
    private String name;
    private String extra;
    private String nameAlt;
/**
 * Leaves security null, so getDisplayName returns "" until setSecurity is called.
 */
public SecurityItem() {

}

    public SecurityItem(@NonNull CodeInfo security, String name, String nameAlt, String extra) {
        this.security = security;
        // Cached copy of the code; a later change inside the same CodeInfo is not reflected here.
        code = security.getCode();
        this.name = name;
        this.nameAlt = nameAlt;
        this.extra = extra;
    }

    public CodeInfo getSecurity() {
        return security;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getNameAlt() {
        return nameAlt;
    }

    public String getExtra() {
        return extra;
    }

    public void setSecurity(@NonNull CodeInfo security) {
        this.security = security;
        code = security.getCode();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        if (security == null) {
            return "";
        }
        String s;
        // Markets accepted by CommonUtils.isLongNameMarket prefer nameAlt when it is non-empty and
        // fall back to name; other markets always use name. The chosen text is converted to
        // half-width and trimmed.
        if (CommonUtils.isLongNameMarket(security.getCodeType())) {
            s = !TextUtils.isEmpty(nameAlt) ? nameAlt : name;
        } else {
            s = name;
        }
        return CommonUtils.toHalfWidth(s).trim();
    }
}
