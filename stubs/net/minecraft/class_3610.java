package net.minecraft;

/** Stand-in for Minecraft's fluid state: empty, or the fluid that water and lava hold. */
public final class class_3610 {
    static final class_3610 EMPTY = new class_3610();

    public boolean method_15769() {
        return this == EMPTY;
    }
}
