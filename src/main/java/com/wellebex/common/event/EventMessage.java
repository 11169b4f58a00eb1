/*
 * Carries a module name, an action and a data payload through EventBus; ModuleEventManager routes
 * only messages with a non-empty module name to the module registered under it.
 */
package com.wellebex.common.event;

/**
 * <功能描述> 基于EventBus的事件传递类
 */

public class EventMessage {

    /**
     * 模块名称，最重要的属性！
     * 由于事件通知采用的EventBus的post方式，会把整个消息广播出去，没有接收目标的概念。
     * 所以添加这个模块名称字段，别的模块只能通过判断这个字段来判断自己是否需要处理这条消息。
     */
    private String moduleName;

    /**
     * 用于描述消息的动作，默认为null，可以为空
     */
    private String action;

    /**
     * 用于传递数据，可以是基础类型的变量，比如int、string
     * 也可以是自定义的类对象
     */
    private Object data;

    public EventMessage() {
    }

    /**
     * Leaves moduleName null, so ModuleEventManager neither routes nor cancels this message and
     * other subscribers still receive it.
     */
    public EventMessage(String action) {
        this.action = action;
    }

    public EventMessage(String moduleName, String action) {

        this.moduleName = moduleName;
        this.action = action;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

}
