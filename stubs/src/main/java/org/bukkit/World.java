// Stand-in for Paper's World (Paper is not served here): particles spawned in it are shown to its players.
package org.bukkit;

import org.bukkit.entity.Player;

public final class World {

    public void spawnParticle(Particle particle, Location location, int count,
            double offsetX, double offsetY, double offsetZ, double extra) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getWorld() == this) {
                player.spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra);
            }
        }
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        spawnParticle(particle, location, count, 0, 0, 0, 0);
    }
}
