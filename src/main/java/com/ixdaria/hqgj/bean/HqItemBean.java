/*
 * Holds one quote as text: a name, plus the code, price, change and change rate under the short
 * names its comment gives.
 */
package com.ixdaria.hqgj.bean;

import java.io.Serializable;

/**
 * 行情条目：c代码，p价格，d涨跌，df涨跌幅
 */
public class HqItemBean implements Serializable {
    private String name;
    private String c;
    /**
     * Price, change and rate are strings, so they are shown exactly as received; a bean never
     * filled in keeps them null.
     */
    private String p;
    private String d;
    private String df;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getDf() {
        return df;
    }

    public void setDf(String df) {
        this.df = df;
    }
}
