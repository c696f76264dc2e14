package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.pipeline.RenderPipeline;

/** Stand-in for Minecraft's GPU device, which the stand-in host never has. */
public interface GpuDevice {
    /**
     * Only one of the game's device methods is declared.
     */
    void precompilePipeline(RenderPipeline pipeline);
}
