package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

/** Stand-in for Fabric API's key binding helper: the mods' bindings, which the options then load and save. */
public final class KeyBindingHelper {
    private static final List<class_304> REGISTERED = new ArrayList<>();

    /**
     * No duplicate-id check, unlike Fabric API, which throws.
     */
    public static class_304 registerKeyBinding(class_304 binding) {
        REGISTERED.add(binding);
        return binding;
    }

    public static List<class_304> registered() {
        return REGISTERED;
    }
}
