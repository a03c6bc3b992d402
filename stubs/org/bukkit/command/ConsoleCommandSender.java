// Stand-in for the Bukkit API (not the real one). In the real API this is an interface; here it
// is the server console, which prints what it is sent.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
    @Override
    public void sendMessage(String message) {
        System.out.println("[console] " + message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
