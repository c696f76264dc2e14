package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a Minecraft screen: its title, size and widgets; Escape closes it. */
public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected final class_327 field_22793 = new class_327();
    public int field_22789;
    public int field_22790;
    private final List<class_364> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public final void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public boolean method_25404(class_11908 input) {
        // Escape closes every screen here. Minecraft's screen first asks shouldCloseOnEsc, and it
        // also handles Tab and arrow-key focus navigation.
        if (input.comp_4795() == 256) {
            method_25419();
            return true;
        }
        return false;
    }

    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_364 child : children) {
            if (child.method_25402(click, doubled)) {
                return true;
            }
        }
        return false;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        for (class_364 child : children) {
            child.method_25394(context, mouseX, mouseY, deltaTicks);
        }
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }
}
