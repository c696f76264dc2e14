package net.minecraft;

import java.io.PrintStream;

/** Stand-in for Minecraft's draw context: prints each text it draws with its position; an ARGB colour with no alpha draws nothing. */
public final class class_332 {
    private final PrintStream out;

    public class_332(PrintStream out) {
        this.out = out;
    }

    public void text(String text, int x, int y) {
        out.println("  text \"" + text + "\" at " + x + "," + y);
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        if (color >>> 24 != 0) text(text.getString(), centerX - renderer.width(text) / 2, y);
    }
}
