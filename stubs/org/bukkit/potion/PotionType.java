// Stand-in for the Bukkit API (not the real one): a few base potions.
package org.bukkit.potion;

public enum PotionType {
    WATER(null), SPEED(PotionEffectType.SPEED), INSTANT_HEAL(PotionEffectType.HEAL);

    private final PotionEffectType effect;

    PotionType(PotionEffectType effect) {
        this.effect = effect;
    }

    public PotionEffectType getEffectType() {
        return effect;
    }
}
