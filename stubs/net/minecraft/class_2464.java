package net.minecraft;

/** Stand-in for Minecraft's block render type: not drawn, or drawn as a model. */
public enum class_2464 {
    field_11455,
    MODEL
}
