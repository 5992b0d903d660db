/*
 * Implements both fetches as a Volley GET sent on the request queue of the presenter's view. Each
 * success body is turned into jjwt Claims by BaseUtils.parseJWT, and msg, aud, status and a nested
 * data map are copied from them into a bean that is passed to onCallback. A missing claim, a
 * wrongly typed data value or a parsing exception is caught and reported to onError with the
 * exception message. Network errors are forwarded to onError as well, so the caller learns of
 * every failure the same way.
 */
package com.ixdaria.hqgj.model;

import com.android.volley.RequestQueue;
import com.ixdaria.hqgj.bean.ServerTimeBean;
import com.ixdaria.hqgj.bean.WebSocketInfo;
import com.ixdaria.hqgj.common.utils.BaseUtils;
import com.ixdaria.hqgj.common.utils.ObserverData;
import com.ixdaria.hqgj.persenter.IHqItemPersenter;
import com.library.util.volley.VolleyHttpListener;
import com.library.util.volley.VolleyHttpUtil2;

import io.jsonwebtoken.Claims;

import java.util.LinkedHashMap;
import java.util.Map;

public class IHqItemModelImp implements IHqItemModel {

    /**
     * Supplies the view's request queue and the context, so the presenter must have an attached
     * view whenever a fetch runs.
     */
    private IHqItemPersenter iHqItemPersenter;

    public IHqItemModelImp(IHqItemPersenter iHqItemPersenter){
        this.iHqItemPersenter = iHqItemPersenter;
    }


    @Override
    public void getWebSocketInfo(final ObserverData<WebSocketInfo> observerData, Map map, String url) {
        RequestQueue requestQueue = iHqItemPersenter.mView.getRequestQueue();
        // A new VolleyHttpUtil2 is created per call, but all calls share the view's queue.
        VolleyHttpUtil2 volleyHttpUtil2 = new VolleyHttpUtil2(iHqItemPersenter.getContext(), requestQueue);
        volleyHttpUtil2.doGet(url, map, new VolleyHttpListener() {

            @Override
            public void onSuccess(String result) {
                try {
                    WebSocketInfo webSocketInfo = new WebSocketInfo();
                    WebSocketInfo.DataBean dataBean = new WebSocketInfo.DataBean();
                    Claims claims = BaseUtils.parseJWT(result,"JWT_KEY_PLACEHOLDER");
                    webSocketInfo.setMsg(claims.get("msg").toString());
                    webSocketInfo.setAud(claims.get("aud").toString());
                    webSocketInfo.setStatus(claims.get("status").toString());
                    // data is read as a nested map. If a key such as portIP is absent, get returns
                    // null and toString throws NullPointerException, which the catch reports as
                    // onError.
                    LinkedHashMap dataLink = (LinkedHashMap) claims.get("data");
                    dataBean.setHttp_origin(dataLink.get("http_origin").toString());
                    dataBean.setIntervalTime(dataLink.get("intervalTime").toString());
                    dataBean.setKey(dataLink.get("key").toString());
                    dataBean.setPortIP(dataLink.get("portIP").toString());
                    webSocketInfo.setData(dataBean);
                    // The callback runs inside the try, so an exception thrown from it is also
                    // reported to onError.
                    observerData.onCallback(webSocketInfo);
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

    @Override
    public void getServerTime(String url, Map map, final ObserverData<ServerTimeBean> observerData) {
        RequestQueue requestQueue = iHqItemPersenter.mView.getRequestQueue();
        VolleyHttpUtil2 volleyHttpUtil2 = new VolleyHttpUtil2(iHqItemPersenter.getContext(), requestQueue);
        volleyHttpUtil2.doGet(url, map, new VolleyHttpListener() {

            @Override
            public void onSuccess(String result) {
                try {
                    ServerTimeBean serverTimeBean = new ServerTimeBean();
                    Claims claims = BaseUtils.parseJWT(result,"JWT_KEY_PLACEHOLDER");
                    serverTimeBean.setStatus(claims.get("status").toString());
                    serverTimeBean.setAud(claims.get("aud").toString());
                    serverTimeBean.setMsg(claims.get("msg").toString());
                    LinkedHashMap dataLink = (LinkedHashMap) claims.get("data");
                    // String.valueOf is used instead of toString, so a missing time is stored as
                    // the text "null" rather than failing.
                    serverTimeBean.setData(String.valueOf(dataLink.get("time")));
                    observerData.onCallback(serverTimeBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    observerData.onError(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                // The listener's own error handling runs before the error is passed on.
                super.onError(error);
                observerData.onError(error);
            }
        });
    }

}
