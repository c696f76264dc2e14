package net.minecraft;

/** Stand-in for Minecraft's checkbox: a 17-pixel box and its label; a click toggles it. */
public final class class_4286 extends class_339 {
    private final class_8930 callback;
    private boolean checked;

    private class_4286(class_8929 builder) {
        super(builder.x, builder.y, 21 + builder.renderer.width(builder.label), 17, builder.label);
        this.checked = builder.checked;
        this.callback = builder.callback;
    }

    public static class_8929 method_54787(class_2561 label, class_327 renderer) {
        return new class_8929(label, renderer);
    }

    /**
     * The message here gains a "[x] " or "[ ] " prefix showing the state; Minecraft's checkbox
     * keeps its label as the message and draws the state as a box.
     */
    @Override
    public class_2561 getMessage() {
        return class_2561.method_43470((checked ? "[x] " : "[ ] ") + super.getMessage().getString());
    }

    @Override
    protected void onClick(double mouseX) {
        checked = !checked;
        if (callback != null) {
            callback.onValueChange(this, checked);
        }
    }

    public interface class_8930 {
        void onValueChange(class_4286 checkbox, boolean checked);
    }

    public static final class class_8929 {
        private final class_2561 label;
        private final class_327 renderer;
        private int x;
        private int y;
        private boolean checked;
        private class_8930 callback;

        private class_8929(class_2561 label, class_327 renderer) {
            this.label = label;
            this.renderer = renderer;
        }

        public class_8929 method_54789(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public class_8929 method_54794(boolean checked) {
            this.checked = checked;
            return this;
        }

        public class_8929 method_54791(class_8930 callback) {
            this.callback = callback;
            return this;
        }

        public class_4286 method_54788() {
            return new class_4286(this);
        }
    }
}
