package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

/** Stand-in for Minecraft's render pipelines: the snippet that line pipelines start from. */
public final class class_10799 {
    public static final RenderPipeline.Snippet field_56859 = new RenderPipeline.Snippet("pipeline/lines");
}
