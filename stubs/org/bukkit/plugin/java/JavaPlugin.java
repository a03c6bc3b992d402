// Stand-in for the Bukkit API (not the real one): a plug-in with its data folder, its
// config.yml and its commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private File dataFolder;
    private FileConfiguration config;
    private boolean enabled;

    /**
     * Called by the server that loads the plug-in, before it is enabled.
     */
    public final void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public final String getName() {
        return name;
    }

    public final Server getServer() {
        return server;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Enabling runs onEnable, disabling runs onDisable.
     */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) {
            onEnable();
        } else {
            onDisable();
        }
    }

    /**
     * @return the command of this name from plugin.yml
     */
    public PluginCommand getCommand(String name) {
        // Bukkit also lower-cases the name and returns only this plug-in's command.
        return server.getPluginCommand(name);
    }

    /**
     * Loads config.yml from the data folder the first time; a missing file gives an empty
     * configuration.
     */
    public FileConfiguration getConfig() {
        // Unlike Bukkit, no defaults come from the jar's own config.yml here.
        if (null == config) {
            config = new FileConfiguration();
            File file = new File(dataFolder, "config.yml");
            try {
                if (file.exists()) config.load(file);
            } catch (IOException e) {
                System.out.println("[server] Cannot load " + file + ": " + e);
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            System.out.println("[server] Could not save config to " + dataFolder + ": " + e);
        }
    }
}
