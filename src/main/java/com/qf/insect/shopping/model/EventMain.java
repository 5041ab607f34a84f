/*
 * Generic event wrapper: type is a string code from the list above and entity carries any payload,
 * typed by the generic parameter.
 */
package com.qf.insect.shopping.model;

/**
 * EventBus 事件: type "0"退出登录 "1"定位 "2"刷新订单 "3"帐号在其他设备登录
 */
public class EventMain<T> {

    private String type;
    private T entity;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public T getEntity() {
        return entity;
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }
}
