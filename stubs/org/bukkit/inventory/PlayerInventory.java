// Stand-in for the Bukkit API (not the real one): a player's 41 slots, the held item in slot 0.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class PlayerInventory extends Inventory {
    /**
     * Bukkit uses the selected hotbar slot; here it is always 0.
     */
    private static final int HELD_SLOT = 0;

    public PlayerInventory(Player owner) {
        super(owner, 41, "Crafting");
    }

    /**
     * @return the held item, or air when the hand is empty
     */
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(HELD_SLOT);
        return null == item ? new ItemStack(Material.AIR) : item;
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(HELD_SLOT, item);
    }
}
