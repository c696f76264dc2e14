package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Minecraft's key binding: a bound key and the presses not yet taken. */
public class class_304 {
    private static final Map<String, class_304> BY_ID = new LinkedHashMap<>();
    private static final Map<class_3675.class_306, List<class_304>> BY_KEY = new HashMap<>();

    private final String id;
    private class_3675.class_306 key;
    private int presses;

    public class_304(String id, class_3675.class_307 type, int code, class_11900 category) {
        this.id = id;
        this.key = type.method_1447(code);
        BY_ID.put(id, this);
        method_1426();
    }

    public String id() {
        return id;
    }

    public class_3675.class_306 key() {
        return key;
    }

    public boolean method_1436() {
        if (presses == 0) {
            return false;
        }
        presses--;
        return true;
    }

    public class_2561 method_16007() {
        return class_2561.method_43470(key.displayName());
    }

    public void method_1422(class_3675.class_306 key) {
        this.key = key;
    }

    /** Rebuilds which bindings each key presses. */
    public static void method_1426() {
        BY_KEY.clear();
        for (class_304 binding : BY_ID.values()) {
            BY_KEY.computeIfAbsent(binding.key, k -> new ArrayList<>()).add(binding);
        }
    }

    /** A key pressed in the world counts a press on every binding bound to it. */
    public static void press(class_3675.class_306 key) {
        for (class_304 binding : BY_KEY.getOrDefault(key, List.of())) {
            binding.presses++;
        }
    }

    public enum class_11900 {
        field_62556
    }
}
