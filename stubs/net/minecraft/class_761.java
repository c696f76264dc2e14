package net.minecraft;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in for Minecraft's world renderer: one mesh per chunk, made from each block's render shape. */
public final class class_761 {
    /** What one chunk's mesh draws: block counts by id, and how many blocks are hidden. */
    private record Mesh(int changes, Map<String, Integer> drawn, int hidden) {
    }

    private final Map<class_2818, Mesh> meshes = new HashMap<>();
    private class_638 world;

    /** Reload: every chunk is meshed again. */
    public void method_3279() {
        meshes.clear();
    }

    private static Mesh mesh(class_2818 chunk) {
        Map<String, Integer> drawn = new TreeMap<>();
        int hidden = 0;
        for (class_2826 section : chunk.method_12006()) {
            for (int i = 0; !section.method_38292() && i < 4096; i++) {
                class_2680 state = section.method_12254(i & 15, i >> 8, i >> 4 & 15);
                if (state.method_26215()) {
                    continue;
                }
                if (state.method_26204().method_9604(state) == class_2464.field_11455) {
                    hidden++;
                } else {
                    drawn.merge(state.method_26204().id.toString(), 1, Integer::sum);
                }
            }
        }
        return new Mesh(chunk.changes, drawn, hidden);
    }

    /** Meshes the chunks that changed, then prints what the meshes draw. */
    public void render(class_638 world, PrintStream out) {
        if (world != this.world) {
            meshes.clear();
            this.world = world;
        }
        Map<String, Integer> drawn = new TreeMap<>();
        int hidden = 0;
        for (class_2818 chunk : world.chunks()) {
            Mesh mesh = meshes.get(chunk);
            // Whole chunks are meshed again here when their change count moved. Minecraft rebuilds
            // separate 16-block sections that block updates mark dirty.
            if (mesh == null || mesh.changes != chunk.changes) {
                meshes.put(chunk, mesh = mesh(chunk));
            }
            mesh.drawn.forEach((id, n) -> drawn.merge(id, n, Integer::sum));
            hidden += mesh.hidden;
        }
        out.println("  blocks " + drawn + ", hidden " + hidden);
    }
}
