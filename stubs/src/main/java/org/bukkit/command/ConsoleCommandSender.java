// Stand-in for Paper's console sender (Paper is not served here): has every permission, prints what it is sent.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public final class ConsoleCommandSender implements CommandSender {

    /**
     * Unlike Paper's console, this one also keeps every message for tests to read.
     */
    private final List<String> messages = new ArrayList<>();

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public void sendMessage(Component message) {
        String text = PlainTextComponentSerializer.plainText().serialize(message);
        this.messages.add(text);
        System.out.println(text);
    }

    /** The messages sent to the console, as plain text. */
    public List<String> getMessages() {
        return this.messages;
    }
}
