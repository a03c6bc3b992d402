package sh99.iteminchat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the stand-in server with ItemInChat loaded from its plugin.yml, as the README's start
 * does, and records what the server prints.
 */
public abstract class ServerTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected Server server;
    protected JavaPlugin plugin;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;

    /**
     * Each start has a plugins folder of its own.
     *
     * @param config config.yml as it stands before the start, or null for none
     */
    protected void start(String version, String config) throws Exception {
        // A new folder each start, so config and data from an earlier start in the same test do
        // not carry over.
        File pluginsFolder = folder.newFolder();
        File dataFolder = new File(pluginsFolder, "ItemInChat");
        // With null the plug-in starts with no config.yml on disk.
        if (null != config) {
            dataFolder.mkdirs();
            Files.write(new File(dataFolder, "config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
        }
        // Captured before the server starts, so output while enabling is recorded too. restoreOut
        // puts stdout back after each test.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        // Padded to the Bukkit version form, which ApiVersion cuts back, for example to "1.15".
        server = new Server(version + "-R0.1-SNAPSHOT", pluginsFolder);
        plugin = server.loadPlugin();
    }

    @After
    public void restoreOut() {
        System.setOut(stdout);
    }

    protected String printed() {
        return new String(printed.toByteArray(), StandardCharsets.UTF_8);
    }

    protected FileConfiguration savedConfig() throws IOException {
        FileConfiguration config = new FileConfiguration();
        config.load(new File(plugin.getDataFolder(), "config.yml"));
        return config;
    }

    protected static ItemStack item(Material material) {
        return new ItemStack(material);
    }

    protected static String lastMessage(Player player) {
        // null when the player has had no plain message.
        return player.messages.isEmpty() ? null : player.messages.get(player.messages.size() - 1);
    }

    /**
     * @return the hover text of the first component of the player's last component message that
     * has one
     */
    protected static String lastHover(Player player) {
        // Throws IndexOutOfBoundsException when the player has had no component message.
        for (BaseComponent component : player.componentMessages.get(player.componentMessages.size() - 1)) {
            if (null != component.getHoverEvent()) return BaseComponent.toPlainText(component.getHoverEvent().getValue());
        }
        return null;
    }

    protected static String lastClick(Player player) {
        for (BaseComponent component : player.componentMessages.get(player.componentMessages.size() - 1)) {
            if (null != component.getClickEvent()) return component.getClickEvent().getValue();
        }
        return null;
    }
}
