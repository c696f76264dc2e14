package com.belvinia;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ElX の永続設定。
 *
 * <p>保存先: {@code config/elx.json}。Gson の標準シリアライズで読み書きする。</p>
 */
@Environment(EnvType.CLIENT)
public final class ElxConfig
{
    /**
     * Bounds used by normalize; for example 200 becomes 128 and 0 becomes 8.
     */
    public static final int RADIUS_MIN = 8;
    public static final int RADIUS_MAX = 128;

    private static final Logger LOGGER = LoggerFactory.getLogger("elx");

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static Path savePath()
    {
        return FabricLoader.getInstance().getConfigDir().resolve("elx.json");
    }

    /** X-Ray / ESP などをまとめて制御するマスタースイッチ。既定は OFF。 */
    public boolean enabled = false;

    /**
     * 追跡対象の鉱石で見せる X-Ray（通常モード）。
     *
     * <p>有効な鉱石ブロック以外（石・土など全ブロック含む）を隠し、
     * ON にした鉱石だけを表示する。既定は OFF。</p>
     */
    public boolean xray = false;

    /**
     * ESP 有効（鉱石をスキャンして表示）。既定は OFF。
     *
     * <p>{@code enabled} が ON のときだけ効く。</p>
     */
    public boolean esp = false;

    /**
     * ワイヤーフレーム表示の有効化。既定は ON。
     */
    public boolean wireframe = true;

    /**
     * ワイヤーフレームの表示時間を無期限にする。既定は ON。
     */
    public boolean wireframeUnlimited = true;

    /**
     * 洞窟モード（洞窟 X-Ray）。既定は OFF。
     *
     * <p>ON の場合、鉱石トグルに関係なく X-Ray が有効になり、
     * 空気と表示対象の流体以外のブロックを隠す。</p>
     */
    public boolean caves = false;

    /** ESP が鉱石をスキャンする半径（ブロック単位）。既定 {@code 32}。 */
    public int radius = 32;

    /**
     * X-Ray で流体（液体）を表示するか。既定 ON。
     *
     * <p>OFF の場合：流体は他のブロックと同様に扱われる。</p>
     */
    public boolean showLiquids = true;

    /**
     * 鉱石ごとの表示ON/OFF。欠損・null は「有効」とみなす。
     * X-Ray・ESP の対象鉱石を決める。
     */
    public Map<OreType, Boolean> ores = new EnumMap<>(OreType.class);

    /**
     * Every ore starts enabled. An "ores" object in the JSON replaces this map, so normalize
     * refills any keys it lacks.
     */
    public ElxConfig()
    {
        for (OreType type : OreType.values())
        {
            this.ores.put(type, Boolean.TRUE);
        }
    }

    public boolean isOreEnabled(OreType type)
    {
        Boolean v = this.ores.get(type);

        // Only an explicit false disables; a missing key or null value counts as enabled.
        return v == null || v;
    }

    public void setOreEnabled(OreType type, boolean enabled)
    {
        // The map can be null after loading JSON with "ores": null.
        if (this.ores == null)
        {
            this.ores = new EnumMap<>(OreType.class);
        }

        this.ores.put(type, enabled);
    }

    public boolean hasAnyOreEnabled()
    {
        for (OreType type : OreType.values())
        {
            if (isOreEnabled(type)) return true;
        }

        return false;
    }

    /**
     * グローバル有効スイッチが ON のときだけ X-Ray を効かせる。
     *
     * <p>洞窟モードの場合は鉱石トグルに関係なく有効。
     * 通常モードの場合は少なくとも1つ鉱石が有効になっている必要がある。</p>
     */
    public boolean xrayActive()
    {
        if (!this.enabled) return false;
        if (this.caves) return true;

        // With every ore off, normal mode stays inactive instead of hiding every block.
        return this.xray && hasAnyOreEnabled();
    }

    /** グローバル有効スイッチが ON のときだけ ESP を効かせる。 */
    public boolean espActive()
    {
        return this.enabled && this.esp && hasAnyOreEnabled();
    }

    /** 読み込み・保存時に値を安全な範囲へ正規化する。 */
    public void normalize()
    {
        this.radius = Math.max(RADIUS_MIN, Math.min(RADIUS_MAX, this.radius));

        if (this.ores == null)
        {
            this.ores = new EnumMap<>(OreType.class);
        }

        // 欠損キーを有効で補完する。
        for (OreType type : OreType.values())
        {
            if (!this.ores.containsKey(type)) this.ores.put(type, Boolean.TRUE);
        }
    }

    public static ElxConfig load()
    {
        ElxConfig config = new ElxConfig();
        Path path = savePath();

        // A missing file yields defaults; nothing is written until save is called.
        if (Files.isRegularFile(path))
        {
            try
            {
                String json = Files.readString(path, StandardCharsets.UTF_8);
                ElxConfig loaded = GSON.fromJson(json, ElxConfig.class);

                // An empty file parses to null, which keeps the defaults.
                if (loaded != null)
                {
                    config = loaded;
                }
            }
            catch (Exception e)
            {
                LOGGER.warn("設定の読み込みに失敗しました: {}", path, e);
            }
        }

        config.normalize();

        return config;
    }

    public void save()
    {
        // The file therefore always holds clamped radius and a complete ore map.
        normalize();

        Path path = savePath();

        try
        {
            // The config directory may not exist yet on first save.
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(this), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            LOGGER.warn("設定の保存に失敗しました: {}", path, e);
        }
    }
}
