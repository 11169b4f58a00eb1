package com.wellebex.common.base;

/**
 * view基接口
 */
public interface IView {
}
