/*
 * A findViewById whose result type comes from the caller's target.
 */
package com.ixdaria.hqgj.common.utils;

import android.view.View;

/**
 * 查找view
 */
public class ViewFindUtils {

    /**
     * The cast is unchecked: a wrong type fails with ClassCastException where the result is
     * assigned, not here.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }
}
