/*
 * Public holder of the desc, download, status and ver strings, none of them parsed.
 */
package com.drateto.core;

public class CheckVersion {
    public String desc;
    public String download;
    public String status;
    public String ver;
}
