// Stand-in for the Bukkit API (not the real one).
package org.bukkit.command;

import java.util.List;

public abstract class Command {
    private final String name;

    /**
     * The stand-in keeps the name alone; it shows no help, so description, usage and aliases go
     * unused.
     */
    protected Command(String name, String description, String usageMessage, List<String> aliases) {
        this.name = name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public String getName() {
        return name;
    }
}
