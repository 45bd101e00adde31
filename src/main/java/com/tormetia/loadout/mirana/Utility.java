/*
 * Turns a rarity code from Constant into its localized name wrapped in a font tag of that rarity's
 * color.
 */
package com.tormetia.loadout.mirana;

import android.content.Context;

public class Utility {
	
	/**
	 * Any code outside 0–7, RARITY_BASE (-1) included, takes the default branch: the base label in
	 * the common color. For example, 4 gives the legendary string inside font color #D32CE6. The
	 * result is markup, so it shows as colored text only in a view that reads HTML.
	 */
	public static String getStringFormatRarity(Context c, int rarity) {
		String result;
		switch (rarity) {
		case Constant.RARITY_COMMON:
			result = "<font color='#B0C3D9'>"
					+ c.getString(R.string.rarity_common) + "</font>";
			break;
		case Constant.RARITY_UNCOMMON:
			result = "<font color='#5E98D9'>"
					+ c.getString(R.string.rarity_uncommon) + "</font>";
			break;
		case Constant.RARITY_RARE:
			result = "<font color='#4B69FF'>"
					+ c.getString(R.string.rarity_rare) + "</font>";
			break;
		case Constant.RARITY_MYTHICAL:
			result = "<font color='#8847FF'>"
					+ c.getString(R.string.rarity_mythical) + "</font>";
			break;
		case Constant.RARITY_LEGENDARY:
			result = "<font color='#D32CE6'>"
					+ c.getString(R.string.rarity_legendary) + "</font>";
			break;
		case Constant.RARITY_ANCIENT:
			result = "<font color='#EB4B4B'>"
					+ c.getString(R.string.rarity_ancient) + "</font>";
			break;
		case Constant.RARITY_IMMORTAL:
			result = "<font color='#E4AE39'>"
					+ c.getString(R.string.rarity_immortal) + "</font>";
			break;
		case Constant.RARITY_ARCANA:
			result = "<font color='#ADE55C'>"
					+ c.getString(R.string.rarity_arcana) + "</font>";
			break;
		default:
			result = "<font color='#B0C3D9'>"
					+ c.getString(R.string.rarity_base) + "</font>";
			break;
		}
		return result;
	}
	
}
