/*
 * Holds a server time answer with status, aud, msg and data, all as text; it does not implement
 * Serializable.
 */
package com.ixdaria.hqgj.bean;

/**
 * 服务器时间，data为秒
 */
public class ServerTimeBean {
    private String status;
    private String aud;
    private String msg;
    /**
     * data is text, in seconds per the class comment, so it must be parsed and multiplied by 1000
     * before use as Java milliseconds: 1 becomes 1000.
     */
    private String data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAud() {
        return aud;
    }

    public void setAud(String aud) {
        this.aud = aud;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
