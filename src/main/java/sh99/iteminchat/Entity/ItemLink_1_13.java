package sh99.iteminchat.Entity;

import net.minecraft.server.v1_13_R1.EnumItemSlot;

/**
 * The item link of the 1.13 server, with armor and toughness keyed by its equipment slots.
 */
public class ItemLink_1_13 extends ItemLink {
    /**
     * Another put for the same slot replaces its text. getArmor gives null for a slot never set,
     * or set before reset.
     */
    public void setArmor(EnumItemSlot slot, String armor) { this.armor.put(slot, armor); }
    public String getArmor(EnumItemSlot slot) { return armor.get(slot); }
    public void setArmorThoughness(EnumItemSlot slot, String armorThoughness) { this.armorThoughness.put(slot, armorThoughness); }
    public String getArmorThoughness(EnumItemSlot slot) { return armorThoughness.get(slot); }
}
