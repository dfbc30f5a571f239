// Stand-in for Paper's Player (Paper is not served here): an online player. What reaches them is printed
// on the console under their name and kept for tests; they have a permission only when op.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public final class Player extends OfflinePlayer implements CommandSender {

    private final Location location;
    private final List<String> inventory = new ArrayList<>();
    private final List<String> received = new ArrayList<>();
    private int level;

    public Player(String name, boolean op, Location location) {
        super(name, op);
        this.location = location;
    }

    public boolean isOnline() {
        return Bukkit.getPlayerExact(getName()) == this;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Unlike Paper, no permission attachments and no defaults granted to everyone are
        // consulted.
        return isOp();
    }

    public Location getLocation() {
        return this.location.clone();
    }

    public World getWorld() {
        return this.location.getWorld();
    }

    /** The items held, by name. */
    public List<String> getInventory() {
        return this.inventory;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** What reached this player, a line each, as printed on the console. */
    public List<String> getReceived() {
        return this.received;
    }

    @Override
    public void sendMessage(Component message) {
        receive("chat: " + plain(message));
    }

    @Override
    public void sendActionBar(Component message) {
        receive("action bar: " + plain(message));
    }

    @Override
    public void showTitle(Title title) {
        Title.Times times = title.times();
        receive("title: " + plain(title.title()) + " / " + plain(title.subtitle()) + " (ticks: fade in "
                + times.fadeIn().toMillis() / 50 + ", stay " + times.stay().toMillis() / 50
                + ", fade out " + times.fadeOut().toMillis() / 50 + ")");
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // The location argument is ignored here, while Paper plays the sound from that point.
        receive("sound: " + sound.getKey() + " volume " + volume + " pitch " + pitch);
    }

    public void spawnParticle(Particle particle, Location location, int count,
            double offsetX, double offsetY, double offsetZ, double extra) {
        receive("particles: " + count + " " + particle + " at " + location
                + " spread " + offsetX + ", " + offsetY + ", " + offsetZ);
    }

    private void receive(String line) {
        this.received.add(line);
        System.out.println("[" + getName() + "] " + line);
    }

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }
}
