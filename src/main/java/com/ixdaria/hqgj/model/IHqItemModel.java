/*
 * Declares the two asynchronous fetches used by the quote-item presenter, socket connection info
 * and server time, each reported through an ObserverData callback.
 */
package com.ixdaria.hqgj.model;

import com.ixdaria.hqgj.bean.ServerTimeBean;
import com.ixdaria.hqgj.bean.WebSocketInfo;
import com.ixdaria.hqgj.common.utils.ObserverData;

import java.util.Map;

public interface IHqItemModel {

    //请求Websocket数据
    void getWebSocketInfo(ObserverData<WebSocketInfo> observerData, Map map, String url);

    //获取服务器时间
    void getServerTime(String url, Map map, ObserverData<ServerTimeBean> observerData);

}
