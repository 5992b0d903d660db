package com.ixdaria.hqgj.model;

import com.ixdaria.hqgj.bean.HqTabsBean;
import com.ixdaria.hqgj.bean.WebSocketInfo;
import com.ixdaria.hqgj.common.utils.ObserverData;

import java.util.Map;

/**
 * 行情Model层接口
 */
public interface IHqModel {

    //获取行情数据
    void getHqTabsInfo(ObserverData<HqTabsBean> observerData, Map map, String url);

    //请求Websocket数据
    void getWebSocketInfo(ObserverData<WebSocketInfo> observerData, Map map, String url);

}
