package net.minecraft;

/** Stand-in for Minecraft's registries: the block registry, with the blocks the stand-in world uses. */
public final class class_7923 {
    /**
     * This block registry is a plain one, so an unknown id gives null. Minecraft's block registry
     * is a defaulted one and gives air for an unknown id.
     */
    public static final class_7922<class_2248> field_41175 = new class_7922<>();
    public static final class_2248 AIR = block("air", false);

    static {
        for (String id : ("stone deepslate dirt coal_ore deepslate_coal_ore copper_ore deepslate_copper_ore iron_ore"
                + " deepslate_iron_ore gold_ore deepslate_gold_ore nether_gold_ore redstone_ore deepslate_redstone_ore"
                + " lapis_ore deepslate_lapis_ore diamond_ore deepslate_diamond_ore emerald_ore deepslate_emerald_ore"
                + " nether_quartz_ore ancient_debris creaking_heart").split(" ")) {
            block(id, false);
        }
        block("water", true);
        block("lava", true);
    }

    private static class_2248 block(String id, boolean liquid) {
        class_2960 key = class_2960.method_60654(id);
        return field_41175.add(key, new class_2248(key, liquid));
    }
}
