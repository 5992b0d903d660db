/*
 * Holds the websocket connection answer: msg, aud and status, plus data with http_origin,
 * intervalTime, key and portIP, all as text. Both levels implement Serializable.
 */
package com.ixdaria.hqgj.bean;

import java.io.Serializable;

/**
 * websocket连接信息
 */
public class WebSocketInfo implements Serializable {
    private String msg;
    private String aud;
    private String status;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAud() {
        return aud;
    }

    public void setAud(String aud) {
        this.aud = aud;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * The underscore stays in the field and accessor names, and WebSocketKeyBean uses the same
         * http_origin name.
         */
        private String http_origin;
        /**
         * intervalTime is text; parsing it with Integer.parseInt throws NumberFormatException on
         * empty or non-numeric text.
         */
        private String intervalTime;
        private String key;
        /**
         * portIP is a single string, and nothing here splits it.
         */
        private String portIP;

        public String getHttp_origin() {
            return http_origin;
        }

        public void setHttp_origin(String http_origin) {
            this.http_origin = http_origin;
        }

        public String getIntervalTime() {
            return intervalTime;
        }

        public void setIntervalTime(String intervalTime) {
            this.intervalTime = intervalTime;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getPortIP() {
            return portIP;
        }

        public void setPortIP(String portIP) {
            this.portIP = portIP;
        }
    }
}
