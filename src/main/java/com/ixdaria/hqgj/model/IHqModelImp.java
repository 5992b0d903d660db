/*
 * Fetches the quote tab list and the socket connection info for the quote presenter, each as a
 * Volley GET on the view's request queue, with the response turned into jjwt Claims by
 * BaseUtils.parseJWT. For the tab list, data is read as a list of maps, and each map becomes a
 * DataBean with type, typeName and a list of ContentBeans holding code and name. Socket info is
 * read from a single data map. Parsing failures and network errors both end in the ObserverData's
 * onError.
 */
package com.ixdaria.hqgj.model;

import com.android.volley.RequestQueue;
import com.ixdaria.hqgj.bean.HqTabsBean;
import com.ixdaria.hqgj.bean.WebSocketInfo;
import com.ixdaria.hqgj.common.utils.BaseUtils;
import com.ixdaria.hqgj.common.utils.ObserverData;
import com.ixdaria.hqgj.persenter.IHqPersenter;
import com.library.util.volley.VolleyHttpListener;
import com.library.util.volley.VolleyHttpUtil2;

import io.jsonwebtoken.Claims;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情Model层接口实现类
 */
public class IHqModelImp implements IHqModel {

    /**
     * Provides the view's request queue and the context, so a view must be attached when either
     * fetch runs.
     */
    private IHqPersenter iHqPersenter;

    public IHqModelImp(IHqPersenter iHqPersenter) {
        this.iHqPersenter = iHqPersenter;
    }

    /**
     * 获取行情数据
     */
    @Override
    public void getHqTabsInfo(final ObserverData<HqTabsBean> observerData, Map map, String url) {
        RequestQueue requestQueue = iHqPersenter.mView.getRequestQueue();
        VolleyHttpUtil2 volleyHttpUtil2 = new VolleyHttpUtil2(iHqPersenter.getContext(), requestQueue);
        volleyHttpUtil2.doGet(url, map, new VolleyHttpListener() {

            @Override
            public void onSuccess(String result) {
                try {
                    HqTabsBean hqTabsBean = new HqTabsBean();
                    List<HqTabsBean.DataBean> dataBeans = new ArrayList<>();
                    Claims claims = BaseUtils.parseJWT(result, "JWT_KEY_PLACEHOLDER");
                    hqTabsBean.setStatus(claims.get("status").toString());
                    hqTabsBean.setAud(claims.get("aud").toString());
                    hqTabsBean.setMsg(claims.get("msg").toString());
                    // This is an unchecked cast. If data is not a list, a ClassCastException is
                    // raised and reported to onError. If data is null or empty, setData is never
                    // called on the result.
                    List<LinkedHashMap> dataLinks = (List<LinkedHashMap>) claims.get("data");
                    if (dataLinks != null && dataLinks.size() > 0) {
                        for (int i = 0; i < dataLinks.size(); i++) {
                            // A new content list is created for each tab so that tabs never share
                            // one.
                            List<HqTabsBean.DataBean.ContentBean> contentBeans = new ArrayList<>();
                            HqTabsBean.DataBean dataBean = new HqTabsBean.DataBean();
                            LinkedHashMap dataLink = dataLinks.get(i);
                            dataBean.setType(dataLink.get("type").toString());
                            dataBean.setTypeName(dataLink.get("typeName").toString());
                            List<LinkedHashMap> conLinks = (List<LinkedHashMap>) dataLink.get("content");
                            // A tab whose content is missing or empty is still added, but
                            // setContent is never called for it. For example, {type "1", typeName
                            // "X", content []} gives a DataBean with no content set.
                            if (conLinks != null && conLinks.size() > 0) {
                                for (int j = 0; j < conLinks.size(); j++) {
                                    HqTabsBean.DataBean.ContentBean contentBean = new HqTabsBean.DataBean.ContentBean();
                                    LinkedHashMap conLink = conLinks.get(j);
                                    contentBean.setCode(conLink.get("code").toString());
                                    contentBean.setName(conLink.get("name").toString());
                                    contentBeans.add(contentBean);
                                }
                                dataBean.setContent(contentBeans);
                            }
                            dataBeans.add(dataBean);
                        }
                        hqTabsBean.setData(dataBeans);
                    }
                    // Because the callback runs inside the try, an exception thrown from it is
                    // also reported to onError.
                    observerData.onCallback(hqTabsBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    observerData.onError(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                observerData.onError(error);
            }
        });
    }

    /**
     * 请求Websocket数据
     */
    @Override
    public void getWebSocketInfo(final ObserverData<WebSocketInfo> observerData, Map map, String url) {
        RequestQueue requestQueue = iHqPersenter.mView.getRequestQueue();
        VolleyHttpUtil2 volleyHttpUtil2 = new VolleyHttpUtil2(iHqPersenter.getContext(), requestQueue);
        volleyHttpUtil2.doGet(url, map, new VolleyHttpListener() {

            @Override
            public void onSuccess(String result) {
                try {
                    WebSocketInfo webSocketInfo = new WebSocketInfo();
                    WebSocketInfo.DataBean dataBean = new WebSocketInfo.DataBean();
                    Claims claims = BaseUtils.parseJWT(result, "JWT_KEY_PLACEHOLDER");
                    webSocketInfo.setMsg(claims.get("msg").toString());
                    webSocketInfo.setAud(claims.get("aud").toString());
                    webSocketInfo.setStatus(claims.get("status").toString());
                    // Every one of the four data fields is required. A missing one throws from
                    // toString and is reported to onError.
                    LinkedHashMap dataLink = (LinkedHashMap) claims.get("data");
                    dataBean.setHttp_origin(dataLink.get("http_origin").toString());
                    dataBean.setIntervalTime(dataLink.get("intervalTime").toString());
                    dataBean.setKey(dataLink.get("key").toString());
                    dataBean.setPortIP(dataLink.get("portIP").toString());
                    webSocketInfo.setData(dataBean);
                    observerData.onCallback(webSocketInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    observerData.onError(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                // The listener's own error handling runs first, then the error is passed on to the
                // observer.
                super.onError(error);
                observerData.onError(error);
            }
        });
    }

}
