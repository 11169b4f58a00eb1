/*
 * Keeps a time-ordered list of call-auction snapshots built from quote pushes and reports price
 * and volume extremes over it. The constructor copies the starting list, addPushData appends
 * filtered entries, and the getters, size and getAuction all read that same list. When the list is
 * empty, each extreme returns 0.
 */
package com.wellebex.quote.widget.trend;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.quote.base.model.StockVirtualAuction;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞价走势数据集合
 * 
 */
public class AuctionTrendBuilder {
	/**
	 * 竞价走势数据集合
	 */
	private List<StockVirtualAuction> auctions;

	public AuctionTrendBuilder(List<StockVirtualAuction> auctions, CodeInfo code) {
		// Copies the list so later changes to the caller's list do not reach this builder.
		this.auctions = new ArrayList<StockVirtualAuction>(auctions);
	}

	/**
	 * 添加推送数据
	 */
	public void addPushData(QuotePushDataModel cpd) {
		// Both bounds are inclusive, so pushes with data2 outside 91500000..92500000 are dropped.
		if (cpd.getData2() < 91500000 || cpd.getData2() > 92500000) {
			return;
		}

		if (auctions == null)
			auctions = new ArrayList<StockVirtualAuction>();

		// The first entry needs only equal best bid and ask prices. Later entries must also be
		// strictly later than the last stored one, so repeated or out-of-order pushes are ignored.
		if (auctions.size() == 0) {
			if (cpd.getQueue().getBuyPrice1() == cpd.getQueue().getSellPrice1()) {
				StockVirtualAuction cu = new StockVirtualAuction();
				cu.setTime(cpd.getData2());
				cu.setPrice(cpd.getNewPrice());
				cu.setfQty(cpd.getQueue().getBuyCount1() * cpd.getHand());
				// Left quantity takes the second buy count when it is positive, else the second
				// sell count, times hand; e.g. buy 0, sell 30 and hand 100 give 3000.
				cu.setfQtyLeft((cpd.getQueue().getBuyCount2() > 0 ? cpd.getQueue().getBuyCount2() : cpd.getQueue().getSellCount2()) * cpd.getHand());
				auctions.add(cu);
			}
		} else {
			if (auctions.get(auctions.size() - 1).getTime() < cpd.getData2() && cpd.getQueue().getBuyPrice1() == cpd.getQueue().getSellPrice1()) {
				StockVirtualAuction cu = new StockVirtualAuction();
				cu.setTime(cpd.getData2());
				cu.setPrice(cpd.getNewPrice());
				cu.setfQty(cpd.getQueue().getBuyCount1() * cpd.getHand());
				cu.setfQtyLeft((cpd.getQueue().getBuyCount2() > 0 ? cpd.getQueue().getBuyCount2() : cpd.getQueue().getSellCount2()) * cpd.getHand());
				auctions.add(cu);
			}
		}
	}

	/**
	 * 获取成交的最大价格
	 */
	public float getMaxPrice() {
		if (auctions == null || auctions.size() <= 0)
			return 0;

		float max = 0;
		for (int i = 0; i < size(); i++) {
			float price = auctions.get(i).getPrice();
			// Seeding from the first element keeps all-negative prices correct, which a plain
			// start at 0 would hide.
			if (i == 0 || price > max)
				max = price;
		}
		return max;
	}

	/**
	 * 获取成交的最小价格
	 */
	public float getMinPrice() {
		if (auctions == null || auctions.size() <= 0)
			return 0;

		float min = auctions.get(0).getPrice();
		for (int i = 0; i < size(); i++) {
			float price = auctions.get(i).getPrice();
			if (min > price) {
				min = price;
			}
		}
		return min;
	}

	/**
	 * 获取最大成交量
	 */
	public float getMaxVolume() {
		if (auctions == null || auctions.size() <= 0)
			return 0f;

		float v = 0;
		for (int i = 0; i < auctions.size(); i++) {
			float vol = auctions.get(i).getfQty();
			if (i == 0 || vol > v)
				v = vol;
		}
		return v;
	}

	public int size() {
		return auctions.size();
	}

	public StockVirtualAuction getAuction(int index) {
		return auctions.get(index);
	}
}
