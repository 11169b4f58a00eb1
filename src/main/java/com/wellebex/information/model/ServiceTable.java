/*
 * Holds parallel arrays of service numbers, names and sites, plus a row count and a chosen index;
 * show opens a page for the chosen row, passing its name as the title and its service number and
 * site as intent extras.
 */
package com.wellebex.information.model;

import android.content.Context;
import android.content.Intent;

import com.wellebex.common.utils.ActivityNavigator;

/** The rows of a service list with the chosen one; show() opens the chosen service's page. */
public class ServiceTable {
    private final Context context;
    private String[] serviceNos, names, sites;
    private int selectedIndex, rowCount;

    public ServiceTable(Context context) {
        this.context = context;
    }

    public void setServiceNos(String[] serviceNos) {
        this.serviceNos = serviceNos;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    public void setSites(String[] sites) {
        this.sites = sites;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void show() {
        // Nothing opens without service numbers or when the index falls outside the smaller of
        // rowCount and the number of service numbers; for example, rowCount 5 with 3 numbers
        // allows indexes 0 to 2. names and sites are read at the same index, so they must cover
        // it.
        if (serviceNos == null || selectedIndex < 0 || selectedIndex >= Math.min(rowCount, serviceNos.length)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("activity_title_key", names[selectedIndex]);
        intent.putExtra("info_service", serviceNos[selectedIndex]);
        intent.putExtra("info_site", sites[selectedIndex]);
        ActivityNavigator.startPageWithIntent(context, "", intent);
    }
}
