package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

// Stand-in for the Bukkit API: a YAML file held as nested maps, read and written by SnakeYAML.
public class YamlConfiguration {
    private Map<String, Object> root = new LinkedHashMap<>();
    
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try(Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            Map<String, Object> map = new Yaml().load(reader);
            if(map != null)
                config.root = map;
        } catch(IOException e) {
            // A missing file loads as an empty configuration.
        }
        return config;
    }
    
    public String getString(String path) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = parent(keys, false);
        Object value = section == null ? null : section.get(keys[keys.length - 1]);
        return value == null ? null : value.toString();
    }
    
    // A null value drops the key and all below it.
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = parent(keys, value != null);
        if(value != null)
            section.put(keys[keys.length - 1], value);
        else if(section != null)
            section.remove(keys[keys.length - 1]);
    }
    
    public void save(String file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try(Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {
            new Yaml(options).dump(root, writer);
        }
    }
    
    // The section that holds the last key of a dotted path, made on the way when create is set.
    @SuppressWarnings("unchecked")
    private Map<String, Object> parent(String[] keys, boolean create) {
        Map<String, Object> section = root;
        for(int i = 0;i < keys.length - 1;i++) {
            Object child = section.get(keys[i]);
            if(!(child instanceof Map)) {
                if(!create)
                    return null;
                child = new LinkedHashMap<String, Object>();
                section.put(keys[i], child);
            }
            section = (Map<String, Object>)child;
        }
        return section;
    }
}
