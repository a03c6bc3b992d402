// Stand-in for the Bukkit API (not the real one): an enchanted book's meta with the
// enchantments it stores.
package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class EnchantmentStorageMeta extends ItemMeta {
    private final Map<Enchantment, Integer> stored = new LinkedHashMap<>();

    public Map<Enchantment, Integer> getStoredEnchants() {
        return new LinkedHashMap<>(stored);
    }

    /**
     * The restriction flag is ignored, so any level is stored.
     */
    public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return !Integer.valueOf(level).equals(stored.put(enchantment, level));
    }
}
