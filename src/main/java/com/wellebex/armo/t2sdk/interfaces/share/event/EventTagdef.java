package com.wellebex.armo.t2sdk.interfaces.share.event;

/**
 * 
 *<pre>名称 : EventTagdef </pre>
 * <pre>描述 : 公共标记位定义
 * </pre>
 */
public interface EventTagdef{
}
