/*
 * Contract for components that accept a new mini-app height value.
 */
package com.wellebex.common.base;

/**
 * setMiniAppHeight兼容接口
 */
public interface IJsapiUtilCompatible {
    void setMiniAppHeight(int height);
}
