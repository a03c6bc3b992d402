// Stand-in for the Bukkit API (not the real one): a potion's meta with its base potion.
package org.bukkit.inventory.meta;

import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;

public class PotionMeta extends ItemMeta {
    private PotionData base = new PotionData(PotionType.WATER, false, false);

    public PotionData getBasePotionData() {
        return base;
    }

    public void setBasePotionData(PotionData data) {
        this.base = data;
    }
}
