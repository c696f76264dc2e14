package net.minecraft;

/** Stand-in for a Minecraft chunk column: one section for every 16 blocks of the world's height. */
public final class class_2818 {
    private final class_2826[] sections = new class_2826[class_638.HEIGHT / 16];
    /** Counts the blocks placed, so the world renderer can tell a changed chunk. */
    int changes;

    class_2818() {
        for (int i = 0; i < sections.length; i++) {
            sections[i] = new class_2826();
        }
    }

    void set(int x, int y, int z, class_2680 state) {
        sections[(y - class_638.MIN_Y) >> 4].set(x, y & 15, z, state);
        changes++;
    }

    public class_2826[] method_12006() {
        return sections;
    }

    public int method_31604(int index) {
        return index + (class_638.MIN_Y >> 4);
    }
}
