// Stand-in for the bigkoo pickerview ArrayWheelAdapter (not served): a WheelAdapter over a list.
package com.bigkoo.pickerview.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int index) {
        return index >= 0 && index < getItemsCount() ? items.get(index) : null;
    }

    @Override
    public int indexOf(T item) {
        return items == null ? -1 : items.indexOf(item);
    }
}
