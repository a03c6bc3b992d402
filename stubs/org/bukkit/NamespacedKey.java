// Stand-in for the Bukkit API (not the real one).
package org.bukkit;

/**
 * No equals or hashCode here, unlike Bukkit, so keys with the same text compare unequal.
 */
public final class NamespacedKey {
    private final String namespace, key;

    private NamespacedKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey("minecraft", key);
    }

    public String getKey() { return key; }
}
