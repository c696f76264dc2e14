package net.fabricmc.api;

/** Stand-in for Fabric Loader's environment types. */
public enum EnvType {
    /**
     * Fabric's enum also has SERVER.
     */
    CLIENT
}
