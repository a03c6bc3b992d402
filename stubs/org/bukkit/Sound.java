// Stand-in for the Bukkit API (not the real one): the sounds this plug-in plays by default.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_PLACE, BLOCK_BELL_USE
}
