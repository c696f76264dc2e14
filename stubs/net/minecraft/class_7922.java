package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for a Minecraft registry: elements by id; an unknown id gives null. */
public final class class_7922<T> {
    private final Map<class_2960, T> entries = new HashMap<>();

    T add(class_2960 id, T value) {
        entries.put(id, value);
        return value;
    }

    public T method_63535(class_2960 id) {
        return entries.get(id);
    }
}
