/*
 * Tests ToggleChat against the stub server classes: each test enables a fresh plugin, drives its
 * togglechat command through toggle and its listener through call, then checks the toggled state,
 * the replies the stub players record, and the events' cancelled flags and viewer sets. Enabling
 * writes plugins/ToggleChat/config.yml under the working directory, and the settings test rewrites
 * and then deletes that file.
 */
package dev.ixnorix;

import static org.junit.jupiter.api.Assertions.*;

import io.papermc.paper.event.player.AsyncChatEvent;
import java.nio.file.*;
import java.util.*;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.junit.jupiter.api.Test;

class ToggleChatTest {
    final Path config = Path.of("plugins/ToggleChat/config.yml");
    final ToggleChat plugin = new ToggleChat();
    final Player alice = new Player("Alice");
    final Player bob = new Player("Bob");

    void toggle(CommandSender sender) {
        plugin.getCommand("togglechat").execute(sender, "togglechat", new String[0]);
    }

    /**
     * Returns the same event so a test can assert on its cancelled flag or viewers once the
     * listener has run.
     */
    static <T> T call(T event) throws Exception {
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    @Test
    void commandTogglesChatUntilDisable() {
        plugin.onEnable();
        assertTrue(Files.exists(config));
        List<Object> console = new ArrayList<>();
        // The method reference acts as a console sender that collects every reply in the list.
        toggle(console::add);
        assertTrue(console.toString().contains("Only players"));
        // The stub Player grants every permission not in this set, so Bob lacks only
        // togglechat.use.
        bob.deniedPermissions.add("togglechat.use");
        toggle(bob);
        assertTrue(bob.messages.toString().contains("No permission."));
        assertFalse(plugin.isChatToggled(bob.getUniqueId()));
        UUID id = alice.getUniqueId();
        toggle(alice);
        assertTrue(plugin.isChatToggled(id));
        toggle(alice);
        assertFalse(plugin.isChatToggled(id));
        // Turned on again so the next check shows that onDisable clears it.
        toggle(alice);
        plugin.onDisable();
        assertFalse(plugin.isChatToggled(id));
        assertThrows(IllegalStateException.class, ToggleChat::getInstance);
    }

    @Test
    void listenerSilencesPlayersWithChatOff() throws Exception {
        plugin.onEnable();
        toggle(alice);
        assertTrue(call(new AsyncChatEvent(alice, new HashSet<>(Set.of(alice, bob)))).isCancelled());
        // Index 1, because the toggle command's reply is expected at index 0.
        assertEquals(plugin.getChatDisabledNotificationMessage(), alice.messages.get(1));
        assertEquals(Set.of(bob), call(new AsyncChatEvent(bob, new HashSet<>(Set.of(alice, bob)))).viewers());
        // Upper-case MSG is still blocked because the listener lowercases the command name.
        assertTrue(call(new PlayerCommandPreprocessEvent(alice, "/MSG Bob hi")).isCancelled());
        assertFalse(call(new PlayerCommandPreprocessEvent(alice, "/togglechat")).isCancelled());
        assertFalse(call(new PlayerCommandPreprocessEvent(bob, "/msg Alice hi")).isCancelled());
    }

    @Test
    void settingsComeFromConfigFile() throws Exception {
        Files.createDirectories(config.getParent());
        // Written before onEnable, which keeps an existing file rather than copying the default
        // over it.
        Files.writeString(config, "blocked-commands: [Pay]\nmessages: {chat_disabled_notification: Quiet}");
        plugin.onEnable();
        // Deleted so that later tests get the default copy again.
        Files.delete(config);
        assertEquals(List.of("pay"), plugin.getBlockedCommands());
        assertTrue(plugin.getChatDisabledNotificationMessage().toString().contains("Quiet"));
    }
}
