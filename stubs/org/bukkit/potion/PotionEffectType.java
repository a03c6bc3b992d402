// Stand-in for the Bukkit API (not the real one): a few potion effects.
package org.bukkit.potion;

public class PotionEffectType {
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED", false);
    public static final PotionEffectType HEAL = new PotionEffectType("HEAL", true);

    private final String name;
    private final boolean instant;

    private PotionEffectType(String name, boolean instant) {
        this.name = name;
        this.instant = instant;
    }

    public String getName() {
        return name;
    }

    public boolean isInstant() {
        return instant;
    }
}
