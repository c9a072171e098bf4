// Stand-in for the Paper server: runs the plugin of plugin.yml on lines from standard input.
package org.bukkit;

import io.papermc.paper.event.player.AsyncChatEvent;
import java.util.*;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {
    private static final PluginManager pluginManager = new PluginManager();

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Unlike Paper, this class runs the server itself: each input line is a name and then text,
     * where a leading slash runs a command, a leading dash denies that permission, and anything
     * else is chat.
     */
    public static void main(String[] args) throws Exception {
        Map<String, String> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
        plugin.onEnable();
        CommandSender console = message -> System.out.println("[console] " + MiniMessage.miniMessage().serialize(message));
        Map<String, Player> players = new HashMap<>();
        Scanner input = new Scanner(System.in);
        while (input.hasNext()) {
            String name = input.next();
            String text = input.nextLine().trim();
            Player player = name.equals("console") ? null : players.computeIfAbsent(name, Player::new);
            if (text.startsWith("/")) {
                PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
                if (player != null) {
                    pluginManager.callEvent(event);
                }
                String[] words = text.substring(1).split(" ");
                PluginCommand command = plugin.getCommand(words[0]);
                if (command != null && !event.isCancelled()) {
                    command.execute(player == null ? console : player, words[0], Arrays.copyOfRange(words, 1, words.length));
                }
            } else if (player != null && text.startsWith("-")) {
                player.deniedPermissions.add(text.substring(1));
            } else if (player != null) {
                AsyncChatEvent event = new AsyncChatEvent(player, new HashSet<>(players.values()));
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    event.viewers().forEach(viewer -> viewer.sendMessage(Component.text(name + " " + text)));
                }
            }
        }
        plugin.onDisable();
    }
}
