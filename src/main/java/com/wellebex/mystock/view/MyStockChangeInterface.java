package com.wellebex.mystock.view;

/**
 * MyStockView里面的操作动作到View的接口
 */
public interface MyStockChangeInterface {

	/**
	 * 切换到自选股界面
	 */
	void changeToMystock();
	
	/**
	 * 切换到持仓界面
	 */
	void changeToHold();
	
	/**
	 * 切换到排序模式
	 */
	void changeToSort(boolean isSort);
}
