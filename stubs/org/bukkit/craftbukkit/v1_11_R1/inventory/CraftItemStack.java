// Stand-in for CraftBukkit 1.11 (not the real one): turns a Bukkit item into the server's own.
package org.bukkit.craftbukkit.v1_11_R1.inventory;

import net.minecraft.server.v1_11_R1.Item;
import net.minecraft.server.v1_11_R1.ItemStack;

public final class CraftItemStack {
    private CraftItemStack() {
    }

    /**
     * Carries over only the type, unlike CraftBukkit, which also copies count, damage and tags.
     */
    public static ItemStack asNMSCopy(org.bukkit.inventory.ItemStack original) {
        return new ItemStack(new Item(original.getType()));
    }
}
