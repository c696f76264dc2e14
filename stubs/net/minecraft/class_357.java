package net.minecraft;

/** Stand-in for Minecraft's slider: a click sets its value from where it lands. */
public abstract class class_357 extends class_339 {
    protected double field_22753;

    protected class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    protected void onClick(double mouseX) {
        // The handle is 8 pixels wide, so its centre runs from x + 4 to x + width - 4.
        field_22753 = Math.max(0, Math.min(1, (mouseX - (x + 4)) / (width - 8)));
        // Both hooks run on every click here. Minecraft's slider always updates the message but
        // applies the value only when it changed.
        method_25344();
        method_25346();
    }
}
