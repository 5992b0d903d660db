/*
 * Builds a popup around the given content, shows it against an anchor, and keeps it so dismiss()
 * can close it later.
 */
package com.ixdaria.hqgj.common.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows one popup window at a time.
 */
public class PopupWindowUtils {
    private PopupWindow popupWindow;

    public void initPopupWindow(View anchor, View content, int width, int height, int gravity, int animStyle, int x, int y) {
        // The last argument makes the popup focusable, so it takes key and touch focus while it is
        // shown.
        popupWindow = new PopupWindow(content, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(animStyle);
        popupWindow.showAtLocation(anchor, gravity, x, y);
    }

    /**
     * Acts only on the popup from the latest initPopupWindow call; it does nothing if none was
     * built or that one is already closed.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
