package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Minecraft server, not one: it loads and enables the plug-ins in plugins/ and
 * hands them what is typed on the console, "<command> [args...]" as the console or
 * "as <player> <permission>[,<permission>...]|- <command> [args...]" as a player. "stop" ends it.
 */
public class Server {
    record Registered(JavaPlugin plugin, String name, String usage) {
    }
    
    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        List<JavaPlugin> plugins = new ArrayList<>();
        Map<String, Registered> commands = new HashMap<>();
        new File("plugins").mkdir();
        for(File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
            URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, Server.class.getClassLoader());
            Map<String, Object> description;
            try(InputStream in = loader.findResource("plugin.yml").openStream()) {
                description = new Yaml().load(in);
            }
            JavaPlugin plugin = (JavaPlugin)loader.loadClass((String)description.get("main")).getDeclaredConstructor().newInstance();
            Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>)description.get("commands");
            for(Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
                String usage = (String)command.getValue().getOrDefault("usage", "/<command>");
                commands.put(command.getKey().toLowerCase(), new Registered(plugin, command.getKey(), usage));
            }
            plugins.add(plugin);
            plugin.onEnable();
        }
        CommandSender console = new Console();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while((line = in.readLine()) != null && !line.trim().equals("stop")) {
            String[] words = line.trim().split("\\s+");
            CommandSender sender = console;
            if(words[0].equals("as") && words.length > 3) {
                sender = new OnlinePlayer(words[1], words[2].equals("-") ? List.of() : List.of(words[2].split(",")));
                words = Arrays.copyOfRange(words, 3, words.length);
            }
            if(words[0].isEmpty())
                continue;
            Registered command = commands.get(words[0].toLowerCase());
            if(command == null)
                sender.sendMessage("Unknown command");
            else if(!command.plugin.onCommand(sender, new Command(command.name), words[0], Arrays.copyOfRange(words, 1, words.length)))
                sender.sendMessage(command.usage.replace("<command>", words[0]));
        }
        for(JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }
    
    // The console: it prints what it is sent.
    public static class Console implements CommandSender {
        public void sendMessage(String message) {
            System.out.println(message);
        }
        
        public String getName() {
            return "CONSOLE";
        }
    }
    
    // A player holding just the given permissions: it prints what it is sent with its name in front.
    public static class OnlinePlayer implements Player {
        private final String name;
        private final Collection<String> permissions;
        
        public OnlinePlayer(String name, Collection<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }
        
        public void sendMessage(String message) {
            System.out.println(name + "> " + message);
        }
        
        public String getName() {
            return name;
        }
        
        /**
         * Only the listed nodes pass; there is no operator status or plugin.yml default as on a
         * real Bukkit server.
         */
        public boolean hasPermission(String permission) {
            return permissions.contains(permission);
        }
    }
}
