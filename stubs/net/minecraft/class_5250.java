package net.minecraft;

/** Stand-in for Minecraft's mutable text: a plain string. */
public final class class_5250 implements class_2561 {
    private final String text;

    class_5250(String text) {
        this.text = text;
    }

    @Override
    public String getString() {
        return text;
    }
}
