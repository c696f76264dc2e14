/*
 * Holds only an on/off value, whatever T is, and casts it to T for the callback; Minecraft's
 * cycling button steps through any list of values.
 */
package net.minecraft;

/** Stand-in for Minecraft's cycling button, built here for on/off values: a click flips it. */
public final class class_5676<T> extends class_339 {
    private final class_2561 label;
    private final class_5678<T> callback;
    private boolean value;

    private class_5676(int x, int y, int width, int height, class_2561 label, boolean value, class_5678<T> callback) {
        super(x, y, width, height, label);
        this.label = label;
        this.value = value;
        this.callback = callback;
    }

    public static class_5677<Boolean> method_32614(boolean initial) {
        return new class_5677<>(initial);
    }

    @Override
    public class_2561 getMessage() {
        return class_2561.method_43470(label.getString() + ": " + (value ? "ON" : "OFF"));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onClick(double mouseX) {
        value = !value;
        callback.onValueChange(this, (T) Boolean.valueOf(value));
    }

    public static final class class_5677<T> {
        private final boolean initial;

        private class_5677(boolean initial) {
            this.initial = initial;
        }

        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 label, class_5678<T> callback) {
            return new class_5676<>(x, y, width, height, label, initial, callback);
        }
    }

    public interface class_5678<T> {
        void onValueChange(class_5676<T> button, T value);
    }
}
