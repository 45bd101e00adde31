/*
 * Shows the items of one part as a two-line list and reports which one is picked. onViewCreated
 * reads the part index stored under "ITEM_KEY" in the arguments, looks the part up in
 * ModelManager's shared part list, titles the action bar with the part's name and binds an adapter
 * over that part's items. A click records the pick on the part before it notifies the listener.
 */
package com.tormetia.loadout.mirana.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormetia.loadout.mirana.Utility;
import com.tormetia.loadout.mirana.listener.ItemObjectClickListener;
import com.tormetia.loadout.mirana.manager.ModelManager;
import com.tormetia.loadout.mirana.model.ItemObject;
import com.tormetia.loadout.mirana.model.PartObject;

/**
 * Lists the items of the part given under "ITEM_KEY", each with its rarity label.
 */
public class ItemListFragment extends ListFragment {
	private ItemObjectClickListener itemClickListener;
	/**
	 * Kept so that a click can tell the listener which part the item position belongs to.
	 */
	private int partPosition;
	private PartObject partObject;

	public void setItemClickListener(ItemObjectClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The arguments must exist and hold an index within the part list; Bundle.getInt gives 0
		// when the key is absent.
		partPosition = getArguments().getInt("ITEM_KEY");
		partObject = ModelManager.getInstance().getListPartObject().get(partPosition);
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(partObject.getName());
		setListAdapter(new ArrayAdapter<ItemObject>(getActivity(), android.R.layout.simple_list_item_2,
				android.R.id.text1, partObject.getItemObjectArray()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The superclass call recycles or inflates the row, and both of its text views are
				// then overwritten.
				View row = super.getView(position, convertView, parent);
				((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getItemName());
				((TextView) row.findViewById(android.R.id.text2)).setText(Html.fromHtml(
						Utility.getStringFormatRarity(getContext(), getItem(position).getRarity())));
				return row;
			}
		});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The selection is stored before the listener runs, so whatever the listener rebuilds
		// already sees the new item. setItemClickListener must have been called before any row is
		// clicked.
		partObject.setSelectedItem(position);
		itemClickListener.onItemObjectClick(partPosition, position);
	}
}
