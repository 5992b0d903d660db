/*
 * Holds the parts of a websocket key as text: remote_addr, http_origin and time. It does not
 * implement Serializable, and its http_origin uses the same name as the field in WebSocketInfo's
 * data.
 */
package com.ixdaria.hqgj.bean;

/**
 * websocket令牌的内容
 */
public class WebSocketKeyBean {
    private String remote_addr;
    private String http_origin;
    private String time;

    public String getRemote_addr() {
        return remote_addr;
    }

    public void setRemote_addr(String remote_addr) {
        this.remote_addr = remote_addr;
    }

    public String getHttp_origin() {
        return http_origin;
    }

    public void setHttp_origin(String http_origin) {
        this.http_origin = http_origin;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
