/*
 * Holds the state shared by the version-specific inspectors: the stack being read, the config that
 * supplies translated labels, and the plugin.
 */
package sh99.iteminchat.Inspector;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

import sh99.iteminchat.Entity.ItemLink;

public abstract class AbstractInspector implements Inspector {
    /**
     * Attribute names as they appear in the item's modifier map, which the subclasses' switches
     * read.
     */
    public static final String ATTACKSPEED = "generic.attackSpeed";
    public static final String ATTACKDAMAGE = "generic.attackDamage";
    public static final String ARMOR = "generic.armor";
    public static final String ARMORTOUGHNESS = "generic.armorToughness";

    /**
     * The shown subclasses declare their own il field, which hides this one, and override getIl.
     */
    protected ItemLink il;
    protected ItemStack is;
    protected FileConfiguration config;
    protected Plugin plugin;

    @Override
    public void setItemStack(ItemStack itemStack) {
        // Must be called before load, since every update step reads this stack.
        this.is = itemStack;
    }

    @Override
    public ItemLink getIl() {
        return il;
    }
}
