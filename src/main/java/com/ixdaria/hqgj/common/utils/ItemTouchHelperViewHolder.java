package com.ixdaria.hqgj.common.utils;

/**
 * ViewHolder callbacks for the item's drag state.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Called when a drag or swipe starts on this holder, paired with onItemClear when it ends.
     */
    void onItemSelected();


    void onItemClear();
}
