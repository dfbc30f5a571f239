// Stand-in for Paper's Command (Paper is not served here).
package org.bukkit.command;

/**
 * Empty here, unlike Paper's Command, which holds the name and aliases.
 */
public abstract class Command {
}
