package org.bukkit.plugin.java;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

// Stand-in for the Bukkit API: the base of a plug-in, whose hooks the server calls.
public abstract class JavaPlugin {
    public void onEnable() {
    }
    
    public void onDisable() {
    }
    
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        return false;
    }
}
