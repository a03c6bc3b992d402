// Stand-in for the Bukkit API (not the real one): a player acting in the inventories they have
// open.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryInteractEvent extends Event implements Cancellable {
    private final InventoryView view;
    private boolean cancel;

    protected InventoryInteractEvent(InventoryView transaction) {
        this.view = transaction;
    }

    /**
     * @return the top inventory of the view
     */
    public Inventory getInventory() {
        return view.getTopInventory();
    }

    public InventoryView getView() {
        return view;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean toCancel) {
        this.cancel = toCancel;
    }
}
