/*
 * Every new instance carries system set to UrlConstant.SYSTEM_VALUE, and no accessor changes it.
 */
package com.ixdaria.hqgj.bean;

import com.ixdaria.hqgj.common.constant.UrlConstant;

/**
 * 请求参数content的内容
 */
public class ConfigJson {
    private String system = UrlConstant.SYSTEM_VALUE;
}
