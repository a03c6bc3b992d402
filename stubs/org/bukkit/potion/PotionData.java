// Stand-in for the Bukkit API (not the real one): a potion's base type.
package org.bukkit.potion;

public final class PotionData {
    private final PotionType type;
    private final boolean extended;
    private final boolean upgraded;

    /**
     * No checks here; Bukkit rejects impossible extended/upgraded combinations.
     */
    public PotionData(PotionType type, boolean extended, boolean upgraded) {
        this.type = type;
        this.extended = extended;
        this.upgraded = upgraded;
    }

    public PotionType getType() {
        return type;
    }

    public boolean isExtended() {
        return extended;
    }

    public boolean isUpgraded() {
        return upgraded;
    }
}
