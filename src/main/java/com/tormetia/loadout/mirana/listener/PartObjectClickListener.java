/*
 * Callback for a click on a part, given that part's position.
 */
package com.tormetia.loadout.mirana.listener;

public interface PartObjectClickListener {
    void onPartObjectClick(int position);
}
