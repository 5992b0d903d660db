package com.ixdaria.hqgj.common.constant;

/**
 * 地址
 */

public class UrlConstant {
    //签名加密的key值
    public static final String URL_PRIVATE_KEY = "YOUR_URL_PRIVATE_KEY";
    //基址，可由系统属性hqgj.base.url指向别处
    public static final String BASE_URL = System.getProperty("hqgj.base.url", "http://service.example/");
    //行情tabs数据
    public static final String HQ_TABS_URL = BASE_URL + "hqgj/priceMenu";
    //websocket地址信息
    public static final String WEBSOCKET_INFO_URL = BASE_URL + "hqgj/priceConfig";
    //服务器时间
    public static final String SERVER_TIME_URL = BASE_URL + "hqgj/getTime";
    //app系统名称
    public static final String SYSTEM_VALUE = "android";
    //app的配置信息
    public static final String AD_CONFIG_URL = BASE_URL + "app/hqgj/config";
    //行情具体条目的详情
    public static final String HQ_ITEM_DETAIL = "http://quotes.example/Quotes/detail";
    //app的更新信息
    public static final String UPDATE_INFO_URL = BASE_URL + "app/hqgj/version";

}
