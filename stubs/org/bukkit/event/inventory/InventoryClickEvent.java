// Stand-in for the Bukkit API (not the real one): a click in one of the two inventories of a view.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final Inventory clickedInventory;
    private final ClickType click;

    /**
     * @param top whether the click was in the top inventory or in the player's own
     */
    public InventoryClickEvent(InventoryView view, boolean top, ClickType click) {
        super(view);
        this.clickedInventory = top ? view.getTopInventory() : view.getBottomInventory();
        this.click = click;
    }

    public ClickType getClick() {
        return click;
    }

    public boolean isShiftClick() {
        return click.isShiftClick();
    }

    /**
     * Never null here, while Bukkit gives null outside the window.
     */
    public Inventory getClickedInventory() {
        return clickedInventory;
    }
}
