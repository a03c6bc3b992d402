// Stand-in for the Bukkit API (not the real one): items dragged across the slots of a view.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends InventoryInteractEvent {
    public InventoryDragEvent(InventoryView what) {
        super(what);
    }
}
