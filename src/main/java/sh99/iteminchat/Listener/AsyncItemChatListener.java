package sh99.iteminchat.Listener;

import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

import sh99.iteminchat.Inspector.Inspector;
import sh99.iteminchat.ItemInChat;

/**
 * This class is the class that make ItemInChat to work.
 *
 * @see Listener
 */
public class AsyncItemChatListener implements Listener {

    /**
     * The plugin's configuration.
     */
    private FileConfiguration config;
    /**
     * The plugin object.
     */
    private Plugin plugin;
    /**
     * Inspector loads the selected item to make some informations
     * about the item.
     * It is reset before each item is loaded, so chat lines are handled one at a time.
     */
    private Inspector inspector;

    /**
     * AsyncItemChatListener is a Listener that registered in the bukkit Listener List.
     * Whenever it gets an event, it'll check if the message contains the configured
     * item identifier.
     *
     * @param config    is a FileConfiguration object
     * @param plugin    is a Plugin object
     * @param inspector is an Inspector object
     */
    public AsyncItemChatListener(Inspector inspector, FileConfiguration config, Plugin plugin) {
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
    public synchronized void onAsyncItemOperator(AsyncPlayerChatEvent event) {
        /*
         * Let's keep it as simple as possible.
         */
        String message = event.getMessage();
        // A null identifier would throw at contains(), so this key must be configured.
        String identifier = config.getString(ItemInChat.CFG_ITEMINCHAT_CHAT_IDENTIFIER_ITEM);

        // if doesn't contains identifier.
        if (!message.contains(identifier)) return;
        //if doesn't have permission, then we won't allowed to link the item.
        Player player = event.getPlayer();
        if (config.getBoolean(ItemInChat.CFG_ITEMINCHAT_PERMISSION_REQUIRED)) {
            if (!player.hasPermission(ItemInChat.PERM_ITEMINCHAT_SEND)) {
                player.sendMessage(config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ERROR_NO_PERMISSION_TO_LINK));
                return;
            }
        }
        // if player's main hand is empty, then send an error message.
        if (player.getInventory().getItemInMainHand().getType().equals(Material.AIR)) {
            player.sendMessage(config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ERROR_NO_ITEM_IN_HANDS_TO_LINK));
            return;
        }
        // if whitelist is enabled, and item is not on the list will not allowed to send.
        if (config.getBoolean(ItemInChat.CFG_ITEMINCHAT_CHAT_WHITELIST_ITEM_ENABLED)) {
            // An item passes the whitelist if either its per-material linkable flag is true or its
            // upper-case material name is in the exclude list.
            if (!config.getBoolean(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ITEM_INFO_ + player.getInventory().getItemInMainHand().getType().toString().toLowerCase() + ".linkable")) {
                if (!config.getStringList(ItemInChat.CFG_ITEMINCHAT_CHAT_WHITELIST_ITEM_EXCLUDE).contains(player.getInventory().getItemInMainHand().getType().toString())) {
                    player.sendMessage(config.getString(ItemInChat.TRANS_ITEMINCHAT_INSPECTOR_ERROR_CAN_NOT_LINK_WHITELISTED_ITEM));
                    return;
                }
            }
        }
        // get the ItemStack to add something by inspector
        ItemStack itemStack = player.getInventory().getItemInMainHand();
        // it's necessary that clear the cache.
        inspector.getIl().reset();
        // set itemStack to inspector work on it.
        inspector.setItemStack(itemStack);
        // start inspecting the selected item.
        inspector.load();

        ComponentBuilder componentBuilder = new ComponentBuilder("");

        if (!config.getBoolean(ItemInChat.CFG_ITEMINCHAT_CHAT_SECURE_MESSAGE_MODE)) {
            /*
             * split the chat line by space,
             * this will makes it easy to replace with fancyMessage.
             * ex. [item] Hello [i] World -> [item], Hello, [i], World
             */
            String[] messageParts = event.getMessage().split(" ");
            /*
             * Check if the prefix or suffix exist in the chat line.
             * Assign the prefix or suffix to String variable.
             */
            String[] formatParts = event.getFormat().split("%2\\$s");
            String prefix = formatParts[0].replace("%1$s", player.getDisplayName()), suffix = formatParts.length > 1 ? formatParts[1] : "";
            /*
             * getting the item name to construct fancyMessage.
             * will not process if null.
             */
            String rawName = inspector.getIl().getRawName();
            // This return happens before the event is cancelled, so the original message is still
            // sent unchanged.
            if (null == rawName) {
                return;
            }
            componentBuilder.append(prefix, ComponentBuilder.FormatRetention.ALL);
            /*
             * initialize tag target.
             * it looks complicated but it's easy.
             * 1. get the number of message parts.
             * 2. create a int value initialized at 0.
             * 3. loop the array of message that splited by " ".
             * 4. if the identifier is equals to the message part,
             * replace it with the item link.
             */

            int messageSize = messageParts.length;
            int i = 0;
            for (String m : messageParts) {
                // this is the default, so we have to make sure
                // the last part gets no trailing space.
                String space = " ";
                if (i >= messageSize - 1) {
                    space = "";
                }
                i++;
                // was not an item chat identifier
                if (!m.equals(identifier)) {
                    // meaningless, just keep the message.
                    componentBuilder.append(m + space, ComponentBuilder.FormatRetention.ALL);
                    continue;
                }
                this.processMessage(componentBuilder, space);
            }
            componentBuilder.append(suffix, ComponentBuilder.FormatRetention.ALL);

        } else {
            componentBuilder.append(player.getDisplayName() + ChatColor.BLUE + " linked item: ");
            this.processMessage(componentBuilder, "");
        }

        // The original message is only cancelled once the link has been built; the earlier error
        // paths leave the message as it is.
        event.setCancelled(true);
        for (Player to : event.getRecipients()) {
            to.spigot().sendMessage(componentBuilder.create());
        }
    }

    private void processMessage(ComponentBuilder componentBuilder, String space) {
        String color = config.getString(ItemInChat.CFG_ITEMINCHAT_CHAT_COLOR);
        if (null == color) {
            color = "§b";
        }
        // Lore and armory info may be null, so they are replaced with empty text; name,
        // enchantments and potion are concatenated as they are.
        componentBuilder.append(
                ChatColor.GRAY + "<" + color + inspector.getIl().getRawName() + ChatColor.GRAY + "> " + ChatColor.RESET + space)
                .event(
                        new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                new ComponentBuilder(
                                        inspector.getIl().getName() +
                                                inspector.getIl().getEnchantments() +
                                                (null == inspector.getIl().getLore() ? "" : inspector.getIl().getLore()) +
                                                (null == inspector.getIl().getArmoryInfo() ? "" : inspector.getIl().getArmoryInfo()) +
                                                inspector.getIl().getPotion()).create()));
    }
}
