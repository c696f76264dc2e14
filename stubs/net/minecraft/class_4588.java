/*
 * Declares only four of Minecraft's many vertex calls.
 */
package net.minecraft;

import org.joml.Matrix4f;

/** Stand-in for Minecraft's vertex consumer. */
public interface class_4588 {
    class_4588 method_22918(Matrix4f matrix, float x, float y, float z);

    class_4588 method_39415(int argb);

    class_4588 method_22914(float x, float y, float z);

    class_4588 method_75298(float width);
}
