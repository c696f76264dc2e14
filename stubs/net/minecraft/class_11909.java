package net.minecraft;

/** Stand-in for Minecraft's mouse click: where, and which button. */
public record class_11909(double x, double y, int button) {
    public int method_74245() {
        return button;
    }
}
