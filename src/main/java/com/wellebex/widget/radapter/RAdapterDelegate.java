package com.wellebex.widget.radapter;

/** Chooses the holder class of the row at a position. */
public interface RAdapterDelegate {
    Class<? extends RViewHolder> getViewHolderClass(int position);
}
