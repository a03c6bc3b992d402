// Stand-in for the Bukkit API (not the real one): a few of the ways to click a slot.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, SHIFT_LEFT, DOUBLE_CLICK;

    public boolean isShiftClick() {
        return this == SHIFT_LEFT;
    }
}
