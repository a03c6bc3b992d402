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

public class NotifyListener implements Listener {
    private FileConfiguration config;

    public NotifyListener(FileConfiguration config) {
        this.config = config;
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerTagged(AsyncPlayerChatEvent event) {
        String message = event.getMessage();
        if (message.contains("@everyone")) {
            message = message.replace("@everyone", ChatColor.YELLOW + "@" + config.getString("iteminchat.notify.tag.everyone") + ChatColor.WHITE);

            if (config.getBoolean("iteminchat.notify.sound_alert.enabled") && null != config.get("iteminchat.notify.sound_alert.sound")) {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    // Sound.valueOf throws on a name that is not a constant, which aborts the
                    // handler.
                    p.playSound(p.getLocation(), Sound.valueOf(config.getString("iteminchat.notify.sound_alert.sound")), 1, 1);
                }
            }
        }
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Names are matched as whole words, so a short name matches neither inside longer
            // words nor inside other names.
            Matcher name = Pattern.compile("\\b" + Pattern.quote(p.getName()) + "\\b").matcher(message);
            if (!name.find()) continue;
            message = name.replaceAll(ChatColor.YELLOW + "@" + p.getName() + ChatColor.WHITE);

            if (config.getBoolean("iteminchat.notify.sound_alert.enabled") && null != config.get("iteminchat.notify.sound_alert.sound")) {
                p.playSound(p.getLocation(), Sound.valueOf(config.getString("iteminchat.notify.sound_alert.sound")), 1, 1);
            }
        }

        event.setMessage(message);
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Every online player hears the sound, including the player who joined.
        if (!config.getBoolean("iteminchat.notify.join_alert.enabled") || null == config.get("iteminchat.notify.join_alert.sound")) {
            return;
        }

        for (Player p : Bukkit.getOnlinePlayers()) {
            p.playSound(p.getLocation(), Sound.valueOf(config.getString("iteminchat.notify.join_alert.sound")), 1, 1);
        }
    }
}
