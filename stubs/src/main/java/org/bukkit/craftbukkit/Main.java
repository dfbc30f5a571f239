// Stand-in for the Paper server's console (Paper is not served here): loads the plug-in jars named as
// arguments, ticks 20 times a second and runs console lines from standard input until `stop` or its end.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        for (Handler handler : Logger.getLogger("").getHandlers()) {
            handler.setFormatter(new SimpleFormatter() {
                @Override
                public String format(LogRecord record) {
                    return "[" + record.getLevel() + "] [" + record.getLoggerName() + "] " + formatMessage(record)
                            + (record.getThrown() != null ? " " + record.getThrown() : "") + System.lineSeparator();
                }
            });
        }
        Server server = new Server();
        for (String arg : args) {
            File jar = new File(arg).getAbsoluteFile();
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Main.class.getClassLoader());
            server.getPluginManager().loadPlugin(loader, jar.getParentFile());
        }
        ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
        ticker.scheduleAtFixedRate(() -> {
            synchronized (server) {
                server.getScheduler().tick();
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            synchronized (server) {
                try {
                    run(server, line);
                } catch (ArrayIndexOutOfBoundsException ex) {
                    System.out.println("Missing argument: " + line);
                } catch (RuntimeException ex) {
                    System.out.println("Error: " + ex);
                }
            }
        }
        ticker.shutdownNow();
        synchronized (server) {
            server.getPluginManager().disablePlugins();
        }
    }

    private static void run(Server server, String line) {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "join" -> server.join(words[1]);
            case "quit" -> server.quit(words[1]);
            // Here op requires the player to be online and throws otherwise, while the vanilla op
            // command also accepts players who are offline.
            case "op" -> online(server, words[1]).setOp(true);
            case "give" -> online(server, words[1]).getInventory().add(words[2]);
            case "xp" -> {
                Player player = online(server, words[1]);
                // xp adds the number straight to the level, while the vanilla xp command needs add
                // or set and counts points unless levels is given.
                player.setLevel(player.getLevel() + Integer.parseInt(words[2]));
            }
            case "kill" -> server.kill(online(server, words[1]));
            case "as" -> command(server, online(server, words[1]), words[2]);
            case "tab" -> System.out.println(server.tabComplete(server.getConsoleSender(), line.substring(4)));
            default -> command(server, server.getConsoleSender(), line);
        }
    }

    private static void command(Server server, CommandSender sender, String line) {
        if (!server.dispatchCommand(sender, line)) {
            System.out.println("Unknown command: " + line);
        }
    }

    private static Player online(Server server, String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }
}
