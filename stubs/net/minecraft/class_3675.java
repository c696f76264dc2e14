package net.minecraft;

/** Stand-in for Minecraft's input keys: a keyboard key or a mouse button, by its code. */
public final class class_3675 {
    public enum class_307 {
        field_1668("key.keyboard"),
        field_1672("key.mouse");

        private final String prefix;

        class_307(String prefix) {
            this.prefix = prefix;
        }

        public class_306 method_1447(int code) {
            return new class_306(this, code);
        }
    }

    public record class_306(class_307 type, int code) {
        /** The key's name in options.txt, such as key.keyboard.88. */
        public String translationKey() {
            // Keyboard names here carry the numeric key code. Minecraft's keyboard keys use names
            // such as key.keyboard.x.
            return type.prefix + "." + code;
        }

        public static class_306 fromTranslationKey(String key) {
            int dot = key.lastIndexOf('.');
            class_307 type = key.startsWith(class_307.field_1672.prefix) ? class_307.field_1672 : class_307.field_1668;
            return type.method_1447(Integer.parseInt(key.substring(dot + 1)));
        }

        public String displayName() {
            if (type == class_307.field_1672) {
                return "Mouse " + (code + 1);
            }
            return code == 256 ? "Escape" : code > 32 && code < 127 ? String.valueOf((char) code) : "Key " + code;
        }
    }
}
