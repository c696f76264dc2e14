package net.minecraft;

/** Stand-in for Minecraft's client player: where it stands. */
public final class class_746 {
    private final class_243 pos;

    public class_746(class_243 pos) {
        this.pos = pos;
    }

    public class_243 method_73189() {
        return pos;
    }
}
