package com.wellebex.quote.view.tabrelationvp.mvp;

/**
 * MVP的V层父类
 */

public interface IView {

}
