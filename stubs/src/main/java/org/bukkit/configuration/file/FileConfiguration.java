// Stand-in for the Paper API: a YAML file's settings, read by dotted paths.
package org.bukkit.configuration.file;

import java.util.*;

public class FileConfiguration {
    private final Object root;

    public FileConfiguration(Object root) {
        this.root = root;
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return value;
    }

    public String getString(String path, String def) {
        return Objects.toString(get(path), def);
    }

    public List<String> getStringList(String path) {
        // Null items stay null here, while Bukkit skips them along with non-scalar items.
        return get(path) instanceof List<?> list ? list.stream().map(item -> Objects.toString(item, null)).toList() : List.of();
    }
}
