package sh99.iteminchat.Holder;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Marks the inventory snapshots that are linked in chat, so that clicks and drags in them can be
 * told apart and cancelled. The snapshot is created with this holder and stored as metadata on
 * its owner; the holder keeps no reference to it.
 */
public class InventoryChatHolder implements InventoryHolder {
    @Override
    public Inventory getInventory() {
        // Always null. The holder only marks the snapshot, which is reached through its owner's
        // metadata.
        return null;
    }
}
