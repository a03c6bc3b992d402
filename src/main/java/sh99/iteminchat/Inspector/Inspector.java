package sh99.iteminchat.Inspector;

import org.bukkit.inventory.ItemStack;

import sh99.iteminchat.Entity.ItemLink;

/**
 * Reads one item into an ItemLink for the chat: set the stack, then load, which runs the update
 * steps in the order that the version needs.
 */
public interface Inspector {
    void setItemStack(ItemStack itemStack);

    ItemLink getIl();

    /**
     * Call after setItemStack. The result is read through getIl.
     */
    void load();

    void updateLore();

    void updateCustomName();

    void updateDamageable();

    void updateEnchantments();

    void updateAmoryInfo();

    void updatePotion();

    /**
     * Leaves the item link empty, so fields of one item never show in the next link.
     */
    void reset();
}
