package net.minecraft;

/** Stand-in for a Minecraft widget: a box with a message that takes the clicks inside it. */
public abstract class class_339 implements class_364 {
    protected final int x;
    protected final int y;
    protected final int width;
    private final int height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public class_2561 getMessage() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    protected abstract void onClick(double mouseX);

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // A click with any button counts here. Minecraft's widget takes only a valid button,
        // normally the left one, and only while the widget is active and visible.
        if (click.x() < x || click.x() >= x + width || click.y() < y || click.y() >= y + height) {
            return false;
        }
        onClick(click.x());
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        context.text(getMessage().getString(), x, y);
    }
}
