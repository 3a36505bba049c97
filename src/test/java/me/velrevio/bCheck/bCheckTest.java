/*
 * Tests drive the bCheck plug-in straight through onCommand, using the stub console and player
 * senders, and compare what those senders print to a captured System.out. Before each test,
 * players.yml is deleted and a new plug-in is enabled, so each test starts from an empty offense
 * list.
 */
package me.velrevio.bCheck;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.Server;

// Runs in target/server (see pom.xml), a server's folder; the senders print what they are sent.
class bCheckTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final CommandSender console = new Server.Console();
    private bCheck plugin;
    
    @BeforeEach
    void enable() {
        // The folder delete only works once the file inside is gone, so the two deletes must run
        // in this order; onEnable must then create the file again, which the first test checks.
        new File("plugins/bCheck/players.yml").delete();
        new File("plugins/bCheck").delete();
        new File("plugins").mkdir();
        // Both senders print with println, so replacing System.out with this autoflushing stream
        // lets run return exactly what was sent.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        plugin = new bCheck();
        plugin.onEnable();
    }
    
    private String run(CommandSender sender, String... args) {
        // Clearing the buffer first makes run return only this command's output.
        out.reset();
        // run requires a true result, so a refused command has to call onCommand directly, as the
        // permission test does.
        assertTrue(plugin.onCommand(sender, new Command("bcheck"), "bcheck", args));
        return out.toString(StandardCharsets.UTF_8);
    }
    
    @Test
    void consoleAddsLooksUpAndRemovesOffenses() {
        assertTrue(new File("plugins/bCheck/players.yml").isFile());
        assertEquals("[bCheck] Offense added!\n", run(console, "add", "bob", "griefing", "at", "spawn"));
        run(console, "add", "eve", "spam");
        // The pattern accepts any timestamp and needs the trailing space before the newline.
        assertTrue(run(console, "bob").matches("\\[bCheck\\] Added by CONSOLE at .+ : griefing at spawn \n"));
        assertTrue(run(console, "eve").endsWith(" : spam \n"));
        assertEquals("[bCheck] Player removed!\n", run(console, "remove", "bob"));
        assertEquals("[bCheck] Nothing found!\n", run(console, "bob"));
        // A fresh instance that is never enabled must still find eve's offense.
        plugin = new bCheck();
        assertTrue(run(console, "eve").endsWith(" : spam \n"));
    }
    
    @Test
    void playersNeedThePermissionToSearch() {
        run(console, "add", "bob", "spam");
        String answer = run(new Server.OnlinePlayer("alice", List.of("bCheck.search")), "bob");
        // Player messages keep their colour codes and get "alice> " in front.
        assertTrue(answer.startsWith("alice> " + ChatColor.GOLD + "[bCheck] " + ChatColor.RED + "Added by CONSOLE"));
        assertFalse(plugin.onCommand(new Server.OnlinePlayer("carl", List.of()), new Command("bcheck"), "bcheck", new String[]{"bob"}));
    }
    
    @Test
    void noArgumentsShowTheHelp() {
        assertTrue(run(console).startsWith("[bCheck] bCheck [username] to check a player\n"));
    }
}
