package net.minecraft;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Stand-in for Minecraft's vertex consumer provider. */
public interface class_4597 {
    class_4588 method_73477(class_1921 layer);

    /** Records the vertices each layer gets; drawing a layer prints its line segments, each with its first vertex's normal. */
    final class class_4598 implements class_4597 {
        private final PrintStream out;
        private final Map<class_1921, Lines> buffers = new HashMap<>();

        public class_4598(PrintStream out) {
            this.out = out;
        }

        @Override
        public class_4588 method_73477(class_1921 layer) {
            return buffers.computeIfAbsent(layer, l -> new Lines());
        }

        /**
         * Prints the layer, its pipeline and each segment rather than rendering. A layer that got
         * no vertices still prints a header with 0 lines, where Minecraft draws nothing.
         */
        public void method_22994(class_1921 layer) {
            Lines lines = buffers.remove(layer);
            int count = lines == null ? 0 : lines.vertices.size() / 2;
            out.println("  draw " + layer.name() + " (" + layer.setup().pipeline().describe() + "): " + count + " lines");
            for (int i = 0; i + 1 < count * 2; i += 2) {
                Vertex a = lines.vertices.get(i);
                Vertex b = lines.vertices.get(i + 1);
                out.printf(Locale.ROOT, "    %s-%s #%08X w%.1f n%s%n", a, b, a.color, a.width, a.normal);
            }
        }
    }

    final class Vertex {
        final Vector3f pos;
        int color;
        float width;
        Vertex normal;

        Vertex(Vector3f pos) {
            this.pos = pos;
        }

        @Override
        public String toString() {
            return String.format(Locale.ROOT, "(%.2f,%.2f,%.2f)", pos.x, pos.y, pos.z);
        }
    }

    final class Lines implements class_4588 {
        final List<Vertex> vertices = new ArrayList<>();

        private Vertex last() {
            return vertices.get(vertices.size() - 1);
        }

        @Override
        public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
            vertices.add(new Vertex(matrix.transformPosition(x, y, z, new Vector3f())));
            return this;
        }

        @Override
        public class_4588 method_39415(int argb) {
            last().color = argb;
            return this;
        }

        @Override
        public class_4588 method_22914(float x, float y, float z) {
            last().normal = new Vertex(new Vector3f(x, y, z));
            return this;
        }

        @Override
        public class_4588 method_75298(float width) {
            last().width = width;
            return this;
        }
    }
}
