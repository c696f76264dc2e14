package net.minecraft;

/** Stand-in for a Minecraft block: its id, its one state and its fluid. */
public class class_2248 extends class_4970 {
    public final class_2960 id;
    final class_3610 fluid;
    /**
     * One state per block, unlike game blocks.
     */
    private final class_2680 state = new class_2680(this);

    class_2248(class_2960 id, boolean liquid) {
        this.id = id;
        this.fluid = liquid ? new class_3610() : class_3610.EMPTY;
    }

    public class_2680 state() {
        return state;
    }
}
