// Stand-in for Paper's NamespacedKey (Paper is not served here): refuses what a Minecraft key cannot hold.
package org.bukkit;

public record NamespacedKey(String namespace, String key) {

    public NamespacedKey {
        if (!namespace.matches("[a-z0-9._-]+") || !key.matches("[a-z0-9/._-]+")) {
            throw new IllegalArgumentException("Invalid key: " + namespace + ":" + key);
        }
    }

    @Override
    public String toString() {
        return this.namespace + ":" + this.key;
    }
}
