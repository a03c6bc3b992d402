package sh99.iteminchat.Listener;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

import sh99.iteminchat.Holder.InventoryChatHolder;
import sh99.iteminchat.Inspector.Inspector;
import sh99.iteminchat.ItemInChat;
import sh99.persistence.metadata.MetaDataHandler;

/**
 * Replaces the inventory identifier in chat with a clickable link to a read-only snapshot of the
 * sender's inventory.
 */
public class AsyncInventoryChatListener implements Listener {

    /**
     * The plugin's configuration.
     */
    private FileConfiguration config;
    /**
     * Plugin object is required for MetaDataHandler to append some metadata
     * to Player's object.
     */
    private Plugin plugin;
    /**
     * Inspector that loads information about items.
     */
    private Inspector inspector;

    /**
     * AsyncInventoryChatListener is a Listener that registered in the bukkit Listener List.
     * Whenever it gets an event, it'll check if the message contains the configured
     * inventory identifier.
     *
     * @param inspector is an Inspector object
     * @param config    is a FileConfiguration object
     * @param plugin    is a Plugin object
     */
    public AsyncInventoryChatListener(Inspector inspector, FileConfiguration config, Plugin plugin) {
        this.config = config;
        this.plugin = plugin;
        this.inspector = inspector;
    }

    /**
     * This Method handles the AsyncPlayerChatEvent.
     * It'll do nothing if the message doesn't contain the configured identifier.
     * Otherwise it'll change the message to fancy-message.
     *
     * @see AsyncPlayerChatEvent
     * @see EventPriority
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onAsyncInventoryOperator(AsyncPlayerChatEvent event) {
        /*
         *Let's keep it as simple as possible.
         */
        String message = event.getMessage();
        // A null identifier would throw at contains(), so this key must be configured.
        String identifier = config.getString(ItemInChat.CFG_ITEMINCHAT_CHAT_IDENTIFIER_INVENTORY);

        // if the message is not contain the identifier,
        // then we don't need to do anything.
        if (!message.contains(identifier)) return;

        // if doesn't have permission, then we won't allowed to show inventory.
        Player player = event.getPlayer();
        if (config.getBoolean(ItemInChat.CFG_ITEMINCHAT_PERMISSION_REQUIRED)) {
            if (!player.hasPermission(ItemInChat.PERM_ITEMINCHAT_SEND)) {
                player.sendMessage(config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ERROR_NO_PERMISSION_TO_LINK));
                return;
            }
        }
        PlayerInventory inventory = player.getInventory();
        // Any previous snapshot is dropped first, so the stored inventory is always the latest
        // one.
        if (null != MetaDataHandler.get(plugin, player, ItemInChat.METADATA_KEY_COPIED_PLAYER_INVENTORY)) {
            player.removeMetadata(ItemInChat.METADATA_KEY_COPIED_PLAYER_INVENTORY, plugin);
        }
        // The holder type marks this inventory so that the click and drag handlers below can block
        // changes to it; 54 slots fit the player inventory contents.
        Inventory subInv = Bukkit.createInventory(new InventoryChatHolder(), 54, player.getDisplayName() + "'s Inventory");
        // The live inventory belongs to the server's main thread, so an asynchronous chat line
        // waits there for the copy.
        Runnable copy = () -> {
            subInv.setContents(inventory.getContents());
            MetaDataHandler.set(plugin, player, ItemInChat.METADATA_KEY_COPIED_PLAYER_INVENTORY, subInv);
        };
        try {
            if (event.isAsynchronous()) Bukkit.getScheduler().callSyncMethod(plugin, Executors.callable(copy)).get(); else copy.run();
        } catch (InterruptedException | ExecutionException e) {
            return;
        }
        String[] messageParts = event.getMessage().split(" ");
        ComponentBuilder componentBuilder = new ComponentBuilder("");

        if (!config.getBoolean(ItemInChat.CFG_ITEMINCHAT_CHAT_SECURE_MESSAGE_MODE)) {
            /*
             * Check if the prefix or suffix exist in the chat line.
             * Assign the prefix or suffix to String variable.
             */
            String[] formatParts = event.getFormat().split("%2\\$s");
            // The chat format is split on the message placeholder; text before it becomes the
            // prefix with the name filled in, and text after it becomes the suffix.
            String prefix = formatParts[0].replace("%1$s", player.getDisplayName()), suffix = formatParts.length > 1 ? formatParts[1] : "";
            componentBuilder.append(prefix, ComponentBuilder.FormatRetention.ALL);

            /*
             * initialize tag target.
             * it looks complicated but it's easy.
             * 1. get the number of message parts.
             * 2. create a int value initialized at 0.
             * 3. loop the array of message that splited by " ".
             * 4. if the identifier is equals to the message part,
             * replace it with the inventory link.
             */
            int messageSize = messageParts.length;
            int i = 0;
            for (String m : messageParts) {
                // this is the default, so we have to make sure
                // the last part gets no trailing space.
                String space = " ";
                // Every word except the last keeps a trailing space, so the rebuilt line matches
                // the original spacing of single spaces.
                if (i >= messageSize - 1) {
                    space = "";
                }
                i++;
                // was not an inventory chat identifier
                if (!m.equals(identifier)) {
                    // meaningless, just keep the message.
                    componentBuilder.append(m + space, ComponentBuilder.FormatRetention.ALL);
                    continue;
                }
                this.processMessage(componentBuilder, player, space);
            }
            componentBuilder.append(suffix, ComponentBuilder.FormatRetention.ALL);

        } else {
            componentBuilder.append(player.getDisplayName() + ChatColor.BLUE + " linked inventory: ");
            this.processMessage(componentBuilder, player, "");
        }

        // cancel the original message, the linked message is sent instead.
        event.setCancelled(true);
        // Each recipient is sent the same components directly, because the original event is
        // cancelled.
        for (Player to : event.getRecipients()) {
            to.spigot().sendMessage(componentBuilder.create());
        }
    }

    private void processMessage(ComponentBuilder componentBuilder, Player player, String space) {
        String color = config.getString(ItemInChat.CFG_ITEMINCHAT_CHAT_COLOR);
        if (null == color) {
            color = "§b";
        }
        // The click runs a command with the sender's UUID; the handler for that command must look
        // up the stored snapshot.
        componentBuilder.append(
                ChatColor.GRAY + "<" + color + player.getName() + "'s Inventory" + ChatColor.GRAY + ">"
                        + ChatColor.RESET + space)
                .event(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/inventorymirror " + player.getUniqueId().toString()));
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onAsyncInventoryClick(InventoryClickEvent event) {
        // Clicks outside any inventory have no clicked inventory.
        if (null == event.getClickedInventory()) return;
        // A shift-click or a double-click in the viewer's own inventory moves items into or out of
        // the top inventory, so for those the top inventory's holder counts.
        InventoryHolder ih = (event.isShiftClick() || ClickType.DOUBLE_CLICK == event.getClick() ? event.getInventory() : event.getClickedInventory()).getHolder();
        if (null == ih) return;
        if (!(ih instanceof InventoryChatHolder)) return;
        event.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onAsyncInventoryDrag(InventoryDragEvent event) {
        // Drags are checked against the top inventory of the view.
        InventoryHolder ih = event.getInventory().getHolder();
        if (null == ih) return;
        if (!(ih instanceof InventoryChatHolder)) return;
        event.setCancelled(true);
    }
}
