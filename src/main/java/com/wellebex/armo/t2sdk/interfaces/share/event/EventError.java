package com.wellebex.armo.t2sdk.interfaces.share.event;

import com.wellebex.armo.t2sdk.interfaces.error.CommonError;

/**
 * 
 *<pre>名称 : EventError </pre>
 * <pre>描述 : 消息错误号定义
 * </pre>
 */
public interface EventError extends CommonError{
}
