// Stand-in for the Bukkit API (not the real one): the chat colours this plug-in uses.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), AQUA('b'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'), GOLD('6'), GRAY('7'), BLUE('9'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
