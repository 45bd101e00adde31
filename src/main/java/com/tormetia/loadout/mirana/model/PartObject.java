/*
 * Holds one part's name, its item list and the index of the selected item, which starts at 0 and
 * is looked up in the list on each read.
 */
package com.tormetia.loadout.mirana.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PartObject implements Serializable {
    private String name;
    private int selectedItem;
    private ArrayList<ItemObject> itemObjectArray;

    public PartObject(String name, ArrayList<ItemObject> itemObjectArray) {
        this.name = name;
        this.itemObjectArray = itemObjectArray;
        this.selectedItem = 0;
    }

    public String getName() {
        return name;
    }

    /**
     * No range check: an index outside 0 to size-1 is stored silently, and getSelectedItem or
     * getSelectedItemName then throws IndexOutOfBoundsException.
     */
    public void setSelectedItem(int position) {
        this.selectedItem = position;
    }

    public ItemObject getSelectedItem() {
        return itemObjectArray.get(selectedItem);
    }

    public String getSelectedItemName() {
        return itemObjectArray.get(selectedItem).getItemName();
    }

    public ArrayList<ItemObject> getItemObjectArray() {
        return itemObjectArray;
    }

    public int getItemObjectSize() {
        return itemObjectArray.size();
    }
}
