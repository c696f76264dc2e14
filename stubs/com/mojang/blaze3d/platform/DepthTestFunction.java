/*
 * The game's enum has more depth tests than these two.
 */
package com.mojang.blaze3d.platform;

/** Stand-in for Minecraft's depth tests: drawn behind walls or not. */
public enum DepthTestFunction {
    NO_DEPTH_TEST,
    LEQUAL_DEPTH_TEST
}
