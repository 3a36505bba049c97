package org.bukkit.entity;

import org.bukkit.command.CommandSender;

// Stand-in for the Bukkit API: a player, who needs permission nodes.
public interface Player extends CommandSender {
    boolean hasPermission(String permission);
}
