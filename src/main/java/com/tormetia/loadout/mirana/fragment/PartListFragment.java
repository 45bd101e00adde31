/*
 * Lists every part from ModelManager's shared part list, one row per part, with the part's name
 * over the name of its selected item. It titles the action bar from R.string.action_items and
 * passes the clicked row's position to the listener. The adapter reads each part again whenever a
 * row is built, so a selection made in the item list shows up the next time this list is
 * displayed.
 */
package com.tormetia.loadout.mirana.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormetia.loadout.mirana.R;
import com.tormetia.loadout.mirana.listener.PartObjectClickListener;
import com.tormetia.loadout.mirana.manager.ModelManager;
import com.tormetia.loadout.mirana.model.PartObject;

/**
 * Lists the parts, each with the name of its selected item.
 */
public class PartListFragment extends ListFragment {
	private PartObjectClickListener itemClickListener;

	public void setItemClickListener(PartObjectClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(R.string.action_items);
		// This ArrayAdapter constructor keeps the list it is given rather than copying it, so the
		// rows follow the shared parts.
		setListAdapter(new ArrayAdapter<PartObject>(getActivity(), android.R.layout.simple_list_item_2,
				android.R.id.text1, ModelManager.getInstance().getListPartObject()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getName());
				((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).getSelectedItemName());
				return row;
			}
		});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Only the position goes out; the listener must map it back to a part itself.
		// setItemClickListener must have been called before any row is clicked.
		itemClickListener.onPartObjectClick(position);
	}
}
