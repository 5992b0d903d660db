/*
 * Holds an advertising config answer: msg, aud and status as text, plus data, whose advertisement
 * carries an image URL, a title, a type and a target URL.
 */
package com.ixdaria.hqgj.bean;

import java.io.Serializable;

/**
 * 广告配置
 */
public class AdConfigBean implements Serializable {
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

    /**
     * Every nested level implements Serializable too, because serializing an AdConfigBean writes
     * its whole object graph, and a non-serializable member would make that fail with
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private AdvertisementBean advertisement;

        public AdvertisementBean getAdvertisement() {
            return advertisement;
        }

        public void setAdvertisement(AdvertisementBean advertisement) {
            this.advertisement = advertisement;
        }

        /**
         * All four fields are plain text with no checks; any field never set stays null.
         */
        public static class AdvertisementBean implements Serializable {
            private String imageUrl;
            private String title;
            /**
             * type is kept as text, so any choice based on it has to compare strings.
             */
            private String type;
            private String url;

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
