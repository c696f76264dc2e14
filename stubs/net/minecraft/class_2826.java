package net.minecraft;

import java.util.Arrays;
import java.util.function.Predicate;

/** Stand-in for a Minecraft chunk section: 16×16×16 block states. */
public final class class_2826 {
    private final class_2680[] states = new class_2680[4096];
    private int blocks;

    class_2826() {
        Arrays.fill(states, class_7923.AIR.state());
    }

    void set(int x, int y, int z, class_2680 state) {
        int i = (y * 16 + z) * 16 + x;
        blocks += (state.method_26215() ? 0 : 1) - (states[i].method_26215() ? 0 : 1);
        states[i] = state;
    }

    public boolean method_38292() {
        return blocks == 0;
    }

    public boolean method_19523(Predicate<class_2680> predicate) {
        return Arrays.stream(states).anyMatch(predicate);
    }

    public class_2680 method_12254(int x, int y, int z) {
        return states[(y * 16 + z) * 16 + x];
    }
}
