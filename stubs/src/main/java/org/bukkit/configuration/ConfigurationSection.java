// Stand-in for Paper's ConfigurationSection (Paper is not served here): values under dotted paths,
// with nested sections.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ConfigurationSection {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        this.values.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof ConfigurationSection section) {
                section.getKeys(true).forEach(sub -> keys.add(key + "." + sub));
            }
        });
        return keys;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number number ? number.doubleValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public List<String> getStringList(String path) {
        if (!(get(path) instanceof List<?> list)) {
            return new ArrayList<>();
        }
        // Every non-null element is turned into text here, where Bukkit keeps only strings and
        // primitive wrappers such as numbers and booleans.
        return new ArrayList<>(list.stream().filter(Objects::nonNull).map(String::valueOf).toList());
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    /** Sets the value at a dotted path, making the sections on the way; null removes it. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String head = path.substring(0, dot);
            // A null value still creates a missing section here and replaces a plain value on the
            // way with an empty section; Bukkit's set returns without changes when removing under
            // a missing section.
            if (!(this.values.get(head) instanceof ConfigurationSection)) {
                this.values.put(head, new ConfigurationSection());
            }
            ((ConfigurationSection) this.values.get(head)).set(path.substring(dot + 1), value);
        } else if (value == null) {
            this.values.remove(path);
        } else {
            this.values.put(path, value instanceof Map<?, ?> map ? section(map) : value);
        }
    }

    /** The values as nested maps, as YAML holds them. */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        this.values.forEach((key, value) ->
                map.put(key, value instanceof ConfigurationSection section ? section.toMap() : value));
        return map;
    }

    /** Sets every entry of nested maps, as read from YAML. */
    protected void load(Map<?, ?> map) {
        map.forEach((key, value) -> set(String.valueOf(key), value));
    }

    private Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return this.values.get(path);
        }
        return this.values.get(path.substring(0, dot)) instanceof ConfigurationSection section
                ? section.get(path.substring(dot + 1)) : null;
    }

    private static ConfigurationSection section(Map<?, ?> map) {
        ConfigurationSection section = new ConfigurationSection();
        section.load(map);
        return section;
    }
}
