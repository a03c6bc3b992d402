// Stand-in for the annotation that CraftBukkit ships in its relocated copy of jline.
package org.bukkit.craftbukkit.libs.jline.internal;

/**
 * A no-op marker with no retention or target declared.
 */
public @interface Nullable {
}
