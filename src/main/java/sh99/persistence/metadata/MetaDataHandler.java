package sh99.persistence.metadata;

import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;
import org.bukkit.plugin.Plugin;

/**
 * Stores values on players and other metadata holders, one value per key and plug-in.
 */
public final class MetaDataHandler {
    public static void set(Plugin plugin, Metadatable holder, String key, Object value) {
        // setMetadata replaces this plug-in's earlier value under the key. Values of other
        // plug-ins under the same key stay.
        holder.setMetadata(key, new FixedMetadataValue(plugin, value));
    }

    /**
     * @return the value that this plug-in stored under the key, or null.
     */
    public static Object get(Plugin plugin, Metadatable holder, String key) {
        for (MetadataValue value : holder.getMetadata(key)) {
            // Compared by identity, so only values of this very plug-in instance count. A stored
            // null also gives null.
            if (value.getOwningPlugin() == plugin) return value.value();
        }
        return null;
    }
}
