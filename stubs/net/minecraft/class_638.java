package net.minecraft;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's client world: y -64..319; a chunk is loaded once a block is placed in it. */
public final class class_638 {
    static final int MIN_Y = -64;
    static final int HEIGHT = 384;
    private final Map<Long, class_2818> chunks = new HashMap<>();

    private static long key(int cx, int cz) {
        return ((long) cx << 32) ^ (cz & 0xFFFFFFFFL);
    }

    public void set(int x, int y, int z, class_2680 state) {
        if (y < MIN_Y || y >= MIN_Y + HEIGHT) {
            throw new IllegalArgumentException("y " + y + " is outside the world");
        }
        chunks.computeIfAbsent(key(x >> 4, z >> 4), k -> new class_2818()).set(x & 15, y, z & 15, state);
    }

    Collection<class_2818> chunks() {
        return chunks.values();
    }

    public class_2818 method_8497(int cx, int cz) {
        // A chunk that is not loaded gives null here. Minecraft's client world returns an empty
        // chunk instead.
        return chunks.get(key(cx, cz));
    }

    public boolean method_8393(int cx, int cz) {
        return chunks.containsKey(key(cx, cz));
    }

    public int method_31607() {
        return MIN_Y;
    }

    public int method_31600() {
        return MIN_Y + HEIGHT - 1;
    }
}
