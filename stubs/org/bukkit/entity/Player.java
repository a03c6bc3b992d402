// Stand-in for the Bukkit API (not the real one). In the real API this is an interface; here it
// is a player and their client at once: what the player receives, sees and hears is printed as
// "[name] ..." and kept in the public lists for tests to read.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;
import org.bukkit.plugin.Plugin;

public class Player implements CommandSender, Metadatable, InventoryHolder {
    /**
     * Plain chat lines and the text of component messages, in the order received.
     */
    public final List<String> messages = new ArrayList<>();
    public final List<BaseComponent[]> componentMessages = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final Set<String> permissions = new HashSet<>();

    private final String name;
    private final UUID uniqueId;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final Location location = new Location(0, 64, 0);
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();
    private final Spigot spigot = new Spigot();
    private InventoryView openInventory = new InventoryView(inventory, inventory);

    /**
     * The UUID is the one an offline-mode server gives this name.
     */
    public Player(String name) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    /**
     * Only names added to the set count, while Bukkit also grants by permission defaults and op
     * status.
     */
    public boolean hasPermission(String name) {
        return permissions.contains(name);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        print(message);
    }

    public Spigot spigot() {
        return spigot;
    }

    public class Spigot {
        /**
         * Prints the text, then the hover text and click command wherever they change along the
         * components.
         */
        public void sendMessage(BaseComponent... components) {
            componentMessages.add(components);
            messages.add(BaseComponent.toPlainText(components));
            print(BaseComponent.toPlainText(components));
            HoverEvent hover = null;
            ClickEvent click = null;
            for (BaseComponent component : components) {
                if (null != component.getHoverEvent() && hover != component.getHoverEvent()) {
                    print("  hover on \"" + component.toPlainText() + "\": " + BaseComponent.toPlainText(component.getHoverEvent().getValue()));
                }
                if (null != component.getClickEvent() && click != component.getClickEvent()) {
                    print("  click on \"" + component.toPlainText() + "\" runs " + component.getClickEvent().getValue());
                }
                hover = component.getHoverEvent();
                click = component.getClickEvent();
            }
        }
    }

    /**
     * Says the line in chat, or runs it as a command when it starts with a slash. As a client's
     * line on a real server, a chat line is handled off the main thread, and one that no handler
     * cancelled reaches its recipients in the event's format.
     */
    public void chat(String msg) {
        if (msg.startsWith("/")) {
            Bukkit.getServer().dispatchCommand(this, msg.substring(1));
            return;
        }
        if (Bukkit.getServer().isPrimaryThread()) {
            Bukkit.getServer().runAsync(() -> chat(msg));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, this, msg, new LinkedHashSet<Player>(Bukkit.getOnlinePlayers()));
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        String line = String.format(event.getFormat(), getDisplayName(), event.getMessage());
        for (Player recipient : event.getRecipients()) recipient.sendMessage(line);
    }

    /**
     * Location, volume and pitch are ignored, and only the sound is recorded.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
        print("hears " + sound);
    }

    /**
     * Opens at once without firing InventoryOpenEvent, which Bukkit calls and its handlers may
     * cancel.
     */
    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(inventory, this.inventory);
        List<ItemStack> items = new ArrayList<>();
        for (ItemStack item : inventory.getContents()) {
            if (null != item) items.add(item);
        }
        print("opens \"" + openInventory.getTitle() + "\" holding " + items);
        return openInventory;
    }

    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public void updateInventory() {
        print("gets their inventory sent again");
    }

    @Override
    public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
        removeMetadata(metadataKey, newMetadataValue.getOwningPlugin());
        metadata.computeIfAbsent(metadataKey, key -> new ArrayList<>()).add(newMetadataValue);
    }

    @Override
    public List<MetadataValue> getMetadata(String metadataKey) {
        return new ArrayList<>(metadata.getOrDefault(metadataKey, new ArrayList<MetadataValue>()));
    }

    @Override
    public void removeMetadata(String metadataKey, Plugin owningPlugin) {
        List<MetadataValue> values = metadata.get(metadataKey);
        if (null != values) values.removeIf(value -> value.getOwningPlugin() == owningPlugin);
    }

    private void print(String text) {
        System.out.println("[" + name + "] " + text.replace("\n", "\n[" + name + "]     "));
    }
}
