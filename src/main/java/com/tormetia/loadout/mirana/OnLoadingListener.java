/*
 * Callbacks MiranaGame fires when a model load begins and after it ends.
 */
package com.tormetia.loadout.mirana;

public interface OnLoadingListener {
	void onStartedLoading();

	void onFinishedLoading();
}
