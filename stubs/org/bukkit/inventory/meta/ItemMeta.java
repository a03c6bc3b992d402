// Stand-in for the Bukkit API (not the real one). In the real API this is an interface; here it
// holds an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class ItemMeta {
    private String displayName;
    private List<String> lore;

    public boolean hasDisplayName() {
        return null != displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public List<String> getLore() {
        return null == lore ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = null == lore ? null : new ArrayList<>(lore);
    }
}
