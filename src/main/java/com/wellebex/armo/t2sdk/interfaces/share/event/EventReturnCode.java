package com.wellebex.armo.t2sdk.interfaces.share.event;

/**
 * 
 *<pre>名称 : EventReturnCode </pre>
 * <pre>描述 : 功能号与系统号的定义
 * </pre>
 */
public interface EventReturnCode{
}
