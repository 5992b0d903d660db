/*
 * Fetches update info and the ad configuration for the welcome screen. Each is a Volley GET on the
 * request queue of the presenter's view, and the response is turned into jjwt Claims by
 * BaseUtils.parseJWT. msg, aud and status are copied for both. Update info then reads a flat data
 * map, while the ad configuration reads the advertisement map nested inside data. Any missing key
 * or failed parse is caught and reported to onError, as are network errors.
 */
package com.ixdaria.hqgj.model;

import com.android.volley.RequestQueue;
import com.ixdaria.hqgj.bean.AdConfigBean;
import com.ixdaria.hqgj.bean.UpdateInfoBean;
import com.ixdaria.hqgj.common.utils.BaseUtils;
import com.ixdaria.hqgj.common.utils.ObserverData;
import com.ixdaria.hqgj.persenter.IWelcomePersenter;
import com.library.util.volley.VolleyHttpListener;
import com.library.util.volley.VolleyHttpUtil2;

import io.jsonwebtoken.Claims;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 欢迎页Model层接口实现
 */
public class IWelcomeModelImp implements IWelcomeModel {

    /**
     * Used for its view's request queue and its context, so that view must be attached when a
     * fetch is made.
     */
    private IWelcomePersenter iWelcomePersenter;

    public IWelcomeModelImp(IWelcomePersenter iWelcomePersenter) {
        this.iWelcomePersenter = iWelcomePersenter;
    }

    /**
     * 获取版本更新信息
     */
    @Override
    public void getUpdateInfo(final ObserverData<UpdateInfoBean> observerData, Map map, String url) {
        RequestQueue requestQueue = iWelcomePersenter.mView.getRequestQueue();
        // A new VolleyHttpUtil2 is built for each call, but all calls share the view's queue.
        VolleyHttpUtil2 volleyHttpUtil2 = new VolleyHttpUtil2(iWelcomePersenter.getContext(), requestQueue);
        volleyHttpUtil2.doGet(url, map, new VolleyHttpListener() {

            @Override
            public void onSuccess(String result) {
                try {
                    UpdateInfoBean updateInfoBean = new UpdateInfoBean();
                    UpdateInfoBean.DataBean dataBean = new UpdateInfoBean.DataBean();
                    Claims claims = BaseUtils.parseJWT(result,"JWT_KEY_PLACEHOLDER");
                    updateInfoBean.setMsg(claims.get("msg").toString());
                    updateInfoBean.setAud(claims.get("aud").toString());
                    updateInfoBean.setStatus(claims.get("status").toString());
                    // content, size, downloadUrl and version must all be present. A missing key
                    // makes toString throw, and the catch turns that into onError.
                    LinkedHashMap dataLink = (LinkedHashMap)claims.get("data");
                    dataBean.setContent(dataLink.get("content").toString());
                    dataBean.setSize(dataLink.get("size").toString());
                    dataBean.setDownloadUrl(dataLink.get("downloadUrl").toString());
                    dataBean.setVersion(dataLink.get("version").toString());
                    updateInfoBean.setData(dataBean);
                    // The callback runs inside the try, so an exception thrown from it also
                    // reaches onError.
                    observerData.onCallback(updateInfoBean);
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
     * 获取广告配置
     */
    @Override
    public void getAdConfig(final ObserverData<AdConfigBean> observerData, Map map, String url) {
        RequestQueue requestQueue = iWelcomePersenter.mView.getRequestQueue();
        // Uses the same per-call helper on the shared queue as getUpdateInfo.
        VolleyHttpUtil2 volleyHttpUtil2 = new VolleyHttpUtil2(iWelcomePersenter.getContext(), requestQueue);
        volleyHttpUtil2.doGet(url, map, new VolleyHttpListener() {

            @Override
            public void onSuccess(String result) {
                try {
                    AdConfigBean adConfigBean = new AdConfigBean();
                    AdConfigBean.DataBean dataBean = new AdConfigBean.DataBean();
                    // The three beans are created before parsing, and they are discarded if any
                    // read below fails.
                    AdConfigBean.DataBean.AdvertisementBean advertisementBean = new AdConfigBean.DataBean.AdvertisementBean();
                    Claims claims = BaseUtils.parseJWT(result,"JWT_KEY_PLACEHOLDER");
                    adConfigBean.setMsg(claims.get("msg").toString());
                    adConfigBean.setAud(claims.get("aud").toString());
                    adConfigBean.setStatus(claims.get("status").toString());
                    // Two levels deep: the advertisement map inside data. If data is missing, the
                    // cast succeeds on null and the .get call throws NullPointerException. If data
                    // has no advertisement, the first read of imageUrl throws instead. Either way
                    // the error is reported to onError.
                    LinkedHashMap dataLink = (LinkedHashMap)((LinkedHashMap)claims.get("data")).get("advertisement");
                    advertisementBean.setImageUrl(dataLink.get("imageUrl").toString());
                    advertisementBean.setTitle(dataLink.get("title").toString());
                    advertisementBean.setType(dataLink.get("type").toString());
                    advertisementBean.setUrl(dataLink.get("url").toString());
                    dataBean.setAdvertisement(advertisementBean);
                    adConfigBean.setData(dataBean);
                    // Because the callback is inside the try, an exception thrown from it is
                    // reported to onError as well.
                    observerData.onCallback(adConfigBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    observerData.onError(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                // The listener's own error handling runs before the observer is told.
                super.onError(error);
                observerData.onError(error);
            }
        });
    }
}
