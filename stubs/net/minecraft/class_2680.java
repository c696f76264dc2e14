package net.minecraft;

/** Stand-in for Minecraft's block state: the stand-in blocks have one state each. */
public final class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public boolean method_26215() {
        return block == class_7923.AIR;
    }

    public class_3610 method_26227() {
        return block.fluid;
    }

    public class_2248 method_26204() {
        return block;
    }
}
