package com.belvinia;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_638;

/**
 * 読み込み済みチャンクの鉱石をスキャンし、
 * 中心からの距離（球状）で対象範囲内の結果をキャッシュする。
 *
 * <p>毎フレーム全ブロックを再走査せず、tick ごとに数チャンクずつスキャンする。
 * 一巡したら結果を公開し、表示側は公開済みの結果だけを反復する。</p>
 */
@Environment(EnvType.CLIENT)
public final class OreScanner
{
    /**
     * Caps work per tick. At radius 32 a pass covers 5×5 = 25 columns, which takes 7 ticks of
     * scanning plus one publish tick.
     */
    private static final int CHUNKS_PER_TICK = 4;
    /**
     * Renderers read only published. A pass fills building and swaps it in whole, so the display
     * never shows a half-finished scan.
     */
    private final Map<class_2338, OreType> published = new HashMap<>();
    private final Map<class_2338, OreType> building = new HashMap<>();
    private final ArrayDeque<class_1923> queue = new ArrayDeque<>();
    private class_638 lastLevel;
    /**
     * Valid radii are at least 8, so -1 forces a restart on the first tick.
     */
    private int lastRadius = -1;

    public Collection<Map.Entry<class_2338, OreType>> results()
    {
        return this.published.entrySet();
    }

    public void clear()
    {
        this.published.clear();
        this.building.clear();
        this.queue.clear();
        this.lastLevel = null;
        this.lastRadius = -1;
    }

    /**
     * スキャンを1 tick 分進める（呼び出し元は ESP 有効時のみ呼ぶ）。
     *
     * @param center 球の中心（プレイヤー位置）
     * @param radius スキャン半径（ブロック）
     */
    public void tick(class_638 level, class_243 center, int radius)
    {
        // A new world or radius discards partial results and restarts from the current position.
        if (level != this.lastLevel || radius != this.lastRadius)
        {
            this.published.clear();
            this.building.clear();
            this.queue.clear();
            this.lastLevel = level;
            this.lastRadius = radius;

            // The column list is fixed from the center at enqueue time, but the distance test uses
            // each tick's center.
            this.enqueue(center, radius);
        }

        // Publishing takes its own tick, on which no columns are scanned.
        if (this.queue.isEmpty())
        {
            // 一巡したら結果を公開し、現在位置から次のパスを開始する。
            this.published.clear();
            this.published.putAll(this.building);
            this.building.clear();
            this.enqueue(center, radius);
            return;
        }

        for (int i = 0; i < CHUNKS_PER_TICK; i++)
        {
            class_1923 pos = this.queue.poll();

            // The queue can run out partway through a tick.
            if (pos == null) break;
            this.scanColumn(level, pos, center, radius);
        }
    }

    private void enqueue(class_243 center, int radius)
    {
        int minChunkX = (int) Math.floor((center.field_1352 - radius) / 16.0);
        int maxChunkX = (int) Math.floor((center.field_1352 + radius) / 16.0);
        int minChunkZ = (int) Math.floor((center.field_1350 - radius) / 16.0);
        int maxChunkZ = (int) Math.floor((center.field_1350 + radius) / 16.0);

        for (int cx = minChunkX; cx <= maxChunkX; cx++)
        {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++)
            {
                this.queue.add(new class_1923(cx, cz));
            }
        }
    }

    /** 鉱石を含む可能性があるセクションだけを走査する。 */
    private void scanColumn(class_638 level, class_1923 chunkPos, class_243 center, int radius)
    {
        class_2818 chunk = level.method_8497(chunkPos.field_9181, chunkPos.field_9180);

        // Unloaded columns are skipped; they are picked up by a later pass once loaded.
        if (chunk == null) return;

        double radiusSq = (double) radius * radius;
        ElxConfig cfg = ElxClient.config();

        int minY = level.method_31607();
        class_2826[] sections = chunk.method_12006();

        for (int index = 0; index < sections.length; index++)
        {
            class_2826 section = sections[index];

            if (section == null || section.method_38292()) continue;
            // Skips all 4096 lookups for sections whose palette holds no ore state.
            if (!section.method_19523(OreScanner::isAnyOre)) continue;

            int sectionY = chunk.method_31604(index);
            // Converts section index to block y; section -4 starts at y = -64.
            int baseY = sectionY << 4;
            int baseX = chunkPos.method_8326();
            int baseZ = chunkPos.method_8328();

            if (baseY + 16 < minY) continue;

            for (int y = 0; y < 16; y++)
            {
                int worldY = baseY + y;

                for (int z = 0; z < 16; z++)
                {
                    int worldZ = baseZ + z;

                    for (int x = 0; x < 16; x++)
                    {
                        int worldX = baseX + x;
                        class_2680 state = section.method_12254(x, y, z);
                        OreType type = OreType.of(state);

                        // Ore toggles therefore take effect only when the next pass is published.
                        if (type == null || !cfg.isOreEnabled(type)) continue;

                        // Measures from the block center, so the sphere test is symmetric around
                        // the player.
                        double dx = worldX + 0.5 - center.field_1352;
                        double dy = worldY + 0.5 - center.field_1351;
                        double dz = worldZ + 0.5 - center.field_1350;

                        // Squared comparison avoids sqrt; radius 32 gives a limit of 1024.
                        if (dx * dx + dy * dy + dz * dz > radiusSq) continue;

                        this.building.put(new class_2338(worldX, worldY, worldZ), type);
                    }
                }
            }
        }
    }

    private static boolean isAnyOre(class_2680 state)
    {
        return OreType.of(state) != null;
    }
}
