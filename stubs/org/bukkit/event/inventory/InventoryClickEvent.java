// Stand-in for the Bukkit API (not the real one): a click in one of the two inventories of a view.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final Inventory clickedInventory;

    /**
     * @param top whether the click was in the top inventory or in the player's own
     */
    public InventoryClickEvent(InventoryView view, boolean top) {
        super(view);
        this.clickedInventory = top ? view.getTopInventory() : view.getBottomInventory();
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }
}
