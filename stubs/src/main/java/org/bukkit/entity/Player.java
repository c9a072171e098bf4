// Stand-in for the Paper API: a player, who prints and keeps what it is sent.
package org.bukkit.entity;

import java.util.*;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    public final List<Component> messages = new ArrayList<>();
    public final Set<String> deniedPermissions = new HashSet<>();
    private final UUID uuid = UUID.randomUUID();
    private final String name;

    public Player(String name) {
        this.name = name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    /**
     * Grants every permission not denied, unlike Paper, which checks attachments and defaults.
     */
    public boolean hasPermission(String permission) {
        return !deniedPermissions.contains(permission);
    }

    @Override
    public void sendMessage(Component message) {
        messages.add(message);
        System.out.println("[" + name + "] " + MiniMessage.miniMessage().serialize(message));
    }
}
