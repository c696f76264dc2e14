package com.mojang.blaze3d.systems;

/** Stand-in for Minecraft's render system. The stand-in host has no GPU, so there is no device. */
public final class RenderSystem {
    public static GpuDevice getDevice() {
        // Always throws here; the game returns its device once rendering is initialized.
        throw new IllegalStateException("no GPU device in the stand-in host");
    }
}
