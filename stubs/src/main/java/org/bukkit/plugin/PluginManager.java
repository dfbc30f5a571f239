// Stand-in for Paper's PluginManager (Paper is not served here): loads and enables plug-ins from their
// plugin.yml, and calls their event handlers.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class PluginManager {

    private final Server server;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<RegisteredListener> listeners = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /**
     * Reads plugin.yml through the loader, creates its main class with the data folder
     * pluginsFolder/name and its commands, and enables it.
     */
    public JavaPlugin loadPlugin(ClassLoader loader, File pluginsFolder) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IOException("plugin.yml not found");
            }
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        Map<?, ?> commands = (Map<?, ?>) description.getOrDefault("commands", Map.of());
        plugin.init(this.server, name, new File(pluginsFolder, name), commands.keySet());
        this.plugins.add(plugin);
        // Loading also enables the plug-in here; Paper's loadPlugin only loads it, and enabling is
        // a separate call.
        plugin.setEnabled(true);
        return plugin;
    }

    public List<JavaPlugin> getPlugins() {
        return this.plugins;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods are scanned here and ignoreCancelled is not read; Bukkit also finds
        // non-public handlers declared on the class and skips cancelled events when asked.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1) {
                this.listeners.add(new RegisteredListener(plugin, listener, method, handler.priority()));
            }
        }
    }

    /** Calls every handler of this event's type, in priority order. */
    public void callEvent(Object event) {
        this.listeners.stream()
                .filter(registered -> registered.method().getParameterTypes()[0].isInstance(event))
                .sorted(Comparator.comparing(RegisteredListener::priority))
                .forEach(registered -> {
                    try {
                        registered.method().invoke(registered.listener(), event);
                    } catch (ReflectiveOperationException ex) {
                        registered.plugin().getLogger().log(Level.SEVERE,
                                "Could not pass " + event.getClass().getSimpleName() + " to " + registered.plugin().getName(), ex);
                    }
                });
    }

    /** Calls onDisable once, then drops the plug-in's listeners and tasks. */
    public void disablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(false);
        this.listeners.removeIf(registered -> registered.plugin() == plugin);
        this.server.getScheduler().cancelTasks(plugin);
    }

    public void disablePlugins() {
        for (int i = this.plugins.size() - 1; i >= 0; i--) {
            disablePlugin(this.plugins.get(i));
        }
    }

    private record RegisteredListener(JavaPlugin plugin, Listener listener, Method method, EventPriority priority) {
    }
}
