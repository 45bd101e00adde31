/*
 * Integer codes for item rarity, ordered from common (0) up to arcana (7), with -1 for base items;
 * Utility turns each code into a colored label.
 */
package com.tormetia.loadout.mirana;

public class Constant {

    public static final int RARITY_COMMON = 0;
    public static final int RARITY_UNCOMMON = 1;
    public static final int RARITY_RARE = 2;
    public static final int RARITY_MYTHICAL = 3;
    public static final int RARITY_LEGENDARY = 4;
    public static final int RARITY_ANCIENT = 5;
    public static final int RARITY_IMMORTAL = 6;
    public static final int RARITY_ARCANA = 7;
    public static final int RARITY_BASE = -1;

}
