/*
 * Wraps the list of agreement detail rows that Gson fills from the JSON key
 * "agmt_detail_data_list". The list stays null if that key is absent.
 */
package com.wellebex.quote.base.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransferOffer {

	@SerializedName("agmt_detail_data_list")
	private	List<AgmtDetailDataStock> agmtDetailDataStocks;

    public void setAgmtDetailDataStocks(List<AgmtDetailDataStock> agmtDetailDataStocks) {
        this.agmtDetailDataStocks = agmtDetailDataStocks;
    }

    public List<AgmtDetailDataStock> getAgmtDetailDataStocks() {
        return agmtDetailDataStocks;
    }

}
