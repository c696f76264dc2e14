package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;

/** Stand-in for Fabric API's world render events. */
public final class WorldRenderEvents {
    public static final Event<AfterEntities> AFTER_ENTITIES = new Event<>();

    public interface AfterEntities {
        void afterEntities(WorldRenderContext context);
    }
}
