package com.flyco.tablayout.listener;

/**
 * Stand-in for an outside library that no registry serves: tab choice callbacks.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
