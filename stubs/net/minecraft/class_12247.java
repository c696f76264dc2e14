package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

/** Stand-in for Minecraft's render setup: the pipeline a layer draws with. */
public record class_12247(RenderPipeline pipeline, class_4750 outline) {
    public static Builder method_75927(RenderPipeline pipeline) {
        return new Builder(pipeline);
    }

    public enum class_4750 {
        field_21853
    }

    public static final class Builder {
        private final RenderPipeline pipeline;
        private class_4750 outline;

        private Builder(RenderPipeline pipeline) {
            this.pipeline = pipeline;
        }

        public Builder method_75932(class_4750 outline) {
            this.outline = outline;
            return this;
        }

        public class_12247 method_75938() {
            return new class_12247(pipeline, outline);
        }
    }
}
