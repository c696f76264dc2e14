package net.minecraft;

/** Stand-in for Minecraft's camera, which stands at the player. */
public final class class_4184 {
    public class_243 method_71156() {
        return class_310.method_1551().field_1724.method_73189();
    }
}
