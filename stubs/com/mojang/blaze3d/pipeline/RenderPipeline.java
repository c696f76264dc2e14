package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.DepthTestFunction;

/** Stand-in for Minecraft's render pipeline: its location, depth test and depth write. */
public record RenderPipeline(String location, DepthTestFunction depthTest, boolean depthWrite) {
    public static Builder builder(Snippet snippet) {
        return new Builder(snippet.location());
    }

    public String describe() {
        return location + ", " + depthTest + (depthWrite ? ", depth write" : "");
    }

    public record Snippet(String location) {
    }

    public static final class Builder {
        private String location;
        private DepthTestFunction depthTest = DepthTestFunction.LEQUAL_DEPTH_TEST;
        private boolean depthWrite = true;

        private Builder(String location) {
            this.location = location;
        }

        public Builder withLocation(String location) {
            this.location = location;
            return this;
        }

        public Builder withDepthTestFunction(DepthTestFunction depthTest) {
            this.depthTest = depthTest;
            return this;
        }

        public Builder withDepthWrite(boolean depthWrite) {
            this.depthWrite = depthWrite;
            return this;
        }

        /**
         * Checks nothing here, unlike the game's builder, which rejects a pipeline missing shaders
         * or a vertex format.
         */
        public RenderPipeline build() {
            return new RenderPipeline(location, depthTest, depthWrite);
        }
    }
}
