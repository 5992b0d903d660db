/*
 * Declares the welcome screen's two asynchronous fetches, update info and ad configuration, each
 * answered through an ObserverData callback.
 */
package com.ixdaria.hqgj.model;

import com.ixdaria.hqgj.bean.AdConfigBean;
import com.ixdaria.hqgj.bean.UpdateInfoBean;
import com.ixdaria.hqgj.common.utils.ObserverData;

import java.util.Map;

public interface IWelcomeModel {

    //版本更新
    void getUpdateInfo(ObserverData<UpdateInfoBean> observerData, Map map, String url);

    //获取广告
    void getAdConfig(ObserverData<AdConfigBean> observerData, Map map, String url);

}
