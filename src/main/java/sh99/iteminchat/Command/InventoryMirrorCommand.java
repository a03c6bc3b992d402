/*
 * Opens, for the player who runs it, a copy of another online player's inventory that was stored
 * as metadata on that player. The holder is identified by the UUID given as the first argument.
 * Non-player senders, a missing argument, a malformed UUID, an offline holder and missing or
 * non-inventory metadata all end the command silently. When the config flag requires it, the
 * viewer must also hold the send permission. Every path returns true, so Bukkit never shows the
 * command's usage text.
 */
package sh99.iteminchat.Command;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;

import sh99.iteminchat.ItemInChat;
import sh99.persistence.metadata.MetaDataHandler;

public class InventoryMirrorCommand implements CommandExecutor {
    private Plugin plugin;
    private FileConfiguration config;

    public InventoryMirrorCommand(Plugin plugin, FileConfiguration config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only a player can have an inventory opened for them, so console and other senders are
        // ignored.
        if (!(sender instanceof Player)) return true;
        // The first argument must be the holder's UUID; a malformed value or an offline holder
        // makes the command do nothing.
        if (args.length <= 0) return true;

        Player viewer = (Player) sender;
        // The permission is checked only when this config flag is true; otherwise any player may
        // view.
        if (config.getBoolean(ItemInChat.CFG_ITEMINCHAT_PERMISSION_REQUIRED)) {
            if (!viewer.hasPermission(ItemInChat.PERM_ITEMINCHAT_SEND)) return true;
        }

        // Get owner of the inventory
        String uuid = args[0];
        Player originalHolder;
        // UUID.fromString throws IllegalArgumentException on text that is not a UUID, which ends
        // the command here.
        try {
            originalHolder = Bukkit.getPlayer(UUID.fromString(uuid));
        } catch (IllegalArgumentException e) {
            return true;
        }
        // Bukkit.getPlayer returns null when no online player has this UUID.
        if (null == originalHolder) {
            return true;
        }

        // Get metadata object
        Object obj = MetaDataHandler.get(plugin, originalHolder, ItemInChat.METADATA_KEY_COPIED_PLAYER_INVENTORY);
        if (null == obj) {
            return true;
        }
        if (!(obj instanceof Inventory)) {
            return true;
        }

        // Open inventory
        viewer.openInventory((Inventory)obj);
        // Resends the viewer's inventory state to the client after the view is opened.
        viewer.updateInventory();

        return true;
    }
}
