// Stand-in for Paper's PlayerDeathEvent (Paper is not served here): the drops are item names.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;

public final class PlayerDeathEvent {

    private final Player player;
    private final List<String> drops;
    private int droppedExp;
    private boolean keepInventory;
    private boolean keepLevel;

    public PlayerDeathEvent(Player player, List<String> drops, int droppedExp) {
        this.player = player;
        this.drops = drops;
        this.droppedExp = droppedExp;
    }

    public Player getEntity() {
        return this.player;
    }

    public List<String> getDrops() {
        return this.drops;
    }

    public int getDroppedExp() {
        return this.droppedExp;
    }

    public void setDroppedExp(int droppedExp) {
        this.droppedExp = droppedExp;
    }

    public boolean getKeepInventory() {
        return this.keepInventory;
    }

    public void setKeepInventory(boolean keepInventory) {
        this.keepInventory = keepInventory;
    }

    public boolean getKeepLevel() {
        return this.keepLevel;
    }

    /**
     * No new level or experience is held here, unlike Paper's event, which sets them for a player
     * whose level is not kept.
     */
    public void setKeepLevel(boolean keepLevel) {
        this.keepLevel = keepLevel;
    }
}
