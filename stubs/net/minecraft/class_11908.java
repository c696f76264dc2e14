package net.minecraft;

/** Stand-in for Minecraft's key input: the key's code. */
public record class_11908(int comp_4795) {
}
