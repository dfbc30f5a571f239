/*
 * Gives a player visual and audio feedback when their flag is switched on or off, using
 * MessageUtil for text and ConfigManager for timings and effects. notifyEnabled and notifyDisabled
 * run the same five steps in the same order: title, chat lines, sound, particles and action bar.
 * They differ only in the message keys and in which sound and particle settings they pass. The
 * action bar is sent once at once and then re-sent every second by a scheduled task until the
 * configured duration is covered or the player goes offline.
 */
package com.quasatro.sparkkeepinv.util;

import com.quasatro.sparkkeepinv.SparkKeepInv;
import com.quasatro.sparkkeepinv.config.ConfigManager;

import java.time.Duration;
import java.util.List;
import java.util.logging.Level;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;

/**
 * Handles all player-facing visual and audio notifications: titles, chat
 * messages, sounds, particles and a repeating action bar.
 */
public final class NotificationUtil {

    private final SparkKeepInv plugin;
    private final ConfigManager configManager;
    private final MessageUtil messageUtil;

    public NotificationUtil(SparkKeepInv plugin, ConfigManager configManager, MessageUtil messageUtil) {
        this.plugin = plugin;
        this.configManager = configManager;
        this.messageUtil = messageUtil;
    }

    /**
     * Fires the full enable-sequence for a target player.
     */
    public void notifyEnabled(@NotNull Player target) {
        showTitle(target, "title-enabled", "subtitle-enabled");
        messageUtil.sendList(target, "target-enabled", target.getName());
        playSound(target, configManager.getSoundEnabled());
        spawnParticles(target, configManager.getParticlesEnabled());
        sendActionBar(target, messageUtil.plain("actionbar-enabled", target.getName()));
    }

    /**
     * Fires the full disable-sequence for a target player.
     */
    public void notifyDisabled(@NotNull Player target) {
        showTitle(target, "title-disabled", "subtitle-disabled");
        messageUtil.sendList(target, "target-disabled", target.getName());
        playSound(target, configManager.getSoundDisabled());
        spawnParticles(target, configManager.getParticlesDisabled());
        sendActionBar(target, messageUtil.plain("actionbar-disabled", target.getName()));
    }

    /**
     * Title and subtitle carry no prefix, and %player% in both is replaced with the target's name.
     */
    private void showTitle(@NotNull Player target, @NotNull String titlePath, @NotNull String subtitlePath) {
        Component title = messageUtil.plain(titlePath, target.getName());
        Component subtitle = messageUtil.plain(subtitlePath, target.getName());
        // Config values are in ticks; one tick is 50 ms
        Title.Times times = Title.Times.times(
                Duration.ofMillis(configManager.getTitleFadeIn() * 50L),
                Duration.ofMillis(configManager.getTitleStay() * 50L),
                Duration.ofMillis(configManager.getTitleFadeOut() * 50L)
        );
        target.showTitle(Title.title(title, subtitle, times));
    }

    private void playSound(@NotNull Player target, ConfigManager.SoundConfig soundConfig) {
        // A null sound setting means this state plays no sound.
        if (soundConfig == null) {
            return;
        }
        target.playSound(target.getLocation(), soundConfig.sound(), soundConfig.volume(), soundConfig.pitch());
    }

    private void spawnParticles(@NotNull Player target, @NotNull List<Particle> particles) {
        if (particles.isEmpty()) {
            return;
        }
        World world = target.getWorld();
        // The effect is centred on the player's position, raised by the configured Y offset.
        Location base = target.getLocation().clone().add(0, configManager.getParticleYOffset(), 0);
        double radius = configManager.getParticleRadius();
        int count = configManager.getParticleCount();

        for (Particle particle : particles) {
            try {
                // The radius is used as the spread on all three axes, and the extra argument is 0.
                world.spawnParticle(particle, base, count, radius, radius, radius, 0);
            } catch (Exception ex) {
                // Fall back to the simpler overload.
                try {
                    // This overload drops the spread, so particles appear at the base point; a
                    // particle that fails both calls is logged and the loop moves on.
                    world.spawnParticle(particle, base, count);
                } catch (Exception inner) {
                    plugin.getLogger().log(Level.WARNING, "Could not spawn particle {0}: {1}", new Object[]{particle, inner.getMessage()});
                }
            }
        }
    }

    private void sendActionBar(@NotNull Player target, @NotNull Component message) {
        // Initial display
        target.sendActionBar(message);
        int durationTicks = configManager.getActionbarDuration();
        int period = 20; // 1 second repeat
        // Total sends, the first included: 100 ticks gives 5, 30 ticks gives 1, and 0 also gives
        // 1, so the task cancels on its first run.
        int repeats = Math.max(1, durationTicks / period);

        new BukkitRunnable() {
            // Starts at 1 to count the immediate send above.
            private int sent = 1;

            @Override
            public void run() {
                // With repeats 5 the bar is sent at tick 0 and again at 20, 40, 60 and 80; the run
                // at 100 cancels.
                if (sent < repeats && target.isOnline()) {
                    target.sendActionBar(message);
                    sent++;
                } else {
                    cancel();
                }
            }
        }.runTaskTimer(plugin, period, period);
    }
}
