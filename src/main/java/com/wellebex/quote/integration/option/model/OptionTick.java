/*
 * Copies one tick's time, direction, price, volume, sell and buy prices and position out of either
 * a QuoteLimitTick or a live push model. The fields cannot change after construction, and only
 * minutes, second, direction, price, volume and position can be read back.
 */
package com.wellebex.quote.integration.option.model;

import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.quote.base.model.QuoteLimitTick;


public class OptionTick {
	private int minutes;
	private int second;
	private int time;
	private int buyOrSell;
	private float price;
	private long volume;
	private float sellPrice;
	private float buyPrice;
	private long position;

	public OptionTick(QuoteLimitTick s) {
		this.minutes = s.getMinutes();
		this.second = s.getSecond();
		this.time = s.getTime();
		this.buyOrSell = s.getBuyOrSell();
		this.price = s.getPrice();
		this.volume = s.getVolume();
		this.sellPrice = s.getSellPrice();
		this.buyPrice = s.getBuyPrice();
		this.position = s.getPosition();
	}
	
	/**
	 * The push path takes the direction from the caller, reads the sell and buy prices from the
	 * first queue level and stores the previous position; time is never set here and stays 0.
	 */
	public OptionTick(int buyOrSellResult, QuotePushDataModel ctp){
		this.minutes = ctp.getMinute();
		this.second = ctp.getSecond();
		this.buyOrSell = buyOrSellResult;
		this.price = ctp.getNewPrice();
		this.volume = ctp.getCurrentVolume();
		this.sellPrice = ctp.getQueue().getSellPrice1();
		this.buyPrice = ctp.getQueue().getBuyPrice1();
		this.position = ctp.getPrevPosition();
	}
	
	public int getMinutes() {
		return minutes;
	}

	public int getSecond() {
		return second;
	}

	public int getBuyOrSell() {
		return buyOrSell;
	}

	public float getPrice() {
		return price;
	}

	public long getVolume() {
		return volume;
	}

	public long getPosition() {
		return position;
	}
}
