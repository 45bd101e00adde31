/*
 * Hosts the 3D model view and the item picker on top of it. The items menu stacks a part list over
 * the model view; tapping a part swaps it for that part's item list, and tapping an item pops both
 * back to the model view and flags that part in the game for reload. The part list lives in the
 * ModelManager singleton, which fragments and game share. The back key exits the process when no
 * picker fragment is stacked, except while the game's first load runs.
 */
package com.tormetia.loadout.mirana;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.tormetia.loadout.mirana.fragment.ItemListFragment;
import com.tormetia.loadout.mirana.fragment.ModelFragment;
import com.tormetia.loadout.mirana.fragment.PartListFragment;
import com.tormetia.loadout.mirana.listener.ItemObjectClickListener;
import com.tormetia.loadout.mirana.listener.PartObjectClickListener;
import com.tormetia.loadout.mirana.manager.ModelManager;

public class MainActivity extends ActionBarActivity implements AndroidFragmentApplication.Callbacks,
		PartObjectClickListener, ItemObjectClickListener {
	protected static final String TAG = "MainActivity";
	ModelFragment modelFragment;
	/**
	 * Set when the part list is shown or restored; onPartObjectClick removes exactly this
	 * instance, so it must point at the fragment currently attached.
	 */
	PartListFragment partListFragment;
	ItemListFragment itemListFragment;
	ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Part list is built once, before super.onCreate restores fragments and before the layout is
		// inflated, so fragments created from it find it ready.
		if (ModelManager.getInstance().getListPartObject().isEmpty()) {
			ModelManager.getInstance().initListPartObject(this);
		}
		super.onCreate(savedInstanceState);
		actionBar = getSupportActionBar();
		setContentView(R.layout.main);
		// On recreation the fragment manager restores the fragment itself, and onAttachFragment
		// sets modelFragment.
		if (savedInstanceState == null) {
			modelFragment = new ModelFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, modelFragment).commit();
		}
	}

	// Restored fragments are new instances: this points the fields and listeners at them.
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof ModelFragment) {
			modelFragment = (ModelFragment) fragment;
		} else if (fragment instanceof PartListFragment) {
			partListFragment = (PartListFragment) fragment;
			partListFragment.setItemClickListener(this);
		} else if (fragment instanceof ItemListFragment) {
			((ItemListFragment) fragment).setItemClickListener(this);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Returns true for the two handled menu items and leaves every other item to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.action_items:
			onClickMenuItems();
			break;
		case R.id.action_rate:
			final String appPackageName = getPackageName();
			// Tries the store app's market scheme first; if no activity can handle it, the same
			// package is opened as a web page instead.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + appPackageName)));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ appPackageName)));
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	public void exit() {
	}

	/**
	 * With no stacked fragments, back during the game's load returns false without calling super,
	 * so the activity does not act on it; otherwise the process exits. With one entry left, the
	 * pop that follows shows the model view again, so the title goes back to the app name.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
				if (modelFragment.game.loading) {
					return false;
				} else {
					exitApplication();
				}
			} else {
				if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
					actionBar.setTitle(getString(R.string.app_name));
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Asks libGDX to end the game, then stops the whole process at once with System.exit(0), so
	 * normal activity teardown does not run.
	 */
	private void exitApplication() {
		if (modelFragment.game != null) {
			modelFragment.game.exitApplication();
		}
		System.exit(0);
	}

	/**
	 * A new part list is added over the model view on the back stack, so back removes it and shows
	 * the model again.
	 */
	private void onClickMenuItems() {
		partListFragment = new PartListFragment();
		partListFragment.setItemClickListener(this);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.container, partListFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * position is the tapped part's index, handed to the item list as ITEM_KEY. Removing the part
	 * list in the same back-stack transaction means one pop brings the part list back.
	 */
	@Override
	public void onPartObjectClick(int position) {
		ItemListFragment itemListFragment = new ItemListFragment();
		itemListFragment.setItemClickListener(this);
		Bundle args = new Bundle();
		args.putInt("ITEM_KEY", position);
		itemListFragment.setArguments(args);

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.remove(partListFragment);
		transaction.add(R.id.container, itemListFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onItemObjectClick(int positionPart, int position) {
		// These two pops undo onPartObjectClick and onClickMenuItems in turn, leaving only the
		// model view.
		getSupportFragmentManager().popBackStack();
		getSupportFragmentManager().popBackStack();
		// Runs both pops now, so the part list's own title doesn't follow the app name.
		getSupportFragmentManager().executePendingTransactions();
		actionBar.setTitle(getString(R.string.app_name));
		// Only sets a flag: the reload itself happens in the game's next render() call, which
		// reads doLoadPart and calls onLoadPart.
		modelFragment.game.doLoadPart[positionPart] = true;
	}
}
