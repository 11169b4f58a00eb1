/*
 * Base data model for one page. It keeps the selected data index, which is always clamped to the
 * data range, along with the current Stock and a price unit that defaults to 1000. It also keeps a
 * list of observers that notifyObserver calls in registration order. Subclasses supply getDataSize
 * and the subscribe and unsubscribe hooks. Because the base getDataSize returns 0, setIndex here
 * always settles on 0.
 */
package com.wellebex.quote.base.model;

import com.wellebex.common.model.Stock;

import java.text.DecimalFormat;
import java.util.LinkedList;

/**
 *
 * 一个页面对应的数据模型(ViewModel)
 *
 */
public abstract class ViewModel {


	public static final DecimalFormat DECIMALFORMAT_2 = new DecimalFormat("#0.00");

	protected int index;

	private LinkedList<IObserver> mObservers = new LinkedList<IObserver>();

	public interface IObserver {

		public void Update();

	}


	public float getPriceUnit() {
		return priceUnit;
	}

	public void setPriceUnit(float digits) {
		this.priceUnit = digits;
	}

	protected float priceUnit = 1000;


	/**
	 *
	 * 设置当前数据点，限制在数据范围内。
	 *
	 */
	public void setIndex(int index) {

		// Clamps the index to the data range. With a size of 10, an index of 15 becomes 9. With a
		// size of 0, the upper clamp gives -1 and the lower check below lifts it to 0.
		if (index > getDataSize() - 1) {
			this.index = getDataSize() - 1;
		} else {
			this.index = index;
		}
		if (this.index < 0) {
			this.index = 0;
		}
	}

	/*
     * ------------------------------------------------------------------------
     * 成员变量<br/>
     * ------------------------------------------------------------------------
     */

	/**
	 * Stock代码信息
	 */
	protected Stock mStock;


	public Stock getStock() {
		return mStock;
	}

	public void setStock(Stock mStock) {
		this.mStock = mStock;
	}

	/*
     * ------------------------------------------------------------------------
     * Public方法<br/>
     * ------------------------------------------------------------------------
     */
	public void register(IObserver observer) {
		// offer appends to the tail and does not check for duplicates, so an observer registered
		// twice gets Update twice. LinkedList.remove in unregister drops only the first
		// occurrence.
		mObservers.offer(observer);
	}

	public void unregister(IObserver observer) {
		mObservers.remove(observer);
	}

	/**
	 * 通知刷新数据
	 */
	public void notifyObserver() {
		// The loop walks the live list, so Update must not register or unregister observers while
		// it runs.
		for (final IObserver observer : mObservers) {
			observer.Update();
		}
	}

	/**
	 * ViewModel 对应的数据模型大小(由子类实现)
	 */
	public int getDataSize() {

		return 0;
	}

	/**
	 *
	 * 订阅数据(由子类实现)
	 *
	 */
	public void subscribeAutopush() {

	}

	/**
	 *
	 * 退订数据(由子类实现)
	 *
	 */
	public void unSubscribeAutopush() {

	}
}
