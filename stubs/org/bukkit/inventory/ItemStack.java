// Stand-in for the Bukkit API (not the real one): an item with its meta and enchantments.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;

public class ItemStack {
    private final Material type;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private ItemMeta meta;

    /**
     * The meta takes the kind that the material has: none for air, potion meta for potions and
     * stored enchantments for enchanted books.
     */
    public ItemStack(Material type) {
        this.type = type;
        switch (type) {
            case AIR: meta = null; break;
            case POTION: case SPLASH_POTION: meta = new PotionMeta(); break;
            case ENCHANTED_BOOK: meta = new EnchantmentStorageMeta(); break;
            default: meta = new ItemMeta();
        }
    }

    public Material getType() {
        return type;
    }

    public ItemMeta getItemMeta() {
        // Returns the live meta, so edits apply without setItemMeta, whereas Bukkit returns a
        // copy.
        return meta;
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta;
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return new LinkedHashMap<>(enchantments);
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    @Override
    public String toString() {
        return type.toString();
    }
}
