package dev.ixnorix;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

/**
 * This is the plugin entry point, the executor for /togglechat, and the holder of the set of
 * players with chat turned off.
 */
public final class ToggleChat extends JavaPlugin {

    /**
     * This is null before onEnable and after onDisable, and getInstance throws in both cases.
     */
    private static ToggleChat instance;

    // Używamy thread-safe Set dla przechowywania graczy z wyłączonym chatem
    private final Set<UUID> chatToggledPlayers = Collections.newSetFromMap(new ConcurrentHashMap<>());
    // Instancja MiniMessage do formatowania tekstu
    private final MiniMessage miniMessage = MiniMessage.miniMessage();

    // Konfiguracja pluginu ładowana z pliku config.yml
    private List<String> blockedCommands;
    private Component messagePrefix;
    private Component chatDisabledNotificationMessage;
    private Component chatToggledOnMessage;
    private Component chatToggledOffMessage;
    private Component errorOnlyPlayersMessage;
    private Component errorNoPermissionMessage;

    @Override
    public void onEnable() {
        instance = this; // Ustawienie instancji statycznej

        saveDefaultConfig(); // Zapisuje domyślny config.yml, jeśli nie istnieje

        // This must run before the listener and executor are registered, since both read these
        // fields and would otherwise see null messages or a null command list.
        loadConfiguration(); // Ładuje komunikaty i listę blokowanych komend z configu

        // Rejestracja listenerów zdarzeń
        Bukkit.getPluginManager().registerEvents(new ChatListener(this), this);

        // Ustawienie executora dla komendy togglechat
        final PluginCommand command = getCommand("togglechat");
        // Enabling aborts with a NullPointerException if plugin.yml does not declare the command.
        Objects.requireNonNull(command, "Command 'togglechat' not found in plugin.yml"); // Bezpieczne sprawdzenie, czy komenda istnieje
        command.setExecutor(this);

        getLogger().info("ToggleChat v" + getPluginMeta().getVersion() + " enabled!");
    }

    @Override
    public void onDisable() {
        // Toggle state lives only in memory, so after a disable and re-enable every player starts
        // with chat on.
        chatToggledPlayers.clear(); // Czyszczenie danych o graczach
        instance = null; // Usunięcie referencji do instancji statycznej
        getLogger().info("ToggleChat v" + getPluginMeta().getVersion() + " disabled!");
    }

    /**
     * Ładuje konfigurację pluginu z config.yml.
     * Obejmuje parsowanie komunikatów MiniMessage i listy komend.
     */
    private void loadConfiguration() {
        // A missing key yields an empty list. Entries are lowercased, so callers must compare
        // against a lowercased command.
        final FileConfiguration config = getConfig(); // Pobieramy konfigurację

        // Ładowanie listy blokowanych komend
        // Dodajemy walidację: filtrujemy null, mapujemy na małe litery
        this.blockedCommands = config.getStringList("blocked-commands").stream()
                .filter(Objects::nonNull)
                .map(String::toLowerCase)
                .collect(Collectors.toList());

        // Ładowanie i parsowanie komunikatów
        this.messagePrefix = parseMessage(config.getString("messages.prefix", "<gray>[</gray><aqua><bold>Chat</bold></aqua><gray>]</gray> "));
        // These fields hold only the bare text until the end of this method, where each is
        // replaced by the prefix followed by it, so senders must not add the prefix again.
        this.chatDisabledNotificationMessage = parseMessage(config.getString("messages.chat_disabled_notification", "<red>Chat disabled. Use <gold>/togglechat</gold>.</red>"));
        this.chatToggledOnMessage = parseMessage(config.getString("messages.chat_toggled_on", "<green>Chat toggled <bold>ON</bold></green>"));
        this.chatToggledOffMessage = parseMessage(config.getString("messages.chat_toggled_off", "<red>Chat toggled <bold>OFF</bold></red>"));
        this.errorOnlyPlayersMessage = parseMessage(config.getString("messages.error_only_players", "<red>Only players can use this command.</red>"));
        this.errorNoPermissionMessage = parseMessage(config.getString("messages.error_no_permission", "<red>No permission.</red>"));

        // Dodawanie prefixu do wiadomości
        this.chatDisabledNotificationMessage = messagePrefix.append(chatDisabledNotificationMessage);
        this.chatToggledOnMessage = messagePrefix.append(chatToggledOnMessage);
        this.chatToggledOffMessage = messagePrefix.append(chatToggledOffMessage);
        this.errorOnlyPlayersMessage = messagePrefix.append(errorOnlyPlayersMessage);
        this.errorNoPermissionMessage = messagePrefix.append(errorNoPermissionMessage);
    }

    /**
     * Pomocnicza metoda do parsowania tekstu MiniMessage do komponentu Adventure.
     * @param messageString Tekst zawierający formatowanie MiniMessage.
     * @return Parsowany komponent Adventure.
     */
    private Component parseMessage(final String messageString) {
        // Only the standard tags are resolved, so config messages cannot use custom placeholders.
        return miniMessage.deserialize(messageString, TagResolver.standard());
    }

    @Override
    public boolean onCommand(@NotNull final CommandSender sender, @NotNull final Command command,
                             @NotNull final String label, @NotNull final String[] args) {
        if (!(sender instanceof final Player player)) {
            sender.sendMessage(errorOnlyPlayersMessage);
            return true;
        }

        final UUID playerUuid = player.getUniqueId();

        // This is checked only after the console case. A player who loses the permission while in
        // the set can no longer turn chat back on.
        if (!player.hasPermission("togglechat.use")) {
            player.sendMessage(errorNoPermissionMessage);
            return true;
        }

        // A player in the set has chat off, and the command flips membership, so removing a player
        // sends the "on" message.
        if (chatToggledPlayers.contains(playerUuid)) {
            chatToggledPlayers.remove(playerUuid);
            player.sendMessage(chatToggledOnMessage);
        } else {
            chatToggledPlayers.add(playerUuid);
            player.sendMessage(chatToggledOffMessage);
        }
        // This always returns true, so Bukkit never prints the usage text from plugin.yml.
        return true;
    }

    /**
     * Sprawdza, czy chat dla danego gracza jest obecnie wyłączony.
     * @param playerUuid UUID gracza.
     * @return True, jeśli chat jest wyłączony; false w przeciwnym razie.
     */
    public boolean isChatToggled(final UUID playerUuid) {
        // A null UUID fails here with a message instead of returning false.
        Objects.requireNonNull(playerUuid, "Player UUID cannot be null");
        return chatToggledPlayers.contains(playerUuid);
    }

    /**
     * Zwraca instancję pluginu.
     * @return Instancja klasy ToggleChat.
     * @throws IllegalStateException Jeśli plugin nie jest włączony.
     */
    public static ToggleChat getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ToggleChat plugin is not enabled!");
        }
        return instance;
    }

    /**
     * Zwraca komunikat wyświetlany, gdy chat jest wyłączony.
     * @return Komponent powiadomienia.
     */
    public Component getChatDisabledNotificationMessage() {
        return chatDisabledNotificationMessage;
    }

    /**
     * Zwraca listę komend, które muszą być blokowane.
     * @return Niemodyfikowalna lista blokowanych komend (zawsze małe litery).
     */
    public List<String> getBlockedCommands() {
        // Zwracamy niemodyfikowalną listę, aby zapobiec przypadkowym zmianom
        return Collections.unmodifiableList(blockedCommands);
    }
}
