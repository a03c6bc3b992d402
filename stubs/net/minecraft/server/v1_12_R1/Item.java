// Stand-in for the Minecraft 1.12 server's item type (not the real one).
package net.minecraft.server.v1_12_R1;

import com.google.common.collect.Multimap;

import net.minecraft.server.VanillaAttributes;

import org.bukkit.Material;

public class Item {
    private final Material material;

    public Item(Material material) {
        this.material = material;
    }

    /**
     * @return the type's attribute modifiers in the slot, by attribute name
     */
    public Multimap<String, AttributeModifier> a(EnumItemSlot slot) {
        return VanillaAttributes.modifiers(material, slot, AttributeModifier::new);
    }
}
