/*
 * Loads the quote-tab definitions for the main screen, storing each successful answer in the quote
 * preferences and falling back to the stored copy when a request fails. getHqTabsInfo asks the
 * server; a status other than "1", a request error or an exception all lead to getCacheHqTabInfo,
 * which either shows the stored tabs or reports an error. getWebSocketInfo separately fetches
 * connection info and stores it under the key that IHqItemPersenter.getCacheSocketInfo reads,
 * without telling the view.
 */
package com.ixdaria.hqgj.persenter;

import com.google.gson.Gson;
import com.ixdaria.hqgj.R;
import com.ixdaria.hqgj.bean.ConfigJson;
import com.ixdaria.hqgj.bean.HqTabsBean;
import com.ixdaria.hqgj.bean.WebSocketInfo;
import com.ixdaria.hqgj.common.base.CommunalPresenter;
import com.ixdaria.hqgj.common.constant.SpConstant;
import com.ixdaria.hqgj.common.constant.UrlConstant;
import com.ixdaria.hqgj.common.utils.BaseUtils;
import com.ixdaria.hqgj.common.utils.ObserverData;
import com.ixdaria.hqgj.model.IHqModelImp;
import com.ixdaria.hqgj.view.IHqView;

import java.util.HashMap;
import java.util.Map;

public class IHqPersenter extends CommunalPresenter<IHqView> {
    private IHqModelImp iHqModelImp;

    public IHqPersenter() {
        iHqModelImp = new IHqModelImp(this);
    }

    public void getHqTabsInfo() {
        try {
            Map<String, Object> map = new HashMap<>();
            Gson gson = new Gson();
            // The body is a single content field, signed by BaseUtils.createJWT from a default
            // ConfigJson.
            map.put("content", BaseUtils.createJWT("YOUR_JWT_SECRET", gson.toJson(new ConfigJson())));
            iHqModelImp.getHqTabsInfo(new ObserverData<HqTabsBean>() {
                @Override
                public void onCallback(HqTabsBean data) {
                    super.onCallback(data);
                    // Only status "1" counts as success; the answer is stored before the view
                    // builds its tabs, so a later failed request can still show these tabs.
                    if (data != null && data.getStatus().equals("1")) {
                        //获取首页行情内容
                        SpConstant.getHqPreferences().edit().putString(SpConstant.HQ_TABS_KEY, BaseUtils.Serialize(data)).commit();
                        mView.initTabs(data);
                    } else {//获取失败，去缓存中取数据
                        getCacheHqTabInfo();
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    getCacheHqTabInfo();
                }
            }, map, UrlConstant.HQ_TABS_URL);
        } catch (Exception e) {
            e.printStackTrace();
            getCacheHqTabInfo();
        }
    }

    public void getCacheHqTabInfo() {
        try {
            String hqTabs = SpConstant.getHqPreferences().getString(SpConstant.HQ_TABS_KEY, "");
            // With nothing stored, the message depends on the network: a general load error when
            // connected, the no-network message otherwise.
            if (hqTabs == null || "".equals(hqTabs)) {
                if (BaseUtils.isNetworkConnected(getContext())) {
                    mView.loadError(getContext().getResources().getString(R.string.load_err));
                } else {
                    mView.loadError(getContext().getResources().getString(R.string.load_nonet));
                }
            } else {
                // A stored value that fails to deserialize ends in the catch and shows the load
                // error.
                HqTabsBean hqTabsBean = (HqTabsBean) BaseUtils.DeSerialization(hqTabs);
                mView.initTabs(hqTabsBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mView.loadError(getContext().getResources().getString(R.string.load_err));
        }

    }


    //webSocket加密信息
    public void getWebSocketInfo() {
        try {
            Map<String, Object> map = new HashMap<>();
            Gson gson = new Gson();
            map.put("content", BaseUtils.createJWT("YOUR_JWT_SECRET", gson.toJson(new ConfigJson())));
            iHqModelImp.getWebSocketInfo(new ObserverData<WebSocketInfo>() {
                @Override
                public void onCallback(WebSocketInfo data) {
                    super.onCallback(data);
                    // Failures are ignored here; if reading the stored info fails later,
                    // IHqItemPersenter fetches the info itself.
                    if (data == null || !data.getStatus().equals("1")) {//请求失败,
                    } else {
                        //获取webSocket相关信息去链接webSocket
                        SpConstant.getHqPreferences().edit().putString(SpConstant.HQ_WEBSOCKET_KEY, BaseUtils.Serialize(data)).commit();
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                }
            }, map, UrlConstant.WEBSOCKET_INFO_URL);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
