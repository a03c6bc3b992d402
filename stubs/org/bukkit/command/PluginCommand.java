// Stand-in for the Bukkit API (not the real one): a command from a plug-in's plugin.yml.
package org.bukkit.command;

import java.util.ArrayList;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) {
        super(name, "", "/" + name, new ArrayList<String>());
        this.owningPlugin = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * A disabled plug-in's command runs none of its code, as on a real server.
     */
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (!owningPlugin.isEnabled()) {
            sender.sendMessage("Cannot execute command '" + commandLabel + "' in plugin " + owningPlugin.getName() + " - plugin is disabled.");
            return false;
        }
        // An unset executor gives false here; Bukkit falls back to the plug-in's own onCommand.
        return null != executor && executor.onCommand(sender, this, commandLabel, args);
    }
}
