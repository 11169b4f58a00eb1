package com.wellebex.winner.center;

/**
 * 中心控制的标记接口
 */
public interface CenterControlInterface {

}
