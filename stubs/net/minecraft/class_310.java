package net.minecraft;

/** Stand-in for the Minecraft client: its world, player, renderers, options and open screen. */
public class class_310 {
    private static final int WIDTH = 427;
    private static final int HEIGHT = 240;
    private static class_310 instance;

    public class_638 field_1687;
    public class_746 field_1724;
    public final class_761 field_1769 = new class_761();
    public final class_757 field_1773 = new class_757();
    public class_315 field_1690;
    public class_437 field_1755;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        // Setting null here only clears the screen. Minecraft's client also calls removed on the
        // screen it replaces, and it opens the title screen when null is set with no world loaded.
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, WIDTH, HEIGHT);
        }
    }
}
