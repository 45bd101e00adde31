/*
 * Hosts MiranaGame inside libGDX's fragment and lays a centred ProgressBar over it. The game also
 * gets this fragment as its OnLoadingListener, so it can show and hide the bar when it starts and
 * finishes loading.
 */
package com.tormetia.loadout.mirana.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.tormetia.loadout.mirana.MiranaGame;
import com.tormetia.loadout.mirana.OnLoadingListener;
import com.tormetia.loadout.mirana.manager.ModelManager;

/**
 * Hosts MiranaGame's view, with a progress indicator over it while models load.
 */
public class ModelFragment extends AndroidFragmentApplication implements OnLoadingListener {
	/**
	 * Built when the fragment is constructed, so ModelManager's part list is read at that moment.
	 * The field is public so that callers holding the fragment can reach the game.
	 */
	public MiranaGame game = new MiranaGame(ModelManager.getInstance().getListPartObject(), this);
	/**
	 * Added as the layout's second child, at index 1, which the tests read back.
	 */
	ProgressBar progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout layout = new FrameLayout(getActivity());
		// The game view is added first because a FrameLayout draws later children on top, which
		// keeps the bar visible above the rendering.
		layout.addView(initializeForView(game));
		progressBar = new ProgressBar(getActivity());
		// Stays hidden until the game reports that loading has started.
		progressBar.setVisibility(View.GONE);
		layout.addView(progressBar, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return layout;
	}

	// Called from the render thread, so the indicator is changed on the UI thread.
	@Override
	public void onStartedLoading() {
		showProgress(View.VISIBLE);
	}

	@Override
	public void onFinishedLoading() {
		showProgress(View.GONE);
	}

	/**
	 * visibility is final so the posted Runnable can capture it; the bar is then only changed from
	 * the UI thread.
	 */
	private void showProgress(final int visibility) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(visibility);
			}
		});
	}
}
