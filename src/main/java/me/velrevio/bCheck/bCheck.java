/*
 * Keeps one free-text offense note per player name in a YAML file under plugins/bCheck, and serves
 * the /bcheck command to look a note up, set it or delete it. The file is read once into the
 * players field when the plugin object is built. onEnable only makes sure the file exists, and
 * every add or remove writes the whole in-memory configuration back to disk. onCommand splits on
 * sender type: console senders reach every action, while players need a matching bCheck.*
 * permission for each action. Both paths call showHelp for a bare command.
 */
package me.velrevio.bCheck;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class bCheck extends JavaPlugin {
    
    /**
     * Loaded at construction, which is before onEnable can create a missing file, so creating the
     * file there does not feed this load. The stored layout is one section per name holding an
     * Offense string.
     */
    public YamlConfiguration players = YamlConfiguration.loadConfiguration(new File("plugins/bCheck/players.yml"));
    
    @Override
    public void onDisable() {
        System.out.println("[bCheck] disabled");
    }
    
    @Override
    public void onEnable() {
        System.out.println("[bCheck] enabled");
        // Paths are relative to the server's working directory. The result of mkdir is ignored,
        // and createNewFile only makes an empty file, which later saves fill.
        if(!new File("plugins/bCheck/players.yml").exists()) {
            try {
                new File("plugins/bCheck/").mkdir();
                new File("plugins/bCheck/players.yml").createNewFile();
            } catch(IOException e) {
                System.out.println("[bCheck] Unable to create file players.yml!");
                e.printStackTrace();
            }
        }
    }
    
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Non-player senders (e.g. the console) need no permissions
        if(!(sender instanceof Player)) {
            if(cmd.getName().equalsIgnoreCase("bcheck")) {
                if(args.length == 0) {
                    showHelp(sender);
                    return true;
                } else if(args.length == 1) {
                    String user = args[0];
                    String offense = players.getString(user + ".Offense");
                    if(offense != null)
                        sender.sendMessage("[bCheck] " + offense);
                    else
                        sender.sendMessage("[bCheck] Nothing found!");
                    return true;
                } else if(args[0].equalsIgnoreCase("add")) {
                    String user = args[1];
                    String text = "Added by " + sender.getName() + " at " + (new Date()) + " : ";
                    // Words after the name are joined with a trailing space, e.g. "add Steve
                    // griefing spawn" stores "Added by <sender> at <date> : griefing spawn ". set
                    // replaces any earlier note, so only the newest offense is kept.
                    for(int i = 2;i < args.length;i++) {
                        text += args[i] + " ";
                    }
                    players.set(user + ".Offense", text);
                    try {
                        // If saving fails, the change exists only in memory until a later save.
                        players.save("plugins/bCheck/players.yml");
                        sender.sendMessage("[bCheck] Offense added!");
                    } catch(IOException e) {
                        System.out.println("[bCheck] Unable to save file players.yml!");
                        e.printStackTrace();
                    }
                    return true;
                } else if(args[0].equalsIgnoreCase("remove")) {
                    String user = args[1];
                    // Setting the name's whole section to null drops its Offense entry with it.
                    // The confirmation is sent even if the name had no entry.
                    players.set(user, null);
                    try {
                        players.save("plugins/bCheck/players.yml");
                        sender.sendMessage("[bCheck] Player removed!");
                    } catch(IOException e) {
                        System.out.println("[bCheck] Unable to save file players.yml!");
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        } else {
            Player player = (Player)sender;
            if(cmd.getName().equalsIgnoreCase("bcheck")) {
                if(args.length == 0) {
                    showHelp(player);
                    return true;
                } else if(args.length == 1) {
                    // Without the permission this branch does not return, so control falls through
                    // to the final return false.
                    if(player.hasPermission("bCheck.search")) {
                        String user = args[0];
                        String offense = players.getString(user + ".Offense");
                        if(offense != null)
                            player.sendMessage(ChatColor.GOLD + "[bCheck] " + ChatColor.RED + offense);
                        else
                            player.sendMessage(ChatColor.GOLD + "[bCheck] " + ChatColor.GREEN + "Nothing found!");
                        return true;
                    }
                } else if(args[0].equalsIgnoreCase("add")) {
                    if(player.hasPermission("bCheck.add")) {
                        String user = args[1];
                        String text = "Added by " + sender.getName() + " at " + (new Date()) + " : ";
                        for(int i = 2;i < args.length;i++) {
                            text += args[i] + " ";
                        }
                        players.set(user + ".Offense", text);
                        try {
                            players.save("plugins/bCheck/players.yml");
                            player.sendMessage(ChatColor.GOLD + "[bCheck] " + ChatColor.GREEN + "Offense added!");
                        } catch(IOException e) {
                            System.out.println("[bCheck] Unable to save file players.yml!");
                            e.printStackTrace();
                        }
                        return true;
                    }
                } else if(args[0].equalsIgnoreCase("remove")) {
                    if(player.hasPermission("bCheck.remove")) {
                        String user = args[1];
                        players.set(user, null);
                        try {
                            players.save("plugins/bCheck/players.yml");
                            player.sendMessage(ChatColor.GOLD + "[bCheck] " + ChatColor.GREEN + "Player removed!");
                        } catch(IOException e) {
                            System.out.println("[bCheck] Unable to save file players.yml!");
                            e.printStackTrace();
                        }
                        return true;
                    }
                }
            }
        }
        // Returned for unknown subcommands and missing permissions, which makes Bukkit send the
        // command's configured usage message.
        return false;
    }
    
    /**
     * Players get colored lines. Other senders get plain text, with the leading slash left off the
     * command.
     */
    private void showHelp(CommandSender sender) {
        if(sender instanceof Player) {
            sender.sendMessage(ChatColor.GOLD + "[bCheck] " + ChatColor.AQUA + "/bCheck [username] to check a player");
            sender.sendMessage(ChatColor.GOLD + "[bCheck] " + ChatColor.AQUA + "/bCheck [add/remove] [username] to add or remove an offense");
        } else {
            sender.sendMessage("[bCheck] bCheck [username] to check a player");
            sender.sendMessage("[bCheck] bCheck [add/remove] [username] to add or remove an offense");
        }
    }
}
