package dev.ixnorix;

import io.papermc.paper.event.player.AsyncChatEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Blokuje chat i wybrane komendy graczom z wyłączonym chatem.
 */
public final class ChatListener implements Listener {

    private final ToggleChat plugin;

    public ChatListener(final ToggleChat plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onChat(final AsyncChatEvent event) {
        final Player player = event.getPlayer();
        // Gracz z wyłączonym chatem nie może pisać
        if (plugin.isChatToggled(player.getUniqueId())) {
            event.setCancelled(true);
            player.sendMessage(plugin.getChatDisabledNotificationMessage());
            return;
        }
        // Gracze z wyłączonym chatem nie widzą wiadomości
        event.viewers().removeIf(viewer -> viewer instanceof final Player target && plugin.isChatToggled(target.getUniqueId()));
    }

    @EventHandler
    public void onCommand(final PlayerCommandPreprocessEvent event) {
        final Player player = event.getPlayer();
        // Nazwa komendy bez ukośnika, małymi literami
        final String name = event.getMessage().substring(1).split(" ")[0].toLowerCase();
        if (plugin.isChatToggled(player.getUniqueId()) && plugin.getBlockedCommands().contains(name)) {
            event.setCancelled(true);
            player.sendMessage(plugin.getChatDisabledNotificationMessage());
        }
    }
}
