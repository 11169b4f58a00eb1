/*
 * Methods a bottom menu view implements, taking its root view, stock and option underlying code.
 */
package com.wellebex.quote.view;

import android.view.View;

import com.wellebex.common.model.Stock;

public interface IBottomMenuView {
  void setRootView(View view);
  void setStock(Stock stock);
  void onDestroy();

  void quickTradeForward();

  void setOptionUnderlyingCode(String code);
}
