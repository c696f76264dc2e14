package net.minecraft;

/** Stand-in for Minecraft's text renderer: every character is 6 pixels wide. */
public final class class_327 {
    public int width(class_2561 text) {
        return text.getString().length() * 6;
    }
}
