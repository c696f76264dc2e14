package net.minecraft;

/** Stand-in for Minecraft's abstract block, whose render shape the world mesher asks for. */
public abstract class class_4970 {
    protected class_2464 method_9604(class_2680 state) {
        // Air gives the hidden shape here. Minecraft's default gives MODEL for every state, and
        // air's own block class gives the invisible shape.
        return state.method_26215() ? class_2464.field_11455 : class_2464.MODEL;
    }
}
