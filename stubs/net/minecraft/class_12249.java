package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

/** Stand-in for Minecraft's render layers: the lines layer, drawn with depth test. */
public final class class_12249 {
    private static final class_1921 LINES = class_1921.method_75940("lines",
            class_12247.method_75927(RenderPipeline.builder(class_10799.field_56859).build()).method_75938());

    public static class_1921 method_76668() {
        return LINES;
    }
}
