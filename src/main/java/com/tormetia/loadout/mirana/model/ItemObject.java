package com.tormetia.loadout.mirana.model;

import java.io.Serializable;

/**
 * One wearable item: its shown name, its model file in the assets and its rarity code
 * (a Constant.RARITY_* value).
 */
public class ItemObject implements Serializable {
    private String itemName;
    /**
     * The asset file name; tests use it as the key for the loaded Model.
     */
    private String itemModelName;
    /**
     * Codes outside the RARITY_* values are shown as Base.
     */
    private int rarity;

    public ItemObject(String itemName, String itemModelName, int rarity) {
        this.itemName = itemName;
        this.itemModelName = itemModelName;
        this.rarity = rarity;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemModelName() {
        return itemModelName;
    }

    public int getRarity() {
        return rarity;
    }
}
