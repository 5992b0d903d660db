/*
 * Callbacks an adapter implements to move or dismiss items by position.
 */
package com.ixdaria.hqgj.common.utils;

/**
 * Simple ItemTouchHelper Adapter
 */
public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);


}
