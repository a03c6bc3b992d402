// Stand-in for the Bukkit API (not the real one): a chat line on its way to its recipients.
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * The format always stays at its default, since this stub has no setFormat, unlike Bukkit, where
 * handlers can change it.
 */
public class AsyncPlayerChatEvent extends Event implements Cancellable {
    private final Player player;
    private final Set<Player> recipients;
    private String message;
    private String format = "<%1$s> %2$s";
    private boolean cancel;

    public AsyncPlayerChatEvent(boolean async, Player who, String message, Set<Player> players) {
        super(async);
        this.player = who;
        this.message = message;
        this.recipients = players;
    }

    public Player getPlayer() {
        return player;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFormat() {
        return format;
    }

    public Set<Player> getRecipients() {
        return recipients;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
