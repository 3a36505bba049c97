package org.bukkit.command;

// Stand-in for the Bukkit API: whoever types a command.
public interface CommandSender {
    void sendMessage(String message);
    
    String getName();
}
