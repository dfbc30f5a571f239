// Stand-in for Paper's CommandSender (Paper is not served here): an Adventure Audience with permissions.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {

    boolean hasPermission(String permission);
}
