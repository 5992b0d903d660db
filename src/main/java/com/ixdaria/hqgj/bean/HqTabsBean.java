/*
 * Holds the quote tabs answer: status, aud and msg, plus a data list of tabs. Each tab has a type,
 * a display name and the content entries (code and name) listed under it. Every level implements
 * Serializable, so the whole object can be written and read back as one graph.
 */
package com.ixdaria.hqgj.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 行情tabs数据
 */
public class HqTabsBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class's shape; adding or
     * removing fields can make copies written earlier fail to read.
     */
    private String status;
    private String aud;
    private String msg;
    /**
     * Order matters here, because HqFlActivity's row positions are indices into this list.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String type;
        private String typeName;
        private List<ContentBean> content;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public static class ContentBean implements Serializable {
            /**
             * code is the key that HqItemAdapter uses to look up the quote map, and name is what a
             * row displays.
             */
            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
