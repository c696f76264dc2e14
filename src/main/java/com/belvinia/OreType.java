package com.belvinia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * ESP が追跡する鉱石の種別。
 *
 * <p>表示色・X-Ray / ESP のスキャン対象ブロック・設定画面のラベル名を持つ。</p>
 *
 * <p>対象は石炭・銅・鉄・金・レッドストーン・ラピスラズリ・ダイヤモンド・エメラルド・
 * ネザークォーツ・ネザーゴールド・古代の残骸・クリーキングの心臓の各鉱石ブロック。</p>
 */
@Environment(EnvType.CLIENT)
public enum OreType
{
    /**
     * Colors are ARGB with alpha FF, fully opaque.
     */
    COAL("石炭", 0xFF3A3A3A, "coal_ore", "deepslate_coal_ore"),
    COPPER("銅", 0xFFE07A5F, "copper_ore", "deepslate_copper_ore"),
    IRON("鉄", 0xFFD8AF93, "iron_ore", "deepslate_iron_ore"),
    GOLD("金", 0xFFFDF55F, "gold_ore", "deepslate_gold_ore", "nether_gold_ore"),
    REDSTONE("レッドストーン", 0xFFFF2B2B, "redstone_ore", "deepslate_redstone_ore"),
    LAPIS("ラピスラズリ", 0xFF4A6BE8, "lapis_ore", "deepslate_lapis_ore"),
    DIAMOND("ダイヤモンド", 0xFF4AEDD9, "diamond_ore", "deepslate_diamond_ore"),
    EMERALD("エメラルド", 0xFF17DD62, "emerald_ore", "deepslate_emerald_ore"),
    QUARTZ("ネザークォーツ", 0xFFEDE4E0, "nether_quartz_ore"),
    ANCIENT_DEBRIS("古代の残骸", 0xFF6B4B3A, "ancient_debris"),
    CREAKING_HEART("クリーキングの心臓", 0xFFE8A03C, "creaking_heart");

    private final String displayName;
    private final int color;
    /**
     * Ids without a namespace get "minecraft:" prepended when resolved.
     */
    private final String[] blockIds;

    /** 対応ブロックの集合。初回アクセス時に遅延初期化する。 */
    private Set<class_2248> resolved;

    OreType(String displayName, int color, String... blockIds)
    {
        this.displayName = displayName;
        this.color = color;
        this.blockIds = blockIds;
    }

    public String displayName()
    {
        return this.displayName;
    }

    /** ARGB（AA RR GG BB）。 */
    public int color()
    {
        return this.color;
    }

    /** 対応するブロック群。初回アクセスでレジストリから解決・キャッシュする。 */
    public Set<class_2248> blocks()
    {
        if (this.resolved == null)
        {
            Set<class_2248> set = new HashSet<>();

            for (String id : this.blockIds)
            {
                class_2960 key = class_2960.method_60654(id.contains(":") ? id : "minecraft:" + id);
                class_2248 block = class_7923.field_41175.method_63535(key);

                // Ids with no registered block are dropped, so a type may match nothing.
                if (block != null) set.add(block);
            }

            this.resolved = Collections.unmodifiableSet(set);
        }

        return this.resolved;
    }

    public boolean matches(class_2680 state)
    {
        return this.blocks().contains(state.method_26204());
    }

    /**
     * {@code state} がいずれかの {@link OreType} に該当すれば返す。
     * 該当しないブロックも含め、ブロックごとの判定結果をキャッシュする。
     */
    public static OreType of(class_2680 state)
    {
        if (state == null || state.method_26215()) return null;

        // Non-ore blocks are cached as Optional.empty because ConcurrentHashMap cannot store null,
        // and a null result would leave nothing cached.
        return CACHE.computeIfAbsent(state.method_26204(), block -> {
            for (OreType type : values())
            {
                // If a block appeared under two types, the first in declaration order wins.
                if (type.blocks().contains(block)) return Optional.of(type);
            }

            return Optional.empty();
        }).orElse(null);
    }

    /**
     * Initialized after the enum constants, so no constructor may call of().
     */
    private static final Map<class_2248, Optional<OreType>> CACHE = new ConcurrentHashMap<>();

    /** 設定で有効化されている OreType の一覧を返す。 */
    public static List<OreType> enabled()
    {
        // Requires the config to be loaded; config() returns null before onInitializeClient.
        ElxConfig cfg = ElxClient.config();
        List<OreType> list = new ArrayList<>();

        for (OreType type : values())
        {
            if (cfg.isOreEnabled(type)) list.add(type);
        }

        return list;
    }
}
