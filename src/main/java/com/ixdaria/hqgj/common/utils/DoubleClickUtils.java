package com.ixdaria.hqgj.common.utils;

/**
 * 判断两次点击的间隔
 */
public class DoubleClickUtils {
    private static long lastClickTime;

    /**
     * True when the previous call came less than ms milliseconds ago.
     */
    public static boolean isFastDoubleClick(long ms) {
        long time = System.currentTimeMillis();
        boolean isFast = time - lastClickTime < ms;
        // Every call resets the clock, fast or not, so a run of rapid taps stays blocked until a
        // gap of ms.
        lastClickTime = time;
        return isFast;
    }
}
