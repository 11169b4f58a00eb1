/*
 * Pairs two string lists, IDs and quantities, and moves them between Android components as a
 * Parcelable. Each list is written as a size prefix, with -1 standing for null, followed by its
 * contents. The Parcel constructor reads the two lists in the same order, so a null list comes
 * back as null rather than as an empty list.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.drateto.core.disklrucache.L;

import java.util.ArrayList;

public class OrderQuantityItem implements Parcelable, Cloneable {

    public static final String ID = "ID";
    public static final String QUANTITY = "QUANTITY";
    public ArrayList<String> ID_;
    public ArrayList<String> QUANTITY_;

    public OrderQuantityItem() {
    }

    public void clear() {
        // Empties each list in place and keeps the list object itself; a null list is left null.
        if (ID_ != null) {
            ID_.removeAll(ID_);
        }
        if (QUANTITY_ != null) {
            QUANTITY_.removeAll(QUANTITY_);
        }
    }

    public OrderQuantityItem(Parcel in) {
        // The size read here only separates null (-1) from present. readStringList then fills the
        // fresh list from the contents that follow.
        int size = in.readInt();
        if (size == -1) {
            ID_ = null;
        }else {
            ID_ = new ArrayList<>();
            in.readStringList(ID_);
        }
        size = in.readInt();
        if (size == -1) {
            QUANTITY_ = null;
        }else{
            QUANTITY_ = new ArrayList<>();
            in.readStringList(QUANTITY_);
        }
    }

    @Override
    public Object clone() {
        Object object = null;
        try {
            // Object.clone makes a shallow copy, so the copy shares both lists with this item. If
            // cloning failed, the error would be printed and null returned.
            object = super.clone();
        } catch (CloneNotSupportedException e) {
            L.printStackTrace(e);
        }
        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (ID_ == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(ID_.size());
            dest.writeStringList(ID_);
        }
        if (QUANTITY_ == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(QUANTITY_.size());
            dest.writeStringList(QUANTITY_);
        }
    }


    public static final Creator<OrderQuantityItem> CREATOR = new Creator<OrderQuantityItem>() {
        @Override
        public OrderQuantityItem createFromParcel(Parcel in) {
            return new OrderQuantityItem(in);
        }

        @Override
        public OrderQuantityItem[] newArray(int size) {
            return new OrderQuantityItem[size];
        }
    };

}
