/*
 * Holds a fixed catalog of buyable items, filled once in a static initializer. Each entry has a
 * display name, an item id string, a price, a category and an optional team restriction.
 * getWeaponsForTeam filters the catalog by category and team, for example to list one buy menu
 * page.
 */
package com.example.cs2mc;

import java.util.ArrayList;
import java.util.List;

public class WeaponShop {

    public enum WeaponCategory {
        PISTOL, RIFLE, SNIPER, SMG, SHOTGUN, EQUIPMENT
    }

    public static class Weapon {
        public final String displayName;
        public final String itemId;
        public final int price;
        public final WeaponCategory category;
        /**
         * null means both teams may buy the item; CT or T limits it to that side.
         */
        public final TeamManager.Team teamRestriction;

        public Weapon(String displayName, String itemId, int price,
                      WeaponCategory category, TeamManager.Team teamRestriction) {
            this.displayName       = displayName;
            this.itemId            = itemId;
            this.price             = price;
            this.category          = category;
            this.teamRestriction   = teamRestriction;
        }
    }

    /**
     * getWeaponsForTeam returns items in the order they are added here.
     */
    public static final List<Weapon> ALL_WEAPONS = new ArrayList<>();

    static {
        // --- PISTOLS ---
        ALL_WEAPONS.add(new Weapon("Glock 17",     "tacz:glock_17",  200,  WeaponCategory.PISTOL, TeamManager.Team.T));
        ALL_WEAPONS.add(new Weapon("P320",          "tacz:p320",      200,  WeaponCategory.PISTOL, TeamManager.Team.CT));
        ALL_WEAPONS.add(new Weapon("Deagle 50",     "tacz:deagle",    700,  WeaponCategory.PISTOL, null));
        ALL_WEAPONS.add(new Weapon("CZ 75",         "tacz:cz75",      500,  WeaponCategory.PISTOL, null));
        ALL_WEAPONS.add(new Weapon("M1911",         "tacz:m1911",     200,  WeaponCategory.PISTOL, null));

        // --- RIFLES ---
        ALL_WEAPONS.add(new Weapon("AKM",           "tacz:ak47",      2700, WeaponCategory.RIFLE, TeamManager.Team.T));
        ALL_WEAPONS.add(new Weapon("M4A1 Carbine",  "tacz:m4a1",      2900, WeaponCategory.RIFLE, TeamManager.Team.CT));
        ALL_WEAPONS.add(new Weapon("HK-416D",       "tacz:hk416d",    3100, WeaponCategory.RIFLE, TeamManager.Team.CT));
        ALL_WEAPONS.add(new Weapon("AUG",           "tacz:aug",       3300, WeaponCategory.RIFLE, TeamManager.Team.CT));
        ALL_WEAPONS.add(new Weapon("SCAR-L",        "tacz:scar_l",    2050, WeaponCategory.RIFLE, TeamManager.Team.CT));
        ALL_WEAPONS.add(new Weapon("Type 81-1",     "tacz:type_81",   1800, WeaponCategory.RIFLE, TeamManager.Team.T));

        // --- SNIPERS ---
        ALL_WEAPONS.add(new Weapon("AI AWM",        "tacz:ai_awp",    4750, WeaponCategory.SNIPER, null));
        ALL_WEAPONS.add(new Weapon("M700 Sniper",   "tacz:m700",      1700, WeaponCategory.SNIPER, null));

        // --- SMGs ---
        ALL_WEAPONS.add(new Weapon("UMP45",         "tacz:ump45",     1200, WeaponCategory.SMG, null));
        ALL_WEAPONS.add(new Weapon("P90",           "tacz:p90",       2350, WeaponCategory.SMG, null));
        ALL_WEAPONS.add(new Weapon("HK-MP5A5",      "tacz:hk_mp5a5", 1500, WeaponCategory.SMG, null));
        ALL_WEAPONS.add(new Weapon("Vector SMG",    "tacz:vector45",  1500, WeaponCategory.SMG, null));

        // --- SHOTGUNS ---
        ALL_WEAPONS.add(new Weapon("M870",          "tacz:m870",      1050, WeaponCategory.SHOTGUN, null));
        ALL_WEAPONS.add(new Weapon("AA12",          "tacz:aa12",      2000, WeaponCategory.SHOTGUN, null));

        // --- EQUIPMENT ---
        ALL_WEAPONS.add(new Weapon("Kevlar (Helmet)",  "minecraft:chainmail_helmet",              650,  WeaponCategory.EQUIPMENT, null));
        ALL_WEAPONS.add(new Weapon("Kevlar (Vest)",    "minecraft:chainmail_chestplate",          1000, WeaponCategory.EQUIPMENT, null));
        // The item id holds two ids joined by '+'. The price of 1400 is lower than the 650 + 1000
        // of buying the two pieces separately.
        ALL_WEAPONS.add(new Weapon("Kevlar + Helmet",  "minecraft:chainmail_helmet+minecraft:chainmail_chestplate", 1400, WeaponCategory.EQUIPMENT, null));
        ALL_WEAPONS.add(new Weapon("Flashbang",         "cgm:stun_grenade",           200,  WeaponCategory.EQUIPMENT, null));
        // Only CT sees this entry, because of its team restriction.
        ALL_WEAPONS.add(new Weapon("Defuse Kit",        "minecraft:tripwire_hook",   400,  WeaponCategory.EQUIPMENT, TeamManager.Team.CT));
    }

    /**
     * Example: CT with PISTOL gets P320, Deagle 50, CZ 75 and M1911, skipping the T-only Glock 17.
     * T with RIFLE gets AKM and Type 81-1. A NONE team matches only unrestricted entries. A new
     * list is built on each call.
     */
    public static List<Weapon> getWeaponsForTeam(TeamManager.Team team, WeaponCategory category) {
        List<Weapon> result = new ArrayList<>();
        for (Weapon w : ALL_WEAPONS) {
            if (w.category == category &&
               (w.teamRestriction == null || w.teamRestriction == team)) {
                result.add(w);
            }
        }
        return result;
    }
}
