// Stand-in for the Paper API: whoever sends a command.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;

public interface CommandSender extends Audience {
    @Override
    void sendMessage(Component message);
}
