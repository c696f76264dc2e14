/*
 * Draws an outline box around every scanned position each frame. render stops early unless ESP is
 * active, caves is off, the scanner has results and consumers exist. It then builds the render
 * type once, shifts the pose by the negative camera position so block coordinates become
 * camera-relative, and emits 24 vertices per block. The render type uses a pipeline with no depth
 * test or depth write, so boxes show through walls, and it falls back to a default line type if
 * construction throws.
 */
package com.belvinia.render;

import com.belvinia.ElxClient;
import com.belvinia.ElxConfig;
import com.belvinia.OreScanner;
import com.belvinia.OreType;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_10799;
import net.minecraft.class_12247;
import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Matrix4f;

/**
 * ESP。スキャン結果の全座標に色付きワイヤーボックス（12 辺の線分）を描く。
 *
 * <p>自前のパイプライン（depthWrite OFF / NO_DEPTH_TEST）で線分を出力し、壁越しにも見えるようにする。
 * 作成に失敗した場合は既定の線分用レンダータイプを使う。</p>
 */
@Environment(EnvType.CLIENT)
public final class OreEspRenderer {

    /**
     * Set once by ensureInit; it holds either the custom type or the fallback.
     */
    private static class_1921 renderType;
    private static boolean initialized;

    private OreEspRenderer() {
    }

    private static void ensureInit() {
        if (initialized) return;
        // Set before the attempt, so a failed build is not retried every frame.
        initialized = true;
        try {
            RenderPipeline pipeline = RenderPipeline.builder(class_10799.field_56859)
                    .withLocation("pipeline/elx_esp_lines")
                    .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
                    .withDepthWrite(false)
                    .build();

            class_12247 setup = class_12247.method_75927(pipeline)
                    .method_75932(class_12247.class_4750.field_21853)
                    .method_75938();
            renderType = class_1921.method_75940("elx_esp_lines", setup);

            // A failed precompile is ignored; the pipeline and its render type are still used.
            try {
                RenderSystem.getDevice().precompilePipeline(pipeline);
            } catch (Throwable ignored) {
            }
        } catch (Throwable e) {
            renderType = class_12249.method_76668();
        }
    }

    public static void render(WorldRenderContext context) {
        ElxConfig cfg = ElxClient.config();
        // Turning on caves disables ESP drawing completely, even when ESP is enabled.
        if (cfg == null || !cfg.espActive() || cfg.caves) return;
        OreScanner scanner = ElxClient.scanner();
        if (scanner.results().isEmpty()) return;
        class_4597 consumers = context.consumers();
        if (consumers == null) return;
        ensureInit();

        // カメラ位置を原点とする相対座標へ変換して描画する
        class_243 camera = class_310.method_1551().field_1773.method_19418().method_71156();
        class_4587 poseStack = context.matrices();
        poseStack.method_22903();
        // Subtracting the camera position keeps the vertex values small. A block at x=1000 seen
        // from x=998.5 is drawn at 1.5.
        poseStack.method_22904(-camera.field_1352, -camera.field_1351, -camera.field_1350);
        Matrix4f mat = poseStack.method_23760().method_23761();

        // A single buffer receives the lines for all boxes.
        class_4588 buffer = consumers.method_73477(renderType);
        for (Map.Entry<class_2338, OreType> entry : scanner.results()) {
            // 色は鉱石種別ごと、形は常に 1 ブロック大の箱
            drawBox(buffer, mat, entry.getKey(), entry.getValue().color());
        }
        poseStack.method_22909();

        // Only an immediate source is flushed here; with any other source the lines are drawn
        // whenever that source is flushed.
        if (consumers instanceof class_4597.class_4598 immediate) {
            immediate.method_22994(renderType);
        }
    }

    /** ブロック位置ちょうどの 1×1×1 ボックスの 12 辺を描く。 */
    private static void drawBox(class_4588 buffer, Matrix4f mat, class_2338 pos, int color) {
        float x1 = pos.method_10263();
        float y1 = pos.method_10264();
        float z1 = pos.method_10260();
        float x2 = x1 + 1f;
        float y2 = y1 + 1f;
        float z2 = z1 + 1f;
        // 下面 (y1) 4 辺
        line(buffer, mat, x1, y1, z1, x2, y1, z1, color);
        line(buffer, mat, x2, y1, z1, x2, y1, z2, color);
        line(buffer, mat, x2, y1, z2, x1, y1, z2, color);
        line(buffer, mat, x1, y1, z2, x1, y1, z1, color);
        // 上面 (y2) 4 辺
        line(buffer, mat, x1, y2, z1, x2, y2, z1, color);
        line(buffer, mat, x2, y2, z1, x2, y2, z2, color);
        line(buffer, mat, x2, y2, z2, x1, y2, z2, color);
        line(buffer, mat, x1, y2, z2, x1, y2, z1, color);
        // 縦 4 辺
        line(buffer, mat, x1, y1, z1, x1, y2, z1, color);
        line(buffer, mat, x2, y1, z1, x2, y2, z1, color);
        line(buffer, mat, x2, y1, z2, x2, y2, z2, color);
        line(buffer, mat, x1, y1, z2, x1, y2, z2, color);
    }

    /**
     * Both vertices get the same colour, the unnormalised direction end−start as normal, and 2.0f.
     * For the unit edges in drawBox the direction, such as (1,0,0), already has length 1.
     */
    private static void line(class_4588 buffer, Matrix4f mat,
                             float x1, float y1, float z1,
                             float x2, float y2, float z2,
                             int color) {
        buffer.method_22918(mat, x1, y1, z1)
                .method_39415(color)
                .method_22914(x2 - x1, y2 - y1, z2 - z1)
                .method_75298(2.0f);
        buffer.method_22918(mat, x2, y2, z2)
                .method_39415(color)
                .method_22914(x2 - x1, y2 - y1, z2 - z1)
                .method_75298(2.0f);
    }
}
