// Stand-in for the Bukkit API (not the real one): a few enchantments, each with its legacy name
// and its namespaced key.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

/**
 * Only four enchantments exist here, so values() lists just those and getByName gives null for any
 * other name, unlike Bukkit, which knows them all.
 */
public class Enchantment {
    public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment("protection", "PROTECTION_ENVIRONMENTAL");
    public static final Enchantment DAMAGE_ALL = new Enchantment("sharpness", "DAMAGE_ALL");
    public static final Enchantment FIRE_ASPECT = new Enchantment("fire_aspect", "FIRE_ASPECT");
    public static final Enchantment DURABILITY = new Enchantment("unbreaking", "DURABILITY");

    private static final Enchantment[] VALUES = {PROTECTION_ENVIRONMENTAL, DAMAGE_ALL, FIRE_ASPECT, DURABILITY};

    private final NamespacedKey key;
    private final String name;

    private Enchantment(String key, String name) {
        this.key = NamespacedKey.minecraft(key);
        this.name = name;
    }

    public NamespacedKey getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public static Enchantment[] values() {
        return VALUES.clone();
    }

    public static Enchantment getByName(String name) {
        for (Enchantment enchantment : VALUES) {
            if (enchantment.name.equals(name)) return enchantment;
        }
        return null;
    }
}
