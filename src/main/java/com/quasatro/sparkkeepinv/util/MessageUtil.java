package com.quasatro.sparkkeepinv.util;

import com.quasatro.sparkkeepinv.config.ConfigManager;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility class for formatting and sending messages to command senders.
 * Supports legacy &amp; color codes with hex colors, placeholder replacement,
 * and prefix injection — all read from {@link ConfigManager}.
 */
public final class MessageUtil {

    /**
     * Colors use '&' codes, and hexColors also accepts the &#rrggbb form.
     */
    private static final LegacyComponentSerializer SERIALIZER = LegacyComponentSerializer.builder()
            .character('&')
            .hexColors()
            .build();

    private final ConfigManager configManager;

    public MessageUtil(ConfigManager configManager) {
        this.configManager = configManager;
    }

    /**
     * Colorizes a raw message string using legacy &amp; codes.
     */
    public Component color(@Nullable String text) {
        // Null or empty text yields an empty component rather than an error.
        if (text == null || text.isEmpty()) {
            return Component.empty();
        }
        return SERIALIZER.deserialize(text);
    }

    /**
     * Replaces placeholders in the supplied text.
     * Supported placeholders: %player%
     */
    public String replace(@NotNull String text, @Nullable String playerName) {
        // Only %player% is replaced. A null name replaces it with nothing, so "Hi %player%!"
        // becomes "Hi !".
        return text.replace("%player%", playerName != null ? playerName : "");
    }

    /**
     * Retrieves a message from config, prepends the prefix, replaces placeholders,
     * applies color, and returns a Component ready to send.
     */
    public Component prefixed(@NotNull String path, @Nullable String playerName) {
        String prefix = configManager.getPrefix();
        String rawMessage = configManager.message(path);
        // The prefix is joined before replacing and coloring, so the prefix may use %player%. A
        // color left open at the end of the prefix carries into the message.
        String withPrefix = prefix + rawMessage;
        String replaced = replace(withPrefix, playerName);
        return color(replaced);
    }

    /**
     * Sends a prefixed message directly to a command sender.
     */
    public void sendPrefixed(@NotNull CommandSender target, @NotNull String path, @Nullable String playerName) {
        target.sendMessage(prefixed(path, playerName));
    }

    /**
     * Sends a non-prefixed message directly to a command sender.
     */
    public void sendPlain(@NotNull CommandSender target, @NotNull String path, @Nullable String playerName) {
        String raw = configManager.message(path);
        String replaced = replace(raw, playerName);
        target.sendMessage(color(replaced));
    }

    /**
     * Retrieves a plain (non-prefixed) colorized component.
     */
    public Component plain(@NotNull String path, @Nullable String playerName) {
        String raw = configManager.message(path);
        String replaced = replace(raw, playerName);
        return color(replaced);
    }

    /**
     * Processes a raw string (not config-driven) through placeholder + color pipeline.
     */
    public Component plainText(@NotNull String text, @Nullable String playerName) {
        return color(replace(text, playerName));
    }

    /**
     * Sends a multiline message list from config, one line per message.
     */
    public void sendList(@NotNull CommandSender target, @NotNull String path, @Nullable String playerName) {
        // Each line is colored on its own, so colors do not carry over between lines. An empty
        // list sends nothing.
        List<String> lines = configManager.messageList(path);
        for (String line : lines) {
            String replaced = replace(line, playerName);
            target.sendMessage(color(replaced));
        }
    }

    /**
     * Sends a raw (non-config-driven) string message through the pipeline.
     */
    public void sendRaw(@NotNull CommandSender target, @NotNull String text, @Nullable String playerName) {
        // Any & codes inside the text are turned into formatting too.
        target.sendMessage(plainText(text, playerName));
    }
}
