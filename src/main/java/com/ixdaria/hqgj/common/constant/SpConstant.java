package com.ixdaria.hqgj.common.constant;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdaria.hqgj.HqgjApplication;

/**
 * 缓存的sharedPreferences
 */

public class SpConstant {
    public static String HQ_TABS_KEY = "hqTabsKey";
    public static String HQ_ZX_KEY = "hqZxKey";
    /**
     * Splits the HQ_ZX_KEY string ("code,name-code,name-") into its entries: a "-" splits only
     * where another "code," or the end follows, so a "-" inside a name stays in that name.
     */
    public static String HQ_ZX_SPLIT = "-(?=[^-]*(,|$))";
    public static String HQ_ZX_DATA_KEY = "hqZxDataKey";
    public static String HQ_HQ_KEY = "hqHqKEY";
    public static String HQ_WEBSOCKET_KEY = "hqWebSocketInfo";

    private static SharedPreferences hqPreferences = null;

    /**
     * Lazily opens the private "hqInfos" file once and reuses it; other keys here are stored in
     * that same file.
     */
    public static SharedPreferences getHqPreferences() {
        if (hqPreferences == null)
            hqPreferences = HqgjApplication.getInstance().getSharedPreferences("hqInfos", Context.MODE_PRIVATE);
        return hqPreferences;
    }

}
