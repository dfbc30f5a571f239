// Stand-in for Paper's Registry (Paper is not served here): finds a game object by its key.
package org.bukkit;

import java.util.Arrays;

public interface Registry<T> {

    Registry<Sound> SOUND_EVENT = key -> Arrays.stream(Sound.values())
            .filter(sound -> sound.getKey().equals(key)).findFirst().orElse(null);

    /** The object under this key, or null. */
    T get(NamespacedKey key);
}
