/*
 * Boots a plugin that lets players show items and inventories in chat. It declares the supported
 * minor API versions, loads the configuration and fills in any missing defaults, and registers the
 * command and the chat listeners. onUnversionedEnable loads the config, may disable the plugin,
 * and registers the inventorymirror command, the inventory chat listener and the optional notify
 * listener. Each v1_x hook builds a version-specific Inspector into the inspector field, and
 * onVersionedEnable then registers the item chat listener only if one was built. The config and
 * inspector fields are shared by every listener and command, so the config must be loaded before
 * any v1_x hook reads it.
 */
package sh99.iteminchat;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;

import sh99.iteminchat.Command.InventoryMirrorCommand;
import sh99.iteminchat.Inspector.Inspector;
import sh99.iteminchat.Inspector.Inspector_1_09;
import sh99.iteminchat.Inspector.Inspector_1_10;
import sh99.iteminchat.Inspector.Inspector_1_11;
import sh99.iteminchat.Inspector.Inspector_1_12;
import sh99.iteminchat.Inspector.Inspector_1_13;
import sh99.iteminchat.Inspector.Inspector_1_14;
import sh99.iteminchat.Inspector.Inspector_1_15;
import sh99.iteminchat.Listener.AsyncInventoryChatListener;
import sh99.iteminchat.Listener.AsyncItemChatListener;
import sh99.iteminchat.Listener.NotifyListener;
import sh99.iteminchat.Utils.Capitalizer;
import sh99.persistence.VersionedJavaPlugin;
import sh99.persistence.VersionedPlugin;
import sh99.persistence.entity.Developer;

public class ItemInChat extends VersionedJavaPlugin implements VersionedPlugin {
    
    private static final String PLUGIN_NAME = "ItemInChat";
    
    /**
     * Built-in chat tokens, written as defaults for the identifier keys when the config has none;
     * the configured values can differ from these.
     */
    public static final String ITEM_IDENTIFIER = "[item]";
    public static final String INVENTORY_IDENTIFIER = "[inventory]";

    /**
     * Dotted config paths; every key below gets a default in loadConfiguration when it is absent.
     */
    public static final String CFG_ITEMINCHAT_ENABLED = "iteminchat.enabled";
    public static final String CFG_ITEMINCHAT__NOTIFY_ENABLED = "iteminchat.notify.enabled";
    public static final String CFG_ITEMINCHAT__NOTIFY_SOUND_ALERT_ENABLED = "iteminchat.notify.sound_alert.enabled";
    public static final String CFG_ITEMINCHAT__NOTIFY_SOUND_ALERT_SOUND = "iteminchat.notify.sound_alert.sound";
    public static final String CFG_ITEMINCHAT__NOTIFY_JOIN_ALERT_ENABLED = "iteminchat.notify.join_alert.enabled";
    public static final String CFG_ITEMINCHAT__NOTIFY_JOIN_ALERT_SOUND = "iteminchat.notify.join_alert.sound";
    public static final String CFG_ITEMINCHAT__NOTIFY_TAG_EVERYONE = "iteminchat.notify.tag.everyone";
    public static final String CFG_ITEMINCHAT_PERMISSION_REQUIRED = "iteminchat.permission.required";
    public static final String CFG_ITEMINCHAT_CHAT_IDENTIFIER_INVENTORY = "iteminchat.chat.item.identifier.inventory";
    public static final String CFG_ITEMINCHAT_CHAT_IDENTIFIER_ITEM = "iteminchat.chat.item.identifier.item";
    public static final String CFG_ITEMINCHAT_CHAT_SECURE_MESSAGE_MODE = "iteminchat.chat.item.secure_message_mode";
    public static final String CFG_ITEMINCHAT_CHAT_COLOR = "iteminchat.chat.item.color";
    public static final String CFG_ITEMINCHAT_CHAT_WHITELIST_ITEM_ENABLED = "iteminchat.chat.whitelist.item.enabled";
    public static final String CFG_ITEMINCHAT_CHAT_WHITELIST_ITEM_EXCLUDE = "iteminchat.chat.whitelist.item.exclude";

    public static final String TRANS_ITEMINCHAT_INSPECTOR_ERROR_NO_ITEM_IN_HANDS_TO_LINK = "iteminchat.translation.inspector.error.no_item_in_hands_to_link";
    public static final String TRANS_ITEMINCHAT_INSPECTOR_ERROR_CAN_NOT_LINK_WHITELISTED_ITEM = "iteminchat.translation.inspector.error.can_not_link_whitelisted_item";
    public static final String TRANS_ITEMINCHAT_INSPECTOR_ERROR_NO_PERMISSION_TO_LINK = "iteminchat.translation.inspector.error.no_permission_to_link";
    public static final String TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_MAIN_HAND = "iteminchat.translation.item.modifier_text.main_hand";
    public static final String TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_BODY = "iteminchat.translation.item.modifier_text.body";
    public static final String TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_LEGS = "iteminchat.translation.item.modifier_text.legs";
    public static final String TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_FEET = "iteminchat.translation.item.modifier_text.feet";
    public static final String TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_HEAD = "iteminchat.translation.item.modifier_text.head";
    /**
     * The enchantment and info prefixes end with a dot so that a lowercased enchantment key or
     * material name can be appended directly, e.g. "iteminchat.translation.item.info." + "stone".
     */
    public static final String TRANS_ITEMINCHAT_INSPECTOR_ITEM_ENCHANTMENTS_ = "iteminchat.translation.item.enchantments.";
    public static final String TRANS_ITEMINCHAT_INSPECTOR_ITEM_INFO_ = "iteminchat.translation.item.info.";

    public static final String PERM_ITEMINCHAT_SEND = "iteminchat.send";

    /**
     * Shared key string for metadata attached elsewhere; nothing in this class reads or writes it.
     */
    public static final String METADATA_KEY_COPIED_PLAYER_INVENTORY = "metadata.key.copied_player_inventory";

    /**
     * Set in onUnversionedEnable and handed to the inspector, command and listeners; stays null
     * until then.
     */
    private FileConfiguration config;
    /**
     * Assigned only by one of the v1_x hooks, so it is null when the running version matched none
     * of them.
     */
    private Inspector inspector;

    @Override
    public void versionDeclarations() {
        // Each string here is a minor version for which a matching v1_x hook below exists.
        addSupportedVersion("1.15");
        addSupportedVersion("1.14");
        addSupportedVersion("1.13");
        addSupportedVersion("1.12");
        addSupportedVersion("1.11");
        addSupportedVersion("1.10");
        addSupportedVersion("1.9");
    }

    @Override
    public void onUnversionedEnable() {

        // Load configuration
        this.config = loadConfiguration();
        // The enabled flag is read after loadConfiguration, so a config that lacks it counts as
        // enabled because the default true has just been written.
        if(!config.getBoolean(CFG_ITEMINCHAT_ENABLED)) {
            // Disabling returns before any command or listener is registered, leaving the plugin
            // inert.
            Bukkit.getPluginManager().disablePlugin(this);
            // The ANSI codes switch the console text to red and then back to white.
            System.out.println("\u001b[31mItemInChat Plugin has been disabled by configuration." + "\u001b[37m");
            return;
        }

        // Register InventoryMirror Command
        this.getCommand("inventorymirror").setExecutor(new InventoryMirrorCommand(this, config));

        // Register event listeners
        getServer().getPluginManager().registerEvents(new AsyncInventoryChatListener(inspector, config, this), this);

        // Register Notify Listener
        if(config.getBoolean(CFG_ITEMINCHAT__NOTIFY_ENABLED)) {getServer().getPluginManager().registerEvents(new NotifyListener(config), this);}
    }

    @Override
    public void v1_15() {
        // Uses the config field, so this hook relies on onUnversionedEnable having already loaded
        // it.
        inspector = new Inspector_1_15(config, this);
    }

    @Override
    public void v1_14() {
        inspector = new Inspector_1_14(config, this);
    }

    @Override
    public void v1_13() {
        inspector = new Inspector_1_13(config, this);
    }

    @Override
    public void v1_12() {
        inspector = new Inspector_1_12(config, this);
    }

    @Override
    public void v1_11() {
        inspector = new Inspector_1_11(config, this);
    }

    @Override
    public void v1_10() {
        inspector = new Inspector_1_10(config, this);
    }

    @Override
    public void v1_9() {
        inspector = new Inspector_1_09(config, this);
    }

    @Override
    public void onVersionedEnable() {
        // Check if inspector was defined
        if(null == this.inspector) {
            System.out.println("\u001b[31mInspector is not defined for this api-version." + "\u001b[37m");
            return;
        }

        // Register Listeners for inspector
        getServer().getPluginManager().registerEvents(new AsyncItemChatListener(inspector, config, this), this);
    }

    /**
     * Fills in missing defaults and saves the configuration for the server to use.
     * @return the configuration.
     */
    private FileConfiguration loadConfiguration() {
        // Defaults are written only for keys that are missing, so values set by the server owner
        // are never overwritten, and saveConfig at the end persists the merged result.
        FileConfiguration config = this.getConfig();
        // The check is whether the key has a value at all, not what type it is, so an existing
        // false is kept.
        if(null == config.getString(CFG_ITEMINCHAT_ENABLED)) {config.set(CFG_ITEMINCHAT_ENABLED, true);}
        if(null == config.getString(CFG_ITEMINCHAT__NOTIFY_ENABLED)) {config.set(CFG_ITEMINCHAT__NOTIFY_ENABLED, true);}
        if(null == config.getString(CFG_ITEMINCHAT__NOTIFY_SOUND_ALERT_ENABLED)) {config.set(CFG_ITEMINCHAT__NOTIFY_SOUND_ALERT_ENABLED, true);}
        if(null == config.getString(CFG_ITEMINCHAT__NOTIFY_JOIN_ALERT_ENABLED)) {config.set(CFG_ITEMINCHAT__NOTIFY_JOIN_ALERT_ENABLED, true);}
        // Sound enum names are written only for 1.14 and 1.15; the older versions get null here
        // instead.
        if(getVersion().getMinorApiVersion().equals("1.15") || getVersion().getMinorApiVersion().equals("1.14"))
        {
            if(!config.contains(CFG_ITEMINCHAT__NOTIFY_SOUND_ALERT_SOUND)) {config.set(CFG_ITEMINCHAT__NOTIFY_SOUND_ALERT_SOUND, Sound.BLOCK_ANVIL_PLACE.toString());}
            if(!config.contains(CFG_ITEMINCHAT__NOTIFY_JOIN_ALERT_SOUND)) {config.set(CFG_ITEMINCHAT__NOTIFY_JOIN_ALERT_SOUND, Sound.BLOCK_BELL_USE.toString());}
        }
        // Versions outside both lists get no sound default written at all.
        if(getVersion().getMinorApiVersion().equals("1.13") || getVersion().getMinorApiVersion().equals("1.12") || getVersion().getMinorApiVersion().equals("1.11") || getVersion().getMinorApiVersion().equals("1.10") || getVersion().getMinorApiVersion().equals("1.9"))
        {
            if(!config.contains(CFG_ITEMINCHAT__NOTIFY_SOUND_ALERT_SOUND)) {config.set(CFG_ITEMINCHAT__NOTIFY_SOUND_ALERT_SOUND, null);}
            if(!config.contains(CFG_ITEMINCHAT__NOTIFY_JOIN_ALERT_SOUND)) {config.set(CFG_ITEMINCHAT__NOTIFY_JOIN_ALERT_SOUND, null);}
        }
        // Default tag word for the notify-everyone feature.
        if(null == config.getString(CFG_ITEMINCHAT__NOTIFY_TAG_EVERYONE)) {config.set(CFG_ITEMINCHAT__NOTIFY_TAG_EVERYONE, "everyone");}
        if(null == config.getString(CFG_ITEMINCHAT_PERMISSION_REQUIRED)) {config.set(CFG_ITEMINCHAT_PERMISSION_REQUIRED, false);}
        if(null == config.getString(CFG_ITEMINCHAT_CHAT_IDENTIFIER_ITEM)) {config.set(CFG_ITEMINCHAT_CHAT_IDENTIFIER_ITEM, ITEM_IDENTIFIER);}
        if(null == config.getString(CFG_ITEMINCHAT_CHAT_SECURE_MESSAGE_MODE)) {config.set(CFG_ITEMINCHAT_CHAT_SECURE_MESSAGE_MODE, false);}
        if(null == config.getString(CFG_ITEMINCHAT_CHAT_IDENTIFIER_INVENTORY)) {config.set(CFG_ITEMINCHAT_CHAT_IDENTIFIER_INVENTORY, INVENTORY_IDENTIFIER);}
        // "§6" is the Minecraft gold colour code, used as the default item colour.
        if(null == config.getString(CFG_ITEMINCHAT_CHAT_COLOR)) {config.set(CFG_ITEMINCHAT_CHAT_COLOR, "§6");}
        if(null == config.getString(CFG_ITEMINCHAT_CHAT_WHITELIST_ITEM_ENABLED)) {config.set(CFG_ITEMINCHAT_CHAT_WHITELIST_ITEM_ENABLED, false);}
        // An empty list means that, by default, no items are excluded from linking.
        if(null == config.getString(CFG_ITEMINCHAT_CHAT_WHITELIST_ITEM_EXCLUDE)) {config.set(CFG_ITEMINCHAT_CHAT_WHITELIST_ITEM_EXCLUDE, new ArrayList<String>());}
        // The user-facing message defaults begin with "§c", the red colour code.
        if(null == config.get(TRANS_ITEMINCHAT_INSPECTOR_ERROR_NO_ITEM_IN_HANDS_TO_LINK)) {config.set(TRANS_ITEMINCHAT_INSPECTOR_ERROR_NO_ITEM_IN_HANDS_TO_LINK, "§cYou can not link air to the chat.");}
        if(null == config.get(TRANS_ITEMINCHAT_INSPECTOR_ERROR_CAN_NOT_LINK_WHITELISTED_ITEM)) {config.set(TRANS_ITEMINCHAT_INSPECTOR_ERROR_CAN_NOT_LINK_WHITELISTED_ITEM, "§cCan not link a blacklisted item.");}
        if(null == config.get(TRANS_ITEMINCHAT_INSPECTOR_ERROR_NO_PERMISSION_TO_LINK)) {config.set(TRANS_ITEMINCHAT_INSPECTOR_ERROR_NO_PERMISSION_TO_LINK, "§cYou are not authorized to link items in the chat.");}
        if(null == config.get(TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_MAIN_HAND)) {config.set(TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_MAIN_HAND, "When in main hand");}
        if(null == config.get(TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_BODY)) {config.set(TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_BODY, "When on body");}
        if(null == config.get(TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_LEGS)) {config.set(TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_LEGS, "When on legs");}
        if(null == config.get(TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_FEET)) {config.set(TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_FEET, "When on feet");}
        if(null == config.get(TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_HEAD)) {config.set(TRANS_ITEMINCHAT_INSPECTOR_ITEM_MODIFIER_TEXT_HEAD, "When on head");}
        // From 1.13 on, enchantments are keyed by the key part of their namespaced key,
        // lowercased; 1.9 to 1.12 use getName() further down.
        if(getVersion().getMinorApiVersion().equals("1.15") || getVersion().getMinorApiVersion().equals("1.14") || getVersion().getMinorApiVersion().equals("1.13"))
        {
            for(Enchantment enchantment : Enchantment.values())
            {
                // Each missing enchantment gets a display name derived from its key by
                // Capitalizer, split on underscores.
                if(null == config.get(TRANS_ITEMINCHAT_INSPECTOR_ITEM_ENCHANTMENTS_ + enchantment.getKey().getKey().toLowerCase()))
                {
                    config.set(TRANS_ITEMINCHAT_INSPECTOR_ITEM_ENCHANTMENTS_ + enchantment.getKey().getKey().toLowerCase(), Capitalizer.decapitalizeSeperatedString(enchantment.getKey().getKey(),"_"));
                }
            }

            for(Material material : Material.values())
            {
                // This looks up the material's section, not its ".name" child. If either ".name"
                // or ".linkable" already exists, the section is non-null and neither default is
                // written. For example, a config holding only "stone.linkable: false" keeps no
                // ".name" entry.
                if(null == config.get(TRANS_ITEMINCHAT_INSPECTOR_ITEM_INFO_ + material.toString().toLowerCase()))
                {
                    config.set(TRANS_ITEMINCHAT_INSPECTOR_ITEM_INFO_ + material.toString().toLowerCase() + ".name", Capitalizer.decapitalizeSeperatedString(material.toString(),"_"));
                    // Every material is linkable by default; the server owner can set this to
                    // false per material.
                    config.set(TRANS_ITEMINCHAT_INSPECTOR_ITEM_INFO_ + material.toString().toLowerCase() + ".linkable", true);
                }
            }
        }
        // The pre-1.13 branch uses getName() unchanged, without lowercasing, to build the
        // enchantment path, so those keys keep whatever case getName() returns.
        if(getVersion().getMinorApiVersion().equals("1.12") || getVersion().getMinorApiVersion().equals("1.11") || getVersion().getMinorApiVersion().equals("1.10") || getVersion().getMinorApiVersion().equals("1.9"))
        {
            for(Enchantment enchantment : Enchantment.values())
            {
                if(null == config.get(TRANS_ITEMINCHAT_INSPECTOR_ITEM_ENCHANTMENTS_ + enchantment.getName()))
                {
                    config.set(TRANS_ITEMINCHAT_INSPECTOR_ITEM_ENCHANTMENTS_ + enchantment.getName(), Capitalizer.decapitalizeSeperatedString(enchantment.getName(),"_"));
                }
            }

            for(Material material : Material.values())
            {
                if(null == config.get(TRANS_ITEMINCHAT_INSPECTOR_ITEM_INFO_ + material.toString().toLowerCase()))
                {
                    config.set(TRANS_ITEMINCHAT_INSPECTOR_ITEM_INFO_ + material.toString().toLowerCase() + ".name", Capitalizer.decapitalizeSeperatedString(material.toString(),"_"));
                    config.set(TRANS_ITEMINCHAT_INSPECTOR_ITEM_INFO_ + material.toString().toLowerCase() + ".linkable", true);
                }
            }
        }
        // The defaults are saved on every enable, so new materials or enchantments added by a
        // newer server version get their entries on the next start.
        saveConfig();
        return config;
    }

    @Override
    public void onDisable()
    {
        //Nothing to close down
    }

    @Override
    public Developer getDeveloper() {
        return new Developer("ExampleDev", "https://exampledev.example/", "https://chat.example/invite", "https://forum.example/members/exampledev/#resources");
    }
}
