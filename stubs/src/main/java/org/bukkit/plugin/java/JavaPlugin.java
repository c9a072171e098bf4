// Stand-in for the Paper API: a plugin, with its plugin.yml, config.yml, commands and logger.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.configuration.PluginMeta;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.logging.Logger;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements CommandExecutor {
    private final Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
    private final Path configFile = Path.of("plugins", (String) description.get("name"), "config.yml");
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public void onEnable() {
    }

    public void onDisable() {
    }

    public PluginCommand getCommand(String name) {
        return ((Map<?, ?>) description.get("commands")).containsKey(name) ? commands.computeIfAbsent(name, key -> new PluginCommand()) : null;
    }

    public void saveDefaultConfig() {
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            Files.createDirectories(configFile.getParent());
            if (!Files.exists(configFile)) {
                Files.copy(in, configFile);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Rereads the file on every call; Bukkit loads it once and caches it until reloadConfig.
     */
    public FileConfiguration getConfig() {
        try (InputStream in = Files.newInputStream(configFile)) {
            return new FileConfiguration(new Yaml().load(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A plain logger named by class; Bukkit's adds the plugin name as a prefix.
     */
    public Logger getLogger() {
        return Logger.getLogger(getClass().getName());
    }

    public PluginMeta getPluginMeta() {
        return () -> String.valueOf(description.get("version"));
    }
}
