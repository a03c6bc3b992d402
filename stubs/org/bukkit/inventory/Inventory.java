// Stand-in for the Bukkit API (not the real one). In the real API this is an interface; here it
// is a plain row of slots with a holder and a title.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

public class Inventory {
    private final InventoryHolder holder;
    final String title;
    private ItemStack[] contents;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.contents = new ItemStack[size];
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setContents(ItemStack[] items) {
        if (items.length > contents.length) {
            throw new IllegalArgumentException("Invalid inventory size; expected " + contents.length + " or less");
        }
        contents = Arrays.copyOf(items, contents.length);
    }

    public ItemStack getItem(int index) {
        return contents[index];
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item;
    }

    /**
     * Puts each item into the first empty slot.
     *
     * @return the items that found no slot, by their index in the arguments
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // Never merges into matching stacks as Bukkit does; each item takes an empty slot.
            int slot = Arrays.asList(contents).indexOf(null);
            if (slot < 0) {
                leftOver.put(i, items[i]);
            } else {
                contents[slot] = items[i];
            }
        }
        return leftOver;
    }
}
