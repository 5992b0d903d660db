/*
 * Application subclass that stores itself in a static field during onCreate so other code can
 * reach it through getInstance. It also lowers Glide's memory category. It keeps the ad
 * configuration and update info beans as plain in-memory state that callers set and read.
 */
package com.ixdaria.hqgj;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.ixdaria.hqgj.bean.AdConfigBean;
import com.ixdaria.hqgj.bean.UpdateInfoBean;

public class HqgjApplication extends Application {
    private static HqgjApplication hqgjApplication;
    /**
     * 广告配置数据
     */
    private AdConfigBean adConfigBean;
    /**
     * app更新数据
     */
    private UpdateInfoBean updateInfoBean;

    /**
     * Returns null until onCreate has run and assigned the static field.
     */
    public static HqgjApplication getInstance() {
        return hqgjApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        hqgjApplication = this;
        // MemoryCategory.LOW makes Glide use a smaller memory cache and bitmap pool than its
        // default size.
        Glide.get(getApplicationContext()).setMemoryCategory(MemoryCategory.LOW);

    }



    public AdConfigBean getAdConfigBean() {
        return adConfigBean;
    }

    public void setAdConfigBean(AdConfigBean adConfigBean) {
        this.adConfigBean = adConfigBean;
    }

    public UpdateInfoBean getUpdateInfoBean() {
        return updateInfoBean;
    }

    public void setUpdateInfoBean(UpdateInfoBean updateInfoBean) {
        this.updateInfoBean = updateInfoBean;
    }
}
