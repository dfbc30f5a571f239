// Stand-in for Paper's Location (Paper is not served here).
package org.bukkit;

public final class Location {

    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return this.world;
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    @Override
    public Location clone() {
        return new Location(this.world, this.x, this.y, this.z);
    }

    @Override
    public String toString() {
        // Only the coordinates are given here, unlike Bukkit's Location, whose text also names the
        // world, pitch and yaw.
        return this.x + ", " + this.y + ", " + this.z;
    }
}
