package org.bukkit;

// Stand-in for the Bukkit API: the colours that bCheck puts in front of player messages.
public enum ChatColor {
    GOLD('6'), RED('c'), GREEN('a'), AQUA('b');
    
    private final char code;
    
    ChatColor(char code) {
        this.code = code;
    }
    
    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
