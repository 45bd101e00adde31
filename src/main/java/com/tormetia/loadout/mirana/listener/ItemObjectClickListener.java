/*
 * Callback for a click on an item, given its part's position and the item's position within that
 * part.
 */
package com.tormetia.loadout.mirana.listener;

public interface ItemObjectClickListener {
    void onItemObjectClick(int partObjectPosition, int itemObjectPosition);
}
