// Stand-in for the Minecraft server (not the real one). In the real API Server is an interface;
// here it is the host itself: it loads and enables the plug-in that plugin.yml names, keeps the
// online players and runs commands through its command map. The thread that creates it is its
// main thread.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final String bukkitVersion;
    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Thread mainThread = Thread.currentThread();
    /**
     * Private, as on a real server, where plug-ins that register commands of their own read this
     * field by reflection.
     */
    private final CommandMap commandMap = new CommandMap();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    /**
     * @param bukkitVersion what getBukkitVersion reports, for example 1.15.2-R0.1-SNAPSHOT
     * @param pluginsFolder the folder that holds each plug-in's data folder
     */
    public Server(String bukkitVersion, File pluginsFolder) {
        this.bukkitVersion = bukkitVersion;
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    public String getBukkitVersion() {
        return bukkitVersion;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }

    /**
     * Runs the task on a thread of its own, as the server handles a client's chat line, while the
     * main thread runs what the task schedules on it, until the task ends.
     */
    public void runAsync(Runnable task) {
        Thread thread = new Thread(task, "Async Chat Thread");
        thread.start();
        try {
            while (thread.isAlive()) scheduler.runMainThreadTask();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    public Player getPlayerExact(String name) {
        for (Player player : players.values()) {
            // Case-sensitive match, unlike Bukkit's getPlayerExact, which ignores case.
            if (player.getName().equals(name)) return player;
        }
        return null;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        Command command = commandMap.getCommand(name);
        return command instanceof PluginCommand ? (PluginCommand) command : null;
    }

    /**
     * Runs a command line without its slash, split at spaces into label and arguments; an unknown
     * command is answered as a server does.
     *
     * @return what the command returned, or false for an unknown one
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = commandMap.getCommand(words[0]);
        if (null == command) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * Loads the plug-in that the plugin.yml on the class path describes, gives it a data folder
     * named after it, registers its commands and enables it.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin() throws Exception {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        Map<String, Object> commands = (Map<String, Object>) description.get("commands");
        if (null != commands) {
            // Only command names are registered; Bukkit also registers the aliases that plugin.yml
            // lists.
            for (String command : commands.keySet()) commandMap.register(name, new PluginCommand(command, plugin));
        }
        System.out.println("[server] Enabling " + name + " v" + description.get("version"));
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    /**
     * A player logs in: from now on they are online, and the join event is called.
     */
    public Player join(String name) {
        Player player = new Player(name);
        players.put(player.getUniqueId(), player);
        System.out.println("[server] " + name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }
}
