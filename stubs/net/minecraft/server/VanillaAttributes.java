// Stand-in for the Minecraft server (not the real one): the attribute modifiers that vanilla
// gives the stand-in's materials, one table for the seven versioned stand-in item classes.
package net.minecraft.server;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.function.DoubleFunction;

import org.bukkit.Material;

public final class VanillaAttributes {
    private static final Object[][] TABLE = {
            {Material.DIAMOND_SWORD, "MAINHAND", "generic.attackDamage", 6.0},
            {Material.DIAMOND_SWORD, "MAINHAND", "generic.attackSpeed", -2.4},
            {Material.DIAMOND_HELMET, "HEAD", "generic.armor", 3.0},
            {Material.DIAMOND_HELMET, "HEAD", "generic.armorToughness", 2.0},
            {Material.DIAMOND_CHESTPLATE, "CHEST", "generic.armor", 8.0},
            {Material.DIAMOND_CHESTPLATE, "CHEST", "generic.armorToughness", 2.0},
            {Material.DIAMOND_LEGGINGS, "LEGS", "generic.armor", 6.0},
            {Material.DIAMOND_LEGGINGS, "LEGS", "generic.armorToughness", 2.0},
            {Material.DIAMOND_BOOTS, "FEET", "generic.armor", 3.0},
            {Material.DIAMOND_BOOTS, "FEET", "generic.armorToughness", 2.0},
    };

    private VanillaAttributes() {
    }

    /**
     * @param modifier makes the version's attribute modifier from an amount
     * @return the material's modifiers for the slot by attribute name; empty when it has none
     */
    public static <M> Multimap<String, M> modifiers(Material material, Enum<?> slot, DoubleFunction<M> modifier) {
        Multimap<String, M> modifiers = ArrayListMultimap.create();
        for (Object[] row : TABLE) {
            if (row[0] == material && row[1].equals(slot.name())) modifiers.put((String) row[2], modifier.apply((Double) row[3]));
        }
        return modifiers;
    }
}
