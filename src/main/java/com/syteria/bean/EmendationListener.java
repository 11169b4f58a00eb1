package com.syteria.bean;

/**
 * Told when a commentator has been followed ("add") or unfollowed ("delete") on the server.
 */
public interface EmendationListener {
    void setEmendation(String editMode, StockFamous.ResultBean stockFamous);
}
