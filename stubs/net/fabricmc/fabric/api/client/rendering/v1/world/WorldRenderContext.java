package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.minecraft.class_4587;
import net.minecraft.class_4597;

/** Stand-in for Fabric API's world render context. */
public interface WorldRenderContext {
    class_4597 consumers();

    class_4587 matrices();
}
