/*
 * LinearLayout row that holds a BizDataPacket and the row index it shows, plus optional record and
 * date string lists. Its getters return the packet positioned at that row.
 */
package com.wellebex.winner.trade.views.item;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;

import java.util.ArrayList;

/**
 * 表格形态DataSet
 */
public class DataSetTableView extends LinearLayout {


    /**
     * 业务数据
     */
    protected BizDataPacket dataSet;

    protected int row;

    private ArrayList<String> records;
    private ArrayList<String> dates;


    public DataSetTableView(Context context) {
        super(context);
    }

    public void setDataSet(BizDataPacket dataSet, int row, ArrayList<String> records, ArrayList<String> dates) {
        this.dataSet = dataSet;
        this.row = row;
        this.records = records;
        this.dates = dates;
    }

    /**
     * This overload leaves records and dates unchanged.
     */
    public void setDataSet(BizDataPacket dataSet, int row) {
        this.dataSet = dataSet;
        this.row = row;
    }

    public void setDataSet(BizDataPacket dataSet, int row, boolean showCheckBox, CompoundButton.OnCheckedChangeListener listener, boolean isChecked) {
        this.dataSet = dataSet;
        this.row = row;
    }

    public BizDataPacket getDataSet() {
        // Moves the packet cursor to this view's row before returning it, so reads on the result
        // see this row's values. getTablePacket does the same.
        dataSet.setIndex(row);
        return dataSet;
    }

    public BizDataPacket getTablePacket() {
        dataSet.setIndex(row);
        return dataSet;
    }

    /**
     * Returns the packet without repositioning it, leaving whichever row was selected last.
     */
    public BizDataPacket getInfoServiceNoContentPacket() {
        return dataSet;
    }

    public int getRow() {
        return row;
    }


    public ArrayList<String> getmRecords() {
        return records;
    }

    public void setmRecords(ArrayList<String> records) {
        this.records = records;
    }

    public ArrayList<String> getmDates() {
        return dates;
    }

    public void setmDates(ArrayList<String> dates) {
        this.dates = dates;
    }

    public String getViewName() {
        return "data_set_table_view";
    }
}
