/*
 * Carries a command name and a list of codes as one subscription message; it does not implement
 * Serializable.
 */
package com.ixdaria.hqgj.bean;

import java.util.List;

/**
 * websocket的订阅命令
 */
public class CodesBean {
    private String cmd;
    private List<String> codes;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public List<String> getCodes() {
        return codes;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes;
    }
}
