/*
 * Holds an app update answer: msg, aud and status, plus data with the update's description, size,
 * download URL and version, all as text. The outer class and the nested class both implement
 * Serializable.
 */
package com.ixdaria.hqgj.bean;

import java.io.Serializable;

/**
 * app更新信息
 */
public class UpdateInfoBean implements Serializable {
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
        private String content;
        /**
         * size is kept exactly as received, and nothing here gives it a unit.
         */
        private String size;
        private String downloadUrl;
        /**
         * version is a string, so comparing versions needs parsing first: as text, "10" sorts
         * before "9".
         */
        private String version;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
