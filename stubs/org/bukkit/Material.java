// Stand-in for the Bukkit API (not the real one): a handful of the game's materials.
package org.bukkit;

public enum Material {
    AIR, STONE, DIAMOND_SWORD, DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS,
    POTION, SPLASH_POTION, ENCHANTED_BOOK
}
