/*
 * Highlights mentions in chat and plays alert sounds. @everyone is replaced with the configured
 * tag, and when sound alerts are on and a sound is set, every online player hears it. Each online
 * player whose name appears as a whole word gets a highlighted mention and hears the sound. A
 * configured join sound is also played to all online players when that alert is enabled.
 */
package sh99.iteminchat.Listener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;

import sh99.iteminchat.ItemInChat;

public class NotifyListener implements Listener {
    private FileConfiguration config;

    public NotifyListener(FileConfiguration config) {
        this.config = config;
    }

    /**
     * Lowest priority makes this run before the item and inventory chat listeners, which run at
     * highest priority and build their links from the already rewritten message.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerTagged(AsyncPlayerChatEvent event) {
        String message = event.getMessage();
        if (message.contains("@everyone")) {
            message = message.replace("@everyone", ChatColor.YELLOW + "@" + config.getString(ItemInChat.CFG_ITEMINCHAT__NOTIFY_TAG_EVERYONE) + ChatColor.WHITE);

            if (config.getBoolean(ItemInChat.CFG_ITEMINCHAT__NOTIFY_SOUND_ALERT_ENABLED) && null != config.get(ItemInChat.CFG_ITEMINCHAT__NOTIFY_SOUND_ALERT_SOUND)) {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    // The configured value must exactly match a Sound enum constant name, or
                    // valueOf throws.
                    p.playSound(p.getLocation(), Sound.valueOf(config.getString(ItemInChat.CFG_ITEMINCHAT__NOTIFY_SOUND_ALERT_SOUND)), 1, 1);
                }
            }
        }
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Names are matched as whole words, so a short name matches neither inside longer
            // words nor inside other names.
            Matcher name = Pattern.compile("\\b" + Pattern.quote(p.getName()) + "\\b").matcher(message);
            if (!name.find()) continue;
            // For a player named Bob, the message hi Bob becomes hi followed by a yellow @Bob, and
            // the text after it turns white again.
            message = name.replaceAll(ChatColor.YELLOW + "@" + p.getName() + ChatColor.WHITE);

            if (config.getBoolean(ItemInChat.CFG_ITEMINCHAT__NOTIFY_SOUND_ALERT_ENABLED) && null != config.get(ItemInChat.CFG_ITEMINCHAT__NOTIFY_SOUND_ALERT_SOUND)) {
                p.playSound(p.getLocation(), Sound.valueOf(config.getString(ItemInChat.CFG_ITEMINCHAT__NOTIFY_SOUND_ALERT_SOUND)), 1, 1);
            }
        }

        event.setMessage(message);
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerJoin(PlayerJoinEvent event) {
        // The join sound plays only when the toggle is on and a sound name is configured.
        if (!config.getBoolean(ItemInChat.CFG_ITEMINCHAT__NOTIFY_JOIN_ALERT_ENABLED) || null == config.get(ItemInChat.CFG_ITEMINCHAT__NOTIFY_JOIN_ALERT_SOUND)) {
            return;
        }

        for (Player p : Bukkit.getOnlinePlayers()) {
            p.playSound(p.getLocation(), Sound.valueOf(config.getString(ItemInChat.CFG_ITEMINCHAT__NOTIFY_JOIN_ALERT_SOUND)), 1, 1);
        }
    }
}
