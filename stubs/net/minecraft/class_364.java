package net.minecraft;

/** Stand-in for a Minecraft screen element: it takes clicks and draws itself. */
public interface class_364 {
    boolean method_25402(class_11909 click, boolean doubled);

    void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks);
}
