// Stand-in for the Bukkit API (not the real one). In the real API this is an interface; here it
// is the server's map of commands by lower-case name, and by "prefix:name".
package org.bukkit.command;

import java.util.HashMap;
import java.util.Map;

public class CommandMap {
    private final Map<String, Command> knownCommands = new HashMap<>();

    public boolean register(String fallbackPrefix, Command command) {
        String label = command.getName().toLowerCase();
        knownCommands.put(fallbackPrefix.toLowerCase() + ":" + label, command);
        return null == knownCommands.putIfAbsent(label, command);
    }

    public Command getCommand(String name) {
        return knownCommands.get(name.toLowerCase());
    }
}
