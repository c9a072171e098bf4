// Stand-in for the Paper API: a player chats.
package io.papermc.paper.event.player;

import java.util.Set;
import net.kyori.adventure.audience.Audience;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/**
 * Paper's event also carries the message; this stub does not.
 */
public class AsyncChatEvent extends PlayerEvent {
    private final Set<Audience> viewers;

    public AsyncChatEvent(Player player, Set<Audience> viewers) {
        super(player);
        this.viewers = viewers;
    }

    public Set<Audience> viewers() {
        return viewers;
    }
}
