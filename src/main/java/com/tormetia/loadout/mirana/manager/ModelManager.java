/*
 * Builds an in-memory catalogue of seven wearable parts and keeps it in one lazily created shared
 * manager. initListPartObject needs a Context to read localized names from string resources. It
 * creates each part's item list, picks a random starting item for each part and appends the parts
 * to listPartObject in a fixed order. getListPartObject then hands out that same list, so callers
 * have to run initListPartObject first; until then the list is empty.
 */
package com.tormetia.loadout.mirana.manager;

import android.content.Context;

import com.tormetia.loadout.mirana.Constant;
import com.tormetia.loadout.mirana.R;
import com.tormetia.loadout.mirana.model.ItemObject;
import com.tormetia.loadout.mirana.model.PartObject;

import java.util.ArrayList;
import java.util.Random;

public class ModelManager {
    /**
     * Created on the first getInstance call and reused afterwards; the constructor is public, so
     * calling new ModelManager() elsewhere gives a separate, independent catalogue.
     */
    private static ModelManager INSTANCE;

    /**
     * Parts in the order they were added, each holding its item list; it starts empty and is
     * filled only by initListPartObject.
     */
    private ArrayList<PartObject> listPartObject;

    public ModelManager() {
        listPartObject = new ArrayList<>();
    }

    /**
     * Creates the shared manager on the first call and returns that same object on later calls, so
     * the list built through it is seen by every caller of getInstance.
     */
    public static ModelManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ModelManager();
        }
        return INSTANCE;
    }

    /**
     * Each call appends seven new parts without clearing listPartObject, so a second call leaves
     * fourteen entries, with the first seven still at positions 0 to 6. mContext must be non-null
     * because every name goes through getString.
     */
    public void initListPartObject(Context mContext) {
        //hairs
        ArrayList<ItemObject> headArray = new ArrayList<>();
        // Index 0 of each part is always the base item, the only one with RARITY_BASE as its rarity,
        // and its name is not read from a string resource.
        headArray.add(new ItemObject("Base "+mContext.getString(R.string.DOTA_WearableType_Head), "base_head.g3db", Constant.RARITY_BASE));
        // Items after index 0 take their display name from a string resource, plus an asset file
        // name and a rarity constant; the order of these add calls is the item position that
        // setSelectedItem indexes into.
        headArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Nightsilver_Locks), "nightsilver_hair.g3db", Constant.RARITY_RARE));
        headArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Braids_of_Moonshadow), "braids_of_moonshadow.g3db", Constant.RARITY_COMMON));
        headArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Heavenly_Guardian_Locks), "heavenlyguardian_hair.g3db", Constant.RARITY_COMMON));
        headArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Dawn_of_the_Moon_Crown), "dotm_hair.g3db", Constant.RARITY_COMMON));
        //shoulders
        ArrayList<ItemObject> shouldersArray = new ArrayList<>();
        shouldersArray.add(new ItemObject("Base "+mContext.getString(R.string.DOTA_WearableType_Shoulder), "base_shoulder.g3db", Constant.RARITY_BASE));
        shouldersArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Nightsilver_Regalia), "nightsilver_shoulder.g3db", Constant.RARITY_UNCOMMON));
        shouldersArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Starlight_Finery), "starlight_shoulder.g3db", Constant.RARITY_COMMON));
        shouldersArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Dawn_of_the_Moon_Pauldrons), "dotm_shoulder.g3db", Constant.RARITY_COMMON));
        shouldersArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Crescent_Shoulder), "crescent_shoulder.g3db", Constant.RARITY_COMMON));
        //backs
        ArrayList<ItemObject> backArray = new ArrayList<>();
        // Back has seven items, so its random pick below ranges over 0 to 6.
        backArray.add(new ItemObject("Base "+mContext.getString(R.string.DOTA_WearableType_Back), "base_cape.g3db", Constant.RARITY_BASE));
        backArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Nightsilver_Raiments), "nightsilver_back.g3db", Constant.RARITY_UNCOMMON));
        backArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Lion_Drape_of_the_Moon_Rider), "sl_back.g3db", Constant.RARITY_UNCOMMON));
        backArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Starlight_Dress), "starlight_back.g3db", Constant.RARITY_UNCOMMON));
        backArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Heavenly_Guardian_Skirt), "heavenlyguardian_back.g3db", Constant.RARITY_COMMON));
        backArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Dawn_of_the_Moon_Skirt), "dotm_back.g3db", Constant.RARITY_COMMON));
        backArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Crescent_Skirt), "crescent_back.g3db", Constant.RARITY_UNCOMMON));
        //arms
        ArrayList<ItemObject> armsArray = new ArrayList<>();
        armsArray.add(new ItemObject("Base "+mContext.getString(R.string.DOTA_WearableType_Arms), "base_bracers.g3db", Constant.RARITY_BASE));
        armsArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Nightsilver_Bracers), "nightsilver_bracers.g3db", Constant.RARITY_UNCOMMON));
        armsArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Starlight_Armguards), "starlight_bracers.g3db", Constant.RARITY_COMMON));
        armsArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Heavenly_Guardian_Bracers), "heavenlyguardian_bracers.g3db", Constant.RARITY_COMMON));
        armsArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Dawn_of_the_Moon_Bracers), "dotm_bracers.g3db", Constant.RARITY_COMMON));
        armsArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Crescent_Bracers), "crescent_bracers.g3db", Constant.RARITY_COMMON));
        //weapons
        ArrayList<ItemObject> weaponArray = new ArrayList<>();
        weaponArray.add(new ItemObject("Base "+mContext.getString(R.string.DOTA_WearableType_Weapon), "base_bow.g3db", Constant.RARITY_BASE));
        weaponArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Nightsilver_Bow), "nightsilver_bow.g3db", Constant.RARITY_RARE));
        weaponArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Starlight_Bow), "starlight_bow.g3db", Constant.RARITY_UNCOMMON));
        weaponArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Heavenly_Guardian_Bow), "heavenlyguardian_bow.g3db", Constant.RARITY_UNCOMMON));
        weaponArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Dawn_of_the_Moon_Bow), "dotm_bow.g3db", Constant.RARITY_COMMON));
        weaponArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Crescent_Bow), "crescent_bow.g3db", Constant.RARITY_MYTHICAL));
        //misc
        ArrayList<ItemObject> miscArray = new ArrayList<>();
        miscArray.add(new ItemObject("Base "+mContext.getString(R.string.DOTA_WearableType_Misc), "base_quiver.g3db", Constant.RARITY_BASE));
        miscArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Nightsilver_Quiver), "nightsilver_quiver.g3db", Constant.RARITY_UNCOMMON));
        miscArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Starlight_Quiver), "starlight_quiver.g3db", Constant.RARITY_COMMON));
        miscArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Heavenly_Guardian_Quiver), "heavenlyguardian_quiver.g3db", Constant.RARITY_UNCOMMON));
        miscArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Dawn_of_the_Moon_Quiver), "dotm_quiver.g3db", Constant.RARITY_COMMON));
        miscArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Crescent_Quiver), "crescent_quiver.g3db", Constant.RARITY_COMMON));
        //mounts
        ArrayList<ItemObject> mountArray = new ArrayList<>();
        // Mount is the longest list, with nine items at indices 0 to 8; its base item sits at
        // index 0 like the other parts.
        mountArray.add(new ItemObject("Base "+mContext.getString(R.string.DOTA_WearableType_Mount), "base_mount.g3db", Constant.RARITY_BASE));
        mountArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Stryff_the_Owlion), "nightsilver_owlion.g3db", Constant.RARITY_LEGENDARY));
        mountArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Ormr_the_Lunar_Dragon), "lunardragon_mount.g3db", Constant.RARITY_MYTHICAL));
        mountArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Andalmere_the_Litigon), "sl_mount.g3db", Constant.RARITY_MYTHICAL));
        mountArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Morcant), "morcant.g3db", Constant.RARITY_RARE));
        mountArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Bramblehorn), "bramblehorn.g3db", Constant.RARITY_RARE));
        mountArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Noctis_the_Heavenly_Qilin_Guardian), "heavenlyguardian_mount.g3db", Constant.RARITY_RARE));
        mountArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Beast_of_the_Moon_), "dotm_mount.g3db", Constant.RARITY_RARE));
        mountArray.add(new ItemObject(mContext.getString(R.string.DOTA_Item_Seleni), "crescent_mount.g3db", Constant.RARITY_RARE));

        // Each part's name uses the same resource as its base item, so a part named X has "Base X"
        // as its index 0 item.
        PartObject head = new PartObject(mContext.getString(R.string.DOTA_WearableType_Head), headArray);
        PartObject shoulders = new PartObject(mContext.getString(R.string.DOTA_WearableType_Shoulder), shouldersArray);
        PartObject back = new PartObject(mContext.getString(R.string.DOTA_WearableType_Back), backArray);
        PartObject arms = new PartObject(mContext.getString(R.string.DOTA_WearableType_Arms), armsArray);
        PartObject weapon = new PartObject(mContext.getString(R.string.DOTA_WearableType_Weapon), weaponArray);
        PartObject misc = new PartObject(mContext.getString(R.string.DOTA_WearableType_Misc), miscArray);
        PartObject mount = new PartObject(mContext.getString(R.string.DOTA_WearableType_Mount), mountArray);


        // Unseeded, so the starting selection changes from run to run.
        Random rand = new Random();
        // nextInt(n) returns 0 to n-1, so the base item can also be picked; for the five head
        // items the pick is one of 0, 1, 2, 3 or 4. Sizes are read from the built PartObject, so
        // these calls must come after the lists are filled.
        head.setSelectedItem(rand.nextInt(head.getItemObjectSize()));
        shoulders.setSelectedItem(rand.nextInt(shoulders.getItemObjectSize()));
        back.setSelectedItem(rand.nextInt(back.getItemObjectSize()));
        arms.setSelectedItem(rand.nextInt(arms.getItemObjectSize()));
        weapon.setSelectedItem(rand.nextInt(weapon.getItemObjectSize()));
        misc.setSelectedItem(rand.nextInt(misc.getItemObjectSize()));
        mount.setSelectedItem(rand.nextInt(mount.getItemObjectSize()));



        // The add order fixes part positions on the first call: head 0, shoulders 1, back 2, arms
        // 3, weapon 4, misc 5, mount 6.
        listPartObject.add(head);
        listPartObject.add(shoulders);
        listPartObject.add(back);
        listPartObject.add(arms);
        listPartObject.add(weapon);
        listPartObject.add(misc);
        listPartObject.add(mount);
    }

    /**
     * Returns the field itself, not a copy, so any change a caller makes to the list or to a
     * part's selection is seen by every other holder of this manager.
     */
    public ArrayList<PartObject> getListPartObject() {
        return listPartObject;
    }
}
