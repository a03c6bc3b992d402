// Stand-in for the Bukkit API (not the real one): a place in the stand-in's one world.
package org.bukkit;

public class Location {
    private final double x, y, z;

    public Location(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
