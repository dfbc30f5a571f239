/*
 * Base for the plugin tests. Before each test it hooks a handler onto the SparkKeepInv logger,
 * builds a fresh server and loads the plugin from the test class path with a temporary folder as
 * plugin directory. After each test it disables plugins and unhooks the handler. Tests act through
 * console and edit, then inspect the data folder, the captured log and the console's messages.
 */
package com.quasatro.sparkkeepinv;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Loads SparkKeepInv into the stand-in server as the start does: plugin.yml, then onEnable. */
abstract class PluginTest {

    @TempDir
    Path dir;
    Server server;
    SparkKeepInv plugin;
    final List<String> log = new ArrayList<>();
    private final Logger logger = Logger.getLogger("SparkKeepInv");
    /**
     * Keeps each record's message with its parameters filled in, so tests can match whole log
     * lines with List.contains.
     */
    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            log.add(new SimpleFormatter().formatMessage(record));
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @BeforeEach
    void start() throws Exception {
        // The handler is attached before loading so messages logged while the plugin enables are
        // captured.
        this.logger.addHandler(this.handler);
        this.server = new Server();
        this.plugin = (SparkKeepInv) this.server.getPluginManager().loadPlugin(getClass().getClassLoader(), this.dir.toFile());
    }

    @AfterEach
    void stop() {
        this.server.getPluginManager().disablePlugins();
        this.logger.removeHandler(this.handler);
    }

    /**
     * Keeps the temporary folder, so files written on disable are what the next enable reads; log
     * is not cleared, so it holds lines from both runs.
     */
    void restart() throws Exception {
        stop();
        start();
    }

    /**
     * The plugin's files live in a SparkKeepInv folder under the temporary directory.
     */
    File data(String name) {
        return this.dir.resolve("SparkKeepInv").resolve(name).toFile();
    }

    /** Sets a value in a data file as an admin would edit it. */
    void edit(String file, String path, Object value) throws Exception {
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(data(file));
        yaml.set(path, value);
        yaml.save(data(file));
    }

    /** Runs a command line as the console and answers the last message it got. */
    String console(String line) {
        this.server.dispatchCommand(this.server.getConsoleSender(), line);
        List<String> messages = this.server.getConsoleSender().getMessages();
        return messages.get(messages.size() - 1);
    }
}
