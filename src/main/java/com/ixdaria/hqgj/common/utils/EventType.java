/*
 * Tags for events, each of which can carry one payload object.
 */
package com.ixdaria.hqgj.common.utils;

/**
 * EventBus的事件类型，可带一个对象
 */
public enum EventType {
    POST_NETWORK_CONN,
    POST_ZX_CHANGE,
    POST_HQ_FL;

    /**
     * Each constant is a single shared instance, so a payload stays set for every holder until it
     * is replaced.
     */
    private Object obj;

    public EventType setObject(Object obj) {
        this.obj = obj;
        return this;
    }

    public Object getObj() {
        return obj;
    }
}
