package com.terraformersmc.modmenu.api;

/** Stand-in for Mod Menu's entrypoint. */
public interface ModMenuApi {
    /**
     * Abstract here, while Mod Menu gives it a default.
     */
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
