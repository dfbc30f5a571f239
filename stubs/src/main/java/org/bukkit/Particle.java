// Stand-in for Paper's Particle (Paper is not served here): a handful of real Minecraft particles.
package org.bukkit;

public enum Particle {
    ANGRY_VILLAGER, CLOUD, ENCHANT, END_ROD, FLAME, HAPPY_VILLAGER, HEART, SMOKE, TOTEM_OF_UNDYING
}
