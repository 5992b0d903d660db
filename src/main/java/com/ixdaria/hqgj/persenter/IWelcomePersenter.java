/*
 * Runs the welcome screen's startup requests: an ad configuration that decides whether to show an
 * ad or go straight to the main activity, and update information kept for later. Successful
 * answers to both are stored on the HqgjApplication instance. Each failure the ad path handles,
 * whether a bad status, a request error or an exception, ends in toMainActivity.
 */
package com.ixdaria.hqgj.persenter;

import com.google.gson.Gson;
import com.ixdaria.hqgj.HqgjApplication;
import com.ixdaria.hqgj.bean.AdConfigBean;
import com.ixdaria.hqgj.bean.ConfigJson;
import com.ixdaria.hqgj.bean.UpdateInfoBean;
import com.ixdaria.hqgj.common.base.CommunalPresenter;
import com.ixdaria.hqgj.common.constant.UrlConstant;
import com.ixdaria.hqgj.common.utils.BaseUtils;
import com.ixdaria.hqgj.common.utils.ObserverData;
import com.ixdaria.hqgj.model.IWelcomeModelImp;
import com.ixdaria.hqgj.view.IWelcomeView;

import java.util.HashMap;
import java.util.Map;

public class IWelcomePersenter extends CommunalPresenter<IWelcomeView> {

    private IWelcomeModelImp iWelcomeModelImp;

    public IWelcomePersenter() {
        iWelcomeModelImp = new IWelcomeModelImp(this);
    }

    public void getAdConfig() {
        try {
            Map<String, Object> map = new HashMap<>();
            Gson gson = new Gson();
            map.put("content", BaseUtils.createJWT("YOUR_JWT_SECRET", gson.toJson(new ConfigJson())));
            iWelcomeModelImp.getAdConfig(new ObserverData<AdConfigBean>() {
                @Override
                public void onCallback(AdConfigBean data) {
                    super.onCallback(data);
                    // A status "1" answer is stored on the application even when no ad is shown;
                    // only the advertisement type "normal" shows it.
                    if ((data != null) && (data.getStatus().equals("1"))) {
                        HqgjApplication.getInstance().setAdConfigBean(data);
                        if (data.getData().getAdvertisement().getType().equals("normal")) {
                            mView.showAd(data);
                        } else {
                            mView.toMainActivity();
                        }
                    } else {
                        mView.toMainActivity();
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    mView.toMainActivity();
                }
            }, map, UrlConstant.AD_CONFIG_URL);
        } catch (Exception e) {
            e.printStackTrace();
            mView.toMainActivity();
        }
        // Runs after the ad request has been issued or has thrown, whatever its result, so update
        // info is requested on every call to getAdConfig.
        getUpdateInfo();
    }


    public void getUpdateInfo() {
        try {
            Map<String, Object> map = new HashMap<>();
            Gson gson = new Gson();
            map.put("content", BaseUtils.createJWT("YOUR_JWT_SECRET", gson.toJson(new ConfigJson())));
            iWelcomeModelImp.getUpdateInfo(new ObserverData<UpdateInfoBean>() {
                @Override
                public void onCallback(UpdateInfoBean data) {
                    super.onCallback(data);
                    // Only a status "1" answer is kept; errors and other answers set nothing on
                    // the application.
                    if ((data != null) && (data.getStatus().equals("1"))) {
                        HqgjApplication.getInstance().setUpdateInfoBean(data);
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                }
            }, map, UrlConstant.UPDATE_INFO_URL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
